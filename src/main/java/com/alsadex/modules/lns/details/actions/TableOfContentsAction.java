package com.alsadex.modules.lns.details.actions;

import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.alsadex.data.LnsModuleRepository;
import com.alsadex.goomeo.R;
import de.greenrobot.event.EventBus;
import com.alsadex.models.LnsSection;
import com.alsadex.utils.CollectionUtils;

import java.util.List;

/**
 * Action that offers a submenu jumping to the entity's sections; it has nothing to share.
 */
public class TableOfContentsAction extends BaseLnsAction {
    private List<LnsSection> sections;

    @Override
    protected void parseParams(String params) {
    }

    @Override
    protected void validate() {
        // Sections are loaded during validation, so addToMenu adds nothing until validate has run.
        this.sections = LnsModuleRepository.listSections(getEntity().getId());
    }

    @Override
    public CharSequence getLabel() {
        return "Table of Content"; // TODO internationalization
    }

    @Override
    public void share() {
    }

    /**
     * Return the "ic_action_sections" icon
     */
    @Override
    public int getIcon() {
        return resolveAttr(R.attr.ic_action_sections);
    }

    /**
     * Add the item to the Menu.
     * The list of sections will be used to populate the SubMenu items.
     *
     * @param menu        Menu where we will add the action
     * @param actionIndex Index of the action (used as id for MenuItem)
     * @see #getLabel()
     * @see #getIcon()
     */
    public void addToMenu(Menu menu, int actionIndex) {
        // With no sections (or before validate), no menu item is added at all.
        if (CollectionUtils.isEmptyCollection(sections)) {
            return;
        }

        // The action index doubles as the menu item id, so callers can map a clicked id back to
        // the action.
        int menuId = actionIndex;
        // The action priority is used as the menu ordering value.
        SubMenu menuItem = menu.addSubMenu(Menu.NONE, menuId, getAction().getPrio(), getLabel());
        MenuItem menuInLeft = menuItem.getItem();
        menuInLeft.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Declare the same Icon for Header & MenuItem (for fallback)
        menuItem.setHeaderIcon(getIcon());
        menuItem.setHeaderTitle(getLabel());
        menuItem.setIcon(getIcon());
        // Sub-items get no explicit id; each is handled by its own click listener instead.
        for (LnsSection lnsSection : sections) {
            menuItem.add(lnsSection.getName())
                    .setOnMenuItemClickListener(new SectionClickListener(lnsSection));
        }
    }

    class SectionClickListener implements android.view.MenuItem.OnMenuItemClickListener {
        private LnsSection section;

        SectionClickListener(LnsSection section) {
            this.section = section;
        }

        @Override
        public boolean onMenuItemClick(android.view.MenuItem item) {
            // Selection is broadcast on the default event bus as a SectionSelectedEvent rather
            // than handled here.
            EventBus.getDefault().post(new SectionSelectedEvent(section));
            // Returning true marks the click as consumed.
            return true;
        }
    }

    /**
     * Used to notify the List of the section selected by user.
     */
    public class SectionSelectedEvent {
        private LnsSection section;

        public SectionSelectedEvent(LnsSection section) {
            this.section = section;
        }

        public LnsSection getSection() {
            return section;
        }
    }
}
