/*
 * Shows a list of help and account entries, with the app version below it. Each entry pairs a
 * title string with an Intent. buildAdapter stacks two HelpItemAdapter sections behind headers and
 * a divider inside a SectionListAdapter, and a row click starts the intent of the HelpItem at that
 * position. A separate join-us view opens its own intent.
 */
package com.sylavo.tfam.setting;

import app.adapter.SectionListAdapter;
import app.network.IntentFactory;
import app.network.Logger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.sylavo.tfam.LeaveActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends AppCompatActivity {

    ListView helpList;
    TextView versionText;

    /**
     * ArrayAdapter that inflates its own rows, so the resource id given to super is 0 and only
     * getView produces views.
     */
    private static class HelpItemAdapter extends ArrayAdapter<HelpItem> {

        private final LayoutInflater inflater;

        public HelpItemAdapter(Context context, List<HelpItem> items) {
            super(context, 0, items);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Rows are recycled: a new view gets a ViewHolder stored as its tag, and a recycled
            // view reuses it instead of looking up the title again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_setting, parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            HelpItem item = getItem(position);
            vh.titleView.setText(item.getTitleRes());
            return convertView;
        }
    }

    /**
     * Terms, privacy policy and account deletion, shown in the second section.
     */
    private List<HelpItem> buildMainItems() {
        List<HelpItem> items = new ArrayList<>();
        WebViewActivity.Companion companion = WebViewActivity.Companion;
        items.add(new HelpItem(R.string.general_terms, companion.createTermsIntent(this)));
        items.add(new HelpItem(R.string.general_privacy_policy, companion.createPrivacyPolicyIntent(this)));
        items.add(new HelpItem(R.string.general_delete_account, LeaveActivity.createIntent(this)));
        return items;
    }

    /**
     * A single help entry, shown in the first section.
     */
    private List<HelpItem> buildSupportItems() {
        List<HelpItem> items = new ArrayList<>();
        items.add(new HelpItem(R.string.general_help, WebViewActivity.Companion.createHelpIntent(this)));
        return items;
    }

    // Two sections, each with a non-clickable header, separated by a divider.
    private SectionListAdapter buildAdapter() {
        // The main_settings header sits above the single help entry, and the account_information
        // header sits above terms, privacy and account deletion.
        LayoutInflater inflater = LayoutInflater.from(this);
        SectionListAdapter adapter = new SectionListAdapter();
        adapter.addView(createHeaderView(inflater, R.string.main_settings), false);
        adapter.addAdapter(new HelpItemAdapter(this, buildSupportItems()));
        adapter.addView(createDividerView(inflater));
        adapter.addView(createHeaderView(inflater, R.string.account_information), false);
        adapter.addAdapter(new HelpItemAdapter(this, buildMainItems()));
        return adapter;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, HelpActivity.class);
    }

    private View createHeaderView(LayoutInflater inflater, int titleRes) {
        // Inflated against helpList without attaching, so the row takes the list's layout params;
        // helpList must already be set, which onCreate ensures before calling buildAdapter.
        View view = inflater.inflate(R.layout.item_category_header, helpList, false);
        TextView titleView = view.findViewById(R.id.txt_category_name);
        titleView.setText(titleRes);
        return view;
    }

    private View createDividerView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.item_category_divider, helpList , false);
    }

    private String getAppVersion() {
        return Logger.versionName(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_help);

        // Looked up before buildAdapter runs, because header and divider inflation use the list as
        // parent.
        helpList = findViewById(android.R.id.list);
        helpList.setOnItemClickListener(this::onItemClick);
        versionText = findViewById(R.id.txt_version_number);

        findViewById(R.id.txt_join_us).setOnClickListener(this::onFeedbackClick);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        helpList.setAdapter(buildAdapter());
        versionText.setText(getAppVersion());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the clicked position is one of the HelpItem rows; an item without an
        // intent is ignored.
        HelpItem item = (HelpItem) helpList.getItemAtPosition(position);
        Intent intent = item.getIntent();
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void onFeedbackClick(View v) {
        openFeedback();
    }

    void openFeedback() {
        startActivity(IntentFactory.createJoinUsIntent(this));
    }

    /**
     * Immutable pair of a title string resource and the intent to start.
     */
    private static class HelpItem {
        private final int titleRes;
        private final Intent intent;

        public Intent getIntent() {
            return intent;
        }

        public int getTitleRes() {
            return titleRes;
        }

        private HelpItem(int titleRes, Intent intent) {
            this.titleRes = titleRes;
            this.intent = intent;
        }
    }

    /**
     * Caches the title view of a recycled row.
     */
    static class ViewHolder {
        TextView titleView;

        public ViewHolder(View view) {
            titleView = view.findViewById(R.id.text_title);
        }
    }
}
