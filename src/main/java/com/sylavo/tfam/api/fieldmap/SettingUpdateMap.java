package com.sylavo.tfam.api.fieldmap;

import java.util.HashMap;

public class SettingUpdateMap extends HashMap<String, String> {

    public static SettingUpdateMap fromStatus(final String attribute, final int status) {
        SettingUpdateMap map = new SettingUpdateMap();
        map.put(attribute, String.valueOf(status));
        return map;
    }


    public static SettingUpdateMap fromString(final String attribute, final String value) {
        SettingUpdateMap map = new SettingUpdateMap();
        map.put(attribute, value);
        return map;
    }


    public static SettingUpdateMap newMap() {
        return new SettingUpdateMap();
    }


    private SettingUpdateMap() { }


    public SettingUpdateMap setAttribute(final String attribute, final String value) {
        this.put(attribute, value);
        return this;
    }


}
