/*
 * Gives typed, final references to the six views of the monthly album item layout, so callers read
 * fields instead of repeating id lookups. Both inflate overloads end in bind, which looks up every
 * view under the root in a fixed order. It either returns one binding holding all of them or
 * throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;

/**
 * Binds monthly_album_item: a month's thumbnail, title, children and photo and video counts.
 */
public final class MonthlyAlbumItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found as a child of the root, so this is a different view from the one getRoot returns, even
   * though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView kidsDescription;

  @NonNull
  public final TextView monthTitle;

  @NonNull
  public final TextView photoCountText;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView videoCountText;

  private MonthlyAlbumItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout itemLayout, @NonNull TextView kidsDescription, @NonNull TextView monthTitle, @NonNull TextView photoCountText, @NonNull ImageView thumbnail, @NonNull TextView videoCountText) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.kidsDescription = kidsDescription;
    this.monthTitle = monthTitle;
    this.photoCountText = photoCountText;
    this.thumbnail = thumbnail;
    this.videoCountText = videoCountText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonthlyAlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MonthlyAlbumItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root's layout attributes become params for that parent
    // type; attaching happens separately through addView, so attachToParent true with a null
    // parent fails there with NullPointerException.
    View root = inflater.inflate(R.layout.monthly_album_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonthlyAlbumItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a null result breaks out with id still naming the
    // missing view; for example, with monthTitle absent, itemLayout and kidsDescription are found
    // and the exception names R.id.monthTitle.
    missingId: {
      id = R.id.itemLayout;
      ConstraintLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.kidsDescription;
      TextView kidsDescription = ViewBindings.findChildViewById(rootView, id);
      if (kidsDescription == null) {
        break missingId;
      }

      id = R.id.monthTitle;
      TextView monthTitle = ViewBindings.findChildViewById(rootView, id);
      if (monthTitle == null) {
        break missingId;
      }

      id = R.id.photoCountText;
      TextView photoCountText = ViewBindings.findChildViewById(rootView, id);
      if (photoCountText == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.videoCountText;
      TextView videoCountText = ViewBindings.findChildViewById(rootView, id);
      if (videoCountText == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all six children were found.
      return new MonthlyAlbumItemBinding((ConstraintLayout) rootView, itemLayout, kidsDescription, monthTitle, photoCountText, thumbnail, videoCountText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
