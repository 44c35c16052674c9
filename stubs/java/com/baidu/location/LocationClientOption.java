/*
 * Stand-in for Baidu location's LocationClientOption (the SDK is not served): the settings a
 * LocationClient runs with. The stand-in device only honours the address switch.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    boolean needAddress;

    public void setAddrType(String addrType) {
        needAddress = "all".equals(addrType);
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        needAddress = isNeedAddress;
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationDescribe(boolean describe) {
    }

    public void setPriority(int priority) {
    }

    public void setScanSpan(int millis) {
    }

    public void setCoorType(String coorType) {
    }
}
