/*
 * Schedules broadcasts through AlarmManager for three kinds of reminder: a fixed interval, a
 * repeat with a start and end window, and a single shot. Each is sent with the action
 * com.tmeobi.mdm.set_alarm_time and an alarmType extra that tells the kinds apart. Every set call
 * takes a new request code from the static counter, builds mPendingIntent in a wrap method, saves
 * the code in the alarmContent preferences under a key joined from its arguments, then hands
 * mPendingIntent to setAlarm. Every cancel call rebuilds the key from the same arguments, reads
 * the saved code back and rebuilds an equal PendingIntent so AlarmManager.cancel can find the
 * scheduled alarm.
 */
package com.dalretra.mdm.callback;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.dalretra.mdm.component.SharedPrefsIntUtil;
import com.dalretra.mdm.util.Constants;
import com.dalretra.mdm.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 事件提醒
 *
 */
public class AlarmCallback extends BaseCallback {
    private static final String TAG = AlarmCallback.class.getSimpleName();

    private AlarmManager mAlarmManager;
    private Intent mIntent;
    /**
     * Written by each wrap method and read right after by setAlarm or a cancel method, so a wrap
     * call must come before every use; it holds only the most recently built intent, not one per
     * alarm.
     */
    private PendingIntent mPendingIntent;
    /**
     * Maps argument keys such as 5_0_<startExecTime>_60000 to the request code used for that
     * alarm.
     */
    private SharedPreferences mAlarmPreferences;

    // 闹铃编码
    private static int count = 0;

    public AlarmCallback(Context context, WebView webView) {
        super(context, webView);

        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mAlarmPreferences = context.getSharedPreferences("alarmContent", Context.MODE_PRIVATE);
        // 从已保存的请求码继续编号，进程重启后不覆盖仍在计划中的闹铃
        for (Object code : mAlarmPreferences.getAll().values()) {
            // Values are cast to Integer, matching the codes the set methods store; because count
            // is static, the raised value is shared by every instance.
            count = Math.max(count, (Integer) code);
        }
    }

