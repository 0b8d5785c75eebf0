/*
 * Fetches images from URLs on new background threads and hands each result or failure to a
 * listener on the main thread, tagged with the caller's index. While the loader is locked,
 * requests are held in insertion order instead of being started. On unlock, only held requests
 * whose index lies in the inclusive range from setLoadLimit are started, and the rest are
 * discarded. Every public method synchronizes on the loader.
 */
package com.xt.ads;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/*---------------------------------------
 * 类名：jifen_SyncImageLoader
 * 说明：后台线程载入图片，主线程回调；列表滚动时暂停载入
 --------------------------------------*/
public class jifen_SyncImageLoader {
	public interface OnImageLoadListener {
		public void onImageLoad(Integer t, Drawable drawable);
		public void onError(Integer t);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Map<Runnable,Integer> mWaiting = new LinkedHashMap<Runnable,Integer>(); //暂停时等待的载入
	private boolean mLocked = false;
	private int mStartLoadLimit = 0;
	private int mStopLoadLimit = 0;

	/*---------------------------------------
	 * 名称：loadImage
	 * 说明：载入图片，暂停时等待unlock
	 * 参数：t-序号,imageUrl-图片地址,listener-回调
	 * 返回：
	 --------------------------------------*/
	public synchronized void loadImage(final Integer t,final String imageUrl,final OnImageLoadListener listener){
		Runnable load = new Runnable() {
			public void run() {
				Drawable drawable = null;
				try (InputStream in = new URL(imageUrl).openStream()) {
					drawable = Drawable.createFromStream(in, imageUrl);
				} catch (Exception e) {
					jifen_DebugUtil.debug("loadImage " + imageUrl + ": " + e);
				}
				final Drawable result = drawable;
				// Posting through the main-looper handler runs the listener on the UI thread, and
				// a null result, as when opening the URL fails, becomes onError.
				mHandler.post(new Runnable() {
					public void run() {
						if(result == null) listener.onError(t);
						else listener.onImageLoad(t, result);
					}
				});
			}
		};
		if(mLocked) mWaiting.put(load, t);
		else new Thread(load).start();
	}

	public synchronized void setLoadLimit(int start,int end){
		mStartLoadLimit = start;
		mStopLoadLimit = end;
	}

	public synchronized void lock(){
		mLocked = true;
	}

	/*---------------------------------------
	 * 名称：unlock
	 * 说明：恢复载入，只继续序号在start到end之间的等待载入，其余丢弃
	 --------------------------------------*/
	public synchronized void unlock(){
		mLocked = false;
		for(Map.Entry<Runnable,Integer> e : mWaiting.entrySet()){
			// Example: with limits 0 and 1, held indexes 2 and 1 start only index 1. With the
			// default limits of 0 and 0, only index 0 runs.
			if(e.getValue() >= mStartLoadLimit && e.getValue() <= mStopLoadLimit) new Thread(e.getKey()).start();
		}
		mWaiting.clear();
	}
}
