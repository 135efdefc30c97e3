/*
 * Holds a menu row's container and title views. The constructor binds both from the inflated item
 * view.
 */
package com.sylavo.tfam.setting.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.R;

public class SettingMenuViewHolder extends RecyclerView.ViewHolder {
    /**
     * The clickable area of the row, used as a plain View.
     */
    @BindView(R.id.menu_container) public View container;
    @BindView(R.id.menu_title) public TextView title;

    public SettingMenuViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }
}
