/*
 * Immutable event whose progress value is fixed at construction; subscribers read it through
 * getProgress.
 */
package com.syrania.battery.event;

/**
 * Posted on EventBus when a boost has added battery time; progress is the percent done.
 */
public class BoostEvent {
    private final int progress;

    public BoostEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
