/*
 * Drives a home-screen widget whose four buttons each run one stored scene. onUpdate records
 * widget ids in memory and in the appWidgetIdPrefsFile preferences, onDeleted removes them, and
 * other broadcasts reload them with loadWidgetIds. A tap arrives in onReceive as a broadcast with
 * data "custom:N": the widgets switch to pressed icons, the provider connects to the gateway and
 * runs scene N, and a delayed message 71 to SceneHandler sends back the refresh action, which
 * redraws the normal layout through updateWidgets.
 */
package com.app.widget.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.eltezo.database.SmartHomeDao;
import com.eltezo.libsmarthome.manager.DeviceManager;
import com.eltezo.zllctl.SenceInfo;
import com.eltezo.zllctl.Serial;
import com.dalrotia.smarthome.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SceneProvider extends AppWidgetProvider {

	/**
	 * Static, so every provider instance in the process shares these sets; onUpdate adds the
	 * Integer and String form of each id and onDeleted removes both.
	 */
	private static HashSet widgetIds = new HashSet();
	private static HashSet widgetIdStrings = new HashSet();

	/**
	 * Reloaded from the DAO before each use; index i holds the scene shown on button i+1.
	 */
	private List scenes;
	/**
	 * The RemoteViews being built for the current widget; bindClickIntent writes into it, so it
	 * must be assigned before those calls.
	 */
	private RemoteViews views;

	private DeviceManager sceneManager;
	private SmartHomeDao sceneHelper;

	private Handler handler;
	private Serial serial;
	/**
	 * Set in onReceive before any scene runs; triggerScene and SceneHandler both read it, so it
	 * must be assigned before either runs.
	 */
	Context context;

	private int connectToGateway(Context context) {
		// 获取用户名密码
		SharedPreferences settings = context.getSharedPreferences("FBPrefsFile", Context.MODE_PRIVATE);
		// Missing credentials default to empty strings, and surrounding spaces are trimmed before
		// connecting.
		String userName = settings.getString("userName", "").toString().trim();
		String userPass = settings.getString("userPass", "").toString().trim();
		// 初始化联控
		if (sceneManager == null) {
			// sceneManager and serial are made once per instance; the connect result is returned,
			// and onReceive treats only a value above zero as success.
			sceneManager = new DeviceManager();
			serial = sceneManager.getSerial();
		}
		// 连接网关
		return serial.connectRemoteZll(userName, userPass);
	}

	private void initHandler() {
		// Created once, on the thread running onReceive, so delayed messages come back on that
		// thread's looper.
		if (handler == null) {
			handler = new SceneHandler(this);
		}
	}

	private void triggerScene(int sceneNumber) {
		// 获取本地情景数据
		sceneHelper = SmartHomeDao.getInstance(context);
		// Scenes are reloaded because runScene indexes the list directly; afterwards a one-second
		// delayed message 71 makes SceneHandler broadcast the refresh action, redrawing normal
		// icons over the pressed ones.
		scenes = sceneHelper.getWidgetScenes();

		// 执行情景
		runScene(context, sceneNumber);
		// 延迟通知刷新
		handler.sendEmptyMessageDelayed(71, 1000L);
	}

	/**
	 * @Title: runScene
	 * @Description: 执行情景
	 */
	private void runScene(Context context, int sceneNumber) {
		// sceneNumber is 1-based: with 4 scenes, number 3 runs scenes.get(2); with 2 scenes,
		// number 3 shows the no-scene toast.
		if (scenes.size() >= sceneNumber) {
			// A negative result from setSence shows the failure toast; zero or more counts as
			// success.
			if (serial.setSence(((SenceInfo) scenes.get(sceneNumber - 1)).getSenceId()) < 0) {
				Toast.makeText(context, R.string.operation_fail, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context, R.string.operation_suc, Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, R.string.scene_no_exist, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Gives a button a broadcast to this provider with CATEGORY_ALTERNATIVE and data "custom:N";
	 * because Intent equality compares data, the four PendingIntents stay distinct despite sharing
	 * request code 0, so each button reports its own number.
	 */
	private void bindClickIntent(Context context, int viewId, AppWidgetManager appWidgetManager, int appWidgetId, int sceneNumber) {
		Intent intent = new Intent("test.test");
		intent.setClass(context, SceneProvider.class);
		intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		// onReceive reads N back from the scheme-specific part, so "custom:3" becomes 3.
		intent.setData(Uri.parse("custom:" + sceneNumber));

		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
		views.setOnClickPendingIntent(viewId, pi);
	}

	/**
	 * Rebuilds the id set from the stored strings on every call, giving an empty set when nothing
	 * is stored; a non-numeric entry makes Integer.valueOf throw.
	 */
	private HashSet loadWidgetIds(Context context) {
		final HashSet hashSet = new HashSet();

		// 取出当前的 Widget ID 集合
		SharedPreferences prefs = context.getSharedPreferences("appWidgetIdPrefsFile", Context.MODE_PRIVATE);
		Set<String> tempWidgetIdStrings = prefs.getStringSet("appWidgetIds", new HashSet<String>());

		for (String idString : tempWidgetIdStrings)
			hashSet.add(Integer.valueOf(idString));

		return hashSet;
	}

	/**
	 * Redraws every listed widget with the current scenes: all four buttons get click intents, the
	 * first min(count, 4) show names with the normal icon, and unused buttons are hidden. For
	 * example 2 scenes leave buttons 1 and 2 visible and 3 and 4 GONE, and a fifth scene is never
	 * shown.
	 */
	public void updateWidgets(Context context, AppWidgetManager appWidgetManager, HashSet widgetIds) {
		// 获取本地情景数据
		sceneHelper = SmartHomeDao.getInstance(context);
		scenes = sceneHelper.getWidgetScenes();

		// The raw set must hold Integers for this cast; loadWidgetIds and onUpdate only add boxed
		// ints.
		for (Integer appWidgetIdVal : (HashSet<Integer>) widgetIds) {
			int appWidgetId = appWidgetIdVal;
			// A fresh RemoteViews per widget, because bindClickIntent writes into the shared views
			// field.
			views = new RemoteViews(context.getPackageName(), R.layout.appwidget);

			bindClickIntent(context, R.id.appwidget_bt_scene1, appWidgetManager, appWidgetId, 1);
			bindClickIntent(context, R.id.appwidget_bt_scene2, appWidgetManager, appWidgetId, 2);
			bindClickIntent(context, R.id.appwidget_bt_scene3, appWidgetManager, appWidgetId, 3);
			bindClickIntent(context, R.id.appwidget_bt_scene4, appWidgetManager, appWidgetId, 4);

			if (scenes.size() >= 4) {
				views.setTextViewText(R.id.appwidget_tv_scene1, ((SenceInfo) scenes.get(0)).getSenceName());
				views.setTextViewText(R.id.appwidget_tv_scene2, ((SenceInfo) scenes.get(1)).getSenceName());
				views.setTextViewText(R.id.appwidget_tv_scene3, ((SenceInfo) scenes.get(2)).getSenceName());
				views.setTextViewText(R.id.appwidget_tv_scene4, ((SenceInfo) scenes.get(3)).getSenceName());
				views.setViewVisibility(R.id.appwidget_bt_scene1, View.VISIBLE);
				views.setViewVisibility(R.id.appwidget_bt_scene2, View.VISIBLE);
				views.setViewVisibility(R.id.appwidget_bt_scene3, View.VISIBLE);
				views.setViewVisibility(R.id.appwidget_bt_scene4, View.VISIBLE);

				views.setImageViewResource(R.id.appwidget_bt_scene1, R.drawable.icon_widget_scene_normal);
				views.setImageViewResource(R.id.appwidget_bt_scene2, R.drawable.icon_widget_scene_normal);
				views.setImageViewResource(R.id.appwidget_bt_scene3, R.drawable.icon_widget_scene_normal);
				views.setImageViewResource(R.id.appwidget_bt_scene4, R.drawable.icon_widget_scene_normal);
			} else if (scenes.size() == 3) {
				views.setTextViewText(R.id.appwidget_tv_scene1, ((SenceInfo) scenes.get(0)).getSenceName());
				views.setTextViewText(R.id.appwidget_tv_scene2, ((SenceInfo) scenes.get(1)).getSenceName());
				views.setTextViewText(R.id.appwidget_tv_scene3, ((SenceInfo) scenes.get(2)).getSenceName());
				views.setTextViewText(R.id.appwidget_tv_scene4, "");
				views.setViewVisibility(R.id.appwidget_bt_scene1, View.VISIBLE);
				views.setViewVisibility(R.id.appwidget_bt_scene2, View.VISIBLE);
				views.setViewVisibility(R.id.appwidget_bt_scene3, View.VISIBLE);

				views.setImageViewResource(R.id.appwidget_bt_scene1, R.drawable.icon_widget_scene_normal);
				views.setImageViewResource(R.id.appwidget_bt_scene2, R.drawable.icon_widget_scene_normal);
				views.setImageViewResource(R.id.appwidget_bt_scene3, R.drawable.icon_widget_scene_normal);

				views.setViewVisibility(R.id.appwidget_bt_scene4, View.GONE);
			} else if (scenes.size() == 2) {
				views.setTextViewText(R.id.appwidget_tv_scene1, ((SenceInfo) scenes.get(0)).getSenceName());
				views.setTextViewText(R.id.appwidget_tv_scene2, ((SenceInfo) scenes.get(1)).getSenceName());
				views.setTextViewText(R.id.appwidget_tv_scene3, "");
				views.setViewVisibility(R.id.appwidget_bt_scene1, View.VISIBLE);
				views.setViewVisibility(R.id.appwidget_bt_scene2, View.VISIBLE);

				views.setImageViewResource(R.id.appwidget_bt_scene1, R.drawable.icon_widget_scene_normal);
				views.setImageViewResource(R.id.appwidget_bt_scene2, R.drawable.icon_widget_scene_normal);

				views.setViewVisibility(R.id.appwidget_bt_scene3, View.GONE);
				views.setViewVisibility(R.id.appwidget_bt_scene4, View.GONE);
			} else if (scenes.size() == 1) {
				views.setTextViewText(R.id.appwidget_tv_scene1, ((SenceInfo) scenes.get(0)).getSenceName());
				views.setTextViewText(R.id.appwidget_tv_scene2, "");
				views.setViewVisibility(R.id.appwidget_bt_scene1, View.VISIBLE);

				views.setImageViewResource(R.id.appwidget_bt_scene1, R.drawable.icon_widget_scene_normal);

				views.setViewVisibility(R.id.appwidget_bt_scene2, View.GONE);
				views.setViewVisibility(R.id.appwidget_bt_scene3, View.GONE);
				views.setViewVisibility(R.id.appwidget_bt_scene4, View.GONE);
			} else if (scenes.size() == 0) {
				views.setTextViewText(R.id.appwidget_tv_scene1, "");
				views.setViewVisibility(R.id.appwidget_bt_scene2, View.GONE);
				views.setViewVisibility(R.id.appwidget_bt_scene3, View.GONE);
				views.setViewVisibility(R.id.appwidget_bt_scene4, View.GONE);
			}

			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}

	/**
	 * @Title: updatePressedWidgets
	 * @param context
	 * @param appWidgetManager
	 * @param widgetIds
	 * @description 更新情景文字和按钮按下后的切换
	 */
	public void updatePressedWidgets(Context context, AppWidgetManager appWidgetManager, HashSet widgetIds) {
		// 获取本地情景数据
		sceneHelper = SmartHomeDao.getInstance(context);
		// Drawn on a tap before the scene runs: the same layout with the pressed icon on each
		// button that has a scene. Visibility is left alone, and with no scenes only the click
		// intents are sent; the delayed refresh later restores the normal icons.
		scenes = sceneHelper.getWidgetScenes();

		for (Integer appWidgetIdVal : (HashSet<Integer>) widgetIds) {
			int appWidgetId = appWidgetIdVal;
			views = new RemoteViews(context.getPackageName(), R.layout.appwidget);

			bindClickIntent(context, R.id.appwidget_bt_scene1, appWidgetManager, appWidgetId, 1);
			bindClickIntent(context, R.id.appwidget_bt_scene2, appWidgetManager, appWidgetId, 2);
			bindClickIntent(context, R.id.appwidget_bt_scene3, appWidgetManager, appWidgetId, 3);
			bindClickIntent(context, R.id.appwidget_bt_scene4, appWidgetManager, appWidgetId, 4);

			// These size checks exclude one another, so exactly one block runs for any count above
			// zero.
			if (scenes.size() == 1) {
				views.setTextViewText(R.id.appwidget_tv_scene1, ((SenceInfo) scenes.get(0)).getSenceName());

				views.setImageViewResource(R.id.appwidget_bt_scene1, R.drawable.icon_widget_scene_pressed);
			}
			if (scenes.size() == 2) {
				views.setTextViewText(R.id.appwidget_tv_scene1, ((SenceInfo) scenes.get(0)).getSenceName());
				views.setTextViewText(R.id.appwidget_tv_scene2, ((SenceInfo) scenes.get(1)).getSenceName());

				views.setImageViewResource(R.id.appwidget_bt_scene1, R.drawable.icon_widget_scene_pressed);
				views.setImageViewResource(R.id.appwidget_bt_scene2, R.drawable.icon_widget_scene_pressed);
			}
			if (scenes.size() == 3) {
				views.setTextViewText(R.id.appwidget_tv_scene1, ((SenceInfo) scenes.get(0)).getSenceName());
				views.setTextViewText(R.id.appwidget_tv_scene2, ((SenceInfo) scenes.get(1)).getSenceName());
				views.setTextViewText(R.id.appwidget_tv_scene3, ((SenceInfo) scenes.get(2)).getSenceName());

				views.setImageViewResource(R.id.appwidget_bt_scene1, R.drawable.icon_widget_scene_pressed);
				views.setImageViewResource(R.id.appwidget_bt_scene2, R.drawable.icon_widget_scene_pressed);
				views.setImageViewResource(R.id.appwidget_bt_scene3, R.drawable.icon_widget_scene_pressed);
			}
			if (scenes.size() >= 4) {
				views.setTextViewText(R.id.appwidget_tv_scene1, ((SenceInfo) scenes.get(0)).getSenceName());
				views.setTextViewText(R.id.appwidget_tv_scene2, ((SenceInfo) scenes.get(1)).getSenceName());
				views.setTextViewText(R.id.appwidget_tv_scene3, ((SenceInfo) scenes.get(2)).getSenceName());
				views.setTextViewText(R.id.appwidget_tv_scene4, ((SenceInfo) scenes.get(3)).getSenceName());

				views.setImageViewResource(R.id.appwidget_bt_scene1, R.drawable.icon_widget_scene_pressed);
				views.setImageViewResource(R.id.appwidget_bt_scene2, R.drawable.icon_widget_scene_pressed);
				views.setImageViewResource(R.id.appwidget_bt_scene3, R.drawable.icon_widget_scene_pressed);
				views.setImageViewResource(R.id.appwidget_bt_scene4, R.drawable.icon_widget_scene_pressed);
			}

			appWidgetManager.updateAppWidget(appWidgetId, views);

		}
	}

	// 清除 Widget ids 的工作要在 onDeleted中进行
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		HashSet<String> tempWidgetIdStrings = new HashSet();
		// Results go into a new set instead of editing the one getStringSet returned.
		final HashSet<String> newTempWidgetIdStrings = new HashSet();
		final SharedPreferences prefs = context.getSharedPreferences("appWidgetIdPrefsFile", Context.MODE_PRIVATE);
		// For example, stored {"5","7","9"} and deleted ids [7, 9]: for 7 the loop copies "5" and
		// "9", then for 9 the spent iterator adds nothing and the removal drops "9", leaving
		// {"5"}.
		tempWidgetIdStrings = (HashSet<String>) prefs.getStringSet("appWidgetIds", tempWidgetIdStrings);
		final Iterator it = tempWidgetIdStrings.iterator();

		for (int appWidgetId : appWidgetIds) {
			widgetIds.remove(appWidgetId);
			widgetIdStrings.remove(String.valueOf(appWidgetId));

			while (it.hasNext()) {
				String idString = (String) it.next();
				if (!String.valueOf(appWidgetId).equals(idString)) {
					newTempWidgetIdStrings.add(idString);
				}
			}
			// The iterator is spent after the first id, so later ids are taken out here.
			newTempWidgetIdStrings.remove(String.valueOf(appWidgetId));
		}

		SharedPreferences.Editor spEditor = prefs.edit();
		spEditor.putStringSet("appWidgetIds", newTempWidgetIdStrings);
		spEditor.commit();

		// sceneHelper is non-null only if this instance loaded scenes earlier.
		if (sceneHelper != null)
			sceneHelper.close();

		super.onDeleted(context, appWidgetIds);
	}

	/**
	 * 接收系统广播 all broadcasts received will through provider
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		// Both refresh actions do the same full redraw from the stored ids; the second is the one
		// SceneHandler sends.
		if (intent.getAction().equals("com.app.widget.provider.SceneProvider.updataScene")) {
			updateWidgets(context, AppWidgetManager.getInstance(context), loadWidgetIds(context));
		} else if (intent.getAction().equals("com.app.widget.provider.SceneProvider.updateingScene")) {
			updateWidgets(context, AppWidgetManager.getInstance(context), loadWidgetIds(context));
		} else {
			// Button taps reach this branch because their "test.test" action matches neither
			// refresh action.
			if (intent.hasCategory(Intent.CATEGORY_ALTERNATIVE)) {
				initHandler();
				// Pressed icons are drawn first, so the tap is visible before the gateway work
				// starts.
				updatePressedWidgets(context, AppWidgetManager.getInstance(context), loadWidgetIds(context));

				// Must be set before triggerScene or the delayed message, since both reach the
				// context through this field.
				this.context = context;
				Uri data = intent.getData();
				int sceneNumber = Integer.parseInt(data.getSchemeSpecificPart());
				// 联控连接网关
				int result = connectToGateway(context);
				// 成功则执行情景
				if (result > 0) {
					// triggerScene schedules its own refresh and the failure branch schedules one
					// too, so the pressed icons are reset either way.
					triggerScene(sceneNumber);
				} else {
					// 连接失败，延迟刷新界面
					handler.sendEmptyMessageDelayed(71, 1000L);
				}
			}
		}
		// Passes the intent on so standard widget broadcasts reach onUpdate and onDeleted.
		super.onReceive(context, intent);

	}

	/**
	 * 这个方法在每个 widget update 周期都会被调用
	 * 
	 * AppWidgetHost 绑定该 AppWidgetProvider 的时候被调用，通常是在第一次
	 * 为该 AppWidgetProvider 创建 AppWidget 实例时。 
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Adds the new ids to the shared sets, then stores the whole string set; the redraw uses
		// the in-memory set rather than the stored one.
		for (int appWidgetId : appWidgetIds) {
			widgetIds.add(appWidgetId);
			widgetIdStrings.add(String.valueOf(appWidgetId));
		}

		SharedPreferences.Editor spEditor = context.getSharedPreferences("appWidgetIdPrefsFile", Context.MODE_PRIVATE).edit();
		spEditor.putStringSet("appWidgetIds", widgetIdStrings);
		spEditor.commit();

		updateWidgets(context, AppWidgetManager.getInstance(context), widgetIds);
	}
}
