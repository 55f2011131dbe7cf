/*
 * Shows an indeterminate ProgressDialog with a message. The Builder copies its message into a new
 * fragment before show, so onCreateDialog, which the framework calls while showing, already has
 * it.
 */
package com.weldatra.paysdk.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

/** A busy spinner with a message. */
public class MCTipDialog extends DialogFragment {
    private String message;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(message);
        return dialog;
    }

    public static class Builder {
        private String message;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public MCTipDialog show(Context context, FragmentManager manager) {
            MCTipDialog tip = new MCTipDialog();
            tip.message = message;
            // Returning the fragment lets a caller dismiss it later; the tag names it in the
            // manager.
            tip.show(manager, "MCTipDialog");
            return tip;
        }
    }
}
