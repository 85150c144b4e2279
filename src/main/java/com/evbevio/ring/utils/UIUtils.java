/*
 * Static shortcuts to the application context, its resources and the main-thread Handler. All of
 * them read static fields of MyApplication, so they work only after those fields are set.
 * runOnUiThread combines the thread check with the Handler, so a task is either run on the spot or
 * posted to the main thread.
 */
package com.evbevio.ring.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.evbevio.ring.MyApplication;

public class UIUtils {
	/**
	 * 获取上下文
	 * @return
	 */
	public static Context getContext() {
		return MyApplication.mContext;
	}

	/**
	 * 获取主线程的Handler
	 * @return
	 */
	public static Handler getHandler() {
		return MyApplication.handler;
	}

	/**
	 * 获取主线程的ID
	 * @return
	 */
	public static int getMainThreadID() {
		return MyApplication.mainThreadId;
	}

	/**
	 * 根据id获取字符串
	 * @param Id
	 * @return
	 */
	public static String getString(int Id) {
		return getContext().getResources().getString(Id);
	}

	/**
	 * 根据id获取到String数组
	 * @param Id
	 * @return
	 */
	public static String[] getStringArray(int Id) {
		return getContext().getResources().getStringArray(Id);
	}

	/**
	 * 根据id获取Drawable
	 * @param Id
	 * @return
	 */
	public static Drawable getDrawable(int Id) {
		return getContext().getResources().getDrawable(Id);
	}

	/**
	 * 根据id获取像素值
	 * @param Id
	 * @return
	 */
	public static int getDimen(int Id) {
		return getContext().getResources().getDimensionPixelSize(Id);
	}

	/**
	 * 根据id获取颜色值
	 * @param Id
	 * @return
	 */
	public static int getColor(int Id) {
		return getContext().getResources().getColor(Id);
	}

	/**
	 * 将dp值转换为像素值
	 * @param dp
	 * @return
	 */
	public static int dip2px(int dp) {
		float density = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: dp 3 at density 1.5 gives 4.5
		// + 0.5 = 5.
		return (int)(dp * density + 0.5);
	}

	/**
	 * 判断是否运行在主线程
	 * @return
	 */
	public static boolean isRunOnMainThread() {
		//		获取当前线程ID
		int currentThreadId = android.os.Process.myTid();
		// Compares kernel thread ids from Process.myTid, so mainThreadId must have been stored in
		// that same form.
		return currentThreadId == getMainThreadID();
	}

	/**
	 * 保证runable在主线程执行
	 * @param runable
	 */
	public static void runOnUiThread(Runnable runable) {
		// On the main thread the task runs at once and synchronously; elsewhere it is posted and
		// runs later, so callers cannot expect it to have finished on return.
		if(isRunOnMainThread()) {
			runable.run();
		} else {
			getHandler().post(runable);
		}
	}

	/**
	 * 加载颜色选择器
	 * @param id
	 * @return
	 */
	public static ColorStateList getColorStateList(int id) {
		return getContext().getResources().getColorStateList(id);
	}

	/**
	 * 加载布局
	 * @return
	 */
	public static View getView(int layoutId) {
		// Inflates with no parent, so the root's layout params from XML are not applied.
		return View.inflate(getContext(), layoutId, null);
	}

}
