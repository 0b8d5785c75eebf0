/*
 * Writes debug messages to the Android debug log under one fixed tag.
 */
package com.xt.ads;

import android.util.Log;

/*---------------------------------------
 * 类名：jifen_DebugUtil
 * 说明：调试信息写入Android日志
 --------------------------------------*/
public class jifen_DebugUtil {
	public static void debug(String msg){
		Log.d("jifen", msg);
	}
}
