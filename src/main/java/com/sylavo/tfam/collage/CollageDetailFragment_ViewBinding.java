/*
 * Looks up the collage page's views in a source view and stores them on a CollageDetailFragment: a
 * frame, a cover, eight image slots each paired with a date text, year and month images, and a few
 * other views. unbind nulls every one of them. Each lookup is required, so a layout that lacks any
 * id, or holds a view of another type, makes the constructor fail instead of leaving a null field.
 */
package com.sylavo.tfam.collage;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CollageDetailFragment_ViewBinding implements Unbinder {
  private CollageDetailFragment target;

  public CollageDetailFragment_ViewBinding(CollageDetailFragment target, View source) {
    this.target = target;

    // collage is the only field here stored as a plain View with no type check. Every other lookup
    // also checks the view's class.
    target.collage = Utils.findRequiredView(source, 2131362094, "field 'collage'");
    target.frame = Utils.findRequiredViewAsType(source, 2131362105, "field 'frame'", ImageView.class);
    target.cover = Utils.findRequiredViewAsType(source, 2131362095, "field 'cover'", ImageView.class);
    target.image1 = Utils.findRequiredViewAsType(source, 2131362106, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, 2131362107, "field 'image2'", ImageView.class);
    target.image3 = Utils.findRequiredViewAsType(source, 2131362108, "field 'image3'", ImageView.class);
    target.image4 = Utils.findRequiredViewAsType(source, 2131362109, "field 'image4'", ImageView.class);
    target.image5 = Utils.findRequiredViewAsType(source, 2131362110, "field 'image5'", ImageView.class);
    target.image6 = Utils.findRequiredViewAsType(source, 2131362111, "field 'image6'", ImageView.class);
    target.image7 = Utils.findRequiredViewAsType(source, 2131362112, "field 'image7'", ImageView.class);
    target.image8 = Utils.findRequiredViewAsType(source, 2131362113, "field 'image8'", ImageView.class);
    // dateN pairs with imageN by number. The ids of the date views run in their own consecutive
    // block, separate from the image ids.
    target.date1 = Utils.findRequiredViewAsType(source, 2131362096, "field 'date1'", TextView.class);
    target.date2 = Utils.findRequiredViewAsType(source, 2131362097, "field 'date2'", TextView.class);
    target.date3 = Utils.findRequiredViewAsType(source, 2131362098, "field 'date3'", TextView.class);
    target.date4 = Utils.findRequiredViewAsType(source, 2131362099, "field 'date4'", TextView.class);
    target.date5 = Utils.findRequiredViewAsType(source, 2131362100, "field 'date5'", TextView.class);
    target.date6 = Utils.findRequiredViewAsType(source, 2131362101, "field 'date6'", TextView.class);
    target.date7 = Utils.findRequiredViewAsType(source, 2131362102, "field 'date7'", TextView.class);
    target.date8 = Utils.findRequiredViewAsType(source, 2131362103, "field 'date8'", TextView.class);
    // year and month are ImageViews, unlike the date fields, which are TextViews.
    target.year = Utils.findRequiredViewAsType(source, 2131362116, "field 'year'", ImageView.class);
    target.month = Utils.findRequiredViewAsType(source, 2131362114, "field 'month'", ImageView.class);
    target.children = Utils.findRequiredViewAsType(source, 2131362093, "field 'children'", TextView.class);
    target.disable = Utils.findRequiredViewAsType(source, 2131362104, "field 'disable'", LinearLayout.class);
    target.showDate = Utils.findRequiredViewAsType(source, 2131362115, "field 'showDate'", TextView.class);
  }

  @Override
  public void unbind() {
    CollageDetailFragment target = this.target;
    // Nulling this.target before clearing the fields makes a repeated unbind throw here, instead
    // of running on the same fragment twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields means the fragment stops referencing these views once it is unbound.
    target.collage = null;
    target.frame = null;
    target.cover = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.image4 = null;
    target.image5 = null;
    target.image6 = null;
    target.image7 = null;
    target.image8 = null;
    target.date1 = null;
    target.date2 = null;
    target.date3 = null;
    target.date4 = null;
    target.date5 = null;
    target.date6 = null;
    target.date7 = null;
    target.date8 = null;
    target.year = null;
    target.month = null;
    target.children = null;
    target.disable = null;
    target.showDate = null;
  }
}
