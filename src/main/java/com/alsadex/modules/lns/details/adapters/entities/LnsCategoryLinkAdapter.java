/*
 * A delegate adapter for "categories" fields that shows a linked category row and opens that
 * category on tap. getView loads the category for the repository's event id using the field's
 * string value. It sets an icon through Picasso and a label that is a formatted date, a breadcrumb
 * path or the plain name, then calls setupClickListener. The static getBreadcrumbsTitle builds
 * "Parent > Child" titles from a dot-separated chain of parent ids.
 */
package com.alsadex.modules.lns.details.adapters.entities;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.dispatch.LnsDispatchHandler;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.goomeo.R;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsField;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.DateUtils2;

import java.util.Date;
import java.util.TimeZone;

/**
 * Links the "categories" field type to the TEXT_LINEARLAYOUT view type whose holder getView reads
 * from convertView.
 */
@DelegateAdapterType(type = "categories", viewType = ViewType.TEXT_LINEARLAYOUT)
public class LnsCategoryLinkAdapter extends GEMainActivity implements DelegateAdapter<LnsField> {

    private LnsModuleRepository mLnsModuleProvider;

    public LnsCategoryLinkAdapter() {
        mLnsModuleProvider = new LnsModuleRepository();
    }

    @Override
    public View getView(DelegateAdapterDispatcher delegateAdapterDispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String type, int position, boolean canEdit, Integer template) {
        // The holder is read from convertView, so the row is expected to have been created with
        // this view type.
        AbstractViewHolder.TextViewLockedContentHolder viewHolder = (AbstractViewHolder.TextViewLockedContentHolder) ViewType.TEXT_LINEARLAYOUT.getViewHolder(convertView);

        long eventId = mLnsModuleProvider.getEventId();
        // The field's string value is used as the category id within the repository's current
        // event.
        LnsCategory category = mLnsModuleProvider.loadCategory(eventId, item.getStringValue());

        // A null breadcrumbs flag counts as false, so the plain name is shown.
        boolean prependAllParentTitles = BooleanUtils.orFalseIfNull(item.getLnsFieldDescription().getBreadcrumbs());
        if (category != null) {
            if (category.getIcon() != null) {
                String faviconSrc = category.getIcon();
                viewHolder.imageView.setVisibility(View.VISIBLE);
                ImageLoader.getPicasso(inflater.getContext()).load(faviconSrc).into(viewHolder.imageView);
            } else {
                viewHolder.imageView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(category.getName())) {
                // The chevron goes in the right-hand drawable slot only when there is a name to
                // show.
                viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_holo_light, 0);
                String display = category.getDisplay();
                // For "date" categories the name holds epoch milliseconds; a non-numeric name
                // makes Long.parseLong throw NumberFormatException.
                if (!TextUtils.isEmpty(display) && display.equals("date")) {
                    TimeZone eventTimeZone = Application.getInstance().getEventTimeZone();
                    Date date = new Date(Long.parseLong(category.getName()));
                    viewHolder.textView.setText(DateUtils2.formatDate(date, eventTimeZone));
                } else {
                    if (prependAllParentTitles) {
                        viewHolder.textView.setText(getBreadcrumbsTitle(category));
                    } else {
                        viewHolder.textView.setText(category.getName());
                    }
                }
            } else {
                // An empty name clears the text, but the icon and the click listener are still
                // set.
                viewHolder.textView.setText(null);
            }
            setupClickListener(convertView, category);

        } else {
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.textView.setText(null);
            setupClickListener(convertView, null);
        }
        // The row passed in is returned; this adapter never inflates one.
        return convertView;
    }


    private void setupClickListener(View rootView, final LnsCategory category) {
        if (rootView == null) {
            return;
        }

        // Clearing the listener keeps a recycled row from opening the category it showed before.
        if (category == null) {
            rootView.setOnClickListener(null);
            return;
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchCategory(view, category);
            }
        });
    }


    private void launchCategory(View view, LnsCategory category) {
        // The application's current event id is used here, while getView loads through the
        // repository's own event id.
        long eventId = Application.getInstance().getCurrentEventId();
        LnsDispatchHandler dispatchHandler = new LnsDispatchHandler(view.getContext(), eventId);
        dispatchHandler.dispatchCategory(category.getId(), category.getDefaultSortId());
    }

    /**
     * Returns "" for a null category or an empty name, and the name alone when there is no parent
     * id.
     */
    public static String getBreadcrumbsTitle(LnsCategory category) {
        String breadcrumbs = "";
        if (category == null || TextUtils.isEmpty(category.getName())) {
            return breadcrumbs;
        }
        if (TextUtils.isEmpty(category.getIdCategoryParent())) {
            return category.getName();
        }

        String idCategoryParentTree = category.getIdCategoryParent();
        // Ancestors are listed as ids separated by dots; e.g. "12.34" with both found gives
        // "Name12 > Name34 > Name". split drops trailing empty strings, so the array is empty only
        // for a parent id made of dots, which sends control to the else branch.
        String[] idCategoryParentList = idCategoryParentTree.split("\\.");
        if (idCategoryParentList.length > 0) {
            for (String idCategoryParent : idCategoryParentList) {
                // A new repository is created for each ancestor lookup.
                LnsModuleRepository lnsModuleProvider = new LnsModuleRepository();
                // Each ancestor id is looked up in the current event; ancestors that are not
                // found are skipped.
                LnsCategory parent = lnsModuleProvider.loadCategory(Application.getInstance().getCurrentEventId(), idCategoryParent);
                if (parent != null) {
                    breadcrumbs += parent.getName() + " > ";
                }
            }
            breadcrumbs += category.getName();
        } else {
            // The whole parent id string is looked up as one category; if it is not found, the
            // name stands alone.
            LnsModuleRepository lnsModuleProvider = new LnsModuleRepository();
            LnsCategory parent = lnsModuleProvider.loadCategory(Application.getInstance().getCurrentEventId(), category.getIdCategoryParent());
            if (parent != null) {
                breadcrumbs = parent.getName();
                breadcrumbs += " > " + category.getName();
            } else {
                breadcrumbs = category.getName();
            }
        }

        return breadcrumbs;
    }
}
