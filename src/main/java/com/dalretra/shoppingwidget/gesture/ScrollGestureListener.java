/*
 * Turns gestures into handler work: a fling sends a message typed by horizontal speed, a large
 * enough horizontal scroll sets RotateView.scrollForward and posts scrollTask after 50 ms, and a
 * tap or tiny scroll removes the pending scrollTask.
 */
package com.dalretra.shoppingwidget.gesture;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * <p>Title: ScrollGestureListener</p>
 * Description：滚动手势监听 
 */
public final class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	private Handler handler;	// 手势事件响应处理器
	private Runnable scrollTask;	// 滚动任务
	private final String tag = "MyGestureDetector";
	private double lastScrollTime;
	private float lastX = 0;
	public ScrollGestureListener(Handler handler,Runnable scrollTask){
    	this.handler = handler;
    	this.scrollTask = scrollTask;
    }
	 // 滑动
	@Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float VelocityX, float VelocityY) {
        Log.i(tag, "Fling VloX>>>>>>>>>>>>>>>" + VelocityX);
        Message msg = new Message();
        if (Math.abs(VelocityX) < 1000.0F){
        	msg.what = RotateView.MSG_SLOW_FLING;
        } else if (Math.abs(VelocityX) > 1000.0F){
        	msg.what = RotateView.MSG_FAST_FLING;
        }
        handler.removeCallbacks(scrollTask);
    	handler.sendMessage(msg);
        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float disX, float disY) {
        Log.i(tag,"preDisX"+lastX+"e2.getX()"+e2.getX());
		// A move of 1.5 px or less from the last counted X, e.g. 100 to 101, cancels the pending
		// task; lastX starts at 0 and only changes here.
		if(Math.abs((e2.getX()-lastX))>1.5){
	        // GestureDetector's distanceX is previous minus current X, so a positive value means a
	        // leftward move; values within ±0.5 keep the old direction.
	        if(disX>0.5){
	        	RotateView.scrollForward = true;
	        	
	        }else if(disX<-0.5){
	        	RotateView.scrollForward = false;
	        }
	        Log.i(tag,"distanceX*******"+Math.abs(disX));
	        long currentTime = System.currentTimeMillis();
	        Log.i("detaltime>>>>>>>>>", Math.abs(currentTime - lastScrollTime)+"");
	        // Throttles to one post per 50 ms: after a post at 1000 ms, an event at 1030 posts
	        // nothing and one at 1060 posts.
	        if(Math.abs(currentTime - lastScrollTime) > 50.0) {
	        	lastScrollTime = currentTime;
	        	handler.postDelayed(scrollTask, 50L);
	        } 
	        lastX = e2.getX();
		} else{
			handler.removeCallbacks(scrollTask);
		}
        return super.onScroll(e1, e2, disX, disY);
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
    	handler.removeCallbacks(scrollTask);
        return true;
    }
}
