/*
 * Robolectric tests for PNR status, run at a fixed phone size. openForm starts a RailServer,
 * points the app's endpoints at it and opens the PNR form from the main menu. The check helper
 * submits a PNR and waits for the result screen to show its content or its error message. The
 * tests cover known and unknown PNRs, the short-input toast, the search history with its clear
 * controls, and pages from a tiny local HTTP server that lack the data the result parser needs.
 */
package com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_PnrStatusActivity;
import com.torlavik.booking.checkpnrstatus.livetrainlocation.livetrainstatus.Rail_Activity.Rail_PnrStatusResultActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import railserver.RailServer;

/** A common phone size, so that the result's passenger list shows without scrolling. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class PnrStatusTest {

    private RailServer server;
    /**
     * Kept so the history test can open the form again from the same main menu.
     */
    private Activity main;

    @After
    public void stopServer() {
        // Server may be null when a test fails before openForm starts it, or never calls it.
        if (server != null) {
            server.stop();
        }
    }

    /** Main menu with the endpoints pointed at a fresh local server, then the PNR form. */
    private Activity openForm() throws Exception {
        main = AppStartTest.openMainMenu();
        // The server is started after the menu is open and before the row is tapped, so the form
        // uses its address.
        server = RailServer.start(0, "2026-12-15T10:00");
        AppHost.pointAt(main, "http://127.0.0.1:" + server.port());
        main.findViewById(R.id.ll_pnrstatus).performClick();
        Activity form = AppHost.follow(10000);
        assertTrue(form instanceof Rail_PnrStatusActivity);
        return form;
    }

    /** Types a PNR, taps the check button, and returns the result screen once it has loaded. */
    private static Activity check(Activity form, String pnr) throws Exception {
        ((EditText) form.findViewById(R.id.pnr)).setText(pnr);
        form.findViewById(R.id.btn_check_pnr).performClick();
        return loaded(AppHost.follow(10000));
    }

    private static Activity loaded(Activity result) throws Exception {
        assertTrue(result instanceof Rail_PnrStatusResultActivity);
        // Loading ends when either the result body or the error message is shown; each test then
        // checks which one by the texts.
        assertTrue(AppHost.waitUntil(() -> result.findViewById(R.id.main).isShown()
                || result.findViewById(R.id.error_message).isShown(), 15000));
        return result;
    }

    @Test
    public void knownPnrsShowTheirTrainAndPassengersAndHistoryReopensThem() throws Exception {
        Activity form = openForm();
        String first = AppHost.visibleTexts(check(form, "4521678930"));
        assertTrue(first, first.contains("Varuni Express\n"));
        assertTrue(first, first.contains("DVP,Devpur Junction\n"));
        assertTrue(first, first.contains("VRJ,Varuni Junction\n"));
        // Passenger details appear as label and value lines in a fixed order; the booking status
        // keeps its leading spaces.
        assertTrue(first, first.contains("Asha Verma\nBooking status\n  CNF\nClass\n3A\nBerth\n34\n"
                + "Quota\nGN\nCurrent status\nCNF/B2/34\nCoach\nB2\n"));
        assertTrue(first, first.contains("Rohit Verma\n"));
        String second = AppHost.visibleTexts(check(form, "2816403957"));
        assertTrue(second, second.contains("Devpur Chandbagh Shatabdi\n"));
        assertTrue(second, second.contains("Imran Sheikh\n"));
        // The second result must replace the first one, not add to it.
        assertFalse(second, second.contains("Asha Verma"));

        // A new visit: the field holds the last PNR, the history lists both, newest first.
        main.findViewById(R.id.ll_pnrstatus).performClick();
        Activity again = AppHost.follow(10000);
        EditText field = again.findViewById(R.id.pnr);
        assertEquals("2816403957", field.getText().toString());
        String history = AppHost.visibleTexts(again);
        // History lists the PNRs newest first, so the older PNR is row 1.
        assertTrue(history, history.contains("2816403957\n4521678930\n"));
        ListView list = again.findViewById(R.id.recent_search_lv);
        list.performItemClick(list.getChildAt(1), 1, 1);
        String reopened = AppHost.visibleTexts(loaded(AppHost.follow(10000)));
        assertTrue(reopened, reopened.contains("Varuni Express\n"));
        assertTrue(reopened, reopened.contains("Asha Verma\n"));

        // A tap on the middle of the cross at the field's right end clears it.
        float x = field.getWidth() - field.getPaddingRight() - field.getCompoundDrawables()[2].getBounds().width() / 2f;
        // A single ACTION_DOWN at that point is enough to clear the field.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, field.getHeight() / 2f, 0));
        assertEquals("", field.getText().toString());

        // Clearing the history hides its whole block.
        again.findViewById(R.id.clear_search).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.recent_search_ll).getVisibility());
    }

    @Test
    public void tooShortPnrGivesToastAndUnknownPnrShowsServerError() throws Exception {
        Activity form = openForm();
        ((EditText) form.findViewById(R.id.pnr)).setText("7");
        form.findViewById(R.id.btn_check_pnr).performClick();
        // A one-digit PNR is refused on the form with a toast and starts nothing.
        assertEquals(form.getString(R.string.toast_pnr_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        String shown = AppHost.visibleTexts(check(form, "1234567890"));
        // An unknown PNR still opens the result screen, which shows the error message and no train
        // details.
        assertTrue(shown, shown.contains("PNR No. 1234567890 is not valid or has been flushed\n"));
        assertFalse(shown, shown.contains("Varuni"));
    }

    /** A server on a free port that answers every request with this page. */
    private static ServerSocket onePage(String page) throws Exception {
        // Port 0 with the loopback address gives a free local port, with a queue of 50 pending
        // connections.
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread serve = new Thread(() -> {
            // The loop ends when the socket is closed; accept then throws, and the catch below
            // swallows it.
            while (!socket.isClosed()) {
                try (Socket c = socket.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
                    // Reads the request headers up to the blank line; the request itself is
                    // ignored.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    }
                    byte[] body = page.getBytes(StandardCharsets.UTF_8);
                    OutputStream out = c.getOutputStream();
                    // Content-Length counts the UTF-8 bytes, not the characters, and Connection:
                    // close makes the client read to the end of this one response.
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nContent-Length: " + body.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(body);
                } catch (Exception e) {
                    // closed
                }
            }
        });
        // Daemon, so a thread still blocked in accept cannot keep the JVM running.
        serve.setDaemon(true);
        serve.start();
        return socket;
    }

    @Test
    public void pagesWithoutTheStateOrItsKeysEndTheLoadWithAToast() throws Exception {
        AppHost.boot();
        // One page has no state script; the other has the state but none of the keys the result
        // screen reads.
        String[] pages = {"<html><head><title>Error</title></head><body>Service unavailable</body></html>",
                "<html><head><script>window.__initial_state__={\"status\":\"busy\"}</script></head></html>"};
        for (String page : pages) {
            // try-with-resources closes each page server, which also ends its thread.
            try (ServerSocket site = onePage(page)) {
                RuntimeEnvironment.getApplication().getSharedPreferences(AppHost.PREFS, 0).edit()
                        .putString("link_pnr", "http://127.0.0.1:" + site.getLocalPort() + "/pnr").commit();
                // The toast history is reset so a toast from the previous page cannot satisfy the
                // check.
                ShadowToast.reset();
                // The result screen is started directly with the PNR in its railway extra, so it
                // loads from the page server.
                Activity result = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), Rail_PnrStatusResultActivity.class)
                        .putExtra("railway", "4521678930"));
                // The load is over once the progress bar is hidden; it must end with the retry
                // toast and without showing the result body.
                assertTrue(page, AppHost.waitUntil(() -> !result.findViewById(R.id.progressBar1).isShown(), 10000));
                assertEquals("Please Try Again", ShadowToast.getTextOfLatestToast());
                assertFalse(result.findViewById(R.id.main).isShown());
            }
        }
    }
}
