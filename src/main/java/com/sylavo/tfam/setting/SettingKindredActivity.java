/*
 * Builds a settings screen of description, header and spacer rows, with three menu rows that each
 * start a KindredInvitationActivity intent when tapped. The up button in the toolbar closes the
 * screen. onCreate fills a SettingAdapter with a fixed run of items, and each item reports an int
 * view type. The adapter inflates one layout per type, then binds the item's text, icon and click
 * intent into the matching holder. The order of addItem calls is the on-screen order. Each item's
 * view type number must match a case in onCreateViewHolder and the holder class checked in
 * onBindViewHolder.
 */
package com.sylavo.tfam.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylavo.tfam.R;
import com.sylavo.tfam.setting.viewholder.SettingDescriptionViewHolder;
import com.sylavo.tfam.setting.viewholder.SettingHeaderViewHolder;
import com.sylavo.tfam.setting.viewholder.SettingMenuWithDescriptionAndIconViewHolder;
import com.sylavo.tfam.setting.viewholder.SettingSpaceViewHolder;

import java.util.ArrayList;

public class SettingKindredActivity extends AppCompatActivity {
    /**
     * Null until ButterKnife.bind in onCreate assigns it.
     */
    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    /**
     * Carries no extras, so the screen always shows the same fixed list.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, SettingKindredActivity.class);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, since binding looks up
        // R.id.recycler_view in the inflated layout and fails if it is not there yet.
        setContentView(R.layout.activity_setting_kindred);
        ButterKnife.bind(this);

        // getSupportActionBar returns null when the theme has no action bar, so the up arrow is
        // enabled only when one exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(1);

        // The 13 items below become positions 0 to 12. All are added before setAdapter, because
        // addItem does not notify the adapter of changes.
        SettingAdapter adapter = new SettingAdapter();
        adapter.addItem(
            new SettingAdapter.DescriptionItem(
                getString(R.string.setting_kindred_description_about)));
        adapter.addItem(new SettingAdapter.SpaceItem());
        adapter.addItem(new SettingAdapter.HeaderItem(
            getString(R.string.setting_kindred_header_kindred)));
        // Each intent is built once here and reused on every tap of its row.
        adapter.addItem(new SettingAdapter.MenuWithIconItem(
            getString(R.string.setting_kindred_menu_grandfather),
            R.drawable.ic_kindred_grandfather, KindredInvitationActivity.createGrandfatherIntent(this)));
        adapter.addItem(new SettingAdapter.MenuWithIconItem(
            getString(R.string.setting_kindred_menu_grandmother),
            R.drawable.ic_kindred_grandmother, KindredInvitationActivity.createGrandmotherIntent(this)));
        adapter.addItem(new SettingAdapter.MenuWithIconItem(
            getString(R.string.setting_kindred_menu_other), R.drawable.ic_kindred_other,
            KindredInvitationActivity.createOtherIntent(this)));
        adapter.addItem(new SettingAdapter.SpaceItem());
        adapter.addItem(new SettingAdapter.HeaderItem(
            getString(R.string.setting_kindred_header_how_to)));
        adapter.addItem(
            new SettingAdapter.DescriptionItem(getString(R.string.setting_kindred_description_how_to)));
        adapter.addItem(new SettingAdapter.SpaceItem());
        adapter.addItem(new SettingAdapter.HeaderItem(
            getString(R.string.setting_kindred_header_notice)));
        adapter.addItem(new SettingAdapter.DescriptionItem(
            getString(R.string.setting_kindred_description_notice)));
        adapter.addItem(new SettingAdapter.SpaceItem());

        // Safe to set because the item list does not change after setAdapter.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up button enabled above. Returning true marks the event
        // handled, so it does not reach super.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    static final class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Indexed by adapter position. Each element decides both the row's layout and its content.
         */
        private final ArrayList<SettingItem> items = new ArrayList<>();

        /**
         * Only appends. Calls made after the adapter is attached do not refresh the list on
         * screen.
         */
        public void addItem(SettingItem item) {
            items.add(item);
        }

