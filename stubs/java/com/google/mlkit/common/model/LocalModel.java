// Stand-in for ML Kit (no registry here serves it): names a model bundled in the app's assets.
package com.google.mlkit.common.model;

public class LocalModel {
    private LocalModel() {
    }

    public static class Builder {
        public Builder setAssetManifestFilePath(String path) {
            return this;
        }

        public LocalModel build() {
            return new LocalModel();
        }
    }
}
