/*
 * Connects a ChatFragment's view fields and input listeners to views found in its layout, and
 * removes them again on unbind. The constructor keeps each view that has a listener in a field so
 * that unbind can detach the listener later. unbind may run once; a second call throws
 * IllegalStateException.
 */
package com.sylavo.tfam.chat;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  private View messageInputView;

  private View stampButtonView;

  private View cameraButtonView;

  private View submitButtonView;

  /**
   * Each required lookup fails if source has no view with that id; the quoted text only names the
   * field or method in the failure message.
   */
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    target.chatView = Utils.findRequiredViewAsType(source, R.id.layout_chat, "field 'chatView'", LinearLayout.class);
    target.messageListView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'messageListView'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.input_message, "field 'messageInput' and method 'onMessageInputTouched'");
    target.messageInput = Utils.castView(view, R.id.input_message, "field 'messageInput'", EditText.class);
    messageInputView = view;
    // onMessageInputTouched decides whether the touch is consumed, because the listener returns
    // its result directly.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onMessageInputTouched();
      }
    });
    target.emptyView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyView'", LinearLayout.class);
    target.stampLayout = Utils.findRequiredViewAsType(source, R.id.layout_stamps, "field 'stampLayout'", StampInterlockingLayout.class);
    view = Utils.findRequiredView(source, R.id.stamp_button, "method 'onStampButtonClicked'");
    stampButtonView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks, so a fast double tap on the
    // stamp, camera or submit button does not call its handler twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStampButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_camera_button, "method 'onCameraButtonClicked'");
    cameraButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCameraButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_submit_button, "method 'onSubmitButtonClicked'");
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    // target also serves as the bound flag; setting it to null first makes a repeated unbind fail
    // at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatView = null;
    target.messageListView = null;
    target.messageInput = null;
    target.emptyView = null;
    target.stampLayout = null;

    // Listeners are detached so the views no longer hold a reference to the fragment after
    // unbinding.
    messageInputView.setOnTouchListener(null);
    messageInputView = null;
    stampButtonView.setOnClickListener(null);
    stampButtonView = null;
    cameraButtonView.setOnClickListener(null);
    cameraButtonView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
