/*
 * Shows a field that links to an entity. getView loads the entity using the field's string value
 * and fills in the icon, the title and, for the "entitiesDetailedList" display type, subtitles
 * from descriptions and a date range. When no entity is found, the value is read as a count of
 * locked items, and tapping the row opens the profile home screen. Tapping a found entity tries,
 * in order, an in-app route, a social-link app, a web-link fragment posted on EventBus, and
 * finally dispatch by the entity id.
 */
package com.alsadex.modules.lns.details.adapters.entities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.common.fragment.FragmentTag;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.dispatch.LnsDispatchHandler;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.goomeo.R;
import com.alsadex.guri.UriRouter;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.ViewType;
import de.greenrobot.event.EventBus;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.navigation.WebLinkFragment;
import com.alsadex.utils.DateRangeFormatter;
import com.alsadex.utils.IntentUtils;

public class LnsEntityLinkAdapter implements DelegateAdapter<LnsField> {
    private LnsModuleRepository mLnsModuleProvider;

    public LnsEntityLinkAdapter() {
        mLnsModuleProvider = new LnsModuleRepository();
    }



    @Override
    public android.view.View getView(DelegateAdapterDispatcher delegateAdapterDispatcher, android.view.View convertView, android.view.ViewGroup parent, android.view.LayoutInflater inflater, LnsField item, String type, int position, boolean canEdit, Integer template) {

        // The application context supplies the strings and the context used by the click handlers;
        // Picasso uses the inflater's context.
        Context context = Application.getInstance().getApplicationContext();



        LnsEntity entity = mLnsModuleProvider.loadEntity(item.getStringValue());
        AbstractViewHolder.TextViewLockedContentHolder viewHolder = (AbstractViewHolder.TextViewLockedContentHolder)ViewType.TEXT_LINEARLAYOUT.getViewHolder(convertView);
        if (entity != null) {
            if (entity.getIcon() != null) {
                String faviconSrc = entity.getIcon();
                viewHolder.imageView.setVisibility(View.VISIBLE);
                ImageLoader.getPicasso(inflater.getContext()).load(faviconSrc).into(viewHolder.imageView);
            } else {
                viewHolder.imageView.setVisibility(View.GONE);
            }
            viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_holo_light, 0);

            // A null title leaves whatever text the recycled row already showed.
            if (entity.getTitle() != null) {
                viewHolder.textView.setText(entity.getTitle());
            }

            if(!TextUtils.isEmpty(item.getLnsFieldDescription().getDisplayType())&&item.getLnsFieldDescription().getDisplayType().equals("entitiesDetailedList")){

                String dateMessage = null;

                    // The subtitle calls run in sequence, and the last one that applies is the
                    // final call. Example: with a description and both dates but no description2,
                    // calls run at 550, 557 and 561, ending with title, description and date
                    // range; with every field set, the four-argument call runs last.
                    if (entity.getDescription() != null&&entity.getDescription2()!=null) {
                        viewHolder.textView.setSubtitles(entity.getTitle(), entity.getDescription(),entity.getDescription2());
                    }else {
                        if (entity.getDescription() != null) {
                            viewHolder.textView.setSubtitles(entity.getTitle(), entity.getDescription());
                        }else if(entity.getDescription2() != null){
                            viewHolder.textView.setSubtitles(entity.getTitle(), entity.getDescription2());
                        }
                    }
                    if (entity.getStartDate() != null&&entity.getEndDate()!=null) {
                            // Both dates are needed; the range is formatted in the event's time
                            // zone.
                            dateMessage = new DateRangeFormatter.Builder().setTimeZone(Application.getInstance().getEventTimeZone()).build().format(entity.getStartDate(),entity.getEndDate());
                        viewHolder.textView.setSubtitles(entity.getTitle(), dateMessage);
                    }
                    if (entity.getDescription() != null) {
                        if (entity.getStartDate() != null&&entity.getEndDate()!=null) {
                            viewHolder.textView.setSubtitles(entity.getTitle(), entity.getDescription(),dateMessage);
                        }
                    }
                    if (entity.getDescription2() != null) {
                        if (entity.getStartDate() != null&&entity.getEndDate()!=null) {
                            viewHolder.textView.setSubtitles(entity.getTitle(), entity.getDescription2(),dateMessage);
                        }
                    }
                    if (entity.getDescription() != null&&entity.getDescription2()!=null) {
                        if (entity.getStartDate() != null&&entity.getEndDate()!=null) {
                            viewHolder.textView.setSubtitles(entity.getTitle(), entity.getDescription(),entity.getDescription2(),dateMessage);
                        }
                    }

            }

            setupClickListener(convertView, entity, context);
        } else {
            // The field value is read as a number of locked items; a non-numeric value is caught
            // and ignored, leaving the row as the holder already had it.
            try {
                int lockedItemsCount = Integer.parseInt(item.getStringValue());
                String displayString = String.format(context.getResources().getString(R.string.n_locked_items), lockedItemsCount);
                viewHolder.textView.setText(displayString);
                viewHolder.relativeLayout.setVisibility(View.VISIBLE);
                // This overload attaches a listener that opens the profile home screen on tap.
                setupClickListener(convertView,true, context);
            } catch (Exception e) {

            }


        }
        return convertView;
    }

    private void setupClickListener(final View rootView,final boolean lockedItems, final Context context) {

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchProfileHome(view);
            }
        });
    }

    private void launchProfileHome(final View view) {
        // Starts GEMainActivity with the action "key_dispatch_profile_home" from the tapped view's
        // context.
        Intent profileHomeIntent = new Intent(view.getContext(), GEMainActivity.class);
        profileHomeIntent.setAction("key_dispatch_profile_home");
        view.getContext().startActivity(profileHomeIntent);
    }

    // ------------------------------------------------------------------------
    // Click listener
    // ------------------------------------------------------------------------

    private void setupClickListener(View rootView, final LnsEntity entity, final Context context) {
        // A null row has nothing to attach to; a null entity clears any listener left on a
        // recycled row.
        if (rootView == null) {
            return;
        }

        if (entity == null) {
            rootView.setOnClickListener(null);
            return;
        }

        // The id is captured at bind time for the final dispatch fallback.
        final String specialOrDynamicLinkId = entity.getId();
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A redirect that UriRouter matches for the current event is launched in-app
                // first, and the remaining branches are skipped.
                if (entity.getRedirect() != null) {
                    UriRouter uriRouter = UriRouter.fromString(Application.getInstance().getCurrentEventId(), entity.getRedirect());
                    if(uriRouter.isMatched()){
                        uriRouter.launch(context);
                        return;
                    }
                }

                if (mLnsModuleProvider.hasRedirect(entity)) {
                    // When openSocialLink returns true the redirect has been handled by that call;
                    // otherwise the redirect opens in a WebLinkFragment, which is posted on
                    // EventBus under the tag "weblink".
                    if (IntentUtils.openSocialLink(context, entity.getRedirect())) {
                        return;
                    }
                    long currentEventId = Application.getInstance().getCurrentEventId();
                    WebLinkFragment fragment = WebLinkFragment.newInstance(WebLinkFragment.createArguments(currentEventId, null, entity.getName(), entity.getRedirect(), false));
                    EventBus.getDefault().post(new FragmentTag(fragment, "weblink"));
                } else {
                    // With no redirect, the entity id is dispatched through a new handler for the
                    // current event.
                    LnsDispatchHandler dispatchHandler = new LnsDispatchHandler(view.getContext(), Application.getInstance().getCurrentEventId());
                    dispatchHandler.dispatch(specialOrDynamicLinkId);
                }
            }



        });
    }
}
