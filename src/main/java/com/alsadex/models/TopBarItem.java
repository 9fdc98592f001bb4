/*
 * Concrete top bar item entity that adds twelve int type codes, numbered 0 through 11, and
 * constructors that forward their arguments to TopBarItemBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class TopBarItem extends TopBarItemBase {

    public static final int TYPE_UNKNWON = 0;
    public static final int TYPE_SEARCH_IN_MODULE = 1;
    public static final int TYPE_SEARCH_IN_WHOLE_APP = 2;
    public static final int TYPE_FILTER = 3;
    public static final int TYPE_SORT = 4;
    public static final int TYPE_PROFILE = 5;
    public static final int TYPE_BACK = 6;
    public static final int TYPE_HOME = 7;
    public static final int TYPE_QRCODE = 8;
    public static final int TYPE_SEARCH = 9;
    public static final int TYPE_LNS_TITLE = 10;
    public static final int TYPE_SHARE = 11;

    public TopBarItem() {
        super();
    }

    public TopBarItem(Long id) {
        super(id);
    }

    /**
     * Arguments are passed on unchanged in this order: id, bg, bgSel, icon, selIcon, tp, fg,
     * idRedirect, idTopBar.
     */
    public TopBarItem(Long id, String bg, String bgSel, String icon, String selIcon, Integer tp, String fg, Long idRedirect, Long idTopBar) {
        super(id, bg, bgSel, icon, selIcon, tp, fg, idRedirect, idTopBar);
    }

}
