/*
 * Menu action that logs a "home"/"about" analytics event, then starts AboutActivity from the
 * hosting fragment with FLAG_ACTIVITY_NEW_TASK added to the intent.
 */
package com.syrania.battery.home;

import android.content.Intent;

import com.syrania.battery.sdk.Analytics;

final class AboutMenuAction implements MenuAction {
    final SlideMenuFragment fragment;

    AboutMenuAction(SlideMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelected() {
        Analytics.logEvent(fragment.getActivity(), "home", "about");
        Intent intent = new Intent(fragment.getActivity(), AboutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        fragment.startActivity(intent);
    }
}
