/*
 * Shows the closing page of a story: a tinted tent shape, a grey logo, a title and one button.
 * Each constructor inflates the layout into this frame and binds its child views. After that the
 * owner calls bindStory to fill the views and setButtonClickListener to react to the button. Both
 * calls need the binding in initViews to have run first, because until then the fields are null.
 */
package com.sylavo.tfam.story;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.StoryJson;

class BackCoverView extends FrameLayout {

    @BindView(R.id.back_tent)
    View tentView;
    @BindView(R.id.title)
    TextView titleTextView;
    @BindView(R.id.famm_logo)
    ImageView logoView;
    @BindView(R.id.submit_button)
    AppCompatButton buttonView;

    public BackCoverView(@NonNull final Context context) {
        this(context, null);
    }

    public BackCoverView(
            @NonNull final Context context,
            @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackCoverView(@NonNull final Context context,
                         @Nullable final AttributeSet attrs,
                         final int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's views directly under this frame, so
        // ButterKnife.bind(this) can then find them by id.
        LayoutInflater.from(getContext()).inflate(R.layout.view_back_cover, this);
        ButterKnife.bind(this);
    }

    void setButtonClickListener(final OnClickListener listener) {
        buttonView.setOnClickListener(listener);
    }

    void bindStory(final StoryJson.Story story) {
        setTentColor(story.getLabelColorCode());
        tintLogo();
        setTitle(story.getBackCoverTitle());
        // Sample stories get a different button label. The text is chosen anew on every call, so
        // rebinding with another story switches it.
        if (story.isSample()) {
            buttonView.setText(R.string.story_back_cover_button_sample);
        } else {
            buttonView.setText(R.string.story_back_cover_button);
        }
    }

    private void setTitle(final String title) {
        titleTextView.setText(title);
    }

    private void tintLogo() {
        ViewTinter.tint(logoView, Color.GRAY);
    }

    private void setTentColor(final String colorCode) {
        ViewTinter.tint(tentView, colorCode);
    }

}
