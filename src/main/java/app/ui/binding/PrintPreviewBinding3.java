/*
 * Holds typed references to the print_preview3 layout: a FrameLayout root and twenty-five
 * children. The children include an error panel, a preview pager with its indicator, a progress
 * bar, a thumbnail, a web view and many buttons. inflate builds the tree and passes its root to
 * bind, which looks up every child by ID in a fixed order. bind either returns the holder or
 * throws naming the first ID it could not find. Because most field names are numbered, the ID each
 * one is bound to is noted at the field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.sylavo.tfam.R;
import com.sylavo.tfam.print2.view.PrintTopThumbnailView;
import com.sylavo.tfam.view.NestedScrollableHost;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import me.relex.circleindicator.CircleIndicator3;

public final class PrintPreviewBinding3 implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Button with ID aboutButton.
   */
  @NonNull
  public final Button button;

  /**
   * Container with ID addressesLayout.
   */
  @NonNull
  public final LinearLayout layout;

  /**
   * Text with ID addressesTitle.
   */
  @NonNull
  public final TextView text1;

  /**
   * Button with ID changePhotosButton.
   */
  @NonNull
  public final Button button1;

  /**
   * Text with ID copyText.
   */
  @NonNull
  public final TextView text2;

  /**
   * Bound to ID disableCover and typed as plain View, so the lookup accepts whatever view type
   * that ID has in the layout.
   */
  @NonNull
  public final View separator;

  /**
   * Container with ID errorLayout.
   */
  @NonNull
  public final LinearLayout layout1;

  /**
   * Text with ID errorMessage.
   */
  @NonNull
  public final TextView text3;

  /**
   * Button with ID errorRetryButton.
   */
  @NonNull
  public final Button button2;

  /**
   * Text with ID errorTitle.
   */
  @NonNull
  public final TextView text4;

  /**
   * Button with ID historyButton.
   */
  @NonNull
  public final Button button3;

  /**
   * Button with ID infoButton.
   */
  @NonNull
  public final Button button4;

  /**
   * Button with ID mainButton.
   */
  @NonNull
  public final Button button5;

  /**
   * Button with ID pastPhotoButton.
   */
  @NonNull
  public final Button button6;

  /**
   * Page indicator with ID previewIndicator.
   */
  @NonNull
  public final CircleIndicator3 indicator;

  /**
   * Host view with ID previewScrollableHost.
   */
  @NonNull
  public final NestedScrollableHost host;

  /**
   * Pager with ID previewViewPager.
   */
  @NonNull
  public final ViewPager2 pager;

  /**
   * Text with ID processingText.
   */
  @NonNull
  public final TextView text5;

  /**
   * Progress bar with ID progressBar.
   */
  @NonNull
  public final ProgressBar progress;

  /**
   * Text with ID statusText.
   */
  @NonNull
  public final TextView text6;

  /**
   * Button with ID subscriptionButton.
   */
  @NonNull
  public final Button button7;

  /**
   * Thumbnail view with ID thumbnail.
   */
  @NonNull
  public final PrintTopThumbnailView thumbnail;

  /**
   * ConstraintLayout with ID trial.
   */
  @NonNull
  public final ConstraintLayout layout2;

  /**
   * Button with ID trialButton.
   */
  @NonNull
  public final Button button8;

  @NonNull
  public final WebView webView;

  private PrintPreviewBinding3(@NonNull FrameLayout rootView, @NonNull Button button,
      @NonNull LinearLayout layout, @NonNull TextView text1, @NonNull Button button1,
      @NonNull TextView text2, @NonNull View separator, @NonNull LinearLayout layout1,
      @NonNull TextView text3, @NonNull Button button2, @NonNull TextView text4,
      @NonNull Button button3, @NonNull Button button4, @NonNull Button button5,
      @NonNull Button button6, @NonNull CircleIndicator3 indicator, @NonNull NestedScrollableHost host,
      @NonNull ViewPager2 pager, @NonNull TextView text5, @NonNull ProgressBar progress,
      @NonNull TextView text6, @NonNull Button button7, @NonNull PrintTopThumbnailView thumbnail,
      @NonNull ConstraintLayout layout2, @NonNull Button button8, @NonNull WebView webView) {
    this.rootView = rootView;
    this.button = button;
    this.layout = layout;
    this.text1 = text1;
    this.button1 = button1;
    this.text2 = text2;
    this.separator = separator;
    this.layout1 = layout1;
    this.text3 = text3;
    this.button2 = button2;
    this.text4 = text4;
    this.button3 = button3;
    this.button4 = button4;
    this.button5 = button5;
    this.button6 = button6;
    this.indicator = indicator;
    this.host = host;
    this.pager = pager;
    this.text5 = text5;
    this.progress = progress;
    this.text6 = text6;
    this.button7 = button7;
    this.thumbnail = thumbnail;
    this.layout2 = layout2;
    this.button8 = button8;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrintPreviewBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the layout's own top view, which bind casts to
    // FrameLayout. Attaching to parent is a separate step and needs a non-null parent.
    View root = inflater.inflate(R.layout.print_preview3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrintPreviewBinding3 bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      // IDs are checked in alphabetical order, and only the first missing one is reported. If
      // errorTitle and webView were both absent, the message names errorTitle, and webView is
      // reported only once errorTitle is present.
      id = R.id.aboutButton;
      // Each assignment casts the found view to the declared type, so an ID present with the wrong
      // view type throws ClassCastException instead of reaching the missing-ID message.
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.addressesLayout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.addressesTitle;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.changePhotosButton;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.copyText;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.disableCover;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = R.id.errorMessage;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.errorRetryButton;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.errorTitle;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.historyButton;
      Button button3 = ViewBindings.findChildViewById(rootView, id);
      if (button3 == null) {
        break missingId;
      }

      id = R.id.infoButton;
      Button button4 = ViewBindings.findChildViewById(rootView, id);
      if (button4 == null) {
        break missingId;
      }

      id = R.id.mainButton;
      Button button5 = ViewBindings.findChildViewById(rootView, id);
      if (button5 == null) {
        break missingId;
      }

      id = R.id.pastPhotoButton;
      Button button6 = ViewBindings.findChildViewById(rootView, id);
      if (button6 == null) {
        break missingId;
      }

      id = R.id.previewIndicator;
      CircleIndicator3 indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.previewScrollableHost;
      NestedScrollableHost host = ViewBindings.findChildViewById(rootView, id);
      if (host == null) {
        break missingId;
      }

      id = R.id.previewViewPager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.processingText;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView text6 = ViewBindings.findChildViewById(rootView, id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.subscriptionButton;
      Button button7 = ViewBindings.findChildViewById(rootView, id);
      if (button7 == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      PrintTopThumbnailView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.trial;
      ConstraintLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = R.id.trialButton;
      Button button8 = ViewBindings.findChildViewById(rootView, id);
      if (button8 == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Arguments follow the same order as the fields. The root cast throws ClassCastException if
      // the layout's top view is not a FrameLayout.
      return new PrintPreviewBinding3((FrameLayout) rootView, button, layout, text1, button1, text2,
          separator, layout1, text3, button2, text4, button3, button4, button5, button6, indicator,
          host, pager, text5, progress, text6, button7, thumbnail, layout2, button8, webView);
    }
    // Turns the numeric ID into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
