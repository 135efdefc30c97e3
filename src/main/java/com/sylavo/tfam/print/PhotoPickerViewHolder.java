/*
 * Row holders for the photo picker's RecyclerView in three kinds: a header with date and count
 * text, an image item, and an upload item exposing its root view. The only constructor is private,
 * so only these nested classes can extend it, and that constructor does the view binding for all
 * three. Each subclass only declares its @BindView fields and forwards the row view upward.
 */
package com.sylavo.tfam.print;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.R;

class PhotoPickerViewHolder extends RecyclerView.ViewHolder {

    private PhotoPickerViewHolder(View itemView) {
        super(itemView);
        // Runs in the base constructor, and ButterKnife picks the binding by the runtime class, so
        // each subclass's fields are filled before its own constructor body runs; a field
        // initializer added to a subclass would run after this and overwrite the bound view. The
        // returned Unbinder is not kept.
        ButterKnife.bind(this, itemView);
    }

    static class HeaderViewHolder extends PhotoPickerViewHolder {

        @BindView(R.id.date)
        TextView dateView;

        @BindView(R.id.count)
        TextView countView;

        HeaderViewHolder(View itemView) {
            super(itemView);

        }
    }

    static class ItemViewHolder extends PhotoPickerViewHolder {

        @BindView(R.id.image)
        ImageView imageView;

        ItemViewHolder(View itemView) {
            super(itemView);
        }

    }

    static class UploadItemViewHolder extends PhotoPickerViewHolder {

        @BindView(R.id.root)
        View root;

        UploadItemViewHolder(View itemView) {
            super(itemView);
        }
    }


}
