/*
 * Binds the guideline_grid layout, which holds six photo slots numbered 4 through 9 inside an
 * inner pageLayout. Each slot has an ImageView, a no-photo TextView and three Guidelines named
 * Bottom, Start and Top. inflate builds the layout and passes the root to bind, which looks up all
 * 31 children by id in a fixed order. If every lookup succeeds, it hands them positionally to the
 * private constructor, which assigns them to named fields. A single missing id aborts binding with
 * a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sylavo.tfam.R;

public final class GuidelineGridBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Found by id below the root, so it is a separate object from the ConstraintLayout returned by
   * getRoot.
   */
  public final ConstraintLayout pageLayout;

  /**
   * Guidelines come in groups of three per slot, in the order Bottom, Start, Top: guideline 3k+1
   * through 3k+3 belong to photo slot k+4. For example, guideline7 is photo6Bottom (k=2),
   * guideline8 is photo6Start and guideline9 is photo6Top. The fields are declared in text order
   * (1, 10–18, 2–9), which does not follow the slots.
   */
  public final Guideline guideline1;

  public final Guideline guideline10;

  public final Guideline guideline11;

  public final Guideline guideline12;

  public final Guideline guideline13;

  public final Guideline guideline14;

  public final Guideline guideline15;

  public final Guideline guideline16;

  public final Guideline guideline17;

  public final Guideline guideline18;

  public final Guideline guideline2;

  public final Guideline guideline3;

  public final Guideline guideline4;

  public final Guideline guideline5;

  public final Guideline guideline6;

  public final Guideline guideline7;

  public final Guideline guideline8;

  public final Guideline guideline9;

  /**
   * Each photoNView field is bound to the id of the same name, for N from 4 to 9.
   */
  public final ImageView photo4View;

  public final ImageView photo5View;

  public final ImageView photo6View;

  public final ImageView photo7View;

  public final ImageView photo8View;

  public final ImageView photo9View;

  /**
   * Each noPhotoTextN field is bound to the id of the same name, for N from 4 to 9.
   */
  public final TextView noPhotoText4;

  public final TextView noPhotoText5;

  public final TextView noPhotoText6;

  public final TextView noPhotoText7;

  public final TextView noPhotoText8;

  public final TextView noPhotoText9;

  /**
   * Parameters are positional with generic names, in the same order as the lookups in bind: six
   * no-photo texts, pageLayout, then for each slot its three guidelines followed by its image.
   * Many neighbours share a type, so a misplaced argument compiles but binds the wrong view.
   */
  private GuidelineGridBinding(ConstraintLayout rootView, TextView textView1,
      TextView textView2, TextView textView3, TextView textView4, TextView textView5,
      TextView textView6, ConstraintLayout constraintLayout, Guideline guideline1,
      Guideline guideline2, Guideline guideline3, ImageView imageView1, Guideline guideline4,
      Guideline guideline5, Guideline guideline6, ImageView imageView2, Guideline guideline7,
      Guideline guideline8, Guideline guideline9, ImageView imageView3, Guideline guideline10,
      Guideline guideline11, Guideline guideline12, ImageView imageView4, Guideline guideline13,
      Guideline guideline14, Guideline guideline15, ImageView imageView5, Guideline guideline16,
      Guideline guideline17, Guideline guideline18, ImageView imageView6) {
    this.rootView = rootView;
    // textView1 through textView6 map to noPhotoText4 through noPhotoText9; the number is offset
    // by three.
    this.noPhotoText4 = textView1;
    this.noPhotoText5 = textView2;
    this.noPhotoText6 = textView3;
    this.noPhotoText7 = textView4;
    this.noPhotoText8 = textView5;
    this.noPhotoText9 = textView6;
    this.pageLayout = constraintLayout;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    // imageView1 through imageView6 map to photo4View through photo9View; for example, imageView3
    // becomes photo6View.
    this.photo4View = imageView1;
    this.guideline4 = guideline4;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.photo5View = imageView2;
    this.guideline7 = guideline7;
    this.guideline8 = guideline8;
    this.guideline9 = guideline9;
    this.photo6View = imageView3;
    this.guideline10 = guideline10;
    this.guideline11 = guideline11;
    this.guideline12 = guideline12;
    this.photo7View = imageView4;
    this.guideline13 = guideline13;
    this.guideline14 = guideline14;
    this.guideline15 = guideline15;
    this.photo8View = imageView5;
    this.guideline16 = guideline16;
    this.guideline17 = guideline17;
    this.guideline18 = guideline18;
    this.photo9View = imageView6;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static GuidelineGridBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent lends layout params during inflation without attaching the root; it must not be null
    // when attachToParent is true, or addView fails.
    View root = inflater.inflate(R.layout.guideline_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GuidelineGridBinding bind(View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups stop at the first failure, so the reported id depends on this order. If photo7Top
    // and photo9View are both missing, only photo7Top is named, because slot 7 is checked before
    // slot 9.
    missingId: {
      id = R.id.noPhotoText4;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.noPhotoText5;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.noPhotoText6;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.noPhotoText7;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.noPhotoText8;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.noPhotoText9;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // pageLayout is a required child, separate from the root, so a layout that makes the root
      // itself pageLayout still fails this lookup.
      id = R.id.pageLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // From here the same four lookups (Bottom, Start, Top, View) repeat for slots 4 through 9.
      // Adding or removing a slot means changing the lookup here, the constructor parameter and
      // the field assignment at matching positions.
      id = R.id.photo4Bottom;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.photo4Start;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.photo4Top;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.photo4View;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.photo5Bottom;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.photo5Start;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.photo5Top;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.photo5View;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.photo6Bottom;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.photo6Start;
      Guideline guideline8 = ViewBindings.findChildViewById(rootView, id);
      if (guideline8 == null) {
        break missingId;
      }

      id = R.id.photo6Top;
      Guideline guideline9 = ViewBindings.findChildViewById(rootView, id);
      if (guideline9 == null) {
        break missingId;
      }

      id = R.id.photo6View;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.photo7Bottom;
      Guideline guideline10 = ViewBindings.findChildViewById(rootView, id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.photo7Start;
      Guideline guideline11 = ViewBindings.findChildViewById(rootView, id);
      if (guideline11 == null) {
        break missingId;
      }

      id = R.id.photo7Top;
      Guideline guideline12 = ViewBindings.findChildViewById(rootView, id);
      if (guideline12 == null) {
        break missingId;
      }

      id = R.id.photo7View;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.photo8Bottom;
      Guideline guideline13 = ViewBindings.findChildViewById(rootView, id);
      if (guideline13 == null) {
        break missingId;
      }

      id = R.id.photo8Start;
      Guideline guideline14 = ViewBindings.findChildViewById(rootView, id);
      if (guideline14 == null) {
        break missingId;
      }

      id = R.id.photo8Top;
      Guideline guideline15 = ViewBindings.findChildViewById(rootView, id);
      if (guideline15 == null) {
        break missingId;
      }

      id = R.id.photo8View;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.photo9Bottom;
      Guideline guideline16 = ViewBindings.findChildViewById(rootView, id);
      if (guideline16 == null) {
        break missingId;
      }

      id = R.id.photo9Start;
      Guideline guideline17 = ViewBindings.findChildViewById(rootView, id);
      if (guideline17 == null) {
        break missingId;
      }

      id = R.id.photo9Top;
      Guideline guideline18 = ViewBindings.findChildViewById(rootView, id);
      if (guideline18 == null) {
        break missingId;
      }

      id = R.id.photo9View;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, even after all 31
      // lookups have succeeded.
      return new GuidelineGridBinding((ConstraintLayout) rootView, textView1, textView2, textView3,
          textView4, textView5, textView6, constraintLayout, guideline1, guideline2, guideline3,
          imageView1, guideline4, guideline5, guideline6, imageView2, guideline7, guideline8,
          guideline9, imageView3, guideline10, guideline11, guideline12, imageView4, guideline13,
          guideline14, guideline15, imageView5, guideline16, guideline17, guideline18,
          imageView6);
    }
    // id holds the failed lookup's value; getResourceName turns it into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
