/*
 * Shows a help screen as a vertical list of tappable link rows and one text entry, built from help
 * items held by a nested adapter. onCreate fills the adapter in display order with four LinkItem
 * rows, whose intents open the FAQ, terms of use, privacy policy and software license screens, and
 * one DescriptionItem holding the about text. Each item reports a view type number that the
 * adapter uses to pick a row layout and holder, and binding casts the item at the same position
 * back to its class. Taps on link rows reach the activity through the overridden onIntentSelected
 * hook, which starts the intent.
 */
package com.sylavo.tfam.kindred;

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

import com.sylavo.tfam.R;
import com.sylavo.tfam.apiservice.IntentFactory;
import app.network.Logger;
import com.sylavo.tfam.setting.viewholder.SettingHeaderViewHolder;
import com.sylavo.tfam.setting.viewholder.SettingMenuViewHolder;
import com.sylavo.tfam.setting.viewholder.SettingMenuWithDescriptionViewHolder;

import java.util.ArrayList;

public class KindredHelpActivity extends AppCompatActivity
{
    /**
     * Builds an explicit intent for this screen; callers start it themselves.
     */
    public static Intent createIntent( Context context )
    {
        return new Intent(context, KindredHelpActivity.class);
    }

    @BindView (R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kindred_help);
        ButterKnife.bind(this);

        if ( getSupportActionBar() != null )
        {
            getSupportActionBar().a(true);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.b(LinearLayoutManager.VERTICAL);
        // The anonymous subclass replaces the no-op onIntentSelected hook, so tapped link rows
        // launch their intent from this activity.
        HelpAdapter adapter = new HelpAdapter() {
            @Override
            void onIntentSelected( Intent intent )
            {
                startActivity(intent);
            }
        };
        // Rows appear in the order they are added, since the adapter keeps items in an ArrayList
        // and maps each position straight to its index.
        adapter.addItem(
        	new HelpAdapter.LinkItem(
        		getString(R.string.kindred_help_header_faq),
				KindredWebViewActivity.createFaqIntent(this)
		));
		adapter.addItem(
			new HelpAdapter.LinkItem(
				getString(R.string.kindred_help_header_term_of_use),
				KindredWebViewActivity.createTermsOfUseIntent(this)
		));
		adapter.addItem(
			new HelpAdapter.LinkItem(
				getString(R.string.kindred_help_header_privacy_policy),
				KindredWebViewActivity.createPrivacyPolicyIntent(this)
		));
		adapter.addItem(
			new HelpAdapter.LinkItem(
				getString(R.string.kindred_help_header_software_license),
				IntentFactory.createSoftwareLicenseIntent(this)
		));
		// The about entry is a DescriptionItem, so it gets the title-plus-description layout and
		// no click handler.
		adapter.addItem(
			new HelpAdapter.DescriptionItem(
				getString(R.string.kindred_help_header_about_famm),
				Logger.getAboutText(this)
		));

        // The whole item list is built before the adapter is attached, so no change notification
        // is needed for these rows to appear.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item )
    {
        int id = item.getItemId();

        switch ( id )
        {
            // The home id comes from the action bar's up button; finishing closes this screen, and
            // returning true marks the item as handled.
            case android.R.id.home:
                // close activity
                finish();
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // 
    // adapter
    // 
    static
    class HelpAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
    	//
    	// inner classes
		//
		interface HelpItem
		{
			/**
			 * Each implementation returns a fixed number that onCreateViewHolder maps to a layout:
			 * 0 for header, 1 for link, 2 for description.
			 */
			int getViewType();
		}

		static final class HeaderItem
			implements HelpItem
		{
			@Override
			public int getViewType()
			{
				return 0;
			}

			/**
			 * No constructor sets title, so it stays null unless assigned directly; onCreate adds
			 * no header items.
			 */
			String title;
		}

		static final class LinkItem
			implements HelpItem
		{
			@Override
			public int getViewType()
			{
				return 1;
			}

			final String title;
			final Intent intent;

			LinkItem( String title, Intent intent )
			{
				this.title = title;
				this.intent = intent;
			}
		}

		static final class DescriptionItem
			implements HelpItem
		{
			@Override
			public int getViewType()
			{
				return 2;
			}

			final String title;
			final String description;

			DescriptionItem( String title, String description )
			{
				this.title = title;
				this.description = description;
			}
		}

		//
		// fields
		//
		private final ArrayList<HelpItem> items = new ArrayList<>();

		@Override
        public int getItemViewType( int position )
		{
			// The view type comes from the item at that position, so RecyclerView asks for a
			// holder that matches the item's class.
			return items.get(position).getViewType();
        }

		@Override
		public int getItemCount()
		{
			return items.size();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
		{
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());

			switch ( viewType )
			{
				case 0:
					View headerView = inflater.inflate(R.layout.list_item_setting_header, parent, false);
					return new SettingHeaderViewHolder(headerView);

				case 1:
					View menuView = inflater.inflate(R.layout.list_item_setting_menu, parent, false);
					return new SettingMenuViewHolder(menuView);

				case 2:
					View descriptionView = inflater.inflate(R.layout.list_item_setting_menu_with_description, parent, false);
					return new SettingMenuWithDescriptionViewHolder(descriptionView);

				default:
					break;
			}
			// Any view type other than 0, 1 or 2 yields null; every item class here returns one of
			// those three.
			return null;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			// Branches on the holder's class and casts the item at the same position; this holds
			// only while each item's view type matches the holder made for it, otherwise the cast
			// throws ClassCastException.
			if(holder instanceof SettingHeaderViewHolder)
			{
				SettingHeaderViewHolder viewHolder = (SettingHeaderViewHolder) holder;
				HeaderItem item = (HeaderItem) items.get(position);

				viewHolder.title.setText(item.title);
			}
			else if(holder instanceof SettingMenuViewHolder)
			{
				SettingMenuViewHolder viewHolder = (SettingMenuViewHolder) holder;
				final LinkItem item = (LinkItem) items.get(position);

				viewHolder.title.setText(item.title);
				// The listener is set again on every bind, so a recycled holder always refers to
				// the item now at its position.
				viewHolder.container.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick( View v )
					{
						// A link with a null intent is still shown but does nothing when tapped.
						if ( item.intent != null )
						{
							onIntentSelected(item.intent);
						}
					}
				});
			}
			else if(holder instanceof SettingMenuWithDescriptionViewHolder)
			{
				SettingMenuWithDescriptionViewHolder viewHolder = (SettingMenuWithDescriptionViewHolder) holder;
				DescriptionItem item = (DescriptionItem) items.get(position);

				viewHolder.title.setText(item.title);
				viewHolder.description.setText(item.description);
			}
		}

		//
		// methods
		//
		public void addItem(HelpItem item)
		{
			// Appends without notifying observers, so items must be added before setAdapter, as
			// onCreate does.
			items.add(item);
		}

        /**
         * Does nothing by default; subclasses override it to react to a tapped link.
         */
        void onIntentSelected( Intent intent )
        {
            // intent has been tapped.
        }
    }
}
