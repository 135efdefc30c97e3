/*
 * Outer wrapper whose switch_features JSON object Moshi decodes into a SwitchFeatures, which the
 * getter returns unchanged.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class SwitchFeaturesInfo {
    @Json(name = "switch_features")
    private final SwitchFeatures switchFeatures;

    public SwitchFeaturesInfo(SwitchFeatures switchFeatures) {
        this.switchFeatures = switchFeatures;
    }

    public SwitchFeatures getSwitchFeatures() {
        return switchFeatures;
    }
}
