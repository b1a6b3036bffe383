/*
 * Tests the bottom-bar home screen against the groups and channels the server returns: which
 * fragment shows, which bar and channel tabs are selected, and where intents, back presses, night
 * mode, a pending push and a splash ad lead. The helpers read state only from views, and texts
 * turns a tab strip into labels with a star on the selected one, so a whole selection can be
 * compared to one list. All the tests but the first begin with startHome, which waits until five
 * bar tabs and a channel strip have loaded.
 */
package com.wellatro.news.ui.navibar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatro.ad.ui.splash.SplashActivity;
import com.wellatro.news.AppTest;
import com.wellatro.news.HipuApplication;
import com.wellatro.news.HipuService;
import com.wellatro.news.R;
import com.wellatro.news.ui.content.HipuWebViewActivity;
import com.wellatro.news.ui.content.NewsActivity;
import com.wellatro.news.ui.guide.UserGuideActivity;
import com.wellatro.slim.ui.widgets.NewsListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppCenterFragment;
import unnamed.ChannelFragment;
import unnamed.GroupExt3Fragment;
import unnamed.NewsArticle;
import unnamed.NewsListItem;
import unnamed.PreferenceHelper;
import unnamed.PushMessage;

public class NavibarHomeTest extends AppTest {

    /**
     * Kept so that a test can pause, resume and deliver intents to the same activity; home is read
     * from it again after anything that recreates the activity.
     */
    private ActivityController<NavibarHomeActivity> controller;
    private NavibarHomeActivity home;

    /**
     * Runs before each test so the home screen doesn't redirect to the guide;
     * firstLaunchOpensTheGuideOnce turns the flag back on for itself.
     */
    @Before
    public void guidePassed() {
        PreferenceHelper.putBoolean("first_launch", false);
    }

    private void startHome() throws Exception {
        controller = Robolectric.buildActivity(NavibarHomeActivity.class).setup();
        home = controller.get();
        // Groups and channels load asynchronously: five bar tabs and a non-empty channel strip
        // mean both have arrived.
        waitFor(() -> texts(bar()).size() == 5 && !channelTabs().isEmpty());
    }

