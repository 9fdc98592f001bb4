/*
 * Shows an agenda module inside an authenticated web view, following the base web-view fragment's
 * load cycle. The model is built from the event and module ids, and the typed agenda module is
 * read from it once and cached. On a fast network with an outdated module, a blocking progress
 * dialog replaces the normal load start. The background load then tries to update the module, and
 * the dialog is dismissed when a page finishes loading. When the planning page appears, a pending
 * appointment id from the arguments is opened once.
 */
package com.alsadex.modules.agenda;

import android.content.Context;
import android.content.pm.ActivityInfo;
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

public class MyAgendaV4ModuleFragment extends AuthWebViewFragment
{
  /**
   * Argument keys: a boolean asking to open an appointment after the planning page loads, and the
   * id of that appointment.
   */
  public static String dispatchRdvKey = "key_dispatch_rdv";
  public static String dispatchRdvIdKey = "key_dispatch_rdv_id";
  private MyAgendaV4Module agendaModule;

  @Override
  public ModuleBase createModel()
  {
    return createTypedModel();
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
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  public static MyAgendaV4ModuleFragment newInstance(Bundle args)
  {
    MyAgendaV4ModuleFragment fragment = new MyAgendaV4ModuleFragment();
    if (args == null)
      args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Caches the first result, so later changes to the model are not seen here.
   */
  private MyAgendaV4Module getAgendaModule()
  {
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
    // When an update is needed, the superclass start is skipped and the dialog is shown instead;
    // it stays up until onPageLoaded dismisses it.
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

  /**
   * Returns the update's result, or false without a fast network, an account or storage
   * permission. If there is no account yet, one profile refresh is tried and the account is read
   * again before giving up.
   */
  protected Boolean loadAndUpdateModule()
  {
    super.loadData();

    if (NetworkUtils.isOnFastNetwork())
    {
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

  public MyAgendaModule createTypedModel()
  {
    return new MyAgendaModule(getEventId(), getModuleId());
  }

  @Override
  public boolean handleUrl(WebView view, String urlString)
  {
    UriRouter uriRouter = UriRouter.fromString(getEventId(), urlString);
    if (uriRouter.isMatched())
      return uriRouter.launch(getActivity());
    return super.handleUrl(view, urlString);
  }

  @Override
  public void onPageLoaded(WebView webView, String url)
  {
    super.onPageLoaded(webView, url);
    // Once the planning page is shown, open the appointment passed in the arguments
    if ((url.equals(((MyAgendaModule)getModel()).getIndexUrl() + ((MyAgendaModule)getModel()).getBaseUrl() + "/planning")) && (getArguments().getBoolean(dispatchRdvKey, false)))
    {
      // Clearing the flag and id first means the appointment opens only once, even when the
      // planning page is loaded again later.
      getArguments().putBoolean(dispatchRdvKey, false);
      String appointmentId = getArguments().getString(dispatchRdvIdKey);
      getArguments().putString(dispatchRdvIdKey, null);
      this.mWebView.loadUrl(((MyAgendaModule)getModel()).getIndexUrl() + ((MyAgendaModule)getModel()).getPlanningUrl(appointmentId));
    }
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
  }

  @Override
  public void onUrlCaptured(Context context, String url)
  {
    // Only this exact URL ends the session; any other captured URL is ignored.
    if (url.equals("acs://rdv.sample-host.example/expire"))
      onSessionExpired(context);
  }

  @Override
  public void onStoredIdLoaded(String storedId)
  {
    // The stored id passed in is not used; the auto-login URL is built from the session token and
    // fallback id fields.
    loadPage(((MyAgendaModule)getModel()).getIndexUrl(), ((MyAgendaModule)getModel()).getAutoLoginUrl(this.sessionToken, this.fallbackId));
  }

  @Override
  protected void initialize()
  {
    super.initialize();
    getModuleId();
  }
}
