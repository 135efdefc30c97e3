/*
 * Holds the header row's title text view, which the constructor binds from the inflated item view.
 */
package com.sylavo.tfam.setting.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.R;

public class SettingHeaderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.header_title) public TextView title;

    public SettingHeaderViewHolder(View itemView) {
        super(itemView);

        // Must follow super so title is set before onBindViewHolder writes to it.
        ButterKnife.bind(this, itemView);
    }
}
