/*
 * RecyclerView adapter for the list of battery modes. loadModes hands a ModeLoadTask to a
 * background thread, which reads every mode from BatteryModeTable and then, on the UI thread
 * through AdapterRefreshTask, replaces modes and redraws. Each bound row gets its own listeners:
 * the check box selects and commits that mode through ModeManager, and the row passes its tap to
 * itemListener. modes, itemListener and modeManager are package-visible so that these helper
 * classes can read and write them.
 */
package com.syrania.battery.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrania.battery.AppThreads;
import com.syrania.battery.BatteryApp;
import com.syrania.battery.R;
import com.syrania.battery.entity.BatteryModeEntity;
import com.syrania.battery.manager.ModeManager;
import com.syrania.battery.manager.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public final class ModeListAdapter extends RecyclerView.Adapter {
    ModeItemListener itemListener;
    /**
     * Starts empty, so getItemCount is 0 until a load finishes; AdapterRefreshTask replaces this
     * reference rather than filling the list.
     */
    List<BatteryModeEntity> modes = new ArrayList<>();
    private Context context;
    ModeManager modeManager;

    public ModeListAdapter(Context context) {
        this.context = context;
        // Looked up by key from the service locator once per adapter; the check box handler uses
        // it to select and save a mode.
        modeManager = (ModeManager) ServiceLocator.getService("battery_mode_mgr");
    }

    public final void setItemListener(ModeItemListener listener) {
        this.itemListener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the application as context; attachToRoot is false because RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(BatteryApp.getInstance()).inflate(R.layout.mode_item_layout, parent, false);
        return new ModeViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ModeViewHolder) {
            ModeViewHolder viewHolder = (ModeViewHolder) holder;
            BatteryModeEntity mode = modes.get(position);
            viewHolder.titleView.setText(mode.name);
            // A mode whose resourceId is -1 is shown with the custom mode icon instead.
            if (mode.resourceId != -1) {
                viewHolder.iconView.setImageResource(mode.resourceId);
            } else {
                viewHolder.iconView.setImageResource(R.mipmap.custom_ic);
            }
            if (mode.description != null) {
                viewHolder.descView.setText(mode.description);
            } else {
                viewHolder.descView.setText(context.getResources().getString(R.string.def_mode_custom_desc));
            }
            viewHolder.radioButton.setChecked(mode.isChecked);
            // New listeners are made on every bind, so each one carries the position this row was
            // bound to.
            viewHolder.radioButton.setOnClickListener(new ModeCheckClickListener(this, position));
            viewHolder.itemView.setOnClickListener(new ModeItemClickListener(this, viewHolder, position));
        }
    }

    @Override
    public final int getItemCount() {
        return modes.size();
    }

    public final List<BatteryModeEntity> getModes() {
        return modes;
    }

    public final void loadModes() {
        AppThreads.runInBackground(new ModeLoadTask(this));
    }

    public final class ModeViewHolder extends RecyclerView.ViewHolder {
        CheckBox radioButton;
        ImageView iconView;
        TextView titleView;
        TextView descView;

        public ModeViewHolder(View itemView) {
            super(itemView);
            radioButton = (CheckBox) itemView.findViewById(R.id.radio_bt);
            iconView = (ImageView) itemView.findViewById(R.id.icon_iv);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            descView = (TextView) itemView.findViewById(R.id.desc_tv);
        }
    }

    public interface ModeItemListener {
        void onItemClicked(ModeViewHolder holder, int position);
    }
}
