/*
 * Holds the container, circular icon, title and description views of a menu row. The constructor
 * binds all four from the inflated item view.
 */
package com.sylavo.tfam.setting.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingMenuWithDescriptionAndIconViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.menu_container) public View container;
    /**
     * Filled by the Glide request in SettingKindredActivity's adapter.
     */
    @BindView(R.id.menu_icon) public CircleImageView icon;
    @BindView(R.id.menu_title) public TextView title;
    /**
     * SettingKindredActivity's adapter sets this to GONE.
     */
    @BindView(R.id.menu_content) public TextView description;

    public SettingMenuWithDescriptionAndIconViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
