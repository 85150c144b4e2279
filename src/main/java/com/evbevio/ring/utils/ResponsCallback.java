/*
 * Result contract for list requests: onSuccess gets a ringtone list and onError a message, both
 * along with an int what.
 */
package com.evbevio.ring.utils;

import com.evbevio.ring.bean.RingtoneBean;

import java.util.List;

public interface ResponsCallback {	

	void onSuccess(int what, List<RingtoneBean> list);
	void onError(int what, String error);
}
