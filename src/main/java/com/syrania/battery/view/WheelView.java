/*
 * Shows a list of strings on a NumberPicker by mapping the values 0 to size-1 onto them, so the
 * picked value is also the list index.
 */
package com.syrania.battery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel of strings to pick one from.
 */
public class WheelView extends NumberPicker {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // raising the keyboard.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setItems(List<String> items) {
        // The old values go first, so the range never points past the values shown.
        setDisplayedValues(null);
        setMinValue(0);
        // Three items give the range 0 to 2; an empty list gives -1, which setMaxValue rejects
        // with an IllegalArgumentException.
        setMaxValue(items.size() - 1);
        setDisplayedValues(items.toArray(new String[0]));
        setValue(0);
    }

    /**
     * Returns the item at the wheel's centre, or null while no items were set.
     */
    public String getSeletedItem() {
        String[] items = getDisplayedValues();
        // The value indexes the displayed array, so value 2 returns the third string.
        return items == null ? null : items[getValue()];
    }
}
