/*
 * Robolectric tests of the LNS detail sheet: the actions built by BaseLnsAction.create, the rows
 * of LnsBaseAdapter, header views, breadcrumbs and the multi-select adapter. Before each test,
 * setUp stores module "exhibitors", entity e1 with a phone field and a visit that enables the
 * module. It also registers the test on the default EventBus, so that the onEvent methods gather
 * the FragmentTag, PlanEvent and LinksEvent posts in posted. Each test then checks either the
 * intent the activity started or the event posted on the bus. The action helper gives null where
 * create gives null, and several tests use that to check that an action is hidden.
 */
package com.alsadex.modules.lns.details;

import static com.alsadex.modules.lns.LnsTestEvent.category;
import static com.alsadex.modules.lns.LnsTestEvent.entity;
import static com.alsadex.modules.lns.LnsTestEvent.module;
import static com.alsadex.modules.lns.LnsTestEvent.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alsadex.button.theme.LnsTile;
import com.alsadex.common.fragment.FragmentTag;
import com.alsadex.common.ui.views.topbar.TopBarView;
import com.alsadex.common.ui.views.tags.TagViewContainer;
import com.alsadex.data.LnsModuleRepository;
import com.alsadex.goomeo.R;
import com.alsadex.models.ListElement;
import com.alsadex.models.ListItem;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Plan;
import com.alsadex.models.Visit;
import com.alsadex.modules.lns.LnsFavoriteManager;
import com.alsadex.modules.lns.details.actions.BaseLnsAction;
import com.alsadex.modules.lns.details.actions.MapLocationAction;
import com.alsadex.modules.lns.details.adapters.ListDelegateAdapter;
import com.alsadex.modules.lns.details.adapters.LnsBaseAdapter;
import com.alsadex.modules.lns.details.adapters.MultiSelectLnsAdapter;
import com.alsadex.modules.lns.details.adapters.entities.LnsCategoryLinkAdapter;
import com.alsadex.modules.lns.details.ui.LnsHeaderViewTemplate1;
import com.alsadex.modules.lns.details.ui.ScrollableHorizontalLinearLayout;
import com.alsadex.modules.lns.notes.details.LnsNotesDetailsFragment;
import com.alsadex.modules.navigation.WebLinkFragment;
import com.alsadex.utils.DeviceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LnsDetailsActionsTest {

    /**
     * JUnit 4 makes a new instance for every test, so each test gets its own activity and an empty
     * posted list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private LnsModuleRepository repository;
    private LnsEntity entity;
    private final List<Object> posted = new ArrayList<>();

    /**
     * EventBus of this package finds subscriber methods named onEvent by their parameter type.
     * Every matching post is added to posted in the order it arrives.
     */
    public void onEvent(FragmentTag event) {
        posted.add(event);
    }

    public void onEvent(MapLocationAction.PlanEvent event) {
        posted.add(event);
    }

    public void onEvent(MapLocationAction.LinksEvent event) {
        posted.add(event);
    }

    /**
     * Stores a field description whose name equals its type, then a field of entity e1 holding the
     * value as a string, and returns that field for the adapter tests. Each test passes its own
     * description id to every call.
     */
    private static LnsField field(String descriptionId, String type, String value) {
        LnsFieldDescription description = new LnsFieldDescription();
        description.setId(descriptionId);
        description.setType(type);
        description.setName(type);
        session().getLnsFieldDescriptionDao().insert(description);
        LnsField field = new LnsField();
        field.setIdEntity("e1");
        field.setIdFieldDescription(descriptionId);
        field.setStringValue(value);
        session().getLnsFieldDao().insert(field);
        return field;
    }

    @Before
    public void setUp() {
        module("exhibitors", "exhibitors");
        entity = entity("e1", "exhibitors", "Acme Robots", null);
        field("fd-phone", "phone", "+33102030405");
        // The bus is a process-wide singleton. Registering in setUp and unregistering in tearDown
        // keeps this instance from receiving posts made by later tests.
        EventBus.getDefault().register(this);
        Visit visit = new Visit();
        visit.setId("visit");
        visit.setLnsModulesEnabled(Arrays.asList("exhibitors"));
        session().getVisitDao().insert(visit);
        // 6478 is the event id that the action factory, LnsFavoriteManager and LnsListFragment all
        // use in these tests.
        repository = new LnsModuleRepository(6478, "exhibitors");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds an action whose name equals its type and whose params are passed as given, then lets
     * BaseLnsAction.create decide the action class or return null.
     */
    private BaseLnsAction action(String type, String params) {
        LnsAction action = new LnsAction();
        action.setType(type);
        action.setName(type);
        action.setJsonParams(params);
        return BaseLnsAction.create(activity, action, repository, entity, 6478, null);
    }

    @Test
    public void phoneFieldActionDialsTheEntitysNumber() {
        // The params name the field description in "fdid". A field of type phone starts
        // ACTION_VIEW on a tel: URI built from the stored value.
        action("field", "{\"fdid\":\"fd-phone\"}").execute();
        Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:+33102030405", dial.getDataString());
    }

    @Test
    public void favouriteActionTogglesTheEntity() {
        action("fav", "{}").execute();
        // e1 starts out unfavourited, so a single run of the fav action must mark it favourite.
        assertTrue(new LnsFavoriteManager(6478).isFavorite("e1"));
    }

    @Test
    public void mailFieldComposesAMailAndUrlFieldOpensTheLinkInTheApp() {
        field("fd-mail", "email", "hello@acme.example");
        field("fd-site", "url", "https://acme.example/");
        action("field", "{\"fdid\":\"fd-mail\"}").execute();
        Intent mail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:hello@acme.example", mail.getDataString());

        // A url field starts no activity. It posts a FragmentTag with tag "weblink" on the bus,
        // which onEvent records as the first item of posted.
        action("field", "{\"fdid\":\"fd-site\"}").execute();
        FragmentTag web = (FragmentTag) posted.get(0);
        assertEquals("weblink", web.tag);
        assertTrue(web.fragment instanceof WebLinkFragment);
    }

    @Test
    public void shareActionSharesPrefixFieldValueAndSuffix() {
        // The shared text is prefix, then field value, then suffix: "Call " + "+33102030405" + "!"
        // gives "Call +33102030405!".
        action("share2", "{\"fdid\":\"fd-phone\",\"prefix\":\"Call \",\"suffix\":\"!\"}").execute();
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Call +33102030405!", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void noteActionOpensTheEntitysNotes() {
        // The note action's params here are a comma list, not JSON, and the action still runs.
        action("note", "star,write").execute();
        FragmentTag notes = (FragmentTag) posted.get(0);
        assertEquals("lns_notes", notes.tag);
        assertTrue(notes.fragment instanceof LnsNotesDetailsFragment);
    }

    @Test
    public void mapLocationActionOpensThePlanThatLocatesTheEntity() {
        // With no map location stored for e1 the action is hidden, so create returns null before
        // the plan and the location are inserted.
        assertNull(action("mapLoc", "{}"));
        Plan plan = new Plan("plan-a");
        plan.setModuleId("map");
        plan.setName("Hall A");
        session().getPlanDao().insert(plan);
        // A location on plan-a that refers to entity e1. The action finds the plan through it.
        session().getMapLocationDao().insert(new MapLocation("loc-1", "plan-a", null, "map", "lns", "e1", 1f, 2f));

        action("mapLoc", "{}").execute();
        MapLocationAction.PlanEvent opened = (MapLocationAction.PlanEvent) posted.get(0);
        assertEquals("plan-a", opened.getPlan().getId());
        assertEquals("e1", opened.getEntity().getId());
    }

    @Test
    public void entityLinkFieldOpensTheLinkedEntitysSheet() {
        entity("e2", "exhibitors", "Beta Tools", null);
        LnsField link = field("fd-partner", "entities", "e2");
        // Clicking the whole row of an "entities" field opens the linked entity's sheet with the
        // key_dispatch_lns action and e2 as the entity id extra.
        LnsBaseAdapter adapter = new LnsBaseAdapter(activity, Arrays.asList(link), false, entity, null, false);
        adapter.getView(0, null, new FrameLayout(activity)).performClick();
        Intent sheet = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("key_dispatch_lns", sheet.getAction());
        assertEquals("e2", sheet.getStringExtra("key_entity_id"));
    }

    @Test
    public void tagNamingAnEntityOpensItsSheet() {
        entity("e2", "exhibitors", "Beta Tools", null);
        TagViewContainer tags = new TagViewContainer(activity);
        // The tag joins a shown name and an entity id with ## separators. The listener given does
        // nothing, so the sheet must be opened by the container itself.
        tags.addTag("Beta Tools##e2##lns", view -> { });
        tags.getChildAt(0).performClick();
        Intent sheet = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("key_dispatch_lns", sheet.getAction());
        assertEquals("e2", sheet.getStringExtra("key_entity_id"));
    }

    @Test
    public void unknownTypeMissingFieldAndUnknownEntityGiveNothing() {
        assertNull(action("teleport", "{}"));
        assertNull(action("field", "{\"fdid\":\"fd-none\"}"));
        // An entity id that does not exist gives no entity, and the factory gives no fragment for
        // it.
        assertNull(LnsDetailsFactory.createDetailsFragment(repository.loadEntity("nobody")));
    }

    @Test
    public void actionsWithEmptyParamsAreHiddenOrRunWithoutThem() {
        // a field action names its field in its params: without them it is hidden
        assertNull(action("field", ""));
        // guide me needs none: it starts its request with an empty token and url
        action("guideMe", "").execute();
        // guideMe starts a service rather than an activity, so the intent is taken from the
        // started services.
        Intent request = Shadows.shadowOf(activity).getNextStartedService();
        assertEquals("", request.getStringExtra("url"));
        assertEquals("", request.getStringExtra("token"));
    }

    @Test
    public void mapLocationActionWithSeveralLinksOpensThemTogether() {
        // A map module is stored so that the geoid field takes the map location path. The field's
        // value lists two ids.
        session().getMapHDMobilModuleDao().insert(new MapHDMobilModule("hdm", "hdm", "Map", true, null, true, null, null, null, null, null));
        field("fd-geo", "geoid", "g-1, g-2");

        BaseLnsAction locate = action("mapLoc", "{}");
        // no sub-menu to list them: the menu item runs the action, which opens both links
        assertFalse(locate.hasSubMenu());
        locate.execute();
        MapLocationAction.LinksEvent opened = (MapLocationAction.LinksEvent) posted.get(0);
        // The stored value "g-1, g-2" is split at the comma and the space dropped, giving the two
        // ids in order.
        assertEquals(Arrays.asList("g-1", "g-2"), opened.getLinks());
    }

    /**
     * Builds the row for `before` at position 0 and hands it to position 1 as convertView, so the
     * row for `shown` is a recycled view. It then taps that row's edit text, where a listener left
     * over from the earlier binding would still fire.
     */
    private void tapRowBoundOver(LnsField shown, LnsField before) {
        LnsBaseAdapter adapter = new LnsBaseAdapter(activity, Arrays.asList(before, shown), false, entity, null, false);
        FrameLayout parent = new FrameLayout(activity);
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        row.findViewById(R.id.EditText_lns_details_edittext).performClick();
    }

    @Test
    public void emptyLinkRowRecycledFromALinkRowOpensNothing() {
        tapRowBoundOver(field("fd-blog", "url", ""), field("fd-site", "url", "https://acme.example/"));
        // Nothing posted means the blank url row did not reopen the earlier row's link.
        assertTrue(posted.isEmpty());
    }

    @Test
    public void textRowRecycledFromALinkRowOpensNothing() {
        tapRowBoundOver(field("fd-bio", "text", "Robots since 1990"), field("fd-site", "url", "https://acme.example/"));
        assertTrue(posted.isEmpty());
    }

    @Test
    public void sheetWithMoreTextTakesALongerFieldList() {
        // The flag is set on the entity's module settings before the adapter is built. The adapter
        // then starts with two rows and is given three through setNewData.
        entity.getLnsModule().getSettings().setTextWithMore(true);
        LnsField phone = session().getLnsFieldDao().loadAll().get(0);
        LnsBaseAdapter adapter = new LnsBaseAdapter(activity, Arrays.asList(phone, phone), false, entity, null, false);
        ListView list = new ListView(activity);
        activity.setContentView(list);
        list.setAdapter(adapter);
        adapter.setNewData(Arrays.asList(phone, phone, phone));
        // The first idle lays out the list with its new data. The second runs the layout that
        // notifyDataSetChanged requests, after which all three rows must be children.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        adapter.notifyDataSetChanged();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void tapPastTheLastHeaderActionDoesNothing() {
        ScrollableHorizontalLinearLayout strip = new ScrollableHorizontalLinearLayout(activity);
        strip.setItems(Arrays.asList(action("fav", "{}")), 100);
        // Down and up land at the same point, x 250, beyond the single action placed by setItems.
        // The fav action must not run, so e1 stays unfavourited.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 250, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 250, 10, 0));
        assertFalse(new LnsFavoriteManager(6478).isFavorite("e1"));
    }

    /**
     * Attaches the top bar before bind and then binds the header with the given actions. The
     * top-bar test reads the bar's background after bind.
     */
    private LnsHeaderViewTemplate1 template1Header(TopBarView topBar, BaseLnsAction... actions) {
        LnsHeaderViewTemplate1 header = new LnsHeaderViewTemplate1(activity);
        header.setTopBarView(topBar);
        header.bind(new LnsTile("exhibitors"), entity, Arrays.asList(actions), null, "exhibitors", null);
        return header;
    }

    @Test
    public void template1HeaderGivesATopBarWithoutTitleBackgroundTheThemeColour() {
        TopBarView topBar = new TopBarView(activity);
        template1Header(topBar, action("fav", "{}"));
        // The bar's background must be a ColorDrawable holding the tile's default colour.
        assertEquals(new LnsTile("exhibitors").getDefaultColor(), ((ColorDrawable) topBar.getBackground()).getColor());
    }

    @Test
    public void template1HeaderWithFourActionsKeepsTheOfferedWidth() {
        LnsHeaderViewTemplate1 header = template1Header(new TopBarView(activity),
                action("fav", "{}"), action("fav", "{}"), action("fav", "{}"), action("fav", "{}"));
        int width = DeviceUtils.getScreenWidth();
        // The header is measured at the exact screen width with an unspecified height. Four
        // actions must not make it ask for more width than it was given.
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(width, header.getMeasuredWidth());
    }

    @Test
    public void mapPreviewRowWhoseLocationHasNoPlanShowsWithoutACrash() {
        // The location points at plan-gone, which has no Plan row, so the preview row has no plan
        // to draw.
        session().getMapLocationDao().insert(new MapLocation("loc-1", "plan-gone", null, "map", "lns", "e1", 1f, 2f));
        LnsField preview = field("fd-map", "previewMap", "");
        View row = new LnsBaseAdapter(activity, Arrays.asList(preview), false, entity, null, false).getView(0, null, new FrameLayout(activity));
        activity.setContentView(row);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The row still binds and lays out, and its map container stays empty.
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.linearLayout_map_container)).getChildCount());
    }

    @Test
    public void linkInAWebviewRowThatNoAppOpensLeavesTheSheetShown() {
        LnsField about = field("fd-about", "webview", "<a href='https://acme.example/'>Acme</a>");
        WebView row = (WebView) new LnsBaseAdapter(activity, Arrays.asList(about), false, entity, null, false).getView(0, null, new FrameLayout(activity));
        // With checkActivities on, Robolectric throws when no activity resolves a started intent.
        // The assertion checks that the client still reports the URL as handled rather than
        // failing.
        Shadows.shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(Shadows.shadowOf(row).getWebViewClient().shouldOverrideUrlLoading(row, "https://acme.example/"));
    }

    @Test
    public void mailLinkInAWebviewRowKeepsItsFieldsAsWritten() {
        LnsField about = field("fd-about", "webview", "<a href='mailto:sales+fr@acme.example'>Mail</a>");
        WebView row = (WebView) new LnsBaseAdapter(activity, Arrays.asList(about), false, entity, null, false).getView(0, null, new FrameLayout(activity));
        // The subject and body contain %26 and %2B. The data string of the started intent must
        // keep them encoded, exactly as the link gives them.
        String link = "mailto:sales+fr@acme.example?subject=R%26D&body=1%2B1";
        Shadows.shadowOf(row).getWebViewClient().shouldOverrideUrlLoading(row, link);
        // the mail app decodes the fields itself: the link reaches it as written
        assertEquals(link, Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void breadcrumbsSkipAParentMissingFromTheEvent() {
        // c2 names a parent id with no category behind it. The breadcrumb is built from c2 alone,
        // without that parent.
        assertEquals("Category c2", LnsCategoryLinkAdapter.getBreadcrumbsTitle(category("c2", "exhibitors", "gone")));
    }

    @Test
    public void multiSelectRefusesACheckPastTheMaximum() {
        // A list "colours" with elements r, g and b. Their order in getListElementList is used as
        // positions 0 to 2.
        session().getListItemDao().insert(new ListItem("colours"));
        for (String key : new String[] {"r", "g", "b"}) {
            session().getListElementDao().insert(new ListElement(null, key, key, 0, null, 0, false, "colours"));
        }
        List<ListElement> items = session().getListItemDao().load("colours").getListElementList();
        List<Boolean> states = new ArrayList<>(Arrays.asList(true, true, false));
        // The adapter reads its checked states from this static map under the field id, so the
        // test can see them change through states.
        ListDelegateAdapter.mCheckedListHashMap.put("fd-colours", states);
        MultiSelectLnsAdapter adapter = new MultiSelectLnsAdapter(activity, items.get(0).getKey() + "\u001d" + items.get(1).getKey(),
                "fd-colours", "colours", 0, 2, Arrays.asList("r", "g", "b"), android.R.layout.select_dialog_multichoice);
        // r and g are already checked and the adapter is given 2 as its limit, so tapping the
        // third row must not check b.
        adapter.getView(2, null, new ListView(activity)).performClick();
        // The static entry is removed before the assertion, so a failure does not leave it behind
        // for other tests.
        ListDelegateAdapter.mCheckedListHashMap.remove("fd-colours");
        assertEquals(Arrays.asList(true, true, false), states);
    }
}
