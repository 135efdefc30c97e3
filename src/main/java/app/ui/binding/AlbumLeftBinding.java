/*
 * Maps the album_left layout onto typed view fields. Either inflate overload builds the layout and
 * passes its root to bind. bind looks up the eight child views in a fixed order and then either
 * returns a holder with all of them or throws a NullPointerException naming the first id it could
 * not find. As a result, every field of a returned holder is non-null.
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

import app.album2.CalendarRefillView;

import com.sylavo.tfam.R;

/**
 * Binds album_left: the left page of an album spread, three photos each with its no-photo text, on a page background.
 */
public final class AlbumLeftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView noPhotoText1;

  @NonNull
  public final TextView noPhotoText2;

  @NonNull
  public final TextView noPhotoText3;

  @NonNull
  public final ConstraintLayout pageLayout;

  @NonNull
  public final ImageView photo1View;

  @NonNull
  public final ImageView photo2View;

  @NonNull
  public final ImageView photo3View;

  @NonNull
  public final CalendarRefillView refillView;

  private AlbumLeftBinding(@NonNull ConstraintLayout rootView, @NonNull TextView noPhotoText1, @NonNull TextView noPhotoText2, @NonNull TextView noPhotoText3, @NonNull ConstraintLayout pageLayout, @NonNull ImageView photo1View, @NonNull ImageView photo2View, @NonNull ImageView photo3View, @NonNull CalendarRefillView refillView) {
    this.rootView = rootView;
    this.noPhotoText1 = noPhotoText1;
    this.noPhotoText2 = noPhotoText2;
    this.noPhotoText3 = noPhotoText3;
    this.pageLayout = pageLayout;
    this.photo1View = photo1View;
    this.photo2View = photo2View;
    this.photo3View = photo3View;
    this.refillView = refillView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root takes no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumLeftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the album_left root for bind. When
    // attachToParent is true the root is added here instead, which requires a non-null parent.
    View root = inflater.inflate(R.layout.album_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumLeftBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block, so after break missingId skips the return it
    // still holds the id of the lookup that failed.
    int id;
    missingId: {
      // Lookups stop at the first null. If both noPhotoText2 and photo1View are absent, only
      // noPhotoText2 is named in the exception.
      id = R.id.noPhotoText1;
      TextView noPhotoText1 = ViewBindings.findChildViewById(rootView, id);
      if (noPhotoText1 == null) {
        break missingId;
      }

      id = R.id.noPhotoText2;
      TextView noPhotoText2 = ViewBindings.findChildViewById(rootView, id);
      if (noPhotoText2 == null) {
        break missingId;
      }

      id = R.id.noPhotoText3;
      TextView noPhotoText3 = ViewBindings.findChildViewById(rootView, id);
      if (noPhotoText3 == null) {
        break missingId;
      }

      id = R.id.pageLayout;
      ConstraintLayout pageLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageLayout == null) {
        break missingId;
      }

      id = R.id.photo1View;
      ImageView photo1View = ViewBindings.findChildViewById(rootView, id);
      if (photo1View == null) {
        break missingId;
      }

      id = R.id.photo2View;
      ImageView photo2View = ViewBindings.findChildViewById(rootView, id);
      if (photo2View == null) {
        break missingId;
      }

      id = R.id.photo3View;
      ImageView photo3View = ViewBindings.findChildViewById(rootView, id);
      if (photo3View == null) {
        break missingId;
      }

      // The lookup result is cast to CalendarRefillView on assignment, so a view of another class
      // under this id fails with ClassCastException rather than reaching the null check.
      id = R.id.refillView;
      CalendarRefillView refillView = ViewBindings.findChildViewById(rootView, id);
      if (refillView == null) {
        break missingId;
      }

      // This line is reached only after all eight lookups succeed. The root itself must be a
      // ConstraintLayout for this cast.
      return new AlbumLeftBinding((ConstraintLayout) rootView, noPhotoText1, noPhotoText2, noPhotoText3, pageLayout, photo1View, photo2View, photo3View, refillView);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
