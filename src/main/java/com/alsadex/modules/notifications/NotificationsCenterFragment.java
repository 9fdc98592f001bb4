/*
 * Shows the model's stored pushes at once and starts a background refresh. It redraws when an
 * EventLoadedMessage arrives and shows the progress bar while this event's RefreshStateEvent
 * reports loading. The adapter is created in bindViews and holds the list the model returns;
 * reload, the click handler and the event handlers all go through it. A tap marks the push as seen
 * and then hands it to PushDispatcher.
 */
package com.alsadex.modules.notifications;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.button.theme.NotificationsButtonTheme;
import com.alsadex.common.events.messages.EventLoadedMessage;
import com.alsadex.data.NotificationCenterModule;
import com.alsadex.goomeo.R;
import com.alsadex.models.PushNotification;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.scan.PushDispatcher;
import com.alsadex.services.RefreshNotificationsService;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The notification centre: the pushes received by the event, newest first, refreshed from the
 * backend; a tap marks a push as seen and opens its target.
 */
public class NotificationsCenterFragment extends BasicFragment<NotificationCenterModule, ButtonTheme>
        implements AdapterView.OnItemClickListener {

    private ListView listView;
    private ProgressBar progressBar;
    /**
     * Created in bindViews; reload does nothing before then.
     */
    private NotificationsAdapter adapter;

    public static NotificationsCenterFragment newInstance() {
        return new NotificationsCenterFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.notifications_center_fragment;
    }

    @Override
    protected NotificationCenterModule createModel() {
        return new NotificationCenterModule(getEventId());
    }

    @Override
    protected ButtonTheme createTheme() {
        return new NotificationsButtonTheme(getEventId());
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        listView = (ListView) rootView.findViewById(R.id.listview);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        adapter = new NotificationsAdapter(getActivity());
        listView.setAdapter(adapter);
        // The empty view shows when the model returns no pushes.
        listView.setEmptyView(rootView.findViewById(R.id.empty));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored pushes are shown first, so the list is not blank while the refresh runs.
        reload();
        RefreshNotificationsService.startRefresh(getActivity(), getEventId(), true);
    }

    private void reload() {
        if (adapter != null) {
            adapter.setNotifications(getModel().getNotifications());
        }
    }

    /**
     * Redraws from the model whenever an EventLoadedMessage is delivered.
     */
    public void onEventMainThread(EventLoadedMessage message) {
        reload();
    }

    public void onEventMainThread(RefreshNotificationsService.RefreshStateEvent event) {
        // Refreshes of other events are ignored; the bar is visible only while this event's
        // refresh is loading.
        if (event.eventId == getEventId() && progressBar != null) {
            progressBar.setVisibility(event.loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PushNotification notification = adapter.getItem(position);
        getModel().markAsSeen(notification);
        // Redraws the rows so the list reflects whatever markAsSeen changed in the push before it
        // is dispatched.
        adapter.notifyDataSetChanged();
        new PushDispatcher(getActivity(), getEventId()).dispatch(notification);
    }

    private static class NotificationsAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        /**
         * Starts empty so getCount works before the first reload; setNotifications then replaces
         * it with the model's list.
         */
        private List<PushNotification> notifications = new ArrayList<PushNotification>();

        NotificationsAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        void setNotifications(List<PushNotification> notifications) {
            this.notifications = notifications;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return notifications.size();
        }

        @Override
        public PushNotification getItem(int position) {
            return notifications.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given. Rows use the platform's two-line layout:
            // text1 holds the title and date, text2 the message.
            View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            PushNotification notification = getItem(position);
            TextView title = (TextView) view.findViewById(android.R.id.text1);
            TextView message = (TextView) view.findViewById(android.R.id.text2);
            // A push without a date shows an empty date string.
            String date = notification.getDate() == null ? "" : DateFormat.getDateTimeInstance().format(notification.getDate());
            // Without a title only the date is shown. With a title such as "Welcome", the line
            // reads "Welcome", two spaces, then the date.
            title.setText(TextUtils.isEmpty(notification.getTitle()) ? date : notification.getTitle() + "  " + date);
            message.setText(notification.getMessage());
            // Unread pushes (status 0 or 1) stand out in bold.
            boolean unread = notification.getStatus() == null || notification.getStatus() <= 1;
            title.setTypeface(null, unread ? Typeface.BOLD : Typeface.NORMAL);
            return view;
        }
    }
}
