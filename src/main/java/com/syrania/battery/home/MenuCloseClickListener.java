/*
 * Click handler for one slide-menu entry: it runs the entry's action first, then closes the menu
 * if the fragment is still attached to a HomeTabActivity.
 */
package com.syrania.battery.home;

import android.view.View;

final class MenuCloseClickListener implements View.OnClickListener {
    final SlideMenuFragment.MenuHost menuHost;
    final MenuEntry menuEntry;

    MenuCloseClickListener(SlideMenuFragment.MenuHost menuHost, MenuEntry menuEntry) {
        this.menuHost = menuHost;
        this.menuEntry = menuEntry;
    }

    @Override
    public final void onClick(View view) {
        menuEntry.action.onSelected();
        // getActivity() returns null once the fragment is detached, and then the close is skipped;
        // only HomeTabActivity offers closeMenu.
        if (menuHost.fragment.getActivity() != null && menuHost.fragment.getActivity() instanceof HomeTabActivity) {
            HomeTabActivity activity = (HomeTabActivity) menuHost.fragment.getActivity();
            activity.closeMenu();
        }
    }
}
