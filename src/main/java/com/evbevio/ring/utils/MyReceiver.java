/*
 * Broadcast receiver that logs every action it gets and, for the custom action "APP_FINISH", calls
 * AppMger's finishActivity.
 */
package com.evbevio.ring.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class MyReceiver extends BroadcastReceiver {
	public MyReceiver(){
		Log.e("TAG", "MyReceiver ");
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("TAG", "intent--------------- "+intent.getAction());
		final String action = intent.getAction();
		// isEmpty also covers a null action, on which equals would otherwise throw.
		if (!TextUtils.isEmpty(action) && action.equals("APP_FINISH")){
			AppMger.getAppManager().finishActivity();
		}else if(!TextUtils.isEmpty(action) && action.equals("APP_APPLY")){
		}
	}

}
