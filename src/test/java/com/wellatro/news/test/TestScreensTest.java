/*
 * Exercises the app's hidden test screens against the test server: the test menu and its password
 * gate, the version list, the repeated-API routine, the host-mapping editor and the hybrid app
 * settings. The private helpers drive each screen through its widgets as a user would:
 * enterPassword through the menu's dialog, addMapping through the add form, drag with raw touch
 * events. waitFor lets the screens' background requests finish before their text is checked.
 */
package com.wellatro.news.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatro.news.AppTest;
import com.wellatro.news.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRequest;
import unnamed.ApiServer;
import unnamed.LogUtil;

public class TestScreensTest extends AppTest {

    @Test
    public void menuHidesEntriesBehindThePasswordAndEachEntryDoesItsJob() {
        MainTestActivity menu = start(MainTestActivity.class);
        ListView list = menu.getListView();
        // Before the password the menu has nine entries.
        assertEquals(9, list.getCount());
        // Entry 6 works without the password.
        list.performItemClick(null, 6, 0);
        assertEquals(TestLargeScaleActivity.class.getName(), nextActivity(menu));

        // A wrong password leaves the menu unchanged.
        enterPassword(list, "guess");
        assertEquals(9, list.getCount());
        enterPassword(list, menu.getString(R.string.test_menu_password));
        // The right password adds entries after the first nine; entry 9 names the current level
        // and the one a click switches to.
        assertEquals("Log Level DEBUG (switch to VERBOSE)", list.getItemAtPosition(9));
        assertEquals("the level that the label shows", Log.DEBUG, LogUtil.getLogLevel());
        assertEquals("Hybrid App settings", list.getItemAtPosition(list.getCount() - 1));

        list.performItemClick(null, 9, 0);
        // Each click toggles between VERBOSE and DEBUG, and the label follows.
        assertEquals(Log.VERBOSE, LogUtil.getLogLevel());
        assertEquals("Log Level VERBOSE (switch to DEBUG)", list.getItemAtPosition(9));
        list.performItemClick(null, 9, 0);
        assertEquals(Log.DEBUG, LogUtil.getLogLevel());
        list.performItemClick(null, list.getCount() - 1, 0);
        assertEquals(HybridSettingActivity.class.getName(), nextActivity(menu));
    }

    private static void enterPassword(ListView list, String password) {
        // Entry 8 opens the password dialog, which is then the latest alert dialog.
        list.performItemClick(null, 8, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.password_test)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the button's handling so the list is refreshed before the caller counts it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void versionListShowsTheBuildAndTheCurrentApi() {
        ListAdapter rows = start(InternalVersionInfoActivity.class).getListView().getAdapter();
        List<Object> texts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            texts.add(rows.getItem(i));
        }
        assertTrue(texts.contains("版本: 1.0"));
        // The current API is the test server's URL, set before each test.
        assertTrue(texts.contains("当前API: " + server.baseUrl()));
    }

    @Test
    public void largeScaleRoutineCallsTheApiUntilStopped() throws Exception {
        TestLargeScaleActivity screen = start(TestLargeScaleActivity.class);
        screen.startButton.performClick();
        // The start button turns into the stop button while the routine runs.
        assertEquals("Stop", screen.startButton.getText().toString());
        waitFor(() -> screen.outputView.getText().toString().contains("#2 ok"));
        screen.startButton.performClick();
        // The spinner is enabled again only once the routine has stopped.
        waitFor(() -> screen.spinner.isEnabled());
        String output = screen.outputView.getText().toString();
        assertTrue(output, output.contains("app version 2 since 0: 2 files updated\n"));
        // The second line asks from version 2, the version the first answer gave, and gets no
        // files.
        assertTrue(output, output.contains("app version 2 since 2: 0 files updated\n"));
        assertTrue(output, output.contains("Stopped after"));
        assertEquals("Start", screen.startButton.getText().toString());
    }

    @Test
    public void savedHostMappingSendsRequestsToItsTarget() throws Exception {
        TestLocalDNSActivity screen = start(TestLocalDNSActivity.class);
        // The first mapping sends that host to loopback on the test server's port.
        addMapping(screen, "api1.news.example", "127.0.0.1", Uri.parse(server.baseUrl()).getPort());
        addMapping(screen, "www.news.example", "test.news.example", 8080);
        ListView list = screen.mapListView;
        // Dragging row 1 onto row 0 moves the second mapping to the top.
        drag(list, 1, 0, 0);
        assertEquals("www.news.example", screen.mapAdapter.getItem(0).fromHost);
        // A drag sideways by the list's full width removes the row, here the mapping just moved to
        // the top, leaving the loopback one.
        drag(list, 0, 0, list.getWidth());
        assertEquals(1, screen.mapAdapter.getCount());
        screen.saveButton.performClick();

        // With the default API back in place, the request can reach the test server only through
        // the saved mapping.
        ApiServer.setCurrent(ApiServer.DEFAULT);
        ApiRequest request = new ApiRequest("news/best", null);
        request.dispatch();
        waitFor(() -> request.getResponse() != null);
        assertTrue(request.isSuccess());
    }

    private static void addMapping(TestLocalDNSActivity screen, String from, String to, int port) {
        screen.addButton.performClick();
        assertEquals(View.VISIBLE, screen.editMapLayout.getVisibility());
        screen.fromIpInput.setText(from);
        screen.toIpInput.setText(to);
        screen.toPortInput.setText(String.valueOf(port));
        screen.addConfirmButton.performClick();
        // Confirming hides the add form again.
        assertEquals(View.GONE, screen.editMapLayout.getVisibility());
    }

    /** Presses a row and lets go over another row, or off to the side by dx. */
    private static void drag(ListView list, int from, int to, int dx) {
        // Idling lets the list lay out its rows, so getChildAt has positions to read.
        shadowOf(Looper.getMainLooper()).idle();
        float x = list.getWidth() / 4f;
        // Five pixels below a row's top keeps the touch inside that row.
        float y = list.getChildAt(from).getTop() + 5;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The release comes 300 ms later, over the target row and shifted by dx.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, x + dx,
                list.getChildAt(to).getTop() + 5, 0));
    }

    @Test
    public void hybridScreenFetchesAndClearsTheApp() throws Exception {
        HybridSettingActivity screen = start(HybridSettingActivity.class);
        // The first child of the content view holds the rows, one TextView each.
        ViewGroup rows = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(texts(rows).contains("Default folder. No verification required."));
        // Row 4 fetches the app from the server; row 3 clears it.
        rows.getChildAt(4).performClick();
        waitFor(() -> texts(rows).contains("App version: 2"));
        assertTrue(texts(rows).toString(), texts(rows).contains("1. home -> index.html#home"));
        // Row 2 shows whether the local folder checks out.
        assertTrue(texts(rows).get(2).startsWith("Local App folder is valid."));
        rows.getChildAt(3).performClick();
        waitFor(() -> texts(rows).contains("App version: 1"));
        // Clearing drops back to version 1 and the default folder.
        assertTrue(texts(rows).contains("Default folder. No verification required."));
    }

    private static List<String> texts(ViewGroup rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row is cast to TextView, so a row of another kind would throw here.
            texts.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
