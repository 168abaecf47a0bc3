/*
 * Corrects the device clock from NTP time by running the date command in a root shell.
 * checkIsNeedResetTime compares System.currentTimeMillis with TrueTime.now. When they differ by
 * more than the threshold, it has setTimeByHandler write the clock just before the next whole
 * second, using the given handler.
 */
package com.valvafen.ovoparktv.common;

import android.os.Handler;

import com.instacart.library.truetime.TrueTime;

import java.io.DataOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SystemDataTimeSetUtil {

	private static String DATE_FORMAT = "MMddHHmmyyyy.ss";//设置时间格式
	private static String DATE_FORMAT_V2 = "yyyyMMdd.HHmmss";//设置时间格式

	/**
	 * 本地时间与 NTP 时间允许的最大偏差（毫秒）
	 */
	private static long CHECK_RESET_MILLS_THRESHOLD = 60L;

	/**
	 * 调整系统时间在下一整秒进行，需要提前该毫秒数调整
	 */
	private static long ADJUST_SYS_TIME_DELAY_MILLS = 150L;

	/**
	 * Example: for an NTP time of 12:00:05.400 the delay is 1000 - 400 - 150 = 450 ms. The run
	 * adds one second, and the format drops milliseconds, so 12:00:06 is written about 150 ms
	 * before that second arrives.
	 */
	private static void setTimeByHandler(Date date, Handler handler) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		final long currentMills = calendar.get(Calendar.MILLISECOND);

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				calendar.add(Calendar.SECOND,1);
				setTime(calendar.getTime());
			}
		},1000 - currentMills - ADJUST_SYS_TIME_DELAY_MILLS);

	}

	/**
	 * 修改系统时间
	 *
	 * @param date
	 *            要设置的时间
	 * @return true: 设置成功 false：设置失败
	 */
	public static boolean setTime(Date date) {
		// Sets the clock with a root shell "date MMddHHmmyyyy.ss set". Returns true once the su
		// shell has exited with status 0.
		String timestr = "";
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);

		timestr = format.format(date);

		boolean suc = false;
		DataOutputStream outputStream = null;

		Process process = null;
		try {
			process = Runtime.getRuntime().exec("su");
			outputStream = new DataOutputStream(process.getOutputStream());
			outputStream.writeBytes("date " + timestr + " set" + "\n");
			outputStream.writeBytes("exit\n");
			outputStream.flush();
			// Exit status 0 from su, after the date command and exit, is the only success signal;
			// any exception leaves the result false.
			suc = process.waitFor() == 0;
		} catch (Exception e) {

		} finally {
			try {
				if (outputStream != null){
					outputStream.close();
				}
				process.destroy();
			} catch (Exception e) {

			}
		}
		return suc;
	}

	public static void checkIsNeedResetTime(Handler handler) {

		// TrueTime.now needs a finished sync, so nothing is done without one or without a network.
		if(!NtpTimeUtils.checkNtpIsInitialized()){
			return;
		}
		long localTimeFromEpochInMillis = System.currentTimeMillis();
		Date now = TrueTime.now();

		long ntpTimeFromEpochInMillis = now.getTime();

		if (Math.abs(localTimeFromEpochInMillis - ntpTimeFromEpochInMillis) > CHECK_RESET_MILLS_THRESHOLD){
			setTimeByHandler(now,handler);
		}

	}
}
