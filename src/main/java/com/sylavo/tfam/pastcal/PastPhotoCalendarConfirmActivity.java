/*
 * Confirmation screen that lists the chosen calendars beside their display info and shows a count
 * summary. Pressing next opens the order screen with the addresses, calendars, delivery date and
 * two page URLs. createIntent stores these under string keys, and onCreate reads them back with
 * the same keys. When the order screen returns one of two result codes, this screen passes that
 * code to its own caller and closes, so the whole flow unwinds together.
 */
package com.sylavo.tfam.pastcal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.PastPhotoCalendar;
import com.sylavo.tfam.api.structure.PastPhotoCalendarDisplayInfoList;
import com.sylavo.tfam.api.structure.PrintAddress;

import org.parceler.Parcels;

import icepick.Icepick;

import java.util.ArrayList;

public class PastPhotoCalendarConfirmActivity extends AppCompatActivity {
  
  ArrayList<PastPhotoCalendar> pastPhotoCalendarArrayList;
  ArrayList<PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo> displayInfoList;
  ArrayList<PrintAddress> addressList;
  String deliveryDate;
  String termPageUrl;
  String sctlPageUrl;
  
  /**
   * The calendar and display-info lists go through Parcels.wrap, while the addresses are stored as
   * a Parcelable list. onCreate must unwrap each one the same way, under the same key.
   */
  public static Intent createIntent(
      Context context,
      ArrayList<PrintAddress> addressList,
      ArrayList<PastPhotoCalendar> pastPhotoCalendarList,
      ArrayList<PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo> displayList,
      String deliveryDate,
      String termPageUrl,
      String sctlPageUrl) {
    Intent i = new Intent(context, PastPhotoCalendarConfirmActivity.class);
    i.putExtra("extra_calendar_list", Parcels.wrap(pastPhotoCalendarList));
    i.putExtra("extra_display_info_list", Parcels.wrap(displayList));
    i.putParcelableArrayListExtra("extra_address_list", addressList);
    i.putExtra("extra_delivery_date", deliveryDate);
    i.putExtra("extra_term_page_url", termPageUrl);
    i.putExtra("extra_sctl_page_url", sctlPageUrl);
    return i;
  }

  private void onConfirmButtonClick(View v) {
    openOrderScreen();
  }

  private void openOrderScreen() {
    Intent intent = PastPhotoCalendarOrderActivity.newIntent(
        this, addressList, pastPhotoCalendarArrayList,
        deliveryDate, termPageUrl, sctlPageUrl); 
    // Request code 0 is the only one onActivityResult acts on.
    startActivityForResult(intent, 0);
  }

  @Override
  protected void onActivityResult(
      int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode != 0) {
      return;
    }
    // Any other result, such as a cancel, leaves this screen open so the user can return to it.
    if (resultCode == Activity.RESULT_OK
        || resultCode == 10) {
      setResult(resultCode);
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_past_photo_calendar_confirm);
    RecyclerView rv = findViewById(R.id.recycler_view);
    TextView tvCalListSummary = findViewById(R.id.calendar_count);
    Button btnConfirm = findViewById(R.id.next_button);
    btnConfirm.setOnClickListener((View v) -> onConfirmButtonClick(v));

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // A fresh start and a recreation both read the intent extras, which this screen never
    // changes; Icepick restores no field of this class.
    Intent data = getIntent();
    if (data != null) {
      pastPhotoCalendarArrayList = Parcels.unwrap(
          data.getParcelableExtra("extra_calendar_list"));
      displayInfoList = Parcels.unwrap(
          data.getParcelableExtra("extra_display_info_list"));
      addressList = data.getParcelableArrayListExtra("extra_address_list");
      deliveryDate = data.getStringExtra("extra_delivery_date");
      termPageUrl = data.getStringExtra("extra_term_page_url");
      sctlPageUrl = data.getStringExtra("extra_sctl_page_url");
    }

    // The adapter gets both lists as passed in, so it relies on the caller to supply display info
    // that matches the calendars.
    PastPhotoCalendarPairAdapter adapter = new PastPhotoCalendarPairAdapter(
        this, pastPhotoCalendarArrayList, displayInfoList);
    rv.setAdapter(adapter);
    // The calendar list from the extras is needed here, and its size fills the summary string's
    // placeholder.
    tvCalListSummary.setText(getString(
        R.string.past_calendar_confirm_summary, pastPhotoCalendarArrayList.size()));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The up arrow acts like back, so no result is set for the caller.
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Icepick.saveInstanceState(this, outState);
  }
}
