package com.syrania.battery.entity;

import android.graphics.drawable.Drawable;

/**
 * A running app found by the boost scan: its package name, label and icon.
 */
public class PackageInfoEntity {
    private final String packageName;
    private final String label;
    private final Drawable icon;

    public PackageInfoEntity(String packageName, String label, Drawable icon) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    public Drawable getIcon() {
        return icon;
    }
}