        /**
         * For example, position 1 holds a SpaceItem, which returns 1, so onCreateViewHolder
         * inflates the space layout.
         */
        @Override public int getItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override public int getItemCount() {
            return items.size();
        }

        /**
         * The case numbers 0 to 3 match getViewType of HeaderItem, SpaceItem, DescriptionItem and
         * MenuWithIconItem, in that order.
         */
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            switch (viewType) {
                case 0:
                    return new SettingHeaderViewHolder(
                        inflater.inflate(R.layout.list_item_setting_header, parent, false));
                case 1:
                    return new SettingSpaceViewHolder(
                        inflater.inflate(R.layout.list_item_setting_space, parent, false));
                case 2:
                    return new SettingDescriptionViewHolder(
                        inflater.inflate(R.layout.list_item_setting_description, parent, false));
                case 3:
                    return new SettingMenuWithDescriptionAndIconViewHolder(inflater.inflate(
                        R.layout.list_item_setting_menu_with_description_and_icon, parent, false));
                default:
                    return null;
            }
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatches on the holder's class, then casts the item at the same position. The cast
            // holds only because the holder was created for that item's view type. SpaceItem
            // holders match no branch and are left as inflated.
            if (holder instanceof SettingHeaderViewHolder) {
                SettingHeaderViewHolder viewHolder = (SettingHeaderViewHolder) holder;
                HeaderItem item = (HeaderItem) items.get(position);

                viewHolder.title.setText(item.text);
            } else if (holder instanceof SettingDescriptionViewHolder) {
                SettingDescriptionViewHolder viewHolder = (SettingDescriptionViewHolder) holder;
                DescriptionItem item = (DescriptionItem) items.get(position);

                viewHolder.description.setText(item.text);
            } else if (holder instanceof SettingMenuWithDescriptionAndIconViewHolder) {
                final SettingMenuWithDescriptionAndIconViewHolder viewHolder =
                    (SettingMenuWithDescriptionAndIconViewHolder) holder;
                final MenuWithIconItem item = (MenuWithIconItem) items.get(position);

                viewHolder.title.setText(item.title);
                // Hidden because MenuWithIconItem carries no description text.
                viewHolder.description.setVisibility(View.GONE);

                // Empty model, so the icon comes from the request options' resource
                Glide.with(viewHolder.icon.getContext())
                    .load("")
                    .apply(new RequestOptions().e().a(item.iconResId))
                    .into(viewHolder.icon);
                // Set again on every bind, so a recycled holder starts the intent of the item it
                // now shows rather than an earlier one.
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent clickIntent = item.clickIntent;
                        // A null intent makes the tap do nothing.
                        if (clickIntent != null) {
                            v.getContext().startActivity(clickIntent);
                        }
                    }
                });
            }
        }

        /**
         * Each implementation returns a fixed number that selects its layout in
         * onCreateViewHolder.
         */
        interface SettingItem {
            int getViewType();
        }

        static final class HeaderItem implements SettingItem {
            final String text;

            HeaderItem(String text) {
                this.text = text;
            }

            @Override public int getViewType() {
                return 0;
            }
        }

        static final class SpaceItem implements SettingItem {
            @Override public int getViewType() {
                return 1;
            }
        }

        static final class DescriptionItem implements SettingItem {
            final String text;

            DescriptionItem(String text) {
                this.text = text;
            }

            @Override public int getViewType() {
                return 2;
            }
        }

        static final class MenuWithIconItem implements SettingItem {
            final String title;
            final int extra;
            final int iconResId;
            final Intent clickIntent;

            /**
             * Delegates to the four-argument constructor, passing 0 as extra.
             */
            MenuWithIconItem(String title, int iconResId, Intent clickIntent) {
                this(title, 0, iconResId, clickIntent);
            }

            MenuWithIconItem(String title, int extra, int iconResId, Intent clickIntent) {
                this.title = title;
                this.extra = extra;
                this.iconResId = iconResId;
                this.clickIntent = clickIntent;
            }

            @Override public int getViewType() {
                return 3;
            }
        }
    }
}
