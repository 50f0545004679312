/*
 * Builds the drawer's menu list each time its view is created: five entries in fixed order, each
 * with a title resource and an action given this fragment. MenuHost binds one row per entry. Every
 * row gets a MenuCloseClickListener holding the adapter and that entry, and the click reaches the
 * fragment through it.
 */
package com.syrania.battery.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrania.battery.R;
import com.syrania.battery.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's menu: one text row per entry; a click runs the entry's action, then closes the
 * drawer.
 */
public class SlideMenuFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_slide_menu, container, false);
        // The list order is the row order, from Settings at the top to About at the bottom.
        List<MenuEntry> entries = new ArrayList<>();
        entries.add(new MenuEntry(R.string.menu_settings, new SettingsMenuAction(this)));
        entries.add(new MenuEntry(R.string.menu_shortcut, new ShortcutMenuAction(this)));
        entries.add(new MenuEntry(R.string.menu_update, new UpdateMenuAction(this)));
        entries.add(new MenuEntry(R.string.menu_rate, new RateMenuAction(this)));
        entries.add(new MenuEntry(R.string.menu_about, new AboutMenuAction(this)));
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.menu_rv);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter keeps the fragment and this same list, which is not changed afterwards.
        listView.setAdapter(new MenuHost(this, entries));
        return view;
    }

    /**
     * The rows' adapter; each row's click listener reaches the fragment through it.
     */
    static final class MenuHost extends RecyclerView.Adapter<MenuHost.RowHolder> {
        final SlideMenuFragment fragment;
        private final List<MenuEntry> entries;

        MenuHost(SlideMenuFragment fragment, List<MenuEntry> entries) {
            this.fragment = fragment;
            this.entries = entries;
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because the RecyclerView adds the row itself.
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            MenuEntry entry = entries.get(position);
            holder.titleView.setText(entry.titleId);
            // A new listener is set on each bind because recycled rows show other entries, so the
            // listener always carries the entry now bound.
            holder.itemView.setOnClickListener(new MenuCloseClickListener(this, entry));
        }

        @Override
        public int getItemCount() {
            return entries.size();
        }

        static final class RowHolder extends RecyclerView.ViewHolder {
            final TextView titleView;

            RowHolder(View itemView) {
                super(itemView);
                // The root of menu_item_layout must be a TextView, or this cast throws
                // ClassCastException.
                titleView = (TextView) itemView;
            }
        }
    }
}
