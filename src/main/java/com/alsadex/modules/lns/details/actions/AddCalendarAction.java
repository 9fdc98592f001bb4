/*
 * Builds a calendar-event intent from the bound entity's title, its descriptions joined by
 * newlines, and its start and end dates, then launches it from the stored context. Params and
 * validation are empty, so create returns this action whenever the type is "addCal".
 */
package com.alsadex.modules.lns.details.actions;

import android.content.Intent;

import com.alsadex.goomeo.R;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.StringUtils;

public class AddCalendarAction extends BaseLnsAction {

    @Override
    protected void parseParams(String json) {

    }

    @Override
    protected void validate() {

    }

    @Override
    public CharSequence getLabel() {
        return getAction().getName();
    }

    @Override
    public int getIconRes() {
        // Display mode 1 uses a fixed drawable; a null or any other mode resolves the icon from
        // the current theme.
        if (getDisplayMode() == null || getDisplayMode() != 1) {
            return resolveAttr(R.attr.ic_action_calendar_day);
        }else {
            return R.drawable.ic_action_add_calendar;
        }
    }

    @Override
    public void execute() {
        Intent intent = IntentUtils.buildCalendarEventIntent(
                getEntity().getTitle(),
                StringUtils.joinNonEmpty(getEntity().getDescriptions(), '\n'),
                null,
                getEntity().getStartDate(),
                getEntity().getEndDate()
        );

        getContext().startActivity(intent);
    }
}
