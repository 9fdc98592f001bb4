/*
 * Shows the visit hub as a list: collect modules, enabled modules from the repository, notes, an
 * optional map chooser and map, and an optional report entry. loadData builds the first list and
 * adapter, and onDataLoaded attaches the adapter and the sign-in prompt. Later resumes, a profile
 * change for the same event, or a matching activity result rebuild the list on a background
 * thread. The result reaches the adapter on the UI thread only while the fragment is resumed.
 * Attaching also moves the visit upload task to the front of the upload queue and starts the
 * upload service.
 */
package com.alsadex.modules.visit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.common.download.SendMyVisitTask;
import com.alsadex.common.download.UploadTaskManager;
import com.alsadex.common.events.ProfileChangedEvent;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.data.MapModule2;
import com.alsadex.data.MapQueries;
import com.alsadex.data.ModuleBase;
import com.alsadex.data.ProfileModule;
import com.alsadex.data.VisitModule;
import com.alsadex.button.theme.ButtonTheme;
import com.alsadex.button.theme.VisitButtonTheme;
import com.alsadex.goomeo.R;
import com.alsadex.models.AuthMyVisit;
import com.alsadex.models.CollectModules;
import com.alsadex.models.LnsModule;
import com.alsadex.models.Visit;
import com.alsadex.modules.basic.BasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.stats.StatsRecorder;
import com.alsadex.modules.tracking.XitiTracker;
import com.alsadex.modules.visit.list.VisitItem;
import com.alsadex.modules.visit.list.VisitSectionAdapter;
import com.alsadex.services.UploadTaskService;
import com.alsadex.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MyVisitFragment extends BasicFragment
  implements AdapterView.OnItemClickListener
{
  private AuthMyVisit authMyVisit;
  private ListView listView;
  private VisitSectionAdapter adapter;
  private LinearLayout connectLayout;
  private TextView signInText;
  private Button signInButton;
  private View emptyView;
  private Visit visit;
  /**
   * True between onResume and onPause; a background rebuild that finishes outside that window is
   * dropped.
   */
  private boolean resumed;
  /**
   * True from attach until the following onResume.
   */
  private boolean justAttached;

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

  public static MyVisitFragment newInstance()
  {
    return new MyVisitFragment();
  }

  @Override
  public void onAttach(Activity activity)
  {
    this.justAttached = true;
    super.onAttach(activity);
    syncUploads(activity);
  }

  /**
   * Puts a send task for this event at the front of the upload queue, then starts the upload
   * service with the given context.
   */
  private void syncUploads(Context context)
  {
    UploadTaskManager.getInstance().moveToFront(new SendMyVisitTask(getEventId()));
    UploadTaskService.start(context);
  }

  @Override
  protected void prepareView()
  {
    super.prepareView();
  }

  /**
   * Reads the visit for the current event from the model and caches it; a null result is looked up
   * again on the next call.
   */
  public Visit getVisit()
  {
    if (this.visit == null)
      this.visit = ((VisitModule)getModel()).getVisit(getEventId());
    return this.visit;
  }

  @Override
  protected String getTitleText()
  {
    // A missing visit gives an empty title.
    return getVisit() == null ? "" : getVisit().getName();
  }

  @Override
  protected void bindViews(View view)
  {
    super.bindViews(view);
    this.connectLayout = ((LinearLayout)view.findViewById(R.id.profile_myvisit_connect));
    this.signInText = ((TextView)view.findViewById(R.id.profile_calltoaction_signin_textview));
    this.signInButton = ((Button)view.findViewById(R.id.profile_calltoaction_signin_button));
    this.listView = ((ListView)view.findViewById(R.id.listView_list));
    this.emptyView = view.findViewById(android.R.id.empty);
    this.connectLayout.setBackgroundColor(getResources().getColor(R.color.ge_profile_myvisit_background_color_reference));
    this.signInText.setTextColor(getResources().getColor(R.color.ge_profile_text_myvisit_color_reference));
    this.signInButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_button_myvisit_background_color_reference));
    this.signInButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_myvisit_text_color_reference));
    this.signInButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        MyVisitFragment.this.openProfile();
      }
    });
  }

  @Override
  protected Object loadData()
  {
    super.loadData();
    List<VisitItem> items = new ArrayList<>();
    // Collect items here use the VisitButtonTheme, whereas reloadItems uses getModuleTheme().
    VisitButtonTheme visitTheme = VisitButtonTheme.getInstance();
    // Collect items are added only when collecting is enabled for the event, and they always come
    // first.
    if (((VisitModule)getModel()).isCollectEnabled(getEventId()))
      for (CollectModules collectModule : ((VisitModule)getModel()).getCollectModules(getEventId()))
        items.add(new VisitItem.CollectItem(getActivity(), collectModule, visitTheme));

    addLnsModules(items);

    // Notes are always added, so the list is never empty from here on.
    items.add(new VisitItem.NotesItem(getActivity(), getModuleTheme()));

    if (MapQueries.hasLnsEntities(getEventId()))
      items.add(new VisitItem.MapChooserItem(getActivity(), getFragmentManager(), getModuleTheme()));

    if (MapModule2.forEvent(getEventId()).isMapAvailable())
      items.add(new VisitItem.MapItem(getEventId(), getActivity(), getFragmentManager(), (VisitModule)getModel(), getModuleTheme()));

    if (((VisitModule)getModel()).isReportEnabled())
      items.add(new VisitItem.ReportItem(getActivity(), getModuleTheme()));

    this.authMyVisit = ProfileModule.getInstance(getEventId()).getMyVisit();
    // The adapter is only stored here; onDataLoaded attaches it to the list view.
    this.adapter = new VisitSectionAdapter(getActivity(), items, visitTheme);

    // Results travel through the adapter and authMyVisit fields, not the return value.
    return null;
  }

  private void addLnsModules(List<VisitItem> items)
  {
    // A null or empty module list adds nothing, and null entries inside it are skipped.
    List<LnsModule> lnsModules = new LnsModuleRepository(getEventId(), null).listEnabledModules();
    if (CollectionUtils.isEmptyCollection(lnsModules))
      return;

    for (LnsModule lnsModule : lnsModules)
    {
      if (lnsModule != null)
        items.add(new VisitItem.LnsItem(getEventId(), lnsModule));
    }
  }

  /**
   * Rebuilds the same item sequence as loadData on a new thread. The new items replace the
   * adapter's items only if the fragment is still resumed and loadData has already made an
   * adapter.
   */
  private void reloadItems()
  {
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        final List<VisitItem> items = new ArrayList<>();
        if (((VisitModule)MyVisitFragment.this.getModel()).isCollectEnabled(MyVisitFragment.this.getEventId()))
        {
          for (CollectModules collectModule : ((VisitModule)MyVisitFragment.this.getModel()).getCollectModules(MyVisitFragment.this.getEventId()))
            items.add(new VisitItem.CollectItem(MyVisitFragment.this.getActivity(), collectModule, MyVisitFragment.this.getModuleTheme()));
        }
        MyVisitFragment.this.addLnsModules(items);

        final Activity activity = MyVisitFragment.this.getActivity();
        // Without an activity the rebuild stops here and the collected items are discarded.
        if (activity == null)
          return;

        items.add(new VisitItem.NotesItem(activity, MyVisitFragment.this.getModuleTheme()));

        if (MapQueries.hasLnsEntities(MyVisitFragment.this.getEventId()))
          items.add(new VisitItem.MapChooserItem(activity, MyVisitFragment.this.getFragmentManager(), MyVisitFragment.this.getModuleTheme()));

        if (MapModule2.forEvent(MyVisitFragment.this.getEventId()).isMapAvailable())
          items.add(new VisitItem.MapItem(MyVisitFragment.this.getEventId(), activity, MyVisitFragment.this.getFragmentManager(), (VisitModule)MyVisitFragment.this.getModel(), MyVisitFragment.this.getModuleTheme()));

        if (((VisitModule)MyVisitFragment.this.getModel()).isReportEnabled())
          items.add(new VisitItem.ReportItem(activity, MyVisitFragment.this.getModuleTheme()));

        activity.runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            // Checked on the UI thread, since the fragment may have paused while the list was
            // being built.
            if ((!MyVisitFragment.this.resumed) || (MyVisitFragment.this.adapter == null))
              return;
            MyVisitFragment.this.adapter.setItems(items);
          }
        });
      }
    }).start();
  }

  private void openProfile()
  {
    ((GEMainActivity)getActivity()).launchProfileFragment(LnsModuleRepository.typeName(), false, false);
  }

  @Override
  protected void onDataLoaded(Object data)
  {
    super.onDataLoaded(data);

    // The connect prompt is shown only when the profile reports a login. Its text and button label
    // come from the stored visit settings, or are empty strings when there are none.
    if (ProfileModule.getInstance(getEventId()).isLoggedIn())
    {
      this.connectLayout.setVisibility(View.VISIBLE);
      String promptText;
      if (this.authMyVisit != null)
        promptText = this.authMyVisit.getText();
      else
        promptText = "";

      this.signInText.setText(promptText);
      String buttonText;
      if (this.authMyVisit == null)
        buttonText = "";
      else
        buttonText = this.authMyVisit.getButton();

      this.signInButton.setText(buttonText);
    }

    // The adapter attached here is the one loadData made; later rebuilds change its items rather
    // than replacing it.
    this.listView.setAdapter(this.adapter);

    this.listView.setEmptyView(this.emptyView);
    this.listView.setOnItemClickListener(this);
  }

  public VisitModule createTypedModel()
  {
    return VisitModule.getInstance();
  }

  public VisitButtonTheme createTypedTheme()
  {
    return VisitButtonTheme.getInstance();
  }

  @Override
  public void onResume()
  {
    this.resumed = true;
    super.onResume();
    // Right after attaching, the items come from loadData
    if (this.justAttached)
      this.justAttached = false;
    else
      reloadItems();
  }

  @Override
  public void onPause()
  {
    this.resumed = false;
    super.onPause();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Locked items open the profile screen instead of running, using the same "lock" display rule
    // as the home buttons.
    VisitItem item = this.adapter.getItemAt(position);
    if (isLockedItem(item))
      ((GEMainActivity)getActivity()).launchProfileFragment(LnsModuleRepository.typeName(), true, true);
    else
      item.execute();
  }

  public boolean isLockedItem(VisitItem item)
  {
    // Items without a module are never locked.
    if (item.getModule() == null)
      return false;
    return (!TextUtils.isEmpty(item.getModule().getDisplay())) && (item.getModule().getDisplay().equals("lock"));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Only request code 0 with result code 2 triggers a rebuild; the superclass still receives
    // every result.
    if ((requestCode == 0) && (resultCode == 2))
      reloadItems();
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void initialize()
  {
    super.initialize();
    // Stats and page tracking are recorded only for a visit with a non-empty id.
    if ((getVisit() == null) || (TextUtils.isEmpty(getVisit().getId())))
      return;
    StatsRecorder.getInstance().recordMyVisitEntry(getEventId(), getVisit().getId());
    XitiTracker.getInstance(getActivity()).trackPage("2", "Accueil_Myvisit");
  }

  public void onEventMainThread(ProfileChangedEvent event)
  {
    // Profile changes for other events are ignored.
    if (getEventId() != event.getEventId())
      return;
    reloadItems();
  }

  @Override
  protected boolean shouldRefreshAdverts()
  {
    return true;
  }

  @Override
  protected int getVisibilityType1()
  {
    return View.INVISIBLE;
  }

  @Override
  protected boolean useThemeBackground()
  {
    return true;
  }

  @Override
  public int getLayoutId()
  {
    return R.layout.list_layout;
  }

  /**
   * Empty override: configuration changes do nothing here, and the superclass handler is not
   * called.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
  }
}
