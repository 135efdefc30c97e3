/*
 * Inflates the back-page layout into itself and keeps its container, both photos and both
 * captions. Callers then set the page colour and the two caption texts, load the two photos by URL
 * and may attach click listeners to either photo. Both photos go through the same Glide request in
 * loadImage, so the left and right slots differ only in their target view.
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
 * Back page of a past photo calendar: two photos on the month's colour, the photo date under the
 * left one and the children's names under the right one.
 */
public class PhotoCalendarBackView extends FrameLayout {
    ViewGroup backContainer;
    ImageView leftImage;
    ImageView rightImage;
    PrintPreviewTextView leftPhotoDateDescription;
    PrintPreviewTextView rightChildrenNameDescription;

    public PhotoCalendarBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root adds the layout's views as its children, so the lookups
        // below search within it; run before this line they would find nothing.
        inflate(context, R.layout.view_photo_calendar_back, this);
        backContainer = findViewById(R.id.back_calendar_container);
        leftImage = findViewById(R.id.left_image);
        rightImage = findViewById(R.id.right_image);
        leftPhotoDateDescription = findViewById(R.id.left_photo_date_description);
        rightChildrenNameDescription = findViewById(R.id.right_children_name_description);
    }

    public void setCalendarBackground(int color) {
        backContainer.setBackgroundColor(color);
    }

    public void setCalendarDate(String calendarDate) {
        leftPhotoDateDescription.setText(calendarDate);
    }

    public void setChildrenInfo(String childrenInfo) {
        rightChildrenNameDescription.setText(childrenInfo);
    }

    public void setLeftImage(int width, String url) {
        loadImage(width, url, leftImage);
    }

    public void setRightImage(int width, String url) {
        loadImage(width, url, rightImage);
    }

    /**
     * override with one argument asks Glide for a width-by-width image, and centerCrop fills it
     * from the middle; the placeholder shows while loading and the error drawable if the load
     * fails. Glide.with(this) ties the request to the host of this view.
     */
    private void loadImage(int width, String url, ImageView imageView) {
        Glide.with(this).load(url).apply(new RequestOptions().override(width).centerCrop()
                .placeholder(R.drawable.famm_photo_placeholder).error(R.drawable.famm_photo_error))
                .into(imageView);
    }

    /**
     * Each setter replaces any listener set before on that photo; passing null removes it.
     */
    public void setOnLeftImageClickListener(View.OnClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    public void setOnRightImageClickListener(View.OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }
}
