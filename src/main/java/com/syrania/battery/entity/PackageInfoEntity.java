/*
 * Immutable pair set once in the constructor. The getters return the stored name and Drawable as
 * given, with no copy or null check.
 */
package com.syrania.battery.entity;

import android.graphics.drawable.Drawable;

/**
 * A running app found by the boost scan: its package name and icon.
 */
public class PackageInfoEntity {
    private final String packageName;
    private final Drawable icon;

    public PackageInfoEntity(String packageName, Drawable icon) {
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }
}
