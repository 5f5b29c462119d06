package com.pelvovan.ehr.Model;

/**
 * A titled row with an on/off switch and the id it stands for (a doctor, a department or a view mode).
 */
public class SwitchItem {

    private String title;

    private boolean isSwitch;

    private String id;

    public SwitchItem(String title, boolean isSwitch, String id) {
        this.title = title;
        this.isSwitch = isSwitch;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public void setIsSwitch(boolean isSwitch) {
        this.isSwitch = isSwitch;
    }
}
