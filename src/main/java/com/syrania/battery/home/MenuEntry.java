/*
 * Immutable pair of a string resource id for the row text and its action.
 */
package com.syrania.battery.home;

/**
 * One slide-menu row: its title and the action its click runs.
 */
final class MenuEntry {
    final int titleId;
    final MenuAction action;

    MenuEntry(int titleId, MenuAction action) {
        this.titleId = titleId;
        this.action = action;
    }
}
