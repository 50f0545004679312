/*
 * Splits a minute count once, at construction.
 */
package com.syrania.battery.entity;

/**
 * Remaining battery time split into whole hours and the minutes left over.
 */
public class RemainTimeEntity {
    private final int hours;
    private final int minutes;

    public RemainTimeEntity(int totalMinutes) {
        // For 135 minutes, 135 / 60 gives 2 hours and 135 % 60 gives 15 minutes.
        this.hours = totalMinutes / 60;
        this.minutes = totalMinutes % 60;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }
}
