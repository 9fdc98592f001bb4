package com.alsadex.modules.lns.details.adapters;

import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;

/**
 * The entities of a sub structure, one link a row.
 */
@DelegateAdapterType(type = "subStructure_entitiesList", viewType = ViewType.TEXT_LINEARLAYOUT)
public class SubStructureEntitiesDelegateAdapter extends EntitiesLinkDelegateAdapter {
}
