/*
 * Marks the visit as the pending sign-in target, then chooses the fragment. The profile home
 * screen, with the given lock-icon option, opens when the visit module reports
 * isConnectedWithoutLns and the current event has no profile. In every other case, the visit
 * fragment opens.
 */
package com.alsadex.modules.visit;

import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.auth.SignInDialogFragment;
import com.alsadex.data.ProfileModule;
import com.alsadex.data.VisitModule;
import com.alsadex.modules.profile.ProfileHomeFragment;

public class MyVisitDispatcher
{
  public static Fragment createFragment(boolean withLockIcon)
  {
    SignInDialogFragment.setPendingValue("myVisit");

    Fragment fragment;
    if ((VisitModule.getInstance().isConnectedWithoutLns()) && (!ProfileModule.getInstance(Application.getInstance().getCurrentEventId()).hasProfile()))
      fragment = ProfileHomeFragment.newInstance(withLockIcon);
    else
      fragment = MyVisitFragment.newInstance();

    return fragment;
  }
}
