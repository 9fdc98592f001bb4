/*
 * Covers the vote flow from end to end and one parser edge case. The first test starts the stub
 * backend, reports the network as connected and opens the vote module by key. It then sends a vote
 * action carrying a DelimitedRecord, confirms the dialog and waits for the result dialog before
 * checking that the backend got one new post holding the record's text. The second test feeds
 * empty input and an empty array to the vote result mapper on a separate thread, and fails if
 * either read is still running after the join timeout.
 */
package com.alsadex.modules.webview2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alsadex.Application;
import com.alsadex.StartApp;
import com.alsadex.VisitTestEvent;
import com.alsadex.entities.DelimitedRecord;
import com.alsadex.mappers.response.MapperFactory;
import com.alsadex.mappers.response.ResultMapper;
import com.alsadex.modules.basic.GEMainActivity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Votes: the vote screen opened by its module key, and a scanned vote sent to the legacy API. */
@RunWith(RobolectricTestRunner.class)
public class VotesTest {

    @Test
    public void voteScreenOpensAndAScannedVoteIsSentOnceConfirmed() throws Exception {
        StubBackend backend = VisitTestEvent.startBackend();
        StartApp.begin();
        ConnectivityManager cm = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        GEMainActivity main = StartApp.openMain();

        StartApp.newIntent(new Intent(main, GEMainActivity.class).setAction(GEMainActivity.fKEY_DISPATCH_MODULE)
                .putExtra(GEMainActivity.fKEY_DISPATCH_MODULE, "confi"));
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        // The module key opens a WebViewFragment as the topmost fragment.
        assertTrue(shown.get(shown.size() - 1) instanceof WebViewFragment);

        // Counted first because posts build up on the backend; the new vote is then found at index
        // sent.
        int sent = backend.posted("/api/send/vote").size();
        StartApp.newIntent(new Intent(main, GEMainActivity.class).setAction(GEMainActivity.fACTION_VOTE)
                .putExtra(GEMainActivity.fKEY_VOTE, new DelimitedRecord("vote;poll-9;2;Best booth")));
        DialogFragment confirm = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("votedialog");
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The result dialog's appearance marks the send as finished.
        StartApp.await(() -> main.getSupportFragmentManager().findFragmentByTag("resultmessagedialog") != null, 20);
        assertEquals(sent + 1, backend.posted("/api/send/vote").size());
        // gedata carries the whole record text, unchanged.
        assertEquals("vote;poll-9;2;Best booth", backend.posted("/api/send/vote").get(sent).path("gedata").asText());
    }

    @Test
    public void anEmptyVoteAnswerOrOneWithoutObjectIsReadWithoutHanging() throws Exception {
        ResultMapper mapper = (ResultMapper) new MapperFactory().getMapper("json", MapperFactory.MapperType.CONFI_VOTE, 0L);
        for (String answer : new String[] {"", "[]"}) {
            // Parsed on a thread of its own, so a read that never returns fails the assertion
            // instead of blocking the test run.
            Thread reading = new Thread(() -> mapper.parseResult(new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8))));
            // A daemon thread, so a reader that hangs does not keep the JVM alive once the tests
            // end.
            reading.setDaemon(true);
            reading.start();
            // Waits at most 20000 ms.
            reading.join(20000);
            assertFalse("reading \"" + answer + "\" hangs", reading.isAlive());
        }
    }
}
