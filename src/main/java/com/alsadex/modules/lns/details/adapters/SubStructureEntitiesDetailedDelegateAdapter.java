package com.alsadex.modules.lns.details.adapters;

import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;

/**
 * The entities of a sub structure, each link with its descriptions and dates.
 */
@DelegateAdapterType(type = "subStructure_entitiesDetailedList", viewType = ViewType.TEXT_LINEARLAYOUT)
public class SubStructureEntitiesDetailedDelegateAdapter extends EntitiesLinkDelegateAdapter {
}
