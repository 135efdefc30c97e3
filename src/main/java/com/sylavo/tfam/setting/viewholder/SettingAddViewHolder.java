/*
 * Holds a container view and a title TextView for a RecyclerView row;
 * SettingAddViewHolder_ViewBinding assigns both fields from a source view.
 */
package com.sylavo.tfam.setting.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

public class SettingAddViewHolder extends RecyclerView.ViewHolder {
    @BindView(2131361890)
    public View container;
    @BindView(2131361892)
    public TextView title;

    protected SettingAddViewHolder() {
        super(null);
    }
}
