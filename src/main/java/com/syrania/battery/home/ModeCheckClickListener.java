/*
 * Handles a tap on a mode row's check box: marks only the tapped mode as checked, selects and
 * commits it through the adapter's ModeManager, and redraws the list.
 */
package com.syrania.battery.home;

import android.view.View;

import com.syrania.battery.entity.BatteryModeEntity;

final class ModeCheckClickListener implements View.OnClickListener {
    final ModeListAdapter adapter;
    final int position;

    ModeCheckClickListener(ModeListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // While the adapter has no item listener set, nothing happens, not even a redraw.
        if (adapter.itemListener != null) {
            // Check only the clicked mode and persist it as the selected one
            if (!adapter.modes.isEmpty()) {
                for (BatteryModeEntity mode : adapter.modes) {
                    // Compared by identity, so an equal but distinct entry stays unchecked.
                    if (mode == adapter.modes.get(position)) {
                        mode.isChecked = true;
                        adapter.modeManager.selectMode(mode);
                        adapter.modeManager.getStorage().commit();
                    } else {
                        mode.isChecked = false;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
