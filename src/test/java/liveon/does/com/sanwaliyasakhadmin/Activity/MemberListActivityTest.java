/*
 * Robolectric tests that drive HomeActivity and MemberListActivity against a real HTTP backend.
 * Each test points Server.BASE_URL either at the stub or at a local HttpServer whose canned reply
 * it changes between requests. Requests finish on other threads, so waitFor polls a condition
 * while idling the main looper, which lets response callbacks posted there run. What was sent is
 * checked through the activity's "para" log lines, and what was shown through adapter counts, row
 * text and toasts.
 */
package liveon.does.com.sanwaliyasakhadmin.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import liveon.does.com.sanwaliyasakhadmin.R;
import liveon.does.com.sanwaliyasakhadmin.Server.Server;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Runs the app's screens against the stub backend (stubs/backend.py), started here on a free port. */
@RunWith(RobolectricTestRunner.class)
public class MemberListActivityTest {
    private static Process backend;
    private static String backendUrl;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new ProcessBuilder("python3", "stubs/backend.py", "0", "stubs/members.csv")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // readLine blocks until the stub's first output line, which is taken as its port number.
        backendUrl = "http://localhost:" + new BufferedReader(new InputStreamReader(backend.getInputStream())).readLine() + "/";
    }

    @AfterClass
    public static void stopBackend() {
        // Ends the stub process so it does not outlive the test run.
        backend.destroy();
    }

    @Before
    public void pointAtBackend() {
        // BASE_URL is static and some tests repoint it at their own server, so it is reset before
        // every test.
        Server.BASE_URL = backendUrl;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 10_000_000_000 ns is a 10 s deadline; each round sleeps 20 ms in real time for the HTTP
        // threads, then runs whatever is queued on the main looper.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a condition that never held fails the test instead
        // of passing silently.
        assertTrue(condition.getAsBoolean());
    }

    /** A server that answers every request with reply[0]: as JSON with 200, or else as a 500. */
    private static HttpServer replyingServer(String[] reply) throws IOException {
        // Port 0 lets the system pick any free port, read back later through getAddress; a backlog
        // of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // reply[0] is read on every request, so a test can change the answer between scrolls
            // without restarting the server.
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply[0].startsWith("{") ? 200 : 500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static MemberListActivity openList() throws InterruptedException {
        MemberListActivity activity = Robolectric.buildActivity(MemberListActivity.class).setup().get();
        waitFor(() -> list(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    private static RecyclerView list(MemberListActivity activity) {
        return activity.findViewById(R.id.recycler_appointment);
    }

    private static String text(RecyclerView rv, int position, int id) {
        // Scrolling and idling first lays the row out; without that, the holder for an off-screen
        // position is null and the lookup throws.
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The form fields of every memberlist request sent so far, as logged by the activity. */
    private static List<String> memberListRequests() {
        List<String> requests = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("para")) {
            if (item.msg.contains("action=memberlist")) {
                // The added "&" on both ends lets checks match whole fields: "&from=10&" matches a
                // request ending in from=10 but not one carrying from=100.
                requests.add("&" + item.msg + "&");
            }
        }
        return requests;
    }

    private static String lastRequest() {
        List<String> requests = memberListRequests();
        // At least one memberlist request must have been logged, or get(-1) throws.
        return requests.get(requests.size() - 1);
    }

    @Test
    public void launcherOpensMemberListWithFirstPage() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.membersBtn).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MemberListActivity.class.getName(), started.getComponent().getClassName());

        // Builds the list from the exact intent the home screen started, as a real launch would.
        MemberListActivity activity = Robolectric.buildActivity(MemberListActivity.class, started).setup().get();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 10);
        assertEquals("Members", activity.getSupportActionBar().getTitle());
        assertTrue(lastRequest().contains("&from=0&") && lastRequest().contains("&to=10&"));
        assertEquals("Asha Sharma", text(list(activity), 0, R.id.membername));
    }

    @Test
    public void memberRowsShowEveryFieldWithNullsEmptyAndDatesReformatted() throws Exception {
        RecyclerView rv = list(openList());
        int[] fields = {R.id.membername, R.id.f_name, R.id.gendername, R.id.age, R.id.dob, R.id.mobno, R.id.add1,
                R.id.cityname, R.id.occupationname, R.id.aadharno, R.id.panno, R.id.reg_date};
        List<String> sunita = new ArrayList<>(), rekha = new ArrayList<>();
        for (int field : fields) {
            sunita.add(text(rv, 2, field));
            rekha.add(text(rv, 3, field));
        }
        // Missing values show as the bare label, such as "Father: " or "PAN: ", so null or empty
        // fields must reach the adapter as empty strings; dates appear in day-month-year form such
        // as 02-Nov-1995.
        assertEquals("[Sunita Meena, Father: , Gender: Female, Age: 29, DOB: 02-Nov-1995, Mobile: 9829000003, "
                + "Address: 8 Malviya Nagar, City: Jaipur, Occupation: Shopkeeper, Aadhaar: 234100003333, PAN: , "
                + "Registered: 11-Feb-2023]", sunita.toString());
        assertEquals("[Rekha Verma, Father: Suresh Verma, Gender: Female, Age: , DOB: , Mobile: 9829000004, "
                + "Address: 21 Hiran Magri, City: Udaipur, Occupation: , Aadhaar: 234100004444, PAN: ABCPV4444D, "
                + "Registered: 17-Feb-2023]", rekha.toString());
    }

    @Test
    public void scrollingToTheEndLoadsPagesBehindAFooterUntilNoneAreLeft() throws Exception {
        RecyclerView rv = list(openList());
        final List<String> events = new ArrayList<>();
        // Only inserts and removes are recorded here.
        rv.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                events.add("footer in at " + positionStart);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                events.add("footer out at " + positionStart);
            }
        });
        // Position 9 is the last of 10 rows, and 10 <= 9 + 2 triggers the next page.
        rv.scrollToPosition(9);
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        // Only the footer's insert and remove are seen, so the ten new rows must arrive without an
        // insert notification.
        assertEquals("[footer in at 10, footer out at 10]", events.toString());
        assertTrue(lastRequest().contains("&from=10&"));
        assertEquals("Anita Agarwal", text(rv, 10, R.id.membername));

        rv.scrollToPosition(19);
        // The third page holds only 3 rows, which gives 23.
        waitFor(() -> rv.getAdapter().getItemCount() == 23);
        rv.scrollToPosition(22);
        waitFor(() -> "More Data not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(23, rv.getAdapter().getItemCount());
        // The offset grows by 10 per page rather than by rows received, so the fourth request asks
        // for from=30 although only 23 rows exist; that answer adds no rows and shows the toast.
        assertTrue(lastRequest().contains("&from=30&"));
    }

    @Test
    public void aPageThatCannotBeHadDropsItsFooterAndTheNextScrollAsksForItAgain() throws Exception {
        final String[] reply = {"Internal Server Error"};
        HttpServer server = replyingServer(reply);
        RecyclerView rv = list(openList());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Without a network the page is refused with a toast, and the count must stay at 10, so no
        // footer row is left behind.
        shadowOf(cm).setActiveNetworkInfo(null);
        rv.scrollToPosition(9);
        waitFor(() -> "Network is not available".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, rv.getAdapter().getItemCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        Server.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        for (String failure : new String[] {"Internal Server Error", "{\"status\":\"Failed\",\"msg\":\"Device not registered\"}"}) {
            reply[0] = failure;
            // Cleared so that the wait below only sees a toast raised in this round.
            ShadowToast.reset();
            // Going to the top and back gives a fresh onScrolled pass near the end; a toast in
            // every round relies on each failure having cleared the adapter's loading flag through
            // setLoaded.
            rv.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idle();
            rv.scrollToPosition(9);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(10, rv.getAdapter().getItemCount());
        }
        server.stop(0);

        Server.BASE_URL = backendUrl;
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        rv.scrollToPosition(9);
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        // After the failures the page requested is still from=10, so none of them used up an
        // offset.
        assertTrue(lastRequest().contains("&from=10&"));
        assertEquals("Anita Agarwal", text(rv, 10, R.id.membername));
    }

    /** The search check compares the wall clock too, so the pause has to pass for real. */
    private static void pauseTyping() throws InterruptedException {
        Thread.sleep(600);
        // Real time passes first, then the looper's clock is advanced, so both the posted delay
        // and the wall-clock comparison see a pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void searchReloadsOnceTypingPausesAndClearingRestoresTheList() throws Exception {
        MemberListActivity activity = openList();
        EditText search = activity.findViewById(R.id.searchMemEt);
        int sent = memberListRequests().size();
        search.setText("rek");
        // Only 500 ms pass before the text changes again, so "rek" must not be searched for on its
        // own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        search.setText("REKHA");
        pauseTyping();
        waitFor(() -> memberListRequests().size() > sent && list(activity).getAdapter().getItemCount() >= 2);
        // The first request after typing must carry the final text and restart at from=0, so the
        // search replaces the list and resets paging.
        String request = memberListRequests().get(sent);
        assertTrue(request.contains("&searchdata=REKHA&") && request.contains("&from=0&"));
        assertEquals("Rekha Verma", text(list(activity), 0, R.id.membername));
        assertEquals("Rekha Sen", text(list(activity), 1, R.id.membername));

        search.setText("");
        pauseTyping();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 10);
    }

    private static AlertDialog openCityPopup(MemberListActivity activity) throws InterruptedException {
        activity.findViewById(R.id.city_spinner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picks the AlertDialog that is still showing, skipping dismissed ones left over in the
        // shown-dialog list.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                RecyclerView cities = dialog.findViewById(R.id.recycler_spinner);
                // Four entries: a leading "Select Territory" row followed by the cities.
                waitFor(() -> cities.getAdapter().getItemCount() == 4);
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no city popup");
    }

    @Test
    public void cityPopupListsFiltersAndPicksACityThatTheNextOpenKeeps() throws Exception {
        MemberListActivity activity = openList();
        AlertDialog popup = openCityPopup(activity);
        RecyclerView cities = popup.findViewById(R.id.recycler_spinner);
        assertEquals("Select City", ((TextView) popup.findViewById(R.id.headtitle)).getText().toString());
        assertEquals("Select Territory", text(cities, 0, R.id.cityNameTx));
        assertEquals("Jodhpur", text(cities, 3, R.id.cityNameTx));

        EditText filter = popup.findViewById(R.id.searchStateEt);
        // Upper-case and lower-case filters give the same single match, and an empty filter brings
        // all four rows back.
        filter.setText("UDAI");
        waitFor(() -> cities.getAdapter().getItemCount() == 1);
        filter.setText("");
        waitFor(() -> cities.getAdapter().getItemCount() == 4);
        filter.setText("udai");
        waitFor(() -> cities.getAdapter().getItemCount() == 1);
        cities.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        cities.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertFalse(popup.isShowing());
        assertEquals("Udaipur", ((TextView) activity.findViewById(R.id.city_spinner)).getText().toString());
        waitFor(() -> list(activity).getAdapter().getItemCount() == 7 && text(list(activity), 0, R.id.cityname).equals("City: Udaipur"));

        // A new activity instance still shows the chosen city and sends its cityid, so the choice
        // is stored outside the activity.
        MemberListActivity reopened = openList();
        assertEquals("Udaipur", ((TextView) reopened.findViewById(R.id.city_spinner)).getText().toString());
        waitFor(() -> list(reopened).getAdapter().getItemCount() == 7);
        assertTrue(lastRequest().contains("&cityid=2&"));
    }

    @Test
    public void cancelClosesTheCityPopupAndKeepsTheList() throws Exception {
        MemberListActivity activity = openList();
        int sent = memberListRequests().size();
        AlertDialog popup = openCityPopup(activity);
        popup.findViewById(R.id.cancelTx).performClick();
        assertFalse(popup.isShowing());
        // No new memberlist request is logged, so cancelling does not reload the list.
        assertEquals(sent, memberListRequests().size());
        assertEquals(10, list(activity).getAdapter().getItemCount());
        assertEquals("", ((TextView) activity.findViewById(R.id.city_spinner)).getText().toString());
    }

    @Test
    public void backAndUpGoHomeClosingTheList() throws Exception {
        // Both the back key and the toolbar's home item must start HomeActivity and finish the
        // list.
        MemberListActivity back = openList();
        back.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        assertTrue(back.isFinishing());

        MemberListActivity up = openList();
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertEquals(HomeActivity.class.getName(), shadowOf(up).getNextStartedActivity().getComponent().getClassName());
        assertTrue(up.isFinishing());
    }

    @Test
    public void withoutNetworkTheListToastsAndSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MemberListActivity.class).setup();
        assertEquals("Network is not available", ShadowToast.getTextOfLatestToast());
        // No "para" log means that no request form was built once the connection check failed.
        assertTrue(ShadowLog.getLogsForTag("para").isEmpty());
    }

    @Test
    public void failedRequestsRefusedRepliesAndBadRowsToastTheirErrors() throws Exception {
        final String[] reply = {"{\"status\":\"Failed\",\"msg\":\"Device not registered\"}"};
        HttpServer server = replyingServer(reply);
        Server.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        Robolectric.buildActivity(MemberListActivity.class).setup();
        // A Failed status shows the server's msg text as the toast.
        waitFor(() -> "Device not registered".equals(ShadowToast.getTextOfLatestToast()));

        // A Success reply whose row lacks the member fields is expected to show the generic error
        // toast.
        reply[0] = "{\"status\":\"Success\",\"data\":[{\"memberid\":\"1\"}]}";
        Robolectric.buildActivity(MemberListActivity.class).setup();
        waitFor(() -> "Error occured".equals(ShadowToast.getTextOfLatestToast()));

        reply[0] = "Internal Server Error";
        // Reset because the step before left the same text as the latest toast, which would
        // satisfy the wait at once.
        ShadowToast.reset();
        Robolectric.buildActivity(MemberListActivity.class).setup();
        waitFor(() -> "Error occured".equals(ShadowToast.getTextOfLatestToast()));
        server.stop(0);
    }
}
