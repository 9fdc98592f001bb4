package com.alsadex.modules.lns.details;

import static com.alsadex.modules.lns.LnsTestEvent.entity;
import static com.alsadex.modules.lns.LnsTestEvent.module;
import static com.alsadex.modules.lns.LnsTestEvent.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alsadex.data.LnsModuleRepository;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.Visit;
import com.alsadex.modules.lns.LnsFavoriteManager;
import com.alsadex.modules.lns.details.actions.BaseLnsAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LnsDetailsActionsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private LnsModuleRepository repository;
    private LnsEntity entity;

    @Before
    public void setUp() {
        module("exhibitors", "exhibitors");
        entity = entity("e1", "exhibitors", "Acme Robots", null);
        LnsFieldDescription phone = new LnsFieldDescription();
        phone.setId("fd-phone");
        phone.setType("phone");
        phone.setName("Phone");
        session().getLnsFieldDescriptionDao().insert(phone);
        LnsField field = new LnsField();
        field.setIdEntity("e1");
        field.setIdFieldDescription("fd-phone");
        field.setStringValue("+33102030405");
        session().getLnsFieldDao().insert(field);
        Visit visit = new Visit();
        visit.setId("visit");
        visit.setLnsModulesEnabled(Arrays.asList("exhibitors"));
        session().getVisitDao().insert(visit);
        repository = new LnsModuleRepository(6478, "exhibitors");
    }

    private BaseLnsAction action(String type, String params) {
        LnsAction action = new LnsAction();
        action.setType(type);
        action.setName(type);
        action.setJsonParams(params);
        return BaseLnsAction.create(activity, action, repository, entity, 6478, null);
    }

    @Test
    public void phoneFieldActionDialsTheEntitysNumber() {
        action("field", "{\"fdid\":\"fd-phone\"}").execute();
        Intent dial = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:+33102030405", dial.getDataString());
    }

    @Test
    public void favouriteActionTogglesTheEntity() {
        action("fav", "{}").execute();
        assertTrue(new LnsFavoriteManager(6478).isFavorite("e1"));
    }

    @Test
    public void unknownTypeMissingFieldAndUnknownEntityGiveNothing() {
        assertNull(action("teleport", "{}"));
        assertNull(action("field", "{\"fdid\":\"fd-none\"}"));
        assertNull(LnsDetailsFactory.createDetailsFragment(repository.loadEntity("nobody")));
    }
}