    private LinearLayout bar() {
        // The tabs are not direct children of bottom_bar but of its first child.
        return (LinearLayout) ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(0);
    }

    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.frag_content);
    }

    private List<String> channelTabs() {
        // Gives an empty list until a ChannelFragment shows with its view, so a waitFor condition
        // can run before the fragment exists without a null dereference.
        return shown() instanceof ChannelFragment && shown().getView() != null
                ? texts((LinearLayout) shown().getView().findViewById(R.id.channel_tabs)) : new ArrayList<String>();
    }

    private static List<String> texts(LinearLayout tabs) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Example: a strip holding Top (selected) and Street gives ["*Top", "Street"].
            texts.add((tabs.getChildAt(i).isSelected() ? "*" : "") + ((TextView) tabs.getChildAt(i)).getText());
        }
        return texts;
    }

    private void tap(String tab) {
        // Clicks every tab whose label matches exactly, and reads bar() again on each pass.
        for (int i = 0; i < bar().getChildCount(); i++) {
            if (((TextView) bar().getChildAt(i)).getText().toString().equals(tab)) {
                bar().getChildAt(i).performClick();
            }
        }
    }

    private void deliver(Intent intent) {
        // The new intent goes in between pause and resume, as the framework does for an activity
        // already on top, so the running instance handles it in onNewIntent.
        controller.pause().newIntent(intent).resume();
    }

    @Test
    public void firstLaunchOpensTheGuideOnce() throws Exception {
        PreferenceHelper.putBoolean("first_launch", true);
        // Built directly rather than through startHome, because this instance finishes at once and
        // never loads the bar.
        NavibarHomeActivity first = Robolectric.buildActivity(NavibarHomeActivity.class).setup().get();
        assertEquals(UserGuideActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
        // The second start must not redirect, so the guide opens only once.
        startHome();
        assertFalse(home.isFinishing());
    }

    @Test
    public void barShowsTheServersGroups() throws Exception {
        startHome();
        // The stars mark the first group and its first channel as the default selection.
        assertEquals(Arrays.asList("*Style", "Sports", "Video", "Shop", "Apps"), texts(bar()));
        assertEquals(Arrays.asList("*Top", "Street", "\u89c6\u9891"), channelTabs());
    }

    @Test
    public void tappingAGroupShowsItsChannels() throws Exception {
        startHome();
        tap("Sports");
        // Sports shows in a GroupExt3Fragment; channelTabs only reads ChannelFragment instances,
        // so the wait passes only if it is one.
        waitFor(() -> shown() instanceof GroupExt3Fragment && channelTabs().equals(Arrays.asList("*Football", "Tennis")));
        // Index 1 is Sports in the bar order checked in barShowsTheServersGroups.
        assertTrue(bar().getChildAt(1).isSelected());
    }

    @Test
    public void appCenterOpensAndBackReturnsToTheChannels() throws Exception {
        startHome();
        tap("Apps");
        waitFor(() -> shown() instanceof AppCenterFragment && shown().getView() != null);
        assertEquals(4, ((ListView) shown().getView().findViewById(R.id.app_center_list)).getAdapter().getCount());
        // back from group management with the groups changed: the app center stays
        shadowOf(home).clearNextStartedActivities();
        // A result carrying group_change reloads the bar, and the wait sees Apps selected again in
        // slot 4. Earlier starts were cleared just above, so the null check sees only what the
        // result itself starts.
        home.onActivityResult(111, Activity.RESULT_OK, new Intent().putExtra("group_change", true));
        waitFor(() -> texts(bar()).get(4).equals("*Apps"));
        assertTrue(shown() instanceof AppCenterFragment);
        assertNull(shadowOf(home).getNextStartedActivity());
        // Back from the app center goes back to the channel strip instead of finishing.
        home.onBackPressed();
        waitFor(() -> channelTabs().equals(Arrays.asList("*Top", "Street", "\u89c6\u9891")));
        assertFalse(home.isFinishing());
    }

    @Test
    public void intentsSelectTheirTarget() throws Exception {
        startHome();
        // Each launch helper starts an intent on home, and deliver hands it back, so the running
        // instance must select the target. Here channel c202 of group g181 selects Tennis, the
        // second channel of Sports.
        NavibarHomeActivity.launchGroup(home, "g181", "c202", false);
        deliver(shadowOf(home).getNextStartedActivity());
        waitFor(() -> channelTabs().equals(Arrays.asList("Football", "*Tennis")));
        assertTrue("the fragment of a tap on the tab", shown() instanceof GroupExt3Fragment);
        assertTrue(bar().getChildAt(1).isSelected());

        // A channel id alone, c201, is enough to select Football in its group.
        NavibarHomeActivity.launchChannel(home, "c201", false);
        deliver(shadowOf(home).getNextStartedActivity());
        waitFor(() -> channelTabs().equals(Arrays.asList("*Football", "Tennis")));

        // The unknown group g999 falls back to the first group and channel, whose list holds
        // c101's stories, with the first story at index 1 of the item list.
        NavibarHomeActivity.launchGroup(home, "g999", null, false);
        deliver(shadowOf(home).getNextStartedActivity());
        waitFor(() -> channelTabs().equals(Arrays.asList("*Top", "Street", "\u89c6\u9891")) && home.findViewById(R.id.news_list) != null
                && NewsListView.getItemList((NewsListView) home.findViewById(R.id.news_list)).size() > 1);
        assertEquals("c101 story 1", ((NewsArticle) ((NewsListItem) NewsListView.getItemList(
                (NewsListView) home.findViewById(R.id.news_list)).get(1)).data).title);
        assertTrue(bar().getChildAt(0).isSelected());

        NavibarHomeActivity.scrollToGroup(home, "g190");
        deliver(shadowOf(home).getNextStartedActivity());
        // The bar scrolls over time, so each poll idles the looper for 100 ms before reading the
        // scroll offset.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            return home.findViewById(R.id.bottom_bar).getScrollX() > 0;
        });
    }

    @Test
    public void backTwiceExits() throws Exception {
        startHome();
        // The first back only shows the exit toast; the second one finishes the screen.
        home.onBackPressed();
        assertEquals(home.getString(R.string.exit_confirm), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void pendingPushShowsItsDialogOnResume() throws Exception {
        PushMessage push = new PushMessage();
        push.message = "Big news";
        push.extra = new PushMessage.Extra();
        push.extra.type = "news";
        push.extra.docid = "d42";
        Intent intent = new Intent().putExtra("service_type", 10).putExtra("pushdata", push);
        // The push is handed to the service before home exists, so the dialog has to come from the
        // pending push when home resumes.
        Robolectric.buildService(HipuService.class, intent).create().startCommand(0, 1);
        startHome();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.simple_dialog_message);
        assertEquals("Big news", message.getText().toString());
        // The dialog's right button opens the article named by the push's docid.
        ShadowDialog.getLatestDialog().findViewById(R.id.simple_dialog_right).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("d42", next.getStringExtra("docid"));
    }

    @Test
    public void groupUrlGroupOpensTheWebScreen() throws Exception {
        startHome();
        // Shop opens the web screen instead of switching tabs, so the first tab stays selected.
        tap("Shop");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HipuWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("page/shop"));
        assertTrue(bar().getChildAt(0).isSelected());
    }

    @Test
    public void nightModeRecreatesInTheNightLayoutOnTheSameGroup() throws Exception {
        startHome();
        tap("Sports");
        // Setting the flag and resuming makes home rebuild itself; the looper is idled so the
        // rebuild runs, and home is read again because the instance changed.
        HipuApplication.getInstance().nightMode = true;
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        home = controller.get();
        assertTrue(home.nightMode);
        ColorDrawable barColor = (ColorDrawable) home.findViewById(R.id.bottom_bar).getBackground();
        assertEquals(home.getResources().getColor(R.color.home_bar_night), barColor.getColor());
        // After the rebuild, the Sports group and its first channel must be selected again.
        waitFor(() -> shown() instanceof GroupExt3Fragment && channelTabs().equals(Arrays.asList("*Football", "Tennis")));
    }

    @Test
    public void shownSplashAdIsReportedTwoSecondsAfterHomeComesBack() throws Exception {
        startHome();
        // An ad that an earlier test showed may still be queued: let its report go first.
        shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS);
        // Real time for a report already under way to arrive before the list is cleared.
        Thread.sleep(500);
        server.reports.clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A drawable in the splash image means the ad was shown.
        waitFor(() -> ((ImageView) splash.findViewById(R.id.splash_image)).getDrawable() != null);
        // Home coming back starts the two-second wait before ad_view is reported.
        controller.pause().resume();
        // 1900 ms is short of 2 s, so nothing is reported yet; 200 ms more passes the mark and the
        // report must arrive.
        shadowOf(Looper.getMainLooper()).idleFor(1900, TimeUnit.MILLISECONDS);
        assertFalse(reported("ad_view"));
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        waitFor(() -> reported("ad_view"));
    }

    private boolean reported(String event) {
        // Streams the reports while holding the list's monitor, matching the event field, for
        // example ad_view.
        synchronized (server.reports) {
            return server.reports.stream().anyMatch(report -> event.equals(report.get("event")));
        }
    }
}
