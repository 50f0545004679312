package com.syrania.battery.home;

import com.syrania.battery.AppThreads;
import com.syrania.battery.db.BatteryModeTable;

final class ModeLoadTask implements Runnable {
    final ModeListAdapter adapter;

    ModeLoadTask(ModeListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        // Runs on a background thread; modes is replaced before the main thread is asked to
        // refresh.
        adapter.modes = BatteryModeTable.getInstance().getAllModes();
        AppThreads.runOnUiThread(new AdapterRefreshTask(this));
    }
}
