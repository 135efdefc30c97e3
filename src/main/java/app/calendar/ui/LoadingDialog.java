/*
 * A modal dialog, built in code, with a spinner and a message side by side. It has no title bar.
 * Because of setCancelable(false), the back key does not close it. The message can be set when the
 * dialog is built or changed later.
 */
package app.calendar.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;


/**
 * A modal progress dialog shown while work runs, with an optional message. The back key does not
 * close it; the caller dismisses it when the work ends.
 */
public class LoadingDialog extends Dialog {

    /**
     * This view is kept so that setMessage can change the text while the dialog is showing.
     */
    private final TextView messageView;

    public LoadingDialog(Context context) {
        super(context);
        // This must run before setContentView, which comes last in this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 24 dp in pixels: 48 px at density 2.0 and 36 px at 1.5.
        final int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        // Only the left side is padded, to space the text from the spinner.
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    /**
     * messageId is a string resource id.
     */
    public LoadingDialog(Context context, int messageId) {
        this(context);
        setMessage(messageId);
    }

    public void setMessage(int messageId) {
        messageView.setText(messageId);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }
}
