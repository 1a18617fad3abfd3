/*
 * Forwards the host activity's lifecycle into the SDK: each hook posts a matching event on
 * BusProvider, and several first adjust StatusManager flags. onCreate sets up the UI manager, data
 * manager and bus plugin with the activity before posting, and onDestroy posts its event before
 * resetting OpenSDKInst and DataManager. The logging and paying locks that OpenSDKInst sets are
 * released here, in onStart, onResume and onPause.
 */
package com.fenmetix.opensdk;

import android.app.Activity;
import android.content.Intent;

import com.fenmetix.libopensdk.bus.BusProvider;
import com.fenmetix.libopensdk.event.ActivityResultEvent;
import com.fenmetix.libopensdk.event.CreateEvent;
import com.fenmetix.libopensdk.event.DestroyEvent;
import com.fenmetix.libopensdk.event.PauseEvent;
import com.fenmetix.libopensdk.event.RestartEvent;
import com.fenmetix.libopensdk.event.ResumeEvent;
import com.fenmetix.libopensdk.event.StartEvent;
import com.fenmetix.libopensdk.event.StopEvent;
import com.fenmetix.libopensdk.manager.DataManager;
import com.fenmetix.libopensdk.manager.StatusManager;
import com.fenmetix.libopensdk.ui.UIManager;
import com.fenmetix.libopensdk.utils.ResourceUtil;
import com.fenmetix.supersdk.utils.LogUtil;

public class OpenSDKWrapper {
	
	/**
	 * 启动/初次启动
	 * @param activity Activity
	 */
	public static void onCreate(Activity activity){
		LogUtil.d("SuperSDKWrapper: onCreate");
		
		// Done before posting CreateEvent, so subscribers find the managers and the bus plugin
		// already set up with this activity.
		UIManager.getInstance().init(activity);
		
		DataManager.getInstance().init(activity);
		
		BusProvider.initPlugin(activity);
		
		CreateEvent createEvent = new CreateEvent();
		createEvent.setContext(activity);
		BusProvider.getInstance().post(createEvent);
	}
	
	/**
	 * 失去焦点
	 */
	public static void onStop(){
		LogUtil.d("SuperSDKWrapper: onStop");
		
		// Marks that the app left the foreground; onStart clears the flag again.
		StatusManager.lockBackToDesktopFlag();
		
		BusProvider.getInstance().post(new StopEvent());
	}
	
	/**
	 * 获取焦点
	 */
	public static void onStart(){
		LogUtil.d("SuperSDKWrapper: onStart");
		
		StatusManager.unlockBackToDesktopFlag();
		
		// Clears any paying lock left by OpenSDKInst.pay, so an interrupted pay flow does not
		// block the next pay call.
		StatusManager.unlockPayingStatus();
		
		BusProvider.getInstance().post(new StartEvent());
	}
	
	/**
	 * 恢复窗口
	 * @param activity Activity
	 */
	public static void onResume(Activity activity){
		ResourceUtil.fontResize(activity);
		
		// Releasing both locks on resume and pause lets login and pay run again, since OpenSDKInst
		// never unlocks them itself.
		StatusManager.unlockLoggingStatus();
		
		StatusManager.unlockPayingStatus();
		
		BusProvider.getInstance().post(new ResumeEvent());
	}
	
	/**
	 * 暂停
	 */
	public static void onPause(){
		StatusManager.unlockLoggingStatus();
		
		StatusManager.unlockPayingStatus();
		
		BusProvider.getInstance().post(new PauseEvent());
	}
	
	/**
	 * 重新启动
	 */
	public static void onRestart(){
		BusProvider.getInstance().post(new RestartEvent());
	}
	
	/**
	 * 结果
	 * @param requestCode 请求码
	 * @param resultCode 结果码
	 * @param data 数据
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		BusProvider.getInstance().post(new ActivityResultEvent(requestCode, resultCode, data));
	}
	
	/**
	 * 销毁
	 */
	public static void onDestroy(){
		// The event goes out before the reset, so subscribers still see the activity and login
		// state.
		BusProvider.getInstance().post(new DestroyEvent());
		OpenSDKInst.instance().reset();
		DataManager.getInstance().reset();
	}
}
