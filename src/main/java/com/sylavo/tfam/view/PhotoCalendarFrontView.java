/*
 * Inflates the front-page layout and keeps its container, the left photo, the round right photo
 * with its no-photo mark, and the month grid with its label. Callers set the page colour, pass
 * year and month through to the grid, set the label text and load the two photos through Glide;
 * loading the right photo also shows or hides the no-photo mark. Click listeners can be set on
 * either photo.
 */
package com.sylavo.tfam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylavo.tfam.R;

/**
 * Front page of a past photo calendar: a photo on the left and, on the right, a round photo over
 * the month's date grid and its label, on the month's colour.
 */
public class PhotoCalendarFrontView extends FrameLayout {
    ViewGroup frontCalendarContainer;
    ImageView leftImage;
    ImageView rightImage;
    ImageView rightNoPhoto;
    PrintPreviewTextView rightCalendarDateDescription;
    PrintPreviewCalendarView rightCalendarDate;

    public PhotoCalendarFrontView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_photo_calendar_front, this);
        frontCalendarContainer = findViewById(R.id.front_calendar_container);
        leftImage = findViewById(R.id.left_image);
        rightImage = findViewById(R.id.right_image);
        rightNoPhoto = findViewById(R.id.right_no_photo);
        rightCalendarDateDescription = findViewById(R.id.right_calendar_date_description);
        rightCalendarDate = findViewById(R.id.right_calendar_date);
    }

    public void setCalendarBackground(int color) {
        frontCalendarContainer.setBackgroundColor(color);
    }

    public void setCalendarYearMonth(int year, int month) {
        // Passed straight to the grid view, whose month is 1-based: 1 is January, 12 is December.
        rightCalendarDate.setYearMonth(year, month);
    }

    public void setCalendarDateDescription(CharSequence description) {
        rightCalendarDateDescription.setText(description);
    }

    public void setLeftImage(String url) {
        // Unlike the right photo, no size override, placeholder or error drawable are applied, so
        // Glide sizes the load from the target view and sets no drawable of its own while loading
        // or on failure.
        Glide.with(this).load(url).apply(new RequestOptions().centerCrop()).into(leftImage);
    }

    public void setRightImage(int width, String url) {
        // Uses the default photo placeholder; callers that need another drawable call
        // setRightImageWithPlaceholder directly.
        setRightImageWithPlaceholder(width, url, R.drawable.famm_photo_placeholder);
    }

    /** A null url shows the no-photo mark instead of the round photo. */
    public void setRightImageWithPlaceholder(int width, String url, int placeholder) {
        // Set before every load, so reusing the view for another month with a non-null url hides a
        // mark left from an earlier null one.
        rightNoPhoto.setVisibility(url == null ? View.VISIBLE : View.GONE);
        Glide.with(this).load(url).apply(new RequestOptions().override(width).centerCrop()
                .placeholder(placeholder).error(R.drawable.famm_photo_error)).into(rightImage);
    }

    public void setOnLeftImageClickListener(View.OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setOnRightImageClickListener(View.OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }
}
