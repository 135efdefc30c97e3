/*
 * Shows notifications in a RecyclerView. Each row gets localized text, a formatted date, an unread
 * highlight, and a click that reports a path. The constructor takes the list and a read timestamp
 * from the response. onBindViewHolder looks up a string resource by the notification's message
 * string, fills in at most one argument, and compares the item date with the read timestamp. Row
 * clicks pass the path chosen by resolveActionPath to whatever listener setItemClickListener last
 * stored.
 */
package com.sylavo.tfam.kindred;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.Notifications;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class KindredNotificationAdapter extends RecyclerView.Adapter<KindredNotificationAdapter.ViewHolder> {
	private final LayoutInflater inflater;
	private final Context context;
	private final List<Notifications.Notification> notifications;
	/**
	 * Compared with each item's date in onBindViewHolder; only items dated strictly after it are
	 * shown activated.
	 */
	private final long readDate;

	/**
	 * May be null; row clicks do nothing until setItemClickListener provides one.
	 */
	private ItemClickListener clickListener;

	KindredNotificationAdapter(final Context context, Notifications response) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		// A response without a list yields zero rows and a read date of 0, so getItemCount returns
		// 0 rather than failing.
		if (response.getNotifications() == null) {
			this.notifications = new ArrayList<>();
			this.readDate = 0;
		} else {
			this.notifications = response.getNotifications();
			this.readDate = response.getReadDate();
		}
	}

	/**
	 * Resolves the message string to a string resource id. One specific id replaces the item's
	 * content path with a fixed settings path; every other item returns getContentPath unchanged.
	 */
	private String resolveActionPath(Notifications.Notification item) {
		// This message type leads to the family accept setting instead of its own content path
		if (context.getResources().getIdentifier(
				item.getMessageString(),
				"string",
				context.getPackageName()) == 2131887008) {
			return "/setting/family/accept";
		}

		return item.getContentPath();
	}

	// Returns the format argument of the message resource, or null if it takes none
	private String resolveMessageArgument(int messageId, Notifications.MessageData itemData) {
		String data = null;

		// Every listed id returns the sender name except one, which returns the photo count as
		// text. Unlisted ids fall through to default and return null, which formatMessage treats
		// as "no argument".
		switch (messageId) {
			case 2131886980:
			case 2131886981:
				data = itemData.getName();
				break;

			case 2131886982: {
				// String.valueOf never yields an empty string, so a photo count of 0 still becomes
				// "0" and is passed as a format argument.
				data = String.valueOf(itemData.getPhotoCount());
				break;
			}

			case 2131887004:
			case 2131887005:
			case 2131887006:
				data = itemData.getName();
				break;

			case 2131887010:
			case 2131887011:
			case 2131887012:
			case 2131887013: {
				data = itemData.getName();
				break;
			}

			case 2131887016:
			case 2131887017:
			case 2131887018: {
				data = itemData.getName();
				break;
			}

			default:
				break;
		}
		return data;
	}

	private String formatMessage(Notifications.Notification item) {
		// getIdentifier returns 0 when no string resource has this name, which the check below
		// uses to choose the fallback.
		int messageId = context.getResources().getIdentifier(
				item.getMessageString(),
				"string",
				context.getPackageName());

		if (messageId > 0) // id == 0 invalid id
		{
			String data = resolveMessageArgument(messageId, item.getMessageData());
			// A null or empty argument selects the argument-free getString, so the resource text
			// is returned without formatting.
			if (TextUtils.isEmpty(data)) {
				return context.getString(messageId);
			}
			return context.getString(messageId, data);
		} else {
			// No matching resource: the raw message string itself is shown as the title.
			return item.getMessageString();
		}
	}

	@Override
	public int getItemCount() {
		return notifications.size();
	}

	@Override
	public void onBindViewHolder(KindredNotificationAdapter.ViewHolder holder, int position) {
		final Notifications.Notification item = notifications.get(position);
		final String actionPath = resolveActionPath(item);
		final long date = item.getDate();

		holder.titleView.setText(formatMessage(item));
		// The item date is in seconds and DateFormat expects milliseconds, so a date of 1700000000
		// becomes 1700000000000 ms before formatting.
		holder.dateView.setText(DateFormat.format(context.getString(2131886906), TimeUnit.SECONDS.toMillis(date)));
		// Strict comparison: with readDate 100, an item dated 100 is not activated and one dated
		// 101 is.
		holder.container.setActivated(readDate < date);
		// A new listener is made on every bind, capturing this row's actionPath, so a recycled
		// holder reports its current item. clickListener is read at click time, so a listener set
		// after binding still applies.
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onItemClick(actionPath);
				}
			}
		});
	}

	@Override
	public KindredNotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView adds the row view itself.
		View view = inflater.inflate(2131558695, parent, false);
		return new ViewHolder(view);
	}

	void setItemClickListener(ItemClickListener listener) {
		this.clickListener = listener;
	}

	static final class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(butterknife.R.id.title)
		TextView titleView;
		@BindView(R.id.date)
		TextView dateView;
		@BindView(2131362730)
		LinearLayout container;

		ViewHolder(View view) {
			super(view);
			// Fills the three fields through the ViewHolder's binding class; the returned Unbinder
			// is not kept.
			ButterKnife.bind(this, view);
		}
	}

	interface ItemClickListener {
		void onItemClick(String path);
	}
}
