/*
 * Shows the user's print order history as a list in descending item date, with front and back
 * images per order and a year label shown on a row only when its d() value differs from the row
 * above. Each onStart runs a fresh fetch: it shows a loading dialog, empties the adapter and hides
 * the empty text, then subscribes to getPrintHistory, sorts the orders and hands them to the
 * adapter, showing the empty text when none came back. A failed fetch dismisses the dialog and
 * shows an alert whose dismissal finishes the activity. Tapping an order's details button opens
 * its URL in WebViewActivity through the adapter's abstract onOrderClick.
 */
package com.sylavo.tfam.print;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylavo.tfam.R;
import com.sylavo.tfam.WebViewActivity;
import com.sylavo.tfam.api.structure.PrintHistory;
import com.sylavo.tfam.apiservice.ApiProvider;
import com.sylavo.tfam.apiservice.DateFormats;
import com.sylavo.tfam.print.util.PrintDateCalculator;
import app.calendar.ui.LoadingDialog;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.threeten.bp.e;

import rx.e_2;
import rx.functions.Func1;
import rx.k;

public class PrintOrderHistoryActivity
	extends AppCompatActivity
{
	/**
	 * Holds the orders in display order; the year label check in onBindViewHolder assumes rows
	 * with equal d() values sit next to each other, which the descending sort in onStart provides.
	 */
	private static abstract class PrintOrderAdapter
		extends RecyclerView.Adapter<OrderViewHolder>
	{
		private List<PrintHistory.Order> orders = new ArrayList<>();

		/**
		 * Built once per adapter from the placeholder and error drawables and passed to every
		 * bind, so all rows' image loads share one options object.
		 */
		private RequestOptions requestOptions = new RequestOptions()
			.setMessage()
			.a(R.drawable.famm_photo_placeholder)
			.b(R.drawable.famm_photo_error)
			.i();

		/**
		 * Empties the list before a reload; without it, addOrders would append a second copy of
		 * the orders on each onStart.
		 */
		void clear()
		{
			orders.clear();
			f();
		}

		public void addOrders( List<PrintHistory.Order> orders )
		{
			this.orders.addAll(orders);
			f();
		}

		@Override
		public OrderViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
		{
			LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			View view = layoutInflater.inflate(R.layout.list_item_print_history, parent, false);
			final OrderViewHolder viewHolder = new OrderViewHolder(view);

			viewHolder.detailsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View v )
				{
						// The position is read at click time, because the listener is attached
						// once per holder while the holder is rebound to other positions;
						// NO_POSITION is skipped so orders.get is never called with -1.
						int position = viewHolder.e();
						if (position != RecyclerView.NO_POSITION)
						{
							PrintHistory.Order order = orders.get(position);
							onOrderClick(order);
						}

				}
			});

			return viewHolder;
		}

		abstract void onOrderClick( PrintHistory.Order order );

		@Override
		public void onBindViewHolder( OrderViewHolder viewHolder, int position )
		{
			PrintHistory.Order order = orders.get(position);
			e itemDate = PrintDateCalculator.toDisplayDate(order.getItemDate());

			boolean showYear = true;
			// Row 0 always shows its year label, and other rows compare with the row above: with
			// d() values 5, 5, 4 the label shows at positions 0 and 2 and is hidden at 1.
			if (position != 0)
			{
				PrintHistory.Order previousOrder = orders.get(position - 1);
				e previousDate = PrintDateCalculator.toDisplayDate(previousOrder.getItemDate());

				showYear = itemDate.d() != previousDate.d();
			}

			viewHolder.bind(order, itemDate, showYear, requestOptions);
		}

		@Override
		public int getItemCount()
		{
			return orders.size();
		}
	}

	static class OrderViewHolder
		extends RecyclerView.ViewHolder
	{
		@BindView (R.id.year_text) TextView yearText;
		@BindView (R.id.details_button) Button detailsButton;
		@BindView (R.id.month_text) TextView monthText;
		@BindView (R.id.front_image) ImageView frontImage;
		@BindView (R.id.back_image) ImageView backImage;

		OrderViewHolder( View itemView )
		{
			super(itemView);

			ButterKnife.bind(this, itemView);
		}

		void bind( PrintHistory.Order order, e date, boolean showYear, RequestOptions requestOptions )
		{
			Context context = itemView.getContext();

			if (showYear)
			{
				yearText.setVisibility(View.VISIBLE);
				// The d() value fills the year format string; GONE rather than INVISIBLE means
				// hidden labels take no space in the row.
				yearText.setText(context.getString(R.string.print_order_history_year, date.d()));
			}
			else
			{
				yearText.setVisibility(View.GONE);
			}

			monthText.setText(context.getString(
					R.string.print_order_history_month,
					DateFormats.formatMonth(context, date)));

			// Both images are loaded on every bind, which replaces any image a recycled holder
			// still showed from an earlier order.
			Glide.with(context)
					.load(order.getImageUrlFront())
					.apply(requestOptions)
					.into(frontImage);
			Glide.with(context)
					.load(order.getImageUrlBack())
					.apply(requestOptions)
					.into(backImage);
		}
	}

	public static Intent createIntent( Context context )
	{
		Intent intent = new Intent(context, PrintOrderHistoryActivity.class);
		return intent;
	}

	@BindView(R.id.recycler_view) RecyclerView recyclerView;
	@BindView(R.id.empty_text) TextView emptyText;

	/**
	 * Replaced with a new instance in onStart after b() is called on the old one, and b() is
	 * called again in onDestroy.
	 */
	private rx.i.b_2 subscriptions;
	private PrintOrderAdapter adapter;
	private LoadingDialog progressDialog;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_print_order_history);
		ButterKnife.bind(this);

		if (getSupportActionBar() != null)
		{
			getSupportActionBar().a(true);
		}

		subscriptions = new rx.i.b_2();

		progressDialog = new LoadingDialog(this);

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setHasFixedSize(true);

		// onOrderClick opens the clicked order's URL in WebViewActivity.
		adapter = new PrintOrderAdapter()
		{
			@Override
			void onOrderClick( PrintHistory.Order order )
			{
                startActivity(
                	WebViewActivity.createIntent(
                		PrintOrderHistoryActivity.this, order.getUrl()));
			}
		};

		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// Each start reloads: clear comes before the fetch because addOrders appends, and the
		// empty text stays hidden until the new result turns out empty.
		progressDialog.show();
		adapter.clear();
		emptyText.setVisibility(View.GONE);

		// The old holder gets b() before it is replaced, and only the new one receives this
		// start's fetch.
		subscriptions.b();
		subscriptions = new rx.i.b_2();

		subscriptions.a(
			ApiProvider.getApiService(this).getPrintHistory()
				.c(new Func1<PrintHistory, rx.e_2<PrintHistory>>()
				{
					@Override
					public rx.e_2<PrintHistory> call( final PrintHistory printOrderHistory )
					{
						// Sorts the orders in place with the comparator's arguments reversed, so
						// later item dates come first: dates A before B end up as B, A.
						Collections.sort(
                            printOrderHistory.getOrders(),
                            new Comparator() {

                                @Override
                                public int compare( Object o1, Object o2 )
                                {
                                    return compareByItemDate((PrintHistory.Order) o1, (PrintHistory.Order) o2);
                                }

                                public int compareByItemDate( PrintHistory.Order o1, PrintHistory.Order o2 )
                                {
                                    return o2.getItemDate().compareTo(
                                            o1.getItemDate());
                                }
                            });
                    
                    return e_2.b(printOrderHistory);
                }
            })
				.b(rx.g.a_2.a())
				.a(rx.a.b.a_2.a())
				.b(new k()
				{
					@Override
					public void a_( Object o )
					{
						// Each delivered value is cast to PrintHistory and passed to showHistory.
						showHistory((PrintHistory) o);
					}

					@Override
                    public void c()
					{
						// Only dismisses the loading dialog; the rows were already added in
						// showHistory.
						progressDialog.dismiss();
					}

					@Override
                    public void a( Throwable throwable )
					{
						progressDialog.dismiss();

                        int error;

                        // UnknownHostException, raised when the host name cannot be resolved, maps
                        // to the offline message; every other error uses the generic load failure
                        // text.
                        if (throwable instanceof UnknownHostException)
                        {
                            error = R.string.error_offline;
						}
						else
						{
							error = R.string.load_failed;
						}

                        new AlertDialog.Builder(PrintOrderHistoryActivity.this).b(error)
                                .a(android.R.string.ok, null)
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    public void onDismiss( DialogInterface dialog )
                                    {
                                        finish();
                                    }
                                }).c();
                        
                        throwable.printStackTrace();
                    }

                    public void showHistory( PrintHistory printOrderHistory )
                    {
                        adapter.addOrders(printOrderHistory.getOrders());

                        // The empty text is shown only when the fetched list has no orders;
                        // otherwise it stays hidden from onStart.
                        if(printOrderHistory.getOrders().isEmpty())
						{
							emptyText.setVisibility(View.VISIBLE);
						}
                    }
            })
		);
	}

	@Override
	protected void onDestroy()
	{
		// Calls b() on the current holder before the superclass teardown.
		subscriptions.b();
		
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		int id = item.getItemId();

		switch (id)
		{
			// Up navigation finishes the screen and returns true so the superclass does not handle
			// it as well.
			case android.R.id.home:
				finish();
				return true;

            default:
                break;
		}

		return super.onOptionsItemSelected(item);
	}
}
