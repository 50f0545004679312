/*
 * Menu action that logs a "home"/"setting" event and starts SettingsActivity from the fragment,
 * adding no intent flags.
 */
package com.syrania.battery.home;

import android.content.Intent;

import com.syrania.battery.sdk.Analytics;

final class SettingsMenuAction implements MenuAction {
    final SlideMenuFragment fragment;

    SettingsMenuAction(SlideMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelected() {
        Analytics.logEvent(fragment.getActivity(), "home", "setting");
        Intent intent = new Intent(fragment.getActivity(), SettingsActivity.class);
        fragment.startActivity(intent);
    }
}
