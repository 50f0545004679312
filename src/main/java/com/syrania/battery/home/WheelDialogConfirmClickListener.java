/*
 * Forwards a click to the dialog's confirmListener when one is set, then dismisses the dialog.
 */
package com.syrania.battery.home;

import android.view.View;

final class WheelDialogConfirmClickListener implements View.OnClickListener {
    final WheelDialog dialog;

    WheelDialogConfirmClickListener(WheelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // confirmListener is read at click time, so a listener set after construction is still
        // used.
        if (dialog.confirmListener != null) {
            dialog.confirmListener.onClick(v);
        }
        // The dialog is always dismissed, whether or not a confirm listener is set.
        dialog.dismiss();
    }
}
