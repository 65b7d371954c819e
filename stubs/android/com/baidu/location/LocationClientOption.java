// Stand-in for the Baidu location SDK's LocationClientOption (not served by any registry). Only
// the address type ("all" adds city, province and address to a fix) and the scan span (repeat
// interval in ms, 1000 or more) change what the stand-in LocationClient does.
package com.baidu.location;

public class LocationClientOption {
    String addrType = "";
    int scanSpan;

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disable) {
    }

    public void setPriority(int priority) {
    }
}
