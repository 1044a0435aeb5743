/*
 * When run, makes the fragment's current list loader refresh; BatchResultListener posts it.
 */
package com.jd.lib.coupon.lib.integrate;

/**
 * 领券后刷新一下
 */
final class RefreshRunnable implements Runnable {

    final BatchResultListener callback;
    
    RefreshRunnable(BatchResultListener callback) { 
    	this.callback = callback; 
    }

    @Override 
    public final void run() { 
    	callback.fragment.listLoader.refresh(); 
    }
}
