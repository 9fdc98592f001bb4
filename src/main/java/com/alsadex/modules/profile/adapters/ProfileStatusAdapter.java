/*
 * Shows two tappable status rows: availability at position 0 and profile type at position 1. Each
 * row's label comes from the profile module and its icon from the loaded entity, both looked up
 * for the current event on every bind. Tapping a row opens a two-choice dialog. The chosen index
 * is turned into a status string and sent through the event's requester on a background task. On
 * success a sticky AppConfig event is posted on the default EventBus, and the rows change only
 * when the list binds them again.
 */
package com.alsadex.modules.profile.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.alsadex.Application;
import com.alsadex.common.data.config.AppConfig;
import com.alsadex.data.ProfileModule;
import com.alsadex.models.LnsEntity;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.utils.DisplayUtils;

import timber.log.Timber;

public class ProfileStatusAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Read once at construction and reused for every row.
     */
    private final Point displaySize;

    public ProfileStatusAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.displaySize = DisplayUtils.getScreenSize();
    }


    @Override
    public int getCount() {
        // The two rows are driven by position alone, so no item objects back them.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        StatusViewHolder holder = null;
        View root = convertView;

        if (convertView == null) {
            holder = new StatusViewHolder();
            root = inflater.inflate(R.layout.profile_status_item_layout, parent, false);
            holder.root = (LinearLayout) root;
            holder.label = (TextView) root.findViewById(R.id.profile_status_item_label);
            root.setTag(holder);

        } else {
            holder = (StatusViewHolder) root.getTag();
        }

        // The minimum width is half the screen minus 40 px; on a 1080 px screen that is 540 - 40 =
        // 500.
        holder.root.setMinimumWidth(displaySize.x / 2 - 40);
        holder.label.setText(getStatusText(position));
        // The icon is set on every bind, so a recycled row shows the status of its new position.
        holder.label.setCompoundDrawablesWithIntrinsicBounds(getStatusIcon(position), null, null, null);
        holder.label.setTextColor(Color.WHITE);
        // The listener is replaced on each bind and captures the final position, so a recycled
        // label opens the dialog for the row it now shows.
        holder.label.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showChoiceDialog(position);
            }
        });

        return root;
    }

    // Position 0 edits the availability, any other position the profile type
    private void showChoiceDialog(final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setNegativeButton(R.string.cancel, null);

        // The two arrays are parallel: the label at index i goes with the icon at index i, and
        // that index is the which value later passed to updateStatus.
        String[] choices = null;
        Integer[] icones = null;

        if (position == 0) {
            choices = new String[]{
                    context.getResources().getString(R.string.status_available),
                    context.getResources().getString(R.string.status_unavailable)};
            icones = new Integer[]{R.drawable.ic_status_available, R.drawable.ic_status_unavailable};
        } else {
            choices = new String[]{
                    context.getResources().getString(R.string.profile_type_public),
                    context.getResources().getString(R.string.profile_type_private)};
            icones = new Integer[]{R.drawable.ic_status_public, R.drawable.ic_status_private};
        }

        final ChoiceAdapter adapter = new ChoiceAdapter(context, choices, icones);

        // Choosing an item dismisses the dialog and hands its index to updateStatus. Cancel or a
        // touch outside closes it without a request.
        AlertDialog dialog = builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateStatus(position, which);
            }
        }).create();
        dialog.setTitle(position == 0 ? context.getString(R.string.profile_availability) : context.getString(R.string.profile_type));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * type is the row position. The requester and event id are looked up on the background thread
     * when the task runs, not when the dialog was opened.
     */
    private void updateStatus(final int type, final int which) {

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {

                boolean resultUpdate = true;

                try {
                    if (type == 0) {
                        String newAvailability = "";
                        // which follows the dialog order, so 0 and 1 map to the strings in the
                        // same order as the choices shown; the dialog offers only those two.
                        switch (which) {
                            case 0:
                                newAvailability = "available";
                                break;
                            case 1:
                                newAvailability = "unavailable";
                                break;
                        }
                        // The current event id selects the requester and is also passed, as text,
                        // as the first request argument.
                        Application.getInstance().getRequester(Application.getInstance().getCurrentEventId()).setAvailability(String.valueOf(Application.getInstance().getCurrentEventId()), newAvailability);
                    } else {
                        String newType = "";
                        switch (which) {
                            case 0:
                                newType = "public";
                                break;
                            case 1:
                                newType = "private";
                                break;
                        }
                        Application.getInstance().getRequester(Application.getInstance().getCurrentEventId()).setStatus(String.valueOf(Application.getInstance().getCurrentEventId()), newType);
                    }
                } catch (Exception e) {
                    resultUpdate = false;

                    if (type == 0) {
                        Timber.d(e, "Error while trying to update Availability");
                    } else {
                        Timber.d(e, "Error while trying to update Status");
                    }
                }

                return resultUpdate;
            }


            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);

                // onPostExecute runs on the main thread. A sticky event is kept by the bus, so
                // subscribers that register later also receive it. Nothing is posted after a
                // failure, and this adapter does not redraw its rows itself.
                if (result) {
                    EventBus.getDefault().postSticky(new AppConfig());
                }

            }

        }.execute();

    }

    /**
     * Read from the profile module on every bind, so the label reflects whatever the module holds
     * when the row is drawn.
     */
    private String getStatusText(int position) {
        if (position == 0) {
            return ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).getAvailabilityLabel();
        } else {
            return ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).getProfileTypeLabel();
        }
    }

    private Drawable getStatusIcon(int position) {
        // With no entity loaded, rows have no icon. The entity is read once, as a profile refresh
        // may replace it between two reads. A null availability or status value would make the
        // string switch throw.
        LnsEntity entity = ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).getLnsEntity();
        if (entity == null) {
            return null;
        }
        Drawable icon = null;
        // Position 0 matches on availability and any other position on status. Values other than
        // the two known ones leave the row without an icon.
        if (position == 0) {
            switch (entity.getAvailability()) {
                case "available":
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_status_available);
                    break;
                case "unavailable":
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_status_unavailable);
                    break;
                default:
                    break;
            }
        } else {
            switch (entity.getStatus()) {
                case "public":
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_status_public);
                    break;
                case "private":
                    icon = ContextCompat.getDrawable(context, R.drawable.ic_status_private);
                    break;
                default:
                    break;
            }
        }

        return icon;
    }


    /**
     * Holds the views of one row and is stored as that row's tag.
     */
    static class StatusViewHolder {
        LinearLayout root;
        TextView label;
    }


}
