/*
 * Final, non-instantiable holder of the Listener interface through which the booth search panel
 * reports search requests, map mode, menu visibility and data refreshes to its host.
 */
package com.alsadex.modules.map.search;

/**
 * The booth search panel of the plan viewer: what its host does when the panel asks for a booth
 * search or changes the map mode, the menu or the data.
 */
public final class BoothSearchPanel {

    private BoothSearchPanel() {
    }

    public interface Listener {
        void showBoothSearch(boolean departure);

        void onMapModeChanged(boolean mode3d);

        void onMenuVisibilityChanged(boolean visible);

        void onDataRefreshed();
    }
}
