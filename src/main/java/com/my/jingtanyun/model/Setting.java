/*
 * Bundles the setting groups in one object: a list of probe calibration sets, the other parameters
 * used for depth and vane values, and the display settings.
 */
package com.my.jingtanyun.model;

import java.util.List;

public class Setting {

    private List<DeviceDemarcateParam> deviceDemarcateParam;
    private OtherParam otherParam;
    private DisplaySetting displaySetting;

    public List<DeviceDemarcateParam> getDeviceDemarcateParam() {
        return deviceDemarcateParam;
    }

    public void setDeviceDemarcateParam(List<DeviceDemarcateParam> deviceDemarcateParam) {
        this.deviceDemarcateParam = deviceDemarcateParam;
    }

    public OtherParam getOtherParam() {
        return otherParam;
    }

    public void setOtherParam(OtherParam otherParam) {
        this.otherParam = otherParam;
    }

    public DisplaySetting getDisplaySetting() {
        return displaySetting;
    }

    public void setDisplaySetting(DisplaySetting displaySetting) {
        this.displaySetting = displaySetting;
    }
}
