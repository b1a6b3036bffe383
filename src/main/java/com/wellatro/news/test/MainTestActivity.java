/*
 * Lists developer test menu entries and hands taps to TestMenuClickListener. Each title maps to a
 * target string, either an activity class name or a short key. These pairs live in a static,
 * insertion-ordered map that each onCreate rebuilds, partly through TestMenuHelper. Only the
 * titles up to and including the "Test Page" entry are listed at first. Static accessors expose
 * the activity's private state to other classes: titles, adapter, helper, the partly consumed key
 * iterator and a sequence counter.
 */
package com.wellatro.news.test;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.wellatro.news.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.LogUtil;
import unnamed.PasswordConfirmListener;
import unnamed.TestEnvironment;
import unnamed.TestMenuClickListener;
import unnamed.TestMenuHelper;

public class MainTestActivity extends ListActivity {

	/**
	 * Static, so one map is shared by every instance; onCreate clears it first so entries from an
	 * earlier instance do not linger.
	 */
	private static Map<String, String> menuItems = new LinkedHashMap<String, String>();
	private ArrayList<String> menuTitles = new ArrayList<String>();	
	private ArrayAdapter<String> listAdapter;
	
	private Iterator<String> keyIterator;
	
	private TestMenuHelper helper;
	
	/**
	 * Static counter that survives across instances. nextSequence pre-increments (the first call
	 * returns 1), and currentSequence reads it without changing it.
	 */
	private static int sequence = 0;
	
	AdapterView.OnItemClickListener itemClickListener = new TestMenuClickListener(this);

    public static ArrayList getMenuTitles(MainTestActivity mainTestActivity) {
        return mainTestActivity.menuTitles;
    }

    public static Map getMenuItems() {
        return menuItems;
    }

    public static int nextSequence() {
        return ++sequence;
    }

    public static TestMenuHelper getHelper(MainTestActivity mainTestActivity) {
        return mainTestActivity.helper;
    }

    public static int currentSequence() {
        return sequence;
    }

    public static void promptPassword(MainTestActivity mainTestActivity) {
        mainTestActivity.showPasswordDialog();
    }

    public static Iterator getKeyIterator(MainTestActivity mainTestActivity) {
        return mainTestActivity.keyIterator;
    }

    public static ArrayAdapter getListAdapter(MainTestActivity mainTestActivity) {
        return mainTestActivity.listAdapter;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		menuItems.clear();
		menuItems.put("News List Cards", "cards");
        menuItems.put("Content Ads", "cAds");
		menuItems.put("Internal Version Info", "com.wellatro.news.test.InternalVersionInfoActivity");
		menuItems.put("Test Screen Resolution", "com.wellatro.news.test.TestScreenActivity");
		menuItems.put("Sign Out", "com.wellatro.news.ui.settings.LoginActivity");
		menuItems.put("Switch Server", "localdns");
		menuItems.put("Large Scale Testing", "largeScale");
		menuItems.put("Open doc","openDoc");
		menuItems.put("Test Page, keep secret please!", "com.wellatro.news.test.MainTestActivity");
		// The title shows the current level and names the level a tap switches to; both titles map
		// to the same "log" key.
		if (LogUtil.getLogLevel() == Log.VERBOSE) {
			menuItems.put("Log Level VERBOSE (switch to DEBUG)", "log");
		} else {
			menuItems.put("Log Level DEBUG (switch to VERBOSE)", "log");
		}
		helper = new TestMenuHelper(this);
		// The helper's entries go in after the log entry and before "Hybrid App settings", which
		// the map's insertion order keeps.
		helper.addMenuItems(menuItems);
		menuItems.put("Hybrid App settings", "hybrid");


		// The loop stops right after adding the "Test Page" title. The iterator stays in the
		// keyIterator field, positioned past that key, so the log entry, helper entries and hybrid
		// entry are not yet listed and can be read later through getKeyIterator.
		for (keyIterator = menuItems.keySet().iterator(); keyIterator.hasNext(); ) {
			String key = keyIterator.next();         
			menuTitles.add(key);
			if (key.equals("Test Page, keep secret please!")) break;
		}
		
		listAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, menuTitles);
		getListView().setAdapter(listAdapter);
		getListView().setOnItemClickListener(itemClickListener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		TestEnvironment.refresh();

        // WebView.setWebContentsDebuggingEnabled exists only from API 19 (KITKAT), hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
	}	
	
	private void showPasswordDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("请输入密码");
		LayoutInflater factory = LayoutInflater.from(this);
		final View textEntryView = factory.inflate(R.layout.main_test_activity_dialog, null);
		builder.setView(textEntryView);
		final EditText inputText = (EditText)textEntryView.findViewById(R.id.password_test);
		builder.setPositiveButton("确定", new PasswordConfirmListener(this, inputText));
		// A null listener on the negative button just closes the dialog.
		builder.setNegativeButton("取消", null).show();
	}
}
