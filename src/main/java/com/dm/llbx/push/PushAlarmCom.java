/*
 * Schedules daily wake-up alarms that start MimService with command_push set to 1. Each alarm's
 * PendingIntent uses its index as the request code, so the index identifies the alarm. initAlarm
 * cancels indexes 0 to 23.
 */
package com.dm.llbx.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.qk.as.MimService;

import java.util.Calendar;

/**
 * 推送闹钟：每天在给定的时刻让 MimService 调用 QKSDK.doPush。
 */
public class PushAlarmCom {

	// 清除时最多检查的闹钟数（每小时一个）
	private static final int MAX_ALARMS = 24;

	public static void initAlarm(Context c) {
		AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		for (int i = 0; i < MAX_ALARMS; i++) {
			am.cancel(getPendingIntent(c, i));
		}
	}

	/**
	 * @param time  "HH:mm"
	 * @param index 第几个时刻，同一 index 的闹钟会被替换
	 */
	public static void addAlarm(Context c, String time, int index) {
		// Expects "HH:mm"; text without a colon or with non-numbers throws out of this method.
		String[] hm = time.trim().split(":");
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hm[0].trim()));
		cal.set(Calendar.MINUTE, Integer.valueOf(hm[1].trim()));
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// A time already past today moves to tomorrow. For example, at 10:00, "08:30" first fires
		// at 08:30 the next day.
		if (cal.getTimeInMillis() <= System.currentTimeMillis()) {
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, getPendingIntent(c, index));
	}

	private static PendingIntent getPendingIntent(Context c, int index) {
		Intent intent = new Intent(c, MimService.class);
		intent.putExtra("command_push", 1);
		// The same index yields a matching PendingIntent, so setRepeating replaces the old alarm
		// and cancel finds it.
		return PendingIntent.getService(c, index, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
