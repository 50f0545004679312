/*
 * ModeLoadTask posts this to the UI thread after loading; it hands the loaded modes to the adapter
 * and redraws it.
 */
package com.syrania.battery.home;

final class AdapterRefreshTask implements Runnable {
    final ModeLoadTask loadTask;

    AdapterRefreshTask(ModeLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public final void run() {
        loadTask.adapter.modes = loadTask.modes;
        loadTask.adapter.notifyDataSetChanged();
    }
}
