/*
 * Passes a row tap on to the adapter's item listener, with the holder and position fixed at bind
 * time.
 */
package com.syrania.battery.home;

import android.view.View;

final class ModeItemClickListener implements View.OnClickListener {
    final ModeListAdapter adapter;
    final ModeListAdapter.ModeViewHolder holder;
    final int position;

    ModeItemClickListener(ModeListAdapter adapter, ModeListAdapter.ModeViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The listener is read at click time, so one set after binding still gets the tap.
        adapter.itemListener.onItemClicked(holder, position);
    }
}
