/*
 * Installs itself as the process-wide uncaught-exception handler, logs each crash and then hands
 * it to whatever default handler was set before init.
 */
package com.evbevio.ring.utils;

import android.content.Context;
import android.util.Log;

public class LPException implements Thread.UncaughtExceptionHandler {

	private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
	private static LPException instance ;
	
	private Context mContext;
	
	private LPException(){}
	
    public static LPException getInstance(){
        if(instance==null){
        	instance = new LPException();
        }
        return instance;
    }
    
    public void init(Context context){
        mContext = context;
        // The previous handler must be read before replacing it; read afterwards it would be this
        // object, and forwarding would call itself.
        uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // With no earlier handler the exception is neither logged nor passed on.
        if(uncaughtExceptionHandler!=null){
        	System.out.println("uncaughtException");
        	Log.i("crash", "throwable---->"+ex.getMessage());
        	uncaughtExceptionHandler.uncaughtException(thread, ex);
        }
        
    }
    

}
