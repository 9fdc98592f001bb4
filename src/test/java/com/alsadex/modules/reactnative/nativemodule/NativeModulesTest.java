/*
 * Builds GETempReactActivity on a loaded test event and creates the native modules with
 * GEReactPackage against a ReactApplicationContext that wraps the activity. Each module method is
 * then called as the bridge would call it, with ReadableMap arguments and a Callback. The shared
 * callback appends the arguments of every call to answers, so tests read the newest answer through
 * lastAnswer or count how many answers arrived. Outcomes are checked through Application state,
 * the event's DAO session, started activities and services, dialogs, the event bus, and an emitter
 * installed on the context.
 */
package com.alsadex.modules.reactnative.nativemodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.alsadex.Application;
import com.alsadex.dao.LnsSettingsDao;
import com.alsadex.VisitTestEvent;
import com.alsadex.common.events.navigation.GoBackEvent;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsSettings;
import com.alsadex.modules.reactnative.GETempReactActivity;
import com.alsadex.services.reactnative.SendEventsService;
import com.alsadex.utils.CryptoUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The native modules as GEReactPackage registers them, called as the JavaScript bridge calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeModulesTest {

    /**
     * The two storage permissions PictureModule asks for. Tests that grant them on the Application
     * shadow before picking skip the permission request and go straight to the picker.
     */
    private static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

    private long eventId;
    private GETempReactActivity activity;
    private ReactApplicationContext reactContext;
    private List<NativeModule> modules;
    /**
     * Arguments of every callback call, kept in order. An empty array means the module called back
     * with no arguments, which several modules use to signal success.
     */
    private final List<Object[]> answers = new ArrayList<>();
    private final Callback callback = args -> answers.add(args);

    @Before
    public void setUp() throws Exception {
        VisitTestEvent.startBackend();
        eventId = VisitTestEvent.load();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        Intent intent = new Intent(Application.getInstance(), GETempReactActivity.class)
                .putExtra("ARGS_EVENT_ID", eventId)
                .putExtra("ARGS_ROUTE_NAME", "Auth");
        activity = Robolectric.buildActivity(GETempReactActivity.class, intent).setup().get();
        // Modules are created from this context once per test, so every test starts with fresh
        // module instances bound to the same screen.
        reactContext = new ReactApplicationContext(activity);
        modules = new GEReactPackage(activity).createNativeModules(reactContext);
    }

    @SuppressWarnings("unchecked")
    private <T extends NativeModule> T module(String name) {
        for (NativeModule module : modules) {
            if (module.getName().equals(name)) {
                return (T) module;
            }
        }
        throw new AssertionError("no module " + name);
    }

    /**
     * Pairs alternating keys and values; for example, js("version", 2, "consent", true) gives
     * {version=2, consent=true}. js() gives an empty map, and an odd argument count throws on the
     * missing value.
     */
    private static ReadableMap js(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return Arguments.makeNativeMap(map);
    }

    /**
     * Throws IndexOutOfBoundsException when nothing has answered yet, so tests call it only after
     * an action that must answer.
     */
    private Object[] lastAnswer() {
        return answers.get(answers.size() - 1);
    }

    @Test
    public void packageRegistersEveryModuleUnderItsJavaScriptName() {
        List<String> names = new ArrayList<>();
        for (NativeModule module : modules) {
            names.add(module.getName());
        }
        // List.of is ordered, so this pins both the set of JavaScript names and the order in which
        // the package creates the modules.
        assertEquals(List.of("RNGoomeo", "Tokens", "Redirect", "Dialogs", "Pictures", "SendEventsModule"), names);
    }

    @Test
    public void rnGoomeoStoresConsentAndTellsJavaScriptOfTheNewSettings() {
        ProfileModule rnGoomeo = module("RNGoomeo");
        // Consent true stores the version, here 2, and starts SendEventsService with extraName
        // updateSettings. The second call shows that consent false stores -1 instead of its
        // version 3.
        rnGoomeo.setGDPR(js("version", 2, "consent", true), callback);

        assertEquals(0, lastAnswer().length);
        assertEquals(2, Application.getInstance().getGdprVersionChecked(eventId));
        Intent update = shadowOf(activity).getNextStartedService();
        assertEquals(SendEventsService.class.getName(), update.getComponent().getClassName());
        assertEquals("updateSettings", update.getStringExtra("extraName"));

        rnGoomeo.setGDPR(js("version", 3, "consent", false), callback);
        assertEquals(-1, Application.getInstance().getGdprVersionChecked(eventId));
    }

    @Test
    public void rnGoomeoAnswersAnErrorForAMalformedArgument() {
        ProfileModule rnGoomeo = module("RNGoomeo");
        // The first map lacks consent and the second has a non-numeric version. The error answer
        // puts null first and the Exception second, and the stored version is left at 2.
        rnGoomeo.setGDPR(js("version", 2), callback);
        rnGoomeo.setGDPR(js("version", "two"), callback);

        assertNull(lastAnswer()[0]);
        assertTrue(lastAnswer()[1] instanceof Exception);
        assertEquals(2, Application.getInstance().getGdprVersionChecked(eventId));
    }

    @Test
    public void rnGoomeoEncryptsAndKeepsTheTokensJavaScriptSets() {
        ProfileModule rnGoomeo = module("RNGoomeo");
        // The ciphertext is the first answer argument, and CryptoUtils.decrypt must turn it back
        // into the input.
        rnGoomeo.encryptAES256("secret", callback);
        assertEquals("secret", CryptoUtils.decrypt((String) lastAnswer()[0]));

        rnGoomeo.setAccessToken(js("accessToken", "a1", "refreshToken", "r1"), callback);
        assertEquals("a1", Application.getInstance().getAccessToken(eventId));
        assertEquals("r1", Application.getInstance().getRefreshToken(eventId));

        // A map without refreshToken clears the stored refresh token to null instead of keeping
        // r1.
        rnGoomeo.setAccessToken(js("accessToken", "a2"), callback);
        assertEquals("a2", Application.getInstance().getAccessToken(eventId));
        assertNull(Application.getInstance().getRefreshToken(eventId));
    }

    @Test
    public void rnGoomeoGivesAStoredModuleUnlessItsSettingsAreOlder() throws Exception {
        // Sets the stored settings version for lns-exhibitors to 3, then traces three requests.
        // Asking with version 3 answers null plus the module JSON whose id is lns-exhibitors.
        // Asking with version 4 answers with no arguments, because the stored settings are older.
        // An unknown moduleType also answers with no arguments.
        LnsSettings settings = Application.getInstance().getSession(eventId).getLnsSettingsDao().queryBuilder()
                .where(LnsSettingsDao.Properties.IdModule.eq("lns-exhibitors")).unique();
        settings.setVersion(3);
        settings.update();
        ProfileModule rnGoomeo = module("RNGoomeo");
        rnGoomeo.getModule(js("moduleId", "lns-exhibitors", "moduleType", "lns", "version", 3), callback);
        assertNull(lastAnswer()[0]);
        JsonNode module = new ObjectMapper().readTree((String) lastAnswer()[1]);
        assertEquals("lns-exhibitors", module.path("id").asText());

        rnGoomeo.getModule(js("moduleId", "lns-exhibitors", "moduleType", "lns", "version", 4), callback);
        assertEquals(0, lastAnswer().length);

        rnGoomeo.getModule(js("moduleId", "lns-exhibitors", "moduleType", "unknown"), callback);
        assertEquals(0, lastAnswer().length);
    }

    @Test
    public void rnGoomeoRedirectsThroughTheHostAndAnswers() {
        ProfileModule rnGoomeo = module("RNGoomeo");
        // RNGoomeo's redirectTo routes "back" through the host activity, which finishes, and then
        // answers with no arguments.
        rnGoomeo.redirectTo("back", false, callback);
        assertTrue(activity.isFinishing());
        assertEquals(0, lastAnswer().length);
    }

    @Test
    public void tokensRefreshAgainstTheBackendAndSignOutOnRefusal() throws Exception {
        // Real tokens come from the running test backend, so refresh is exercised against it. A
        // refresh answers a new access token and stores it. A refresh token the backend refuses
        // answers null and clears the stored refresh token.
        JsonNode tokens = signIn("visitor@example.com", "visitor");
        Application.getInstance().setAccessToken(eventId, tokens.get("access_token").asText());
        Application.getInstance().setRefreshToken(eventId, tokens.get("refresh_token").asText());
        TokensModule tokensModule = module("Tokens");

        tokensModule.getAccessToken(callback);
        assertEquals(tokens.get("access_token").asText(), lastAnswer()[0]);

        tokensModule.refreshToken(callback);
        String renewed = (String) lastAnswer()[0];
        assertNotNull(renewed);
        assertTrue(!renewed.equals(tokens.get("access_token").asText()));
        assertEquals(renewed, Application.getInstance().getAccessToken(eventId));

        Application.getInstance().setRefreshToken(eventId, "unknown");
        tokensModule.refreshToken(callback);
        assertNull(lastAnswer()[0]);
        assertNull(Application.getInstance().getRefreshToken(eventId));
    }

    /**
     * Posts the credentials form-encoded, without escaping, to /auth/login on the test backend and
     * parses the JSON reply. getInputStream throws on an error status, so a refused login fails
     * the test here.
     */
    private static JsonNode signIn(String login, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(VisitTestEvent.backend.getUrl() + "/auth/login").openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("username=" + login + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        return new ObjectMapper().readTree(connection.getInputStream());
    }

    /**
     * EventBus of this generation finds handlers by reflection on public methods named onEvent, so
     * the name and visibility must stay for GoBackEvent to be delivered.
     */
    public static class GoBackRecorder {
        final List<GoBackEvent> received = new ArrayList<>();

        public void onEvent(GoBackEvent event) {
            received.add(event);
        }
    }

    @Test
    public void redirectGoesBackThroughTheEventBus() {
        GoBackRecorder recorder = new GoBackRecorder();
        // The recorder is removed in finally because the default bus is shared by later tests,
        // even when an assertion fails.
        EventBus.getDefault().register(recorder);
        try {
            RedirectModule redirect = module("Redirect");
            redirect.goBack();
            assertEquals(1, recorder.received.size());

            // Unlike RNGoomeo's redirectTo, this one finishes the screen without ever calling the
            // callback, so answers stays empty.
            redirect.redirectTo("back", false, callback);
            assertTrue(activity.isFinishing());
            assertTrue(answers.isEmpty());
        } finally {
            EventBus.getDefault().unregister(recorder);
        }
    }

    @Test
    public void dialogsAnswerTheButtonOrItemChosen() {
        DialogsModule dialogs = module("Dialogs");
        // The positive button of the report dialog answers true. Idling the main looper runs the
        // posted click handling before the check.
        dialogs.openReportMenu(js("title", "Report", "description", "Why?", "cancel", "No", "report", "Yes"), callback);
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Object[]{true}, lastAnswer());

        dialogs.openAttachmentMenu(js("title", "Attach", "file", "File", "photo", "Photo", "cancel", "No"), callback);
        AlertDialog attach = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the attachment list answers "cameraRoll".
        shadowOf(attach.getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new Object[]{"cameraRoll"}, lastAnswer());

        int shown = answers.size();
        // A null options map opens no dialog and sends no answer, so the answer count is
        // unchanged.
        dialogs.openReportMenu(null, callback);
        assertEquals(shown, answers.size());
    }

    @Test
    public void dialogsOpenAPictureFullScreen() {
        DialogsModule dialogs = module("Dialogs");
        // The full-screen view is shown through a fragment transaction, so a fragment tagged
        // gallery exists only after the looper idles.
        dialogs.openModal("file:///sdcard/photo.jpg");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("gallery"));
    }

    @Test
    public void picturesAsksForStorageThenAnswersTheCompressedImage() throws Exception {
        PictureModule pictures = module("Pictures");
        // Without the permissions, the first start recorded is the permission request, with
        // request code 1. Only when the grant arrives with that code does the module start a
        // GET_CONTENT picker.
        pictures.pickImage(js("compressImageMaxWidth", 10), callback);
        assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        shadowOf(Application.getInstance()).grantPermissions(READ, WRITE);
        activity.onRequestPermissionsResult(1, new String[]{READ, WRITE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // A 40x20 JPEG is returned as the pick. With compressImageMaxWidth 10, the module writes a
        // separate compressed file and answers its path as a URI string and its size in bytes,
        // which must equal the file's length.
        File picture = new File(activity.getCacheDir(), "picked.jpg");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ReadableMap image = (ReadableMap) lastAnswer()[0];
        File compressed = new File(Uri.parse(image.getString("path")).getPath());
        assertTrue(compressed.exists());
        assertTrue(!compressed.equals(picture));
        assertEquals(compressed.length(), image.getInt("size"));
    }

    @Test
    public void picturesAnswersNothingWhenThePickIsCancelled() {
        shadowOf(Application.getInstance()).grantPermissions(READ, WRITE);
        PictureModule pictures = module("Pictures");
        pictures.pickImage(js(), callback);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled pick with no data intent answers with no arguments.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(0, lastAnswer().length);
    }

    @Test
    public void sendEventsRelaysTheAppsBroadcastsToJavaScript() {
        List<Object[]> emitted = new ArrayList<>();
        reactContext.initializeWithInstance(new CatalystInstance() {
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
                DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (name, data) -> emitted.add(new Object[]{name, data});
                return jsInterface.cast(emitter);
            }
        });
        Bundle params = new Bundle();
        params.putString("lang", "fr");
        params.putInt("count", 3);

        // The service turns the params Bundle into a ReadableMap that keeps the string and int
        // values; idling runs the emission posted to the main thread.
        Intent intent = new Intent(activity, SendEventsService.class).putExtra("extraName", "updateParams").putExtra("params", params);
        Robolectric.buildIntentService(SendEventsService.class, intent).handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, emitted.size());
        assertEquals("updateParams", emitted.get(0)[0]);
        ReadableMap sent = (ReadableMap) emitted.get(0)[1];
        assertEquals("fr", sent.getString("lang"));
        assertEquals(3, sent.getInt("count"));

        // An intent without params emits nothing, so the count stays at 1.
        Robolectric.buildIntentService(SendEventsService.class, new Intent(activity, SendEventsService.class).putExtra("extraName", "noParams")).handleIntent();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, emitted.size());
    }

    @Test
    public void rnGoomeoHandsGoogleSignInToTheScreen() {
        ProfileModule rnGoomeo = module("RNGoomeo");
        // Only "google" starts a sign-in activity, and it answers nothing until the sign-in result
        // comes back; another provider starts nothing at all.
        rnGoomeo.socialLogin("facebook", callback);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        rnGoomeo.socialLogin("google", callback);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.getComponent().getClassName());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void rnGoomeoSavesTheSignedInUsersAccount() {
        ProfileModule rnGoomeo = module("RNGoomeo");
        // Tokens are set and a value is encrypted first. setUserData must then answer with no
        // arguments, store the login as the profile login, and persist user u1 with its login and
        // stringified object. It must also add exactly one account of type
        // com.alsadex.goomeo.auth.
        rnGoomeo.setAccessToken(js("accessToken", "a1", "refreshToken", "r1"), callback);
        rnGoomeo.encryptAES256("visitor", callback);
        rnGoomeo.setUserData(js("user", Map.of("id", "u1", "name", "Visitor", "login", "reader@example.com")), callback);

        assertEquals(0, lastAnswer().length);
        assertEquals("reader@example.com", Application.getInstance().getProfileLogin(eventId));
        LnsEntity user = Application.getInstance().getSession(eventId).getLnsEntityDao().load("u1");
        assertEquals("reader@example.com", user.getLogin());
        assertNotNull(user.getStringifiedUserObject());
        assertEquals(1, AccountManager.get(activity).getAccountsByType("com.alsadex.goomeo.auth").length);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picturesAnswersNothingWhenThePickedFileIsNoPicture() throws Exception {
        shadowOf(Application.getInstance()).grantPermissions(READ, WRITE);
        PictureModule pictures = module("Pictures");
        pictures.pickImage(js(), callback);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File notes = new File(activity.getCacheDir(), "notes.txt");
        try (OutputStream out = new FileOutputStream(notes)) {
            out.write("not a picture".getBytes(StandardCharsets.UTF_8));
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        assertEquals(0, lastAnswer().length);
    }

    @Test
    public void rnGoomeoAnswersAnErrorWhenGoogleSignInIsCancelled() {
        ProfileModule rnGoomeo = module("RNGoomeo");
        rnGoomeo.socialLogin("google", callback);
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled sign-in produces exactly one answer, and its first argument, the error, is
        // non-null.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        assertNotNull(lastAnswer()[0]);
    }
}
