/*
 * Binds the crop_tabs layout: a ConstraintLayout root holding a CropImageView, a caption, a cover
 * view, a touch overlay and a coordinator area with a bottom sheet that contains a ViewPager2 and
 * a TabLayout. bind finds the eight children by ID in a fixed order and throws on the first one
 * that is absent. It also takes the root as the content field. inflate creates the tree and passes
 * its root to bind, and the one-argument inflate does so without a parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.sylavo.tfam.R;
import com.sylavo.tfam.view.CropImageView;

public final class CropTabsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final CoordinatorLayout coordinator;

    /**
     * Same object as the root returned by getRoot.
     */
    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final CropImageView cropImage;

    @NonNull
    public final FrameLayout overlay;

    @NonNull
    public final ConstraintLayout pagerContainer;

    @NonNull
    public final TextView header;

    /**
     * Found under the ID cover and typed as a plain View, so any widget class at that ID satisfies
     * the lookup.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Parameter order follows bind's lookup order. header comes from captionText, cropImage from
     * imageView, coordinator from selectPhotosArea, pagerContainer from selectPhotosBottomSheet,
     * viewPager from selectPhotosPager, tabs from selectPhotosTabLayout and overlay from
     * touchArea.
     */
    private CropTabsBinding(@NonNull ConstraintLayout root, @NonNull TextView header, @NonNull View divider, @NonNull CropImageView cropImage, @NonNull ConstraintLayout content, @NonNull CoordinatorLayout coordinator, @NonNull ConstraintLayout pagerContainer, @NonNull ViewPager2 viewPager, @NonNull TabLayout tabs, @NonNull FrameLayout overlay) {
        this.root = root;
        this.header = header;
        this.divider = divider;
        this.cropImage = cropImage;
        this.content = content;
        this.coordinator = coordinator;
        this.pagerContainer = pagerContainer;
        this.viewPager = viewPager;
        this.tabs = tabs;
        this.overlay = overlay;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static CropTabsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.captionText;
            TextView header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = R.id.cover;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.imageView;
            CropImageView cropImage = ViewBindings.findChildViewById(rootView, id);
            if (cropImage == null) {
                break missingId;
            }

            // The cast sits between lookups. A root of the wrong type therefore throws
            // ClassCastException only after captionText, cover and imageView are found; if one of
            // those is missing, the missing-ID error wins.
            ConstraintLayout content = (ConstraintLayout) rootView;

            id = R.id.selectPhotosArea;
            CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
            if (coordinator == null) {
                break missingId;
            }

            id = R.id.selectPhotosBottomSheet;
            ConstraintLayout pagerContainer = ViewBindings.findChildViewById(rootView, id);
            if (pagerContainer == null) {
                break missingId;
            }

            id = R.id.selectPhotosPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = R.id.selectPhotosTabLayout;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.touchArea;
            FrameLayout overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }

            // content is passed both as root and as the content field, so the two refer to one
            // view.
            return new CropTabsBinding(content, header, divider, cropImage, content, coordinator, pagerContainer, viewPager, tabs, overlay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates without a container, so the root receives no parent layout params and is not
     * attached anywhere.
     */
    @NonNull
    public static CropTabsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with false and then calling addView keeps the returned view as the layout root,
     * which bind needs. With attachToParent true, parent must be non-null.
     */
    @NonNull
    public static CropTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.crop_tabs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
