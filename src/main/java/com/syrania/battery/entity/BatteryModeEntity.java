/*
 * Mutable row holder that BatteryModeTable.getAllModes fills field by field; isChecked marks the
 * selected mode.
 */
package com.syrania.battery.entity;

/**
 * One battery mode row: id is its row in BatteryModeTable; a resourceId of -1 and a null
 * description mean the custom mode.
 */
public class BatteryModeEntity {
    public int id;
    public String name;
    public String description;
    public int resourceId;
    public boolean isChecked;
}
