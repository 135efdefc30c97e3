/*
 * Lists the user's past print orders newest first, grouped under year headers, and opens an
 * order's page in a web view when its detail button is tapped. onViewCreated builds the list and
 * adapter, shows a loading dialog and fetches the history once; the orders are sorted off the main
 * thread and then appended to the adapter. A failed load shows an alert, and closing that alert
 * finishes the host activity. The disposables and the loading dialog are created with the view and
 * released in onDestroyView.
 */
package com.sylavo.tfam.print;

import com.bumptech.glide.request.RequestOptions;

import app.network.ApiClientProvider;

import app.network.DateFormatting;

import dates.DateParser;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.observers.DisposableObserver;

import app.calendar.ui.LoadingDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.sylavo.tfam.R;
import com.sylavo.tfam.WebViewActivity;
import com.sylavo.tfam.api.structure.PrintHistory;

import io.reactivex.rxjava3.core.Observable;

import java.net.UnknownHostException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrintOrderHistoryFragment extends Fragment
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_print_order_history, container, false);
	}

	private RecyclerView recyclerView;
	private OrderAdapter adapter;
	private TextView emptyView;

	private LoadingDialog progressDialog;

	private CompositeDisposable disposables;


	public static PrintOrderHistoryFragment newInstance()
	{
		return new PrintOrderHistoryFragment();
	}

	@Override
	public void onDestroyView()
	{
		// Disposing here keeps a pending request from writing to the adapter or the empty label
		// after the view is gone.
		progressDialog.dismiss();
		disposables.dispose();
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// A new set is created for each view because a disposed CompositeDisposable disposes
		// anything added to it later.
		disposables = new CompositeDisposable();

		progressDialog = new LoadingDialog(getContext());

		recyclerView = view.findViewById(R.id.recycler_view);

		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setHasFixedSize(true);

		// The anonymous subclass supplies the click action, so the adapter itself never starts
		// activities.
		adapter = new OrderAdapter()
		{
			@Override
			void onOrderClicked(PrintHistory.Order order)
			{
				startActivity(WebViewActivity.Companion.createUrlIntent(getContext(), order.getUrl()));
			}
		};

		recyclerView.setAdapter(adapter);

		progressDialog.show();

		adapter.reset();

		emptyView = view.findViewById(R.id.label_empty);

		emptyView.setVisibility(View.GONE);

		// Because of subscribeOn, the sort in flatMap runs on the IO scheduler along with the
		// request, and only the observer callbacks run on the main thread.
		disposables.add(ApiClientProvider.getApiService(getContext())
				.getPrintHistory().toObservable()
				.flatMap(r -> sortOrders(r))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver<PrintHistory>(){

					private void onDialogDismissed(DialogInterface dialog) {
						if (getActivity() != null) {
							getActivity().finish();
						}
					}

					@Override
					public void onNext(PrintHistory history)
					{

						adapter.addOrders(history.getOrders());

						// The empty label is only ever made visible here, so it stays hidden
						// whenever at least one order arrives.
						if (history.getOrders().isEmpty()) {
							emptyView.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onComplete()
					{
						progressDialog.dismiss();
					}

					@Override
					public void onError(Throwable e)
					{
						// An unknown-host error gets the network message and any other error gets
						// the history message. Dismissing the alert by any means finishes the
						// activity if the fragment is still attached.
						progressDialog.dismiss();
						int messageResId = e instanceof UnknownHostException ? R.string.message_network_unavailable_error :
								R.string.message_error_print_history;

						new AlertDialog.Builder(getContext())
								.setMessage(messageResId)
								.setPositiveButton(android.R.string.ok, null)
								.setOnDismissListener(di -> onDialogDismissed(di))
								.show();

						e.printStackTrace();
					}
				}));
	}

	/**
	 * Sorts the order list in place and wraps the history in Observable.just so the method fits
	 * flatMap.
	 */
	private static Observable<PrintHistory> sortOrders(PrintHistory history) throws Throwable
	{
		Collections.sort(
				history.getOrders(),
				(o1, o2) -> compareByDateDesc(o1, o2)
		);

		return Observable.just(history);
	}

	private static int compareByDateDesc(PrintHistory.Order o1, PrintHistory.Order o2)
	{
		// The arguments are swapped (o2 against o1), which makes the order descending, so later
		// item dates come first.
		return o2.getItemDate().compareTo(o1.getItemDate());
	}

	private abstract static class OrderAdapter extends RecyclerView.Adapter<OrderViewHolder>
	{

		private List<PrintHistory.Order> orders = new ArrayList<>();

		private void handleClick(OrderViewHolder holder, View view) {
			// NO_POSITION occurs while an item is being removed or the layout is pending, and such
			// taps are dropped.
			int position = holder.getAdapterPosition();

			if (position != RecyclerView.NO_POSITION) {
				onOrderClicked(orders.get(position));
			}
		}

		void reset()
		{
			orders.clear();

			notifyDataSetChanged();
		}

		private RequestOptions imageOptions = new RequestOptions()
				.centerCrop()
				.placeholder(R.drawable.responsive_noimage)
				.error(R.drawable.print_sample_error);

		@Override
		public void onBindViewHolder(OrderViewHolder holder, int position)
		{
			PrintHistory.Order order = orders.get(position);

			LocalDate orderDate = DateParser.parse(order.getItemDate());

			// A year header is shown on the first row and wherever the year differs from the row
			// above. For example, if rows 0 and 1 share a year and row 2 is a year earlier,
			// headers appear at rows 0 and 2.
			boolean isNewGroup = position == 0 || DateParser.parseDate(orders.get(position - 1).getItemDate()).getYear() != orderDate.getYear();

			holder.bind(
					order,
					orderDate,
					isNewGroup,
					imageOptions
			);
		}

		abstract void onOrderClicked(PrintHistory.Order order);

		@Override
		public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_print_order_annual, parent, false);

			OrderViewHolder holder = new OrderViewHolder(v);
			holder.detailButton = v.findViewById(R.id.button_detail);
			holder.detailButton.setOnClickListener(click -> handleClick(holder, click));

			return holder;
		}

		/**
		 * Appends to the current list without clearing it, which is why onViewCreated calls reset
		 * before loading.
		 */
		public void addOrders(List<PrintHistory.Order> orders)
		{
			this.orders.addAll(orders);
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount()
		{
			return orders.size();
		}
	}

	/**
	 * detailButton is set by the adapter when the holder is created. The other views are looked up
	 * on every bind.
	 */
	static class OrderViewHolder extends RecyclerView.ViewHolder
	{

		private TextView yearLabel;
		private ImageView frontImage;
		private ImageView backImage;
		private TextView dateLabel;
		private Button detailButton;

		OrderViewHolder(View itemView)
		{
			super(itemView);
		}

		void bind(
				PrintHistory.Order order,
				LocalDate date,
				boolean showLabel,
				RequestOptions imageOptions)
		{
			Context context = itemView.getContext();

			yearLabel = itemView.findViewById(R.id.label_year);

			if (showLabel) {
				yearLabel.setVisibility(View.VISIBLE);
				yearLabel.setText(context.getString(R.string.label_order_year, date.getYear()));
			} else {
				yearLabel.setVisibility(View.GONE);
			}

			dateLabel = itemView.findViewById(R.id.label_date);
			// The date is taken at the start of the day in the device's time zone and formatted in
			// the localized LONG style.
			dateLabel.setText(context.getString(R.string.label_order_date, DateFormatting.formatLocalized(date.atStartOfDay(java.time.ZoneId.systemDefault()), java.time.format.FormatStyle.LONG)));

			frontImage = itemView.findViewById(R.id.image_front);
			backImage = itemView.findViewById(R.id.image_back);

			// Both images are center-cropped, show a placeholder while loading, and show the error
			// drawable if loading fails.
			Glide.with(context)
					.load(order.getImageUrlFront())
					.apply(imageOptions)
					.into(frontImage);

			Glide.with(context)
					.load(order.getImageUrlBack())
					.apply(imageOptions)
					.into(backImage);
		}
	}
}
