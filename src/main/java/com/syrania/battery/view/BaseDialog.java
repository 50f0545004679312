/*
 * Subclasses implement bindView and call setContentView with a layout id; the dialog inflates the
 * layout, sets it as content and passes the same view to bindView.
 */
package com.syrania.battery.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * A dialog whose layout carries its own title; setting the content from a layout hands the
 * inflated view to bindView.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // This must come before any content is set, because requestWindowFeature throws once
        // content exists, so it runs in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract void bindView(View view);

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent, so the layout params of the root element are not applied.
        View view = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        setContentView(view);
        bindView(view);
    }
}
