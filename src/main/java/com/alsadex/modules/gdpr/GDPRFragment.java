/*
 * Shows a consent screen for one event and records the user's answer. onCreateView only inflates
 * and binds the views. The host must then call setup with the event id and an Origin, which loads
 * the first GDPR record through getGdpr and fills the title, content list, checkbox and buttons.
 * The record is cached in the gdpr field and shared by setup, the list adapter, onAgree and the
 * refusal dialog. From SPLASH or HOME, ticking the checkbox arms the validate button, which stores
 * consent, notifies onAgreeListener and queues an upload of the accepted version. From
 * PREFERENCES, the retract button opens a dialog that withdraws consent and closes the activity.
 */
package com.alsadex.modules.gdpr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.common.download.SendGdprVersionTask;
import com.alsadex.common.download.UploadTaskManager;
import com.alsadex.common.html.HtmlHelper;
import com.alsadex.goomeo.R;
import com.alsadex.models.GDPR;
import com.alsadex.models.InfoEvent;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GDPRFragment extends Fragment {

    /**
     * Decides which controls setup shows and what onAgree does: SPLASH and HOME record acceptance,
     * PREFERENCES leads to the refusal dialog.
     */
    public enum Origin {
        SPLASH,
        HOME,
        PREFERENCES
    }

    /**
     * Called by onAgree right after consent is stored for SPLASH or HOME, so it must be assigned
     * before the user can accept there.
     */
    public interface OnAgreeListener {
        void onAccepted();
    }

    /**
     * Null until getGdpr finds a record; after that the same object is reused for the rest of the
     * fragment's life.
     */
    public GDPR gdpr;

    public View rootView;

    public FrameLayout backgroundLayout;
    public TextView titleView;
    public ListView contentList;
    public FrameLayout agreementContainer;
    public CheckBox agreementCheckBox;
    public TextView agreementText;
    public TextView validateButton;
    public TextView retractButton;

    public ContentAdapter contentAdapter;

    public OnAgreeListener onAgreeListener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Every view field is assigned here, so setup, show, hide and isDisplayed require
        // onCreateView to have run first.
        rootView = inflater.inflate(R.layout.gdpr, container, false);

        backgroundLayout = (FrameLayout)rootView.findViewById(R.id.framelayout_background);
        titleView = (TextView)rootView.findViewById(R.id.textview_title);
        contentList = (ListView)rootView.findViewById(R.id.listview_content);
        agreementContainer = (FrameLayout)rootView.findViewById(R.id.agreement_container);
        agreementCheckBox = (CheckBox)rootView.findViewById(R.id.checkbox_agreement);
        agreementText = (TextView)rootView.findViewById(R.id.textview_agreement);
        validateButton = (TextView)rootView.findViewById(R.id.button_validate);
        retractButton = (TextView)rootView.findViewById(R.id.button_retract);

        return rootView;
    }

    public void setup(final Context context, final long eventId, final Origin origin) {
        // With no record nothing is bound: the views keep their layout defaults and get no
        // listeners.
        if(getGdpr(eventId) == null) {
            return;
        }

        titleView.setText(gdpr.getTitle());

        // The adapter reads gdpr in its constructor, so it has to be created after getGdpr has
        // filled the field.
        contentAdapter = new ContentAdapter(context);
        contentList.setAdapter(contentAdapter);

        // Applies the checkbox's current state once, so the button colour and click handler are
        // correct before the user changes anything.
        updateValidateButton(eventId, agreementCheckBox.isChecked(), origin);
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                updateValidateButton(eventId, isChecked, origin);
            }
        });

        agreementText.setText(gdpr.getCheckBoxTxt());
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // performClick toggles the box and fires the listener above, so tapping the label
                // behaves exactly like tapping the checkbox.
                agreementCheckBox.performClick();
            }
        });

        validateButton.setText(gdpr.getConsentBtn());

        retractButton.setText(gdpr.getRefuseBtn());
        retractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With PREFERENCES this goes through onAgree to the refusal dialog.
                onAgree(eventId, origin);
            }
        });

        // SPLASH and HOME require ticking the checkbox to agree. PREFERENCES hides the checkbox,
        // shows retract and removes the background padding. Any other origin, including null,
        // leaves visibility unchanged.
        if(origin == Origin.SPLASH || origin == Origin.HOME) {
            agreementContainer.setVisibility(View.VISIBLE);
            retractButton.setVisibility(View.GONE);
        } else if(origin == Origin.PREFERENCES) {
            backgroundLayout.setPadding(0, 0, 0, 0);
            agreementContainer.setVisibility(View.GONE);
            retractButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The enabled state shows only in the background colour and in whether a click listener
     * exists; the view itself is not disabled. Unchecking removes the listener, so taps then do
     * nothing.
     */
    private void updateValidateButton(final long eventId, final boolean checked, final Origin origin) {
        if(validateButton != null) {
            if(checked) {
                validateButton.setBackgroundColor(getResources().getColor(R.color.gdpr_validate_button_enabled_background));
                validateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onAgree(eventId, origin);
                    }
                });
            } else {
                validateButton.setBackgroundColor(getResources().getColor(R.color.gdpr_validate_button_disabled_background));
                validateButton.setOnClickListener(null);
            }
        }
    }

    /**
     * Queries the event session's GDPR table only while nothing is cached, and keeps the first
     * row. Any exception from the session or the query is swallowed and leaves the field as it
     * was. Once cached, the eventId is ignored: getGdpr(1) followed by getGdpr(2) returns the
     * record loaded for event 1.
     */
    public GDPR getGdpr(final long eventId) {
        try {
            if (gdpr == null) {
                final List<GDPR> gdprs =
                        Application.getInstance().getSession(eventId).getGDPRDao().queryBuilder().build().list();
                if (!CollectionUtils.isEmptyCollection(gdprs) && gdprs.get(0) != null) {
                    gdpr = gdprs.get(0);
                }
            }
        } catch (Exception e) {
        }
        return gdpr;
    }

    public void show(final long eventId) {
        // The screen stays hidden when the event has no record.
        if(getGdpr(eventId) != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    public boolean isDisplayed() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    public void onAgree(final long eventId, final Origin origin) {
        // Without a version nothing is recorded and neither the listener nor the dialog runs.
        if(gdpr.getVersion() == null) {
            return;
        }

        if(origin == Origin.SPLASH || origin == Origin.HOME) {
            // Consent is saved locally before the listener runs, so the listener already sees it.
            // The upload is handed over afterwards.
            Application.getInstance().setGdprConsent(eventId, true, gdpr.getVersion());

            onAgreeListener.onAccepted();

            UploadTaskManager.getInstance().moveToFront(new SendGdprVersionTask(eventId, gdpr.getVersion(), true));
        } else if(origin == Origin.PREFERENCES) {
            showRefusalDialog(eventId);
        }
    }

    /**
     * Adapter that renders each of the record's content strings as HTML in its own row.
     */
    public class ContentAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private List<String> content;

        public ContentAdapter(final Context context) {
            inflater = LayoutInflater.from(context);

            // Falls back to an empty list when there is no record. content can still be null if
            // getContent returns null, and getCount reports zero in that case.
            if(gdpr != null) {
                content = gdpr.getContent();
            } else {
                content = new ArrayList<>();
            }
        }

        @Override
        public int getCount() {
            return content == null ? 0 : content.size();
        }

        @Override
        public Object getItem(int position) {
            return getContentItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position % 2;
        }

        public String getContentItem(int position) {
            return content.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag, which avoids another
            // findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gdpr_list_item, null, false);
                holder = new ViewHolder();
                holder.textView = (TextView) convertView.findViewById(R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final String item = getContentItem(position);

            final Spannable spannable = (Spannable) HtmlHelper.fromHtml(item);
            holder.textView.setText(spannable);

            return convertView;
        }

        private class ViewHolder {
            TextView textView;
        }
    }

    /**
     * The dialog message uses the event's InfoEvent name, or "this app" when there is no record or
     * the name is empty.
     */
    private void showRefusalDialog(final long eventId) {
        final InfoEvent infoEvent = Application.getInstance().getSession(eventId).getInfoEventDao().queryBuilder().unique();
        final String appName;
        if(infoEvent != null && !TextUtils.isEmpty(infoEvent.getName())) {
            appName = infoEvent.getName();
        } else {
            appName = "this app";
        }

        final StringBuilder message = new StringBuilder();
        message.append("You cannot access to ");
        message.append(appName);
        message.append(" until you agree again to this GDPR. ");

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage(message.toString())
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        // The refusal upload is queued first, and then the local consent is
                        // cleared with version -1.
                        UploadTaskManager.getInstance().moveToFront(new SendGdprVersionTask(eventId, gdpr.getVersion(), false));

                        Application.getInstance().setGdprConsent(eventId, false, -1);

                        // For this one hard-coded event id, the app restarts at SplashActivity
                        // with the task cleared and the event id passed along. Every other event
                        // just finishes the activity with result code 2.
                        if(6478L == eventId) {
                            final Intent intent = new Intent(getActivity(), SplashActivity.class);
                            intent.putExtra("key_event_id", eventId);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                            getActivity().finish();
                        } else {
                            getActivity().setResult(2);
                            getActivity().finish();
                        }
                    }
                }).create();
        dialog.show();
    }
}
