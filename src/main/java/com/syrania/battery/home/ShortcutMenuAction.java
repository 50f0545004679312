/*
 * Menu action that logs a "home"/"shortcut" event, then calls ShortcutCreator.create; the fragment
 * is used only to get the activity for logging.
 */
package com.syrania.battery.home;

import com.syrania.battery.sdk.Analytics;
import com.syrania.battery.util.ShortcutCreator;

final class ShortcutMenuAction implements MenuAction {
    final SlideMenuFragment fragment;

    ShortcutMenuAction(SlideMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSelected() {
        Analytics.logEvent(fragment.getActivity(), "home", "shortcut");
        ShortcutCreator.create();
    }
}
