/*
 * Shows notifications in a RecyclerView, one row per entry, with text resolved from string
 * resources, a formatted date, and highlighting for entries newer than the list's read date. Each
 * message string is looked up as a string resource name; getMessageArg picks the format argument,
 * and getNotificationPath picks where a tap leads. Taps are forwarded as a content path to the
 * optional NotificationClickListener given to setClickListener.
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

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.Notifications;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NotificationAdapter
        extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder>
{
    private final List<Notifications.Notification> notifications;


    /**
     * Read cutoff in the same seconds unit as notification dates; rows dated after it are shown
     * activated.
     */
    private final long readDate;

    private final LayoutInflater inflater;

    private final Context context;

    private NotificationClickListener clickListener;

    NotificationAdapter(Context context, Notifications notifications)
    {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        // A missing list becomes an empty one so getItemCount returns 0; readDate is then
        // irrelevant and set to 0.
        if (notifications.getNotifications() == null)
        {
            this.notifications = new ArrayList<Notifications.Notification>();
            readDate = 0;
        }
        else
        {
            this.notifications = notifications.getNotifications();
            readDate = notifications.getReadDate().longValue();
        }
    }

    private String getNotificationPath(Notifications.Notification notification)
    {
        final String messageString = notification.getMessageString();
        // The grandfamily invite ignores the server content path and always opens the family
        // accept screen.
        if (context.getResources().getIdentifier(messageString, "string", context.getPackageName()) == R.string.notification_grandfamily_invite)
        {
            return "/setting/family/accept";
        }

        return notification.getContentPath();
    }

    /**
     * Chooses the single format argument for a message resource: the photo count as text for
     * uploads, the name for joins and every new-content kind, null for anything else. Example: an
     * upload message with a photo count of 5 yields "5".
     */
    private String getMessageArg(int resourceId, Notifications.MessageData data)
    {
        if(R.string.notification_photos_uploaded == resourceId)
        {
            return String.valueOf(data.getPhotoCount());
        }
        if(R.string.notification_parent_joined == resourceId)
        {
            return data.getName();
        }
        if(R.string.notification_new_photo == resourceId
            || R.string.notification_new_video == resourceId
            || R.string.notification_new_poi == resourceId
            || R.string.notification_new_bio == resourceId
            || R.string.notification_new_food == resourceId
            || R.string.notification_new_holiday == resourceId
            || R.string.notification_new_milestone == resourceId
            || R.string.notification_new_sport == resourceId
            || R.string.notification_new_stat == resourceId
            || R.string.notification_new_grandparent == resourceId
            || R.string.notification_new_piblings == resourceId)
        {
            return data.getName();
        }
        return null;
    }

    private String getMessageText(Notifications.Notification notification)
    {
        final String messageString = notification.getMessageString();
        final int stringResourceId = context.getResources().getIdentifier(messageString, "string", context.getPackageName());
        // getIdentifier returns 0 when no string resource has this name, in which case the raw
        // message string is shown as is.
        if(stringResourceId > 0)
        {
            String arg = getMessageArg(stringResourceId, notification.getMessageData());

            // Resources without a known argument, or with an empty one, are shown unformatted.
            if (TextUtils.isEmpty(arg))
            {
                return context.getString(stringResourceId);
            }

            return context.getString(stringResourceId, arg);
        }

        return messageString;
    }

    private void onNotificationClick(String contentPath, View view)
    {
        // Without a listener a tap does nothing.
        if (clickListener != null)
        {
            clickListener.onClick(contentPath);
        }
    }

    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, int position)
    {
        Notifications.Notification notification = notifications.get(position);
        // The path is computed once per bind and captured by the click lambda, so each rebind
        // replaces the listener with one for the current entry.
        final String contentPath = getNotificationPath(notification);
        final long date = notification.getDate().longValue();

        holder.titleView.setText(getMessageText(notification));

        // Dates arrive in seconds and are converted to milliseconds for DateFormat, using the
        // app's cal_date_time_format pattern.
        holder.dateView.setText(DateFormat.format(
                context.getString(R.string.cal_date_time_format),
                TimeUnit.SECONDS.toMillis(date)
        ));

        holder.container.setActivated(readDate < date);

        holder.container.setOnClickListener(view -> onNotificationClick(contentPath, view));
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = inflater.inflate(R.layout.item_kindred_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    void setClickListener(NotificationClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount()
    {
        return notifications.size();
    }

    static final class NotificationViewHolder extends RecyclerView.ViewHolder
    {
        LinearLayout container;
        TextView titleView;
        TextView dateView;

        NotificationViewHolder(View itemView)
        {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            dateView = itemView.findViewById(R.id.date_header_date);
            container = itemView.findViewById(R.id.notification_container);
        }
    }

    interface NotificationClickListener
    {
        void onClick(String contentPath);
    }

}
