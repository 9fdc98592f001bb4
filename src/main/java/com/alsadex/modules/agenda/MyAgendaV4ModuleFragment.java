package com.alsadex.modules.agenda;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.alsadex.common.ui.progress.ProgressDialogBuilder;
import com.alsadex.data.ModuleBase;
import com.alsadex.data.MyAgendaModule;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.button.theme.PlainButtonTheme;
import com.alsadex.goomeo.R;
import com.alsadex.guri.UriRouter;
import com.alsadex.models.MyAgendaV4Module;
import com.alsadex.modules.webview.AuthWebViewFragment;
import com.alsadex.utils.ModuleUpdateUtils;
import com.alsadex.utils.NetworkUtils;

/**
 * Web view for the My Agenda V4 module. It updates the module data before loading and can open one
 * appointment once the planning page appears.
 */
public class MyAgendaV4ModuleFragment extends AuthWebViewFragment
{
  public static String dispatchRdvKey = "key_dispatch_rdv";
  public static String dispatchRdvIdKey = "key_dispatch_rdv_id";
  private MyAgendaV4Module agendaModule;

  @Override
  public ModuleBase createModel()
  {
    return buildPresenter();
  }

  @Override
  public ButtonTheme createTheme()
  {
    return createTypedTheme();
  }

  @Override
  protected Object loadData()
  {
    return loadAndUpdateModule();
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Value 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
    getActivity().setRequestedOrientation(1);
  }

  public static MyAgendaV4ModuleFragment newInstance(Bundle paramBundle)
  {
    MyAgendaV4ModuleFragment localMyAgendaV4ModuleFragment = new MyAgendaV4ModuleFragment();
    // A null bundle is replaced, so getArguments() is never null in onPageLoaded.
    if (paramBundle == null)
      paramBundle = new Bundle();
    localMyAgendaV4ModuleFragment.setArguments(paramBundle);
    return localMyAgendaV4ModuleFragment;
  }

  private MyAgendaV4Module getAgendaModule()
  {
    // The module is read lazily and cached on first access.
    if (this.agendaModule == null)
      this.agendaModule = ((MyAgendaModule)getModel()).getAgendaModule();
    return this.agendaModule;
  }

  @Override
  protected String getTitleText()
  {
    return getAgendaModule().getName();
  }

  @Override
  protected void onLoadStarted()
  {
    this.paused = false;
    // While an update is pending, a non-cancelable dialog is shown instead of the normal load.
    // onPageLoaded dismisses it.
    if ((NetworkUtils.isOnFastNetwork()) && (ModuleUpdateUtils.needsUpdate(MyAgendaModule.getInstance().getLnsEntity(), getAgendaModule())))
    {
      this.progressDialog = new ProgressDialogBuilder(getActivity()).createDialog();
      this.progressDialog.setMessage(getResources().getString(R.string.update_in_progress));
      this.progressDialog.setCancelable(false);
      this.progressDialog.show();
      return;
    }
    super.onLoadStarted();
  }

  protected Boolean loadAndUpdateModule()
  {
    super.loadData();

    if (NetworkUtils.isOnFastNetwork())
    {
      // If the update cannot start with the current account, the profile is refreshed once and the
      // account is read again before retrying.
      if ((this.account != null) && (hasStoragePermission()))
        return ModuleUpdateUtils.update(this.account, getAgendaModule());
      if (refreshProfile())
      {
        this.account = MyAgendaModule.getInstance().getLnsEntity();
        if ((this.account != null) && (hasStoragePermission()))
          return ModuleUpdateUtils.update(this.account, getAgendaModule());
      }
    }
    return false;
  }

  public PlainButtonTheme createTypedTheme()
  {
    return PlainButtonTheme.getInstance();
  }

  public MyAgendaModule buildPresenter()
  {
    return new MyAgendaModule(getEventId(), getModuleId());
  }

  @Override
  public boolean handleUrl(WebView paramWebView, String paramString)
  {
    UriRouter localUriRouter = UriRouter.fromString(getEventId(), paramString);
    if (localUriRouter.isMatched())
      return localUriRouter.launch(getActivity());
    return super.handleUrl(paramWebView, paramString);
  }

  @Override
  public void onPageLoaded(WebView paramWebView, String paramString)
  {
    super.onPageLoaded(paramWebView, paramString);
    // Once the planning page is shown, open the appointment passed in the arguments
    if ((paramString.equals(((MyAgendaModule)getModel()).getIndexUrl() + ((MyAgendaModule)getModel()).getBaseUrl() + "/planning")) && (getArguments().getBoolean(dispatchRdvKey, false)))
    {
      // Both flags are cleared before loading, so reloading the planning page does not open the
      // appointment again.
      getArguments().putBoolean(dispatchRdvKey, false);
      String str = getArguments().getString(dispatchRdvIdKey);
      getArguments().putString(dispatchRdvIdKey, null);
      this.mWebView.loadUrl(((MyAgendaModule)getModel()).getIndexUrl() + ((MyAgendaModule)getModel()).getPlanningUrl(str));
    }
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
  }

  @Override
  public void onUrlCaptured(Context paramContext, String paramString)
  {
    // Only this exact URL ends the session; all other captured URLs are ignored.
    if (paramString.equals("acs://rdv.sample-host.example/expire"))
      onSessionExpired(paramContext);
  }

  @Override
  public void onStoredIdLoaded(String paramString)
  {
    loadPage(((MyAgendaModule)getModel()).getIndexUrl(), ((MyAgendaModule)getModel()).getAutoLoginUrl(this.sessionToken, this.fallbackId));
  }

  @Override
  protected void initialize()
  {
    super.initialize();
    getModuleId();
  }
}
