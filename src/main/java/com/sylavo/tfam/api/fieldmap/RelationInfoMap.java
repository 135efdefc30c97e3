package com.sylavo.tfam.api.fieldmap;

import java.util.HashMap;

/**
 * Provides a map of request parameters for relation story detail save api
 *
 */
public class RelationInfoMap extends HashMap<String, String> {

    public static RelationInfoMap from(final int relationship,
                                       final String firstName,
                                       final String lastName,
                                       final String birthday,
                                       final String email) {
        RelationInfoMap map = new RelationInfoMap();
        map.put("relationship", String.valueOf(relationship));
        map.put("first_name", firstName);
        map.put("last_name", lastName);
        map.put("birthday", birthday);
        map.put("email", email);
        return map;
    }


    private RelationInfoMap() { }


}
