// Stand-in for ML Kit image labeling (no registry here serves it): one label found in an image.
package com.google.mlkit.vision.label;

public class ImageLabel {
    private final String text;

    ImageLabel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
