/*
 * Holds a menu row's container, title and description views. The constructor binds all three from
 * the inflated item view.
 */
package com.sylavo.tfam.setting.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.R;

public class SettingMenuWithDescriptionViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.menu_container) public View container;
    @BindView(R.id.menu_title) public TextView title;
    /**
     * Uses the same menu_content id as the icon variant's description field.
     */
    @BindView(R.id.menu_content) public TextView description;

    public SettingMenuWithDescriptionViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
