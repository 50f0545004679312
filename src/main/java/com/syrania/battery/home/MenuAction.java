/*
 * Each entry built in SlideMenuFragment supplies its own implementation.
 */
package com.syrania.battery.home;

/**
 * What a slide-menu entry does when its row is clicked.
 */
interface MenuAction {
    void onSelected();
}
