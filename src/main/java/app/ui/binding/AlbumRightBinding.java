/*
 * Maps the album_right layout onto thirteen typed views: six no-photo labels, the page layout and
 * six photo views. Both inflate overloads create the layout and hand its root to bind. bind
 * fetches each view by id in one fixed order, and the first failed lookup jumps out of the
 * labelled block to throw a NullPointerException carrying that view's resource name. Because the
 * constructor is private and called only after every lookup has succeeded, a holder never has a
 * null field.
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
 * Binds album_right: the right page of an album spread, photos 4 to 9 each with its no-photo text, on a page background.
 */
public final class AlbumRightBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot as the view to place in a container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView noPhotoText4;

  @NonNull
  public final TextView noPhotoText5;

  @NonNull
  public final TextView noPhotoText6;

  @NonNull
  public final TextView noPhotoText7;

  @NonNull
  public final TextView noPhotoText8;

  @NonNull
  public final TextView noPhotoText9;

  @NonNull
  public final ConstraintLayout pageLayout;

  @NonNull
  public final ImageView photo4View;

  @NonNull
  public final ImageView photo5View;

  @NonNull
  public final ImageView photo6View;

  @NonNull
  public final ImageView photo7View;

  @NonNull
  public final ImageView photo8View;

  @NonNull
  public final ImageView photo9View;

  private AlbumRightBinding(@NonNull ConstraintLayout rootView, @NonNull TextView noPhotoText4, @NonNull TextView noPhotoText5, @NonNull TextView noPhotoText6, @NonNull TextView noPhotoText7, @NonNull TextView noPhotoText8, @NonNull TextView noPhotoText9, @NonNull ConstraintLayout pageLayout, @NonNull ImageView photo4View, @NonNull ImageView photo5View, @NonNull ImageView photo6View, @NonNull ImageView photo7View, @NonNull ImageView photo8View, @NonNull ImageView photo9View) {
    this.rootView = rootView;
    this.noPhotoText4 = noPhotoText4;
    this.noPhotoText5 = noPhotoText5;
    this.noPhotoText6 = noPhotoText6;
    this.noPhotoText7 = noPhotoText7;
    this.noPhotoText8 = noPhotoText8;
    this.noPhotoText9 = noPhotoText9;
    this.pageLayout = pageLayout;
    this.photo4View = photo4View;
    this.photo5View = photo5View;
    this.photo6View = photo6View;
    this.photo7View = photo7View;
    this.photo8View = photo8View;
    this.photo9View = photo9View;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumRightBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent and no attaching, so the root keeps default
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach so it returns this layout's root and not parent, and bind
    // relies on that. Attaching is then done by hand, which throws if attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.album_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumRightBinding bind(@NonNull View rootView) {
    // id is updated before each lookup and read after the block, so the thrown message names the
    // view that was missing.
    int id;
    missingId: {
      // Labels are looked up first, then pageLayout, then the photos. If noPhotoText7 and
      // photo9View are both missing, the exception names noPhotoText7 and photo9View is never
      // searched for.
      id = R.id.noPhotoText4;
      TextView noPhotoText4 = ViewBindings.findChildViewById(rootView, id);
      if (noPhotoText4 == null) {
        break missingId;
      }

      id = R.id.noPhotoText5;
      TextView noPhotoText5 = ViewBindings.findChildViewById(rootView, id);
      if (noPhotoText5 == null) {
        break missingId;
      }

      id = R.id.noPhotoText6;
      TextView noPhotoText6 = ViewBindings.findChildViewById(rootView, id);
      if (noPhotoText6 == null) {
        break missingId;
      }

      id = R.id.noPhotoText7;
      TextView noPhotoText7 = ViewBindings.findChildViewById(rootView, id);
      if (noPhotoText7 == null) {
        break missingId;
      }

      id = R.id.noPhotoText8;
      TextView noPhotoText8 = ViewBindings.findChildViewById(rootView, id);
      if (noPhotoText8 == null) {
        break missingId;
      }

      id = R.id.noPhotoText9;
      TextView noPhotoText9 = ViewBindings.findChildViewById(rootView, id);
      if (noPhotoText9 == null) {
        break missingId;
      }

      // pageLayout is a child ConstraintLayout found by its own id, separate from the root that
      // getRoot returns.
      id = R.id.pageLayout;
      ConstraintLayout pageLayout = ViewBindings.findChildViewById(rootView, id);
      if (pageLayout == null) {
        break missingId;
      }

      // Each photo view must be an ImageView or a subclass, since the lookup result is cast to
      // ImageView on assignment.
      id = R.id.photo4View;
      ImageView photo4View = ViewBindings.findChildViewById(rootView, id);
      if (photo4View == null) {
        break missingId;
      }

      id = R.id.photo5View;
      ImageView photo5View = ViewBindings.findChildViewById(rootView, id);
      if (photo5View == null) {
        break missingId;
      }

      id = R.id.photo6View;
      ImageView photo6View = ViewBindings.findChildViewById(rootView, id);
      if (photo6View == null) {
        break missingId;
      }

      id = R.id.photo7View;
      ImageView photo7View = ViewBindings.findChildViewById(rootView, id);
      if (photo7View == null) {
        break missingId;
      }

      id = R.id.photo8View;
      ImageView photo8View = ViewBindings.findChildViewById(rootView, id);
      if (photo8View == null) {
        break missingId;
      }

      // This is the last lookup. Passing this null check means all thirteen views are present.
      id = R.id.photo9View;
      ImageView photo9View = ViewBindings.findChildViewById(rootView, id);
      if (photo9View == null) {
        break missingId;
      }

      // The constructor's arguments follow the field order, not the lookup order. The root must be
      // a ConstraintLayout for the cast.
      return new AlbumRightBinding((ConstraintLayout) rootView, noPhotoText4, noPhotoText5, noPhotoText6, noPhotoText7, noPhotoText8, noPhotoText9, pageLayout, photo4View, photo5View, photo6View, photo7View, photo8View, photo9View);
    }
    // The numeric id is converted to its resource name so the message shows which view is missing
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
