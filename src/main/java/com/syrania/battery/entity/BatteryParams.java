/*
 * Immutable reading whose values are set once through the constructors.
 */
package com.syrania.battery.entity;

/**
 * One battery reading: the raw level out of scale, and the plugged source (0 when on battery).
 * The no-argument form carries no reading (level -1): BatteryMonitorManager then uses its last one.
 */
public class BatteryParams {
    private final int level;
    private final int scale;
    private final int plugged;

    public BatteryParams() {
        this(-1, 100, 0);
    }

    public BatteryParams(int level, int scale, int plugged) {
        this.level = level;
        this.scale = scale;
        this.plugged = plugged;
    }

    public int getLevel() {
        return level;
    }

    /**
     * The level as a percentage of the scale, e.g. 40 of 50 gives 80.
     */
    public int getPercent() {
        // Integer division truncates, so 2 of 3 gives 66. The no-argument form gives -1.
        return level * 100 / scale;
    }

    public boolean isPlugged() {
        // Any nonzero plugged value counts as plugged.
        return plugged != 0;
    }
}
