/*
 * Holds the description row's container and text view for a RecyclerView. The constructor binds
 * both from the inflated item view.
 */
package com.sylavo.tfam.setting.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.R;

public class SettingDescriptionViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.description_container) public View container;
    @BindView(R.id.description_content) public TextView description;

    public SettingDescriptionViewHolder(View itemView) {
        super(itemView);

        // Runs after super so the @BindView fields are set before any adapter reads them.
        ButterKnife.bind(this, itemView);
    }
}
