package com.sylavo.tfam;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * It is a dialog fragment that is just showing text and "OK" button.
 * The activity hosting this dialog should implement {@link OnDialogActionListener} interface.
 */
public class CommonDialogFragment extends DialogFragment {

    /**
     * Implemented by the hosting activity. It is told that OK closed the dialog and receives the
     * tag the fragment was shown with.
     */
    public interface OnDialogActionListener {
        void onDialogClosed(String tag);
    }

    /**
     * Creates instance of the dialog fragment for specific text message.
     * @param messageResId String resource ID
     * @return New instance of the {@link CommonDialogFragment}
     */
    public static CommonDialogFragment newInstance(int messageResId) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putInt("messageResID", messageResId);
        fragment.setArguments(args);
        // Back presses and outside taps never dismiss the dialog, so OK is the only way out and
        // the listener is always reached.
        fragment.setCancelable(false);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The message id comes from the arguments rather than a field, so it is still there when
        // the fragment is recreated.
        return new AlertDialog.Builder(requireContext())
                .setMessage(getArguments().getInt("messageResID"))
                .setPositiveButton(android.R.string.ok, this::onPositiveButtonClicked)
                .create();
    }

    private void onPositiveButtonClicked(DialogInterface dialog, int which) {
        // A host that does not implement the listener gets no callback, but the dialog still
        // closes.
        if (getActivity() instanceof OnDialogActionListener) {
            ((OnDialogActionListener) getActivity()).onDialogClosed(getTag());
        }
    }
}
