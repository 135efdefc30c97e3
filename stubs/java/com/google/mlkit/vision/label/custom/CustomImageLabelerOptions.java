// Stand-in for ML Kit (no registry here serves it): the options of a labeler that runs a bundled
// custom model.
package com.google.mlkit.vision.label.custom;

import com.google.mlkit.common.model.LocalModel;

public class CustomImageLabelerOptions {
    private CustomImageLabelerOptions() {
    }

    public static class Builder {
        public Builder(LocalModel localModel) {
        }

        public CustomImageLabelerOptions build() {
            return new CustomImageLabelerOptions();
        }
    }
}
