/*
 * Picks the fragment for the agenda entry. It opens the web-view agenda fragment only when the
 * event's account is present, the home menu has an agenda, and the session holds at least one
 * agenda module. Every other case falls back to the profile fragment, including any exception
 * while reading the account.
 */
package com.alsadex.modules.agenda;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.cache.HomeMenu;
import com.alsadex.data.ProfileModule;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MyAgendaV4Module;
import com.alsadex.modules.profile.ProfileFragments;

import java.util.List;

public class MyAgendaV4Dispatcher
{
  /**
   * Delegates with a fresh empty Bundle, so the module id always has a place to go.
   */
  public static Fragment createFragment(long eventId)
  {
    return createFragment(eventId, new Bundle());
  }

  public static Fragment createFragment(long eventId, Bundle args)
  {
    LnsEntity account;
    try
    {
      account = ProfileModule.getInstance(eventId).getLnsEntity();
    }
    catch (Exception e)
    {
      timber.log.Timber.w(e, "Error while getting account in MyAgendaV4ModuleFragmentDispatcher");
      return ProfileFragments.create(true);
    }
    if ((account != null) && (HomeMenu.getInstance().hasMyAgenda()))
    {
      List<MyAgendaV4Module> modules = Application.getInstance().getCurrentSession().getMyAgendaV4ModuleDao().queryBuilder().build().list();
      if (modules.size() > 0)
      {
        // The last module in the order the query returns is used; with three modules, index 3 - 1
        // = 2 is chosen.
        args.putString("args_module_id", modules.get(-1 + modules.size()).getId());
        return MyAgendaV4ModuleFragment.newInstance(MyAgendaV4ModuleFragment.withEventId(args, eventId));
      }
    }

    return ProfileFragments.create(true);
  }
}
