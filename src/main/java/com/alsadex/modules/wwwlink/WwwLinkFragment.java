/*
 * Shows the link stored in WwwLinkModule through the parent web-link screen. The constructor puts
 * the link in the arguments under "args_url". The link is read once, at construction, so a later
 * change in the module doesn't reach an existing instance.
 */
package com.alsadex.modules.wwwlink;

import android.os.Bundle;

import com.alsadex.data.ModuleBase;
import com.alsadex.data.WwwLinkModule;
import com.alsadex.modules.weblink.WebLinkFragment;

/**
 * Web link screen of the "wwwlink" module: shows the event's stored www link.
 */
public class WwwLinkFragment extends WebLinkFragment {

    public WwwLinkFragment() {
        Bundle args = new Bundle();
        args.putString("args_url", WwwLinkModule.getInstance().getWwwLink());
        setArguments(args);
    }

    @Override
    public ModuleBase createModel() {
        return WwwLinkModule.getInstance();
    }
}
