/*
 * Menu action that logs a "home"/"update" event, then runs UpdateChecker.check; the fragment
 * serves only as the activity for logging.
 */
package com.syrania.battery.home;

import com.syrania.battery.sdk.Analytics;
import com.trigtech.update.UpdateChecker;

final class UpdateMenuAction implements MenuAction {
    final SlideMenuFragment fragment;

    UpdateMenuAction(SlideMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelected() {
        Analytics.logEvent(fragment.getActivity(), "home", "update");
        UpdateChecker.check();
    }
}
