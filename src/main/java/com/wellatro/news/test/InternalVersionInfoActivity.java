/*
 * Fills a plain list screen with build and configuration facts. These are the version name and
 * code, channel, current API server, log-level label, feature-switch values, device year class,
 * several manifest meta-data values and a block of fixed text lines. Everything is collected into
 * a LinkedList of strings in onCreate and shown through an ArrayAdapter with the platform's
 * one-line item layout.
 */
package com.wellatro.news.test;

import android.app.ListActivity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.facebook.device.yearclass.YearClass;

import java.util.Iterator;
import java.util.LinkedList;

import unnamed.ApiServer;
import unnamed.AppInfo;
import unnamed.FeatureSwitches;

public class InternalVersionInfoActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ListView view = getListView();
		ArrayAdapter<String> adapter;
		
		// info stays null if the package lookup throws, and then the VersionCode line is left out.
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		LinkedList<String> infoList = new LinkedList<String>();
		infoList.add("版本: " + AppInfo.getVersionName());
		if (info != null)
			infoList.add("VersionCode: " + info.versionCode);
		infoList.add("发行渠道: " + AppInfo.getChannel());
		infoList.add("APPID: slim");
		infoList.add("缓存PATH: .slim");
		infoList.add("API: http://api1.news.example/Website/");
		infoList.add("当前API: " + ApiServer.getCurrent());
		infoList.add("当前LOG LEVEL: " + logLevelName());
		infoList.add("ADTrack 打开: " + FeatureSwitches.adTrackEnabled);
		// YearClass.get rates the device by the year its hardware would have been high end.
		infoList.add("Facebook Year class: " + YearClass.get(getApplicationContext())+"");
		
		infoList.add("AndroidManifest配置：");
		
		String umengID = null, iflytekID = null;
		String umeng_secret = null, iflytech_channel = null, umengChannel = null;
		try {
			 // GET_META_DATA is needed for metaData to be filled in. If metaData is null the cast
			 // chain throws, the catch runs, and each value not yet read stays null and prints as
			 // "null".
			 ApplicationInfo myInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);;
			 umengID = (String)myInfo.metaData.get("UMENG_APPKEY");
			 // The channel comes from AppInfo, not from the manifest meta-data.
			 umengChannel = AppInfo.getChannel();
			 umeng_secret = (String)myInfo.metaData.get("UMENG_MESSAGE_SECRET");
			 iflytekID = (String)myInfo.metaData.get("IFLYTEK_APPKEY");
			 
			 iflytech_channel = (String)myInfo.metaData.get("IFLYTEK_CHANNEL");
		} catch(Exception e) {
			iflytech_channel = null;
		}
		
		infoList.add("   Umeng id: " + umengID);
		infoList.add("   Umeng 渠道号: " + umengChannel);
		infoList.add("   Umeng PUSH SECRET: " + umeng_secret);
		infoList.add("   讯飞ID：" + iflytekID);
		infoList.add("   讯飞渠道：" + iflytech_channel);
		
		infoList.add(" ~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		
		infoList.add("umeng log打开: true");
		infoList.add("umeng push打开: " + FeatureSwitches.umengPushEnabled);

        infoList.add("友盟APPKEY: YOUR_UMENG_APP_KEY");
        infoList.add("           ");
        infoList.add("           ");
        infoList.add("小米PUSH打开: " + FeatureSwitches.xiaomiPushEnabled);
        infoList.add("小米ID: YOUR_XIAOMI_APP_ID");
        infoList.add("小米APPKEY: YOUR_XIAOMI_APP_KEY");
        infoList.add("小米SECRET:YOUR_XIAOMI_APP_SECRET");
        infoList.add("小米 CallBack URL:http://www.news.example");
		infoList.add("           ");

        infoList.add("新浪APPID: YOUR_SINA_APP_ID");
        infoList.add("新浪CallBack Url:http://www.news.example");
        infoList.add("           ");
        infoList.add("微信APPID：YOUR_WEIXIN_APP_ID");

        infoList.add("           ");
        infoList.add("腾讯微博ID: YOUR_TENCENT_WEIBO_APP_ID");
        infoList.add("腾讯微博SECRET: YOUR_TENCENT_WEIBO_APP_SECRET");
		infoList.add("           ");
		infoList.add("QQ APPID: YOUR_QQ_APP_ID");
		infoList.add("QQ APP SECRET: YOUR_QQ_APP_SECRET");

		String[] strs = new String[infoList.size()];
		int i = 0;
		Iterator<String> iter = infoList.iterator();
		while(iter.hasNext()) {
			strs[i++] = iter.next();
		}
		// The adapter is given infoList itself as its data.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, infoList);
		view.setAdapter(adapter);
	}

	/**
	 * Returns the name of the log level, which is fixed at build time.
	 */
	private String logLevelName(){
		String feedback = "unknown";
		// The switch is on the constant Log.VERBOSE, which matches the first case, so the label
		// returned is "verbose".
		switch (Log.VERBOSE) {
    	case Log.VERBOSE :
    		feedback = "verbose";
    		break;
    	case Log.DEBUG:
    		feedback = "debug";
    		break;
    	case Log.INFO:
    		feedback = "info";
    		break;
    	case Log.WARN:
    		feedback = "warning";
    		break;
    	case Log.ERROR:
    		feedback = "error";
    		break;
    	case Log.ASSERT:
    		feedback = "assert";
    		break;   
    	default:
    		break;		
    	}
		return feedback;
	}

}
