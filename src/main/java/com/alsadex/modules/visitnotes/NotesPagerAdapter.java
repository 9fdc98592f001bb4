/*
 * Supplies one notes page per module to a view pager. The page count is the module list's size,
 * each tab title is the module's name, and each page is a LnsNotesFragment built from that
 * module's id.
 */
package com.alsadex.modules.visitnotes;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alsadex.models.LnsModule;
import com.alsadex.modules.lns.notes.list.LnsNotesFragment;

import java.util.List;

public class NotesPagerAdapter extends FragmentPagerAdapter {
	
    private List<LnsModule> modules;
    
    public NotesPagerAdapter(FragmentManager fm, List<LnsModule> modules) {
        super(fm);
        this.modules = modules;
    }
    
    @Override
    public int getCount() {
    	// A null module list gives zero pages, which is the case VisitNotesFragment checks to show
    	// its empty view.
    	int count = 0;
    	if (this.modules != null) {
    		count += this.modules.size();
    	}
        return count;
    }
    
    @Override
	public CharSequence getPageTitle(int position) {
		return modules.get(position).getName();
	}
    
    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
    	return LnsNotesFragment.newInstance(modules.get(position).getId());
    }
}
