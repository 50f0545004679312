package com.syrania.battery.home;

import com.syrania.battery.AppThreads;
import com.syrania.battery.db.BatteryModeTable;
import com.syrania.battery.entity.BatteryModeEntity;

import java.util.List;

final class ModeLoadTask implements Runnable {
    final ModeListAdapter adapter;
    List<BatteryModeEntity> modes;

    ModeLoadTask(ModeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        // Runs on a background thread; the main thread replaces the adapter's modes when it
        // refreshes, so a layout in between still reads the list it was told of.
        modes = BatteryModeTable.getInstance().getAllModes();
        AppThreads.runOnUiThread(new AdapterRefreshTask(this));
    }
}
