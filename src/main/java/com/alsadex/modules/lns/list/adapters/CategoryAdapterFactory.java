/*
 * Chooses the CellValue that groups and labels list entries for an LNS sort, based on the sort's
 * type string. A null or empty type, "alpha", and any unrecognised type give InitialKeyValue. An
 * unrecognised type is also logged as a warning. "date" gives a date or time cell, "highlight" and
 * "visit" give two labelled buckets, and "field" gives a string cell for its field description.
 */
package com.alsadex.modules.lns.list.adapters;

import android.text.TextUtils;

import com.alsadex.data.LnsModuleRepository;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSort;
import com.alsadex.modules.lns.list.category.sort.CellValue;
import com.alsadex.modules.lns.list.category.sort.DateCellValue;
import com.alsadex.modules.lns.list.category.sort.FlagChoiceValue;
import com.alsadex.modules.lns.list.category.sort.InitialKeyValue;
import com.alsadex.modules.lns.list.category.sort.KeyChoiceValue;
import com.alsadex.modules.lns.list.category.sort.StringCellValue;
import com.alsadex.modules.lns.list.category.sort.TimeCellValue;

import java.util.TimeZone;

public class CategoryAdapterFactory {

    public static CellValue createAdapter(LnsSort sort, TimeZone timeZone, LnsModuleRepository repository,
                                          LnsCategory category, boolean sectionned, boolean isDesignTemplate) {
        if(sort == null)
            return new InitialKeyValue();

        if(TextUtils.isEmpty(sort.getType()))
            return new InitialKeyValue();

        if(sort.getType().equals("alpha")) {
            return new InitialKeyValue();
        }
        else if(sort.getType().equals("date")) {
            // For example, a category with type "all" is never a date list, so it always gets
            // DateCellValue, whatever the other flags are.
            boolean isDateList = (category != null &&
                                  !"all".equals(category.getType()) &&
                                  "date".equals(category.getDisplay()));
            // Time cells are only used for a non-sectioned, non-template list of a date category
            if (sectionned || !isDateList || !repository.hasTimeSections() || isDesignTemplate)
                return new DateCellValue(timeZone);
            return new TimeCellValue(timeZone);
        }
        else if(sort.getType().equals("highlight")) {
            return new FlagChoiceValue("Highlighted", "Others");
        }
        else if(sort.getType().equals("visit")) {
            return new KeyChoiceValue("My Visit", "Others");
        }
        else if(sort.getType().equals("field") && !TextUtils.isEmpty(sort.getFieldDescriptionId())) {
            return new StringCellValue(sort.getFieldDescriptionId(), repository);
        }

        timber.log.Timber.w("Unknown lns sort %s", sort);
        return new InitialKeyValue();
    }
}
