package com.sylavo.tfam.chat;

import com.sylavo.tfam.api.structure.StampItem;

/**
 * Told which stamp the user tapped in the stamp picker.
 */
public interface OnStampClickListener {
    void onStampClicked(StampItem item);
}
