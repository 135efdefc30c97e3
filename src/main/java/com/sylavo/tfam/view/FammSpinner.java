/*
 * Spinner subclass that only chains its constructors down to the five-argument AppCompatSpinner
 * constructor. It also provides a factory for a string adapter that uses the platform item layout
 * for the closed spinner and the app's spinner_item layout for the drop-down list.
 */
package com.sylavo.tfam.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.sylavo.tfam.R;

public class FammSpinner extends AppCompatSpinner {

    public FammSpinner(Context context, AttributeSet attrs){
        this(context, attrs, R.attr.spinnerStyle);
    }

    public FammSpinner(Context context, AttributeSet attrs, int defStyleAttr){
        // In AppCompatSpinner the fourth parameter is the spinner mode, and -1 takes the mode from
        // the theme. The null popup theme keeps the default.
        this(context, attrs, defStyleAttr, -1);
    }

    public FammSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        this(context, attrs, defStyleAttr, defStyleRes, null);
    }

    public FammSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, defStyleRes, popupTheme);
    }

    /**
     * Each call returns a new, empty adapter, and callers add the items.
     */
    public static ArrayAdapter<String> createAdapter(Context context) {
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(
                context,
                android.R.layout.simple_spinner_item
        );

        statusAdapter.setDropDownViewResource(R.layout.spinner_item);
        return statusAdapter;
    }
}
