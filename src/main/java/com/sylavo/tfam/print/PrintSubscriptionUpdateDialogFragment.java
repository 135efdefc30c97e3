/*
 * Shows a confirmation dialog with a print count and a formatted price, built from arguments
 * stored by newInstance. On OK it tells the hosting activity through UpdateListener.
 */
package com.sylavo.tfam.print;

import app.network.CurrencyFormatter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.sylavo.tfam.R;

public class PrintSubscriptionUpdateDialogFragment extends AppCompatDialogFragment {
    /**
     * Disables OK before notifying, so a second tap cannot confirm again. If the host activity
     * does not implement UpdateListener, the tap has no other effect.
     */
    private void onPositiveClicked(DialogInterface dialog, int which) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                .setEnabled(false);
        if (getActivity() instanceof UpdateListener) {
            UpdateListener listener = (UpdateListener) getActivity();
            listener.onUpdateConfirmed();
        }
    }

    public static PrintSubscriptionUpdateDialogFragment newInstance(int count,
                                                                    double price,
                                                                    String currencyCode) {
        // The values go into arguments rather than fields, so they survive the fragment being
        // recreated.
        Bundle arguments = new Bundle();
        arguments.putInt("count", count);
        arguments.putDouble("price", price);
        arguments.putString("currency_code", currencyCode);

        PrintSubscriptionUpdateDialogFragment dialog = new PrintSubscriptionUpdateDialogFragment();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int count = getArguments().getInt("count");
        double price = getArguments().getDouble("price");
        String currencyCode = getArguments().getString("currency_code");
        // Cancel has no listener, so it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.dialog_message_update_print_subscription,
                        count,
                        CurrencyFormatter.formatPrice(price, currencyCode)))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onPositiveClicked(dialog, which))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Implemented by the host activity to receive the OK.
     */
    interface UpdateListener {
        void onUpdateConfirmed();
    }
}
