/*
 * Holds typed references to the views of the anniv_album layout: a ConstraintLayout root, three
 * LinearLayouts and six AnnivAlbumPreviewCellView cells. inflate builds the view tree and hands
 * its root to bind. bind looks up each required child by id in a fixed order. It then either
 * builds the binding, whose fields never change afterwards, or throws a NullPointerException that
 * names the first id it could not find. Callers reach the tree through getRoot and the public
 * final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylavo.tfam.R;
import com.sylavo.tfam.annivalbum.AnnivAlbumPreviewCellView;

public final class AnnivAlbumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * badge1 to badge6 receive the cells with ids leftBottomView, leftMiddleView, leftTopView,
   * rightBottomView, rightMiddleView and rightTopView, in that order, as bind passes them to the
   * constructor.
   */
  @NonNull
  public final AnnivAlbumPreviewCellView badge1;

  @NonNull
  public final AnnivAlbumPreviewCellView badge2;

  @NonNull
  public final AnnivAlbumPreviewCellView badge3;

  @NonNull
  public final AnnivAlbumPreviewCellView badge4;

  @NonNull
  public final AnnivAlbumPreviewCellView badge5;

  @NonNull
  public final AnnivAlbumPreviewCellView badge6;

  /**
   * layoutFirst, layoutSecond and layoutThird hold the views with ids center, layoutLeft and
   * layoutRight respectively.
   */
  @NonNull
  public final LinearLayout layoutFirst;

  @NonNull
  public final LinearLayout layoutSecond;

  @NonNull
  public final LinearLayout layoutThird;

  /**
   * Private, so instances come only from bind, which has already rejected every null lookup;
   * parameter cellN is stored in field badgeN without further checks.
   */
  private AnnivAlbumBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout layoutFirst,
      @NonNull LinearLayout layoutSecond, @NonNull LinearLayout layoutThird,
      @NonNull AnnivAlbumPreviewCellView cell1, @NonNull AnnivAlbumPreviewCellView cell2,
      @NonNull AnnivAlbumPreviewCellView cell3, @NonNull AnnivAlbumPreviewCellView cell4,
      @NonNull AnnivAlbumPreviewCellView cell5, @NonNull AnnivAlbumPreviewCellView cell6) {
    this.rootView = rootView;
    this.badge1 = cell1;
    this.badge2 = cell2;
    this.badge3 = cell3;
    this.badge4 = cell4;
    this.badge5 = cell5;
    this.badge6 = cell6;
    this.layoutFirst = layoutFirst;
    this.layoutSecond = layoutSecond;
    this.layoutThird = layoutThird;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnnivAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is what bind expects, while a non-null parent still supplies layout parameters; when
    // attachToParent is true the root is added by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.anniv_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnnivAlbumBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A failed lookup breaks to the lines after this block with id still holding the id that
    // failed; if all nine lookups succeed, the return inside the block exits and the throw is
    // never reached.
    missingId: {
      id = R.id.center;
      LinearLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = R.id.layoutLeft;
      LinearLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = R.id.layoutRight;
      LinearLayout layoutThird = ViewBindings.findChildViewById(rootView, id);
      if (layoutThird == null) {
        break missingId;
      }

      id = R.id.leftBottomView;
      AnnivAlbumPreviewCellView cell1 = ViewBindings.findChildViewById(rootView, id);
      if (cell1 == null) {
        break missingId;
      }

      id = R.id.leftMiddleView;
      AnnivAlbumPreviewCellView cell2 = ViewBindings.findChildViewById(rootView, id);
      if (cell2 == null) {
        break missingId;
      }

      id = R.id.leftTopView;
      AnnivAlbumPreviewCellView cell3 = ViewBindings.findChildViewById(rootView, id);
      if (cell3 == null) {
        break missingId;
      }

      id = R.id.rightBottomView;
      AnnivAlbumPreviewCellView cell4 = ViewBindings.findChildViewById(rootView, id);
      if (cell4 == null) {
        break missingId;
      }

      id = R.id.rightMiddleView;
      AnnivAlbumPreviewCellView cell5 = ViewBindings.findChildViewById(rootView, id);
      if (cell5 == null) {
        break missingId;
      }

      id = R.id.rightTopView;
      AnnivAlbumPreviewCellView cell6 = ViewBindings.findChildViewById(rootView, id);
      if (cell6 == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a ConstraintLayout; any other root type fails with
      // ClassCastException, even after every lookup has passed.
      return new AnnivAlbumBinding((ConstraintLayout) rootView, layoutFirst, layoutSecond,
          layoutThird, cell1, cell2, cell3, cell4, cell5, cell6);
    }
    // getResourceName turns the int id into its package-qualified name of the form
    // package:id/entry, so if leftMiddleView were absent the message would end with
    // id/leftMiddleView rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
