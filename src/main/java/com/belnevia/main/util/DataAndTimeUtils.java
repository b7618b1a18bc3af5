/*
 * Formats the current date and time as strings, and computes differences between date strings:
 * whole days, milliseconds, month span, and a baby age label in months or years. Every formatter
 * is created inside its method call, so no SimpleDateFormat instance is shared between calls.
 * get7DayTime edits the text from getSimpDate and asks getDaysOfMonth for month lengths, and
 * babyBirthday calls getMonthSpace. Parse failures are printed, and the method returns 0 or an
 * empty string instead of throwing; getMonthSpace is the exception and throws.
 */
package com.belnevia.main.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DataAndTimeUtils {
	// 获取系统当前时间
	public static final String gettime() {
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		// Formats in the device's default time zone, giving the pattern yyyy-MM-dd HH:mm:ss.
		Date currentDate = calendar.getTime();
		return formatter.format(currentDate);
	}

	// 获取系统当前日期
	public static final String getSmokingDate() {
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		Date currentDate = calendar.getTime();
		return formatter.format(currentDate);
	}

	// 获取系统当前星期
	public static final String getWeekDays() {
		Calendar c = Calendar.getInstance();
		// Fixes the zone to GMT+8, so the weekday can differ from the device's local weekday near
		// midnight.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));// 设置时区
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so Sunday maps to "七" and Monday through Saturday
		// map to "一" through "六".
		String weekday = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		if ("1".equals(weekday)) {
			weekday = "七";
		} else if ("2".equals(weekday)) {
			weekday = "一";
		} else if ("3".equals(weekday)) {
			weekday = "二";
		} else if ("4".equals(weekday)) {
			weekday = "三";
		} else if ("5".equals(weekday)) {
			weekday = "四";
		} else if ("6".equals(weekday)) {
			weekday = "五";
		} else if ("7".equals(weekday)) {
			weekday = "六";
		}
		return weekday;
	}

	// 获取系统当前时间（简单类型，精确到分）
	public static final String getSimpDate() {
		Date date = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar calendar = Calendar.getInstance();
		Date currentDate = calendar.getTime();
		return formatter.format(currentDate);
	}

	// 获取系统当前时间-7天（按实际月份天数计算）
	public static String get7DayTime() {
		// Subtracts 7 days by editing the yyyy-MM-dd HH:mm text, using the real length of the previous month.
		String nowtime = getSimpDate();
		// Fixed offsets assume the text is exactly in the "yyyy-MM-dd HH:mm" shape with a
		// four-digit year, so characters 8 and 9 are the day digits.
		String day = nowtime.substring(8, 10);
		int myday = Integer.parseInt(day);

		String s1 = "";
		if (myday > 7) {
			// The new day is zero-padded, so the 15th at 10:00 becomes "-08 10:00".
			s1 = nowtime.substring(0, 8) + (myday - 7 < 10 ? "0" : "") + String.valueOf(myday - 7) + nowtime.substring(10, nowtime.length());
		} else {
			String month = nowtime.substring(5, 7);
			int mymonth = Integer.parseInt(month);
			// Borrows the days of the previous month, so April 3 gives 31-(7-3)=27.
			int myday1 = getDaysOfMonth(Integer.parseInt(nowtime.substring(0, 4)), mymonth == 1 ? 12 : mymonth - 1) - (7 - myday);
			// Here myday is 1..7, so myday1 is at least 28-6=22 and always has two digits. For
			// example, the 7th after a 31-day month gives 31-0=31, the last day of that month.
			if (mymonth != 1) {
				// The month is zero-padded too, so March becomes "02".
				s1 = nowtime.substring(0, 5) + (mymonth - 1 < 10 ? "0" : "") + String.valueOf(mymonth - 1) + "-" + String.valueOf(myday1)
						+ nowtime.substring(10, nowtime.length());
			} else {
				// For January the previous month is December, so the year drops by one. For
				// example, January 5 gives 31-(7-5)=29, which is December 29 of the prior year.
				String year = nowtime.substring(0, 4);
				int myyear = Integer.parseInt(year);
				s1 = String.valueOf(myyear - 1) + "-12-" + String.valueOf(myday1) + nowtime.substring(10, nowtime.length());
			}

		}

		return s1;
	}

	// 传入两个字符串，输出两个时间相差的天数
	public static long dateDiff(String startTime, String endTime, String format) {
		SimpleDateFormat sd = new SimpleDateFormat(format);
		// 86,400,000 ms per day; the later per-unit values only split the remainder.
		long nd = 1000 * 24 * 60 * 60;
		long nh = 1000 * 60 * 60;
		long nm = 1000 * 60;
		long ns = 1000;
		long day = 0;
		long diff, hour, min, sec;
		try {
			diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
			// Integer division truncates toward zero. For example, 36 hours gives 1 day, and an
			// end before the start gives a negative count. If either string fails to parse, day
			// stays 0.
			day = diff / nd;
			hour = diff % nd / nh;
			min = diff % nd % nh / nm;
			sec = diff % nd % nh % nm / ns;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return day;
	}

	// 传入两个字符串，输出两个时间相差的毫秒数（解析失败返回0）
	public static long seconds(String startTime, String endTime, String format) {
		SimpleDateFormat sd = new SimpleDateFormat(format);
		long nd = 1000 * 24 * 60 * 60;
		long nh = 1000 * 60 * 60;
		long nm = 1000 * 60;
		long ns = 1000;
		long seconds = 0;
		long diff = 0, hour, min, sec;
		try {
			// The difference is returned in milliseconds; seconds only holds diff/1000.
			diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
			seconds = diff / ns;
			hour = diff % nd / nh;
			min = diff % nd % nh / nm;
			sec = diff % nd % nh % nm / ns;
		} catch (Exception e) {
			e.printStackTrace();
			// The exception comes from a parse before seconds is assigned, so seconds is still 0
			// here and a failure returns 0.
			diff = seconds;
		}
		return diff;
	}

	/**
	 * 获取系统时间
	 * 
	 * @return
	 */
	public static String getCurrentTime() {

		// Gives the same yyyy-MM-dd HH:mm:ss text as gettime.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new java.util.Date());

		return date;
	}

	public static String getYMDCurrentTime() {

		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String date = sDateFormat.format(new java.util.Date());

		return date;
	}

	// 获取之前的时间
	public static String getYMDTimeBeforeDays(int days) {
		Calendar calendar = Calendar.getInstance();
		// Adds the count as given, so a negative value such as -7 moves back in time. Calendar
		// carries the change across months and years.
		calendar.add(Calendar.DATE, days);
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = calendar.getTime();
		String date1 = sDateFormat.format(date);
		return date1;
	}

	// 获取某年的某个月的天数
	public static int getDaysOfMonth(int year, int month) {
		int days = 0;
		// The array is rebuilt on each call, so the leap-year change to February does not carry
		// over to later calls.
		int[] arr = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
			arr[1] = 29;
		try {
			// A month outside 1..12 throws an index exception. It is swallowed, because
			// getStackTrace does not print anything, and 0 is returned.
			days = arr[month - 1];
		} catch (Exception e) {
			e.getStackTrace();
		}

		return days;
	}

	// 计算宝宝年龄（月数或岁数）
	public static String babyBirthday(String startTime, String endTime, String format) {
		SimpleDateFormat sd = new SimpleDateFormat(format);
		long nd = 1000 * 24 * 60 * 60;
		String s = "";
		try {
			long day = (sd.parse(endTime).getTime() - sd.parse(startTime).getTime()) / nd;
			// Always parses yyyy-MM-dd whatever format is; its result is only logged, and a
			// failure here is only logged too.
			int monthcha = -1;
			try {
				monthcha = getMonthSpace(startTime, endTime);
			} catch (Exception e) {
				e.printStackTrace();
			}
			int themonth;
			// Counts 30-day blocks and rounds up. For example, 45 days gives 2, 60 days gives 2,
			// and 0 days gives 0.
			if (day % 30 == 0) {
				themonth = Math.abs((int) day / 30);
			} else {
				themonth = Math.abs((int) day / 30) + 1;
			}
			android.util.Log.i("ht", "总月数：" + themonth + "_" + monthcha);
			if (themonth < 12) {
				int month = 0;
				if (themonth >= 1) {
					month = (int) Math.ceil(themonth);
					android.util.Log.i("ht", "月数1：" + month);
				} else {
					// Less than one block, including the same day, is still shown as "1个月".
					month = 1;
				}
				s = month + "个月";
			} else {
				// For example, 14 months gives "1岁2个月". From two years up the leftover months are
				// dropped, so 26 months gives "2岁".
				int year = (int) Math.floor(themonth / 12);
				int rmonth = themonth % 12;
				if (rmonth == 0) {
					s = year + "岁";
				} else {
					if (year >= 2) {
						s = year + "岁";
					} else {
						s = year + "岁" + rmonth + "个月";
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Stays empty if either date fails to parse with the given format.
		return s;
	}

	/** * @return 两个日期之间相差的月数 */
	public static int getMonthSpace(String startTime, String endTime) throws Exception {

		// Parses with yyyy-MM-dd whatever format the caller uses, and throws ParseException on bad
		// input.
		Date st = new SimpleDateFormat("yyyy-MM-dd").parse(startTime);
		Date et = new SimpleDateFormat("yyyy-MM-dd").parse(endTime);
		Calendar ca1 = Calendar.getInstance();
		Calendar ca2 = Calendar.getInstance();
		ca1.setTime(st);
		ca2.setTime(et);
		int ca1Year = ca1.get(ca1.YEAR);
		int ca1Month = ca1.get(ca1.MONTH);
		int ca1day = ca1.get(ca1.DAY_OF_MONTH);
		int ca2Year = ca2.get(ca2.YEAR);
		int ca2Month = ca2.get(ca2.MONTH);
		int ca2day = ca2.get(ca2.DAY_OF_MONTH);
		int countMonth = 0;

		if (ca1Year == ca2Year) { // 表示是同一年
			// Adds one when the end day-of-month is past the start day. For example, the 10th of
			// March to the 15th of May gives 2+1=3, and to the 5th of May gives 2.
			if (ca2day > ca1day) {
				countMonth = (ca2Month - ca1Month) + 1;
			} else {
				countMonth = ca2Month - ca1Month;
			}
		} else {
			if (ca2day > ca1day) {
				countMonth = ((ca2Year - ca1Year) * 12 + (ca2Month - ca1Month)) + 1;
			} else {
				countMonth = ((ca2Year - ca1Year) * 12 + (ca2Month - ca1Month));
			}
		}

		return countMonth;

	}

}