    /**
     * 设置闹铃
     *
     * @param type          AlarmManager的模式
     * @param startExecTime 启动时间
     * @param intervalTime 间隔时间
     */
    private void setAlarm(int type, String startExecTime, long intervalTime) {
        Date date = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Parsed in the device's default time zone, and startExecTime must follow yyyy-MM-dd
            // HH:mm:ss.
            date = simpleDateFormat.parse(startExecTime);
        } catch (ParseException e) {
            date = Calendar.getInstance().getTime();
            LogUtil.e(TAG, "解析时间出现错误, " + e.getMessage());
            // On a parse failure nothing is scheduled, although the calling set method has already
            // stored the request code.
            return;
        }
        // A non-zero intervalTime, in milliseconds, repeats the alarm every interval from the
        // start time; zero, as setUnique passes, fires once. The trigger is epoch milliseconds,
        // which is the time base of the RTC modes.
        if (intervalTime != 0) {
            mAlarmManager.setRepeating(type, date.getTime(), intervalTime, mPendingIntent);
        } else {
            mAlarmManager.set(type, date.getTime(), mPendingIntent);
        }
    }

    /**
     * 为广播封装Intent
     * @param requestCode pendingIntent的请求码
     * @param opCode  操作码
     * @param type  Alarm Manager的模式
     * @param startExecTime 闹铃启动时间
     * @param intervalTime  闹铃间隔时事件
     */
    private void wrapFixedIntent(int requestCode, int opCode, int type, String startExecTime,
            long intervalTime) {

        mIntent = new Intent("com.tmeobi.mdm.set_alarm_time");
        mIntent.putExtra("opCode", opCode);
        mIntent.putExtra("type", type);
        mIntent.putExtra("startExecTime", startExecTime);
        mIntent.putExtra("intervalTime", intervalTime);
        mIntent.putExtra("alarmType", Constants.ALARM_FIXED_TIME);

        // With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same action and request
        // code keeps its identity but has its extras replaced with these.
        mPendingIntent = PendingIntent.getBroadcast(context, requestCode, mIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * 为广播封装Ｉntent
     * @param requestCode  pendingIntent的请求码
     * @param opCode  操作码
     * @param type  Alarm Manager的模式
     * @param startExecTime 闹铃启动时间
     * @param intervalTime 闹铃间隔时间
     * @param startTime 开始时间
     * @param endTime 结束时间
     */
    private void wrapRepeatIntent(int requestCode, int opCode, int type, String startExecTime,
            long intervalTime, String startTime, String endTime) {

        mIntent = new Intent("com.tmeobi.mdm.set_alarm_time");
        mIntent.putExtra("opCode", opCode);
        mIntent.putExtra("type", type);
        mIntent.putExtra("startExecTime", startExecTime);
        mIntent.putExtra("intervalTime", intervalTime);
        mIntent.putExtra("alarmType", Constants.ALARM_REPEAT_TIME);
        mIntent.putExtra("startTime", startTime);
        mIntent.putExtra("endTime", endTime);

        mPendingIntent = PendingIntent.getBroadcast(context, requestCode, mIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void wrapUnique(int requestCode, int opCode, int type, String startExecTime) {

        mIntent = new Intent("com.tmeobi.mdm.set_alarm_time");
        mIntent.putExtra("opCode", opCode);
        mIntent.putExtra("type", type);
        mIntent.putExtra("alarmType", Constants.ALARM_ONLY_ONCE);
        mIntent.putExtra("startExecTime", startExecTime);

        mPendingIntent = PendingIntent.getBroadcast(context, requestCode, mIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

    }

    /**
     * 取消固定间隔时间的闹铃
     * @param opCode  操作码
     * @param type　设置ＡlarmManager的模式
     * @param startExecTime　启动的时间
     * @param intervalTime　间隔的时间
     */
    public void cancelFixedTime(int opCode, int type, String startExecTime, long intervalTime) {

        // The key must be built exactly as in setFixedTime, with the same startExecTime text and
        // interval; any difference reads another key and so another request code.
        wrapFixedIntent(SharedPrefsIntUtil.getPrefInt(mAlarmPreferences, opCode +"_"+ type +"_"+
                        startExecTime +"_"+ intervalTime
                ), opCode, type, startExecTime, intervalTime);

        // Cancel matches by action and request code; extras are not compared, so the stored
        // request code alone selects the alarm.
        mAlarmManager.cancel(mPendingIntent);
    }

    /**
     * 取消重复的闹铃
     */
    public void cancelRepeat(int opCode, int type, String startExecTime,
            long intervalTime, String startTime, String endTime) {

        wrapRepeatIntent(SharedPrefsIntUtil.getPrefInt(mAlarmPreferences, opCode +"_"+ type +"_"+
                startExecTime + "_" + intervalTime +"_"+ startTime +"_"+ endTime
        ), opCode, type, startExecTime, intervalTime, startTime, endTime);

        mAlarmManager.cancel(mPendingIntent);
    }

    public void cancelUnique(int opCode, int type, String startExecTime) {
        // One-shot keys have no interval part, mirroring setUnique.
        wrapUnique(SharedPrefsIntUtil.getPrefInt(mAlarmPreferences, opCode + "_"
                + type + "_" + startExecTime), opCode, type, startExecTime);

        mAlarmManager.cancel(mPendingIntent);
    }

    public void setFixedTime(int opCode, int type, String startExecTime, long intervalTime) {
        // Pre-increment, so the first code on empty preferences is 1; with stored codes 3 and 7
        // the constructor sets count to 7 and this call uses 8.
        wrapFixedIntent(++count, opCode, type, startExecTime, intervalTime);
        // 写入配置文件中
        SharedPrefsIntUtil.setPrefInt(mAlarmPreferences, opCode +"_"+ type +"_"+ startExecTime
                +"_"+  intervalTime, count);
        // Must come after the wrap call, since setAlarm schedules whatever mPendingIntent
        // currently holds.
        setAlarm(type, startExecTime, intervalTime);
    }

    /**
     * 设置重复的闹铃
     */
    public void setRepeat(int opCode, int type, String startExecTime, long intervalTime,
            String startTime, String endTime) {

        // Same order as setFixedTime, with startTime and endTime added both to the key and to the
        // extras.
        wrapRepeatIntent(++count, opCode, type, startExecTime, intervalTime, startTime, endTime);
        SharedPrefsIntUtil.setPrefInt(mAlarmPreferences, opCode +"_"
                + type +"_"+ startExecTime + "_" + intervalTime + "_"+ startTime +"_"+ endTime,
                count);

        setAlarm(type, startExecTime, intervalTime);
    }

    public void setUnique(int opCode, int type, String startExecTime) {

        wrapUnique(++count, opCode, type, startExecTime);
        SharedPrefsIntUtil.setPrefInt(mAlarmPreferences, opCode + "_"
                + type + "_" + startExecTime, count);
        // An interval of 0 makes setAlarm use the single-shot set call.
        setAlarm(type, startExecTime, 0);
    }

}
