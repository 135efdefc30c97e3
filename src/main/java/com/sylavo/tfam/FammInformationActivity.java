/*
 * Lists information items fetched from the API in a RecyclerView, with pull-to-refresh loading
 * them again. Each load adds to one subscription container and starts the refresh indicator; a
 * successful load replaces the adapter with a new one built from the response, and a failed one
 * logs the error and shows a dialog. Tapping an item opens its content path in a view intent, but
 * only when the path is non-empty.
 */
package com.sylavo.tfam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.api.structure.Information;
import com.sylavo.tfam.f.ApiProvider;
import com.sylavo.tfam.f.IntentFactory;
import com.sylavo.tfam.recyclerview.ListItemDecoration;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;

import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FammInformationActivity extends android.support.v7.app.c_2 {

  @BindView(R.id.information) RecyclerView recyclerView;
  @BindView(R.id.swipe_refresh_layout) HackySwipeRefreshLayout swipeRefreshLayout;

  /**
   * Every load is added to this single container, which onDestroy handles before the activity is
   * torn down.
   */
  private rx.i.b_2 subscriptions = new rx.i.b_2();
  private InformationAdapter adapter;

  public static Intent createIntent(Context context) {
    return new Intent(context, FammInformationActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_famm_information);
    ButterKnife.bind(this);
    if (i() != null) {
      i().a(true);
    }
    recyclerView.setHasFixedSize(true);
    recyclerView.a(new ListItemDecoration(this));
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadInformation();
      }
    });
    // The first load runs at creation; each pull to refresh calls the same method and adds another
    // subscription.
    loadInformation();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    switch (itemId) {
      case android.R.id.home:
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onDestroy() {
    // Done before super.onDestroy, while the views are still bound.
    subscriptions.b();
    swipeRefreshLayout.c();
    super.onDestroy();
  }

  private void loadInformation() {
    subscriptions.a(
      ApiProvider.getApi(this)
        .getInformation()
        .b(rx.g.a_2.a())
        .b(new rx.b.a_2() {
          @Override
          public void a() {
            // Shows the spinner when the request starts, so an initial load also shows it.
            swipeRefreshLayout.setRefreshing(true);
          }
        })
        .a(rx.a.b.a_2.a())
        .a(
          new rx.b.b_2<Information>() {
            @Override
            public void a(Information information) {
              // A new adapter is built on every success and replaces the old one; its click hook
              // opens the item's path.
              adapter = new InformationAdapter(FammInformationActivity.this, information.getInformation()) {
                @Override
                protected void onContentPathClick(String contentPath) {
                  startActivity(IntentFactory.createViewIntent(contentPath));
                }
              };
              recyclerView.setAdapter(adapter);
              // Hidden here and in the error callback, so the spinner stops whatever the outcome.
              swipeRefreshLayout.setRefreshing(false);
            }
          },
          new rx.b.b_2<Throwable>() {
            @Override
            public void a(Throwable t) {
              c.a.a_2.b(t);
              swipeRefreshLayout.setRefreshing(false);
              // Only UnknownHostException gets the offline message; any other Throwable gets the
              // server error message.
              if (t instanceof UnknownHostException) {
                new android.support.v7.app.b_2.a_2(FammInformationActivity.this)
                  .b(R.string.error_offline)
                  .a(android.R.string.ok, null)
                  .c();
              } else {
                new android.support.v7.app.b_2.a_2(FammInformationActivity.this)
                  .b(R.string.error_server_internal)
                  .a(android.R.string.ok, null)
                  .c();
              }
            }
          })
    );
  }

  /**
   * Binds each item's message and date to a row; the base click hook does nothing, so only a
   * subclass that overrides it reacts to taps.
   */
  static class InformationAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private final LayoutInflater inflater;
    private final List<Information.Item> items;

    InformationAdapter(Context context, List<Information.Item> items) {
      this.inflater = LayoutInflater.from(context);
      this.items = items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = inflater.inflate(R.layout.list_item_information, parent, false);
      return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
      final Information.Item item = items.get(position);
      final Context context = holder.container.getContext();
      holder.title.setText(item.getMessage());
      // The date arrives in seconds and is converted to milliseconds for DateFormat; for example,
      // 1500000000 becomes 1500000000000 and is then formatted with the format_date pattern.
      holder.date.setText(DateFormat.format(context.getString(R.string.format_date), TimeUnit.SECONDS.toMillis(item.getDate())));
      holder.container.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          String contentPath = item.getContentPath();
          // A null or empty path makes the tap do nothing.
          if (!TextUtils.isEmpty(contentPath)) {
            onContentPathClick(contentPath);
          }
        }
      });
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    protected void onContentPathClick(String contentPath) {
      // No-op.
    }
  }

  /**
   * Cached view holder pattern for each item.
   */
  static final class ItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.container) ViewGroup container;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.date) TextView date;

    public ItemViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
