/*
 * Presents a vertical list of text menu entries in a bottom sheet. The constructor inflates the
 * sheet layout, takes its RecyclerView and makes that list the dialog content. Callers then supply
 * the entries through a BottomMenuAdapter passed to setMenuAdapter. Each row shows a label, and a
 * tap hands the row's paired intent to onItemSelected.
 */
package com.sylavo.tfam.setting;

import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.R;

import java.util.ArrayList;

class SettingBottomSheetDialog extends BottomSheetDialog {
  private RecyclerView menuList;

  SettingBottomSheetDialog(ViewGroup parent, LayoutInflater inflater) {
    super(parent.getContext());

    // set content
    View contentView = inflater.inflate(R.layout.sheet_setting_bottom_dialog, parent, false);

    final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

    menuList = (RecyclerView) ButterKnife.findById(contentView, R.id.sheet_menu_container);
    // Declares that changes to the content do not resize the list itself.
    menuList.setHasFixedSize(true);
    menuList.setLayoutManager(layoutManager);
    setContentView(menuList);
  }

  /**
   * swapAdapter replaces the adapter; the flag decides whether existing row views are removed and
   * recycled or kept for reuse.
   */
  void setMenuAdapter(BottomMenuAdapter adapter, boolean removeAndRecycleExistingViews) {
    menuList.swapAdapter(adapter, removeAndRecycleExistingViews);
  }

  static final class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.menu_item) TextView menuItem;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  static class BottomMenuAdapter extends RecyclerView.Adapter {

    /**
     * Each entry pairs the label shown with the intent passed to onItemSelected.
     */
    private final ArrayList<Pair<String, Intent>> items = new ArrayList<>();

    public void addItem(final Pair<String, Intent> entry) {
      items.add(entry);
    }

      @Override
      public int getItemCount() {
          return items.size();
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
          final ViewHolder vh = (ViewHolder) holder;
          final Pair<String, Intent> entry = items.get(position);
          vh.menuItem.setText(entry.first);
          // The listener captures this entry, so a recycled row reports the entry it was last
          // bound to.
          vh.menuItem.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  onItemSelected(entry.second);
              }
          });
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
          View view = LayoutInflater.from(viewGroup.getContext())
                  .inflate(R.layout.list_item_setting_bottom_sheet_menu, viewGroup, false);
          return new ViewHolder(view);
      }

    /**
     * Does nothing here; a subclass can override it to act on the tapped entry's intent.
     */
    public void onItemSelected(Intent item) {
    }
  }
}
