package com.sylavo.tfam.collage.camera.sticker;

import model.PhotoSlot;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class StickerPreferences {

    private final SharedPreferences preferences;

    StickerPreferences(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private PhotoSlot emptySlot() {
        return new PhotoSlot(null, "");
    }

    /**
     * Returns an empty list when the key is missing or empty. Malformed JSON is logged and leaves
     * the list as far as it was parsed.
     */
    List<PhotoSlot> load() {
        List<PhotoSlot> slots = new ArrayList<>();
        try {
            String json = preferences.getString("pref_key_sticker_selection", "");
            if (TextUtils.isEmpty(json)) {
                return slots;
            }
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                String item = arr.getString(i);
                if (item == null) {
                    slots.add(emptySlot());
                } else if (item.startsWith("content://")) {
                    slots.add(new PhotoSlot(Uri.parse(item), ""));
                } else {
                    slots.add(new PhotoSlot(null, item));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return slots;
    }

    void save(List<PhotoSlot> slots) {
        JSONArray json = new JSONArray();
        for (PhotoSlot slot : slots) {
            // An empty slot is written as its url, for example an empty string, so the array keeps
            // one entry per slot.
            String item = slot.getUri() != null ? slot.getUri().toString() : slot.getUrl();
            json.put(item);
        }
        preferences
                .edit()
                .putString("pref_key_sticker_selection", json.toString())
                .apply();
    }
}
