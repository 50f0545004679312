/*
 * Dialog with a title, a WheelView of strings, and cancel and confirm buttons. The constructor
 * sets the layout, and bindView looks up the views and attaches the button handlers. setModes,
 * setTitle and getSelectedItem use views that only bindView assigns. The confirm and cancel
 * callbacks are kept in package fields that the click handler classes read.
 */
package com.syrania.battery.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrania.battery.R;
import com.syrania.battery.view.BaseDialog;
import com.syrania.battery.view.WheelView;

import java.util.List;

public final class WheelDialog extends BaseDialog {
    private WheelView wheelView;
    private TextView negativeView;
    private TextView positiveView;
    private TextView titleView;
    View.OnClickListener confirmListener;
    View.OnClickListener cancelListener;

    public WheelDialog(Context context) {
        super(context);
        setContentView(R.layout.wheel_dialog_layout);
    }

    @Override
    public final void bindView(View view) {
        wheelView = (WheelView) view.findViewById(R.id.main_wv);
        titleView = (TextView) view.findViewById(R.id.title_tv);
        negativeView = (TextView) view.findViewById(R.id.negative_tv);
        negativeView.setOnClickListener(new WheelDialogCancelClickListener(this));
        positiveView = (TextView) view.findViewById(R.id.positive_tv);
        positiveView.setOnClickListener(new WheelDialogConfirmClickListener(this));
    }

    /**
     * A null or empty list is ignored, which leaves the wheel's earlier items in place.
     */
    public final void setModes(List<String> modes) {
        if (modes != null && !modes.isEmpty()) {
            wheelView.setItems(modes);
        }
    }

    public final void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public final String getSelectedItem() {
        return wheelView.getSeletedItem();
    }

    public final void setTitle(String title) {
        titleView.setText(title);
    }
}
