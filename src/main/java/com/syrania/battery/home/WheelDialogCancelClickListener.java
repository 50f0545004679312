/*
 * Cancel button handler: it calls the dialog's cancel listener if one is set, then dismisses the
 * dialog in every case.
 */
package com.syrania.battery.home;

import android.view.View;

final class WheelDialogCancelClickListener implements View.OnClickListener {
    final WheelDialog dialog;

    WheelDialogCancelClickListener(WheelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.cancelListener != null) {
            dialog.cancelListener.onClick(v);
        }
        dialog.dismiss();
    }
}
