/*
 * Binds the print_preview_layout views: a divider, four images and two text views under a
 * ConstraintLayout root that is also exposed as layout. inflate creates the layout and hands its
 * root to bind. bind resolves the seven children in order and passes them to the private
 * constructor. Fields are final and set once, and a missing child stops bind with an exception.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.PrintPreviewTextView;

public final class PrintPreviewLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Same object as the private root, so code can use this field where it would otherwise call
   * getRoot.
   */
  public final ConstraintLayout layout;

  public final View divider;

  public final ImageView logoImage;

  public final ImageView iconImage;

  public final PrintPreviewTextView titleText;

  public final PrintPreviewTextView subtitleText;

  /**
   * Field names do not follow the ids: closeImage comes from print_pic_crop, actionImage from
   * print_pic_crop_2, iconImage from print_pic and logoImage from print_logo.
   */
  public final ImageView closeImage;

  public final ImageView actionImage;

  private PrintPreviewLayoutBinding(ConstraintLayout rootView, ConstraintLayout layout, View divider, ImageView logoImage, ImageView iconImage, PrintPreviewTextView titleText, PrintPreviewTextView subtitleText, ImageView closeImage, ImageView actionImage) {
    this.rootView = rootView;
    this.layout = layout;
    this.divider = divider;
    this.logoImage = logoImage;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.closeImage = closeImage;
    this.actionImage = actionImage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Here the root is cast before any lookup, so a root of another type throws a ClassCastException
   * even when children are also missing.
   */
  public static PrintPreviewLayoutBinding bind(View view) {
    // The root view is also exposed as the layout field.
    ConstraintLayout rootView = (ConstraintLayout) view;

    int id = R.id.my_divider;
    View divider = ViewBindings.findChildViewById(view, id);
    if (divider != null) {
      id = R.id.print_logo;
      ImageView logoImage = ViewBindings.findChildViewById(view, id);
      if (logoImage != null) {
        id = R.id.print_pic;
        ImageView iconImage = ViewBindings.findChildViewById(view, id);
        if (iconImage != null) {
          id = R.id.print_preview_text;
          PrintPreviewTextView titleText = ViewBindings.findChildViewById(view, id);
          if (titleText != null) {
            id = R.id.print_preview_text_bottom;
            PrintPreviewTextView subtitleText = ViewBindings.findChildViewById(view, id);
            if (subtitleText != null) {
              id = R.id.print_pic_crop;
              ImageView closeImage = ViewBindings.findChildViewById(view, id);
              if (closeImage != null) {
                id = R.id.print_pic_crop_2;
                ImageView actionImage = ViewBindings.findChildViewById(view, id);
                if (actionImage != null) {
                  return new PrintPreviewLayoutBinding(rootView, rootView, divider, logoImage, iconImage, titleText, subtitleText, closeImage, actionImage);
                }
              }
            }
          }
        }
      }
    }
    // For example, with my_divider, print_logo and print_pic found but print_preview_text missing,
    // id holds R.id.print_preview_text and the message names that resource.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }

  public static PrintPreviewLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.print_preview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
