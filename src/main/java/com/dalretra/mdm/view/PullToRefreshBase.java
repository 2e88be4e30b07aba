package com.dalretra.mdm.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 可下拉/上拉刷新的容器：上方头部、中间可刷新的视图、下方底部。
 * 视图滚动到顶部（底部）时拖动显示头部（底部），拉过其高度后松开即进入刷新状态并通知OnRefreshListener，
 * onRefreshComplete后复位。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static final int MODE_PULL_DOWN_TO_REFRESH = 0x1;
	public static final int MODE_PULL_UP_TO_REFRESH = 0x2;
	public static final int MODE_BOTH = 0x3;

	static final int PULL_TO_REFRESH = 0;
	static final int RELEASE_TO_REFRESH = 1;
	static final int REFRESHING = 2;

	/**
	 * 拖动距离与视图移动距离之比
	 */
	static final float FRICTION = 2.0f;

	protected T refreshableView;
	public LoadingLayout headerLayout;
	public LoadingLayout footerLayout;

	private int mode = MODE_PULL_DOWN_TO_REFRESH;
	private int currentMode;
	private int state = PULL_TO_REFRESH;
	private int headerHeight;
	private int footerHeight;
	private int touchSlop;
	private float initialMotionY;
	private float lastMotionY;
	private boolean isBeingDragged;
	private OnRefreshListener onRefreshListener;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, int mode) {
		super(context);
		this.mode = mode;
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

		if ((mode & MODE_PULL_DOWN_TO_REFRESH) != 0) {
			headerLayout = new LoadingLayout(context);
			addView(headerLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			headerHeight = measureHeight(headerLayout);
		}
		if ((mode & MODE_PULL_UP_TO_REFRESH) != 0) {
			footerLayout = new LoadingLayout(context);
			addView(footerLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			footerHeight = measureHeight(footerLayout);
		}
		// 头部和底部在可视区域之外，拉动时才滚动进来
		setPadding(0, -headerHeight, 0, -footerHeight);
	}

	private static int measureHeight(View view) {
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/**
	 * 刷新结束，头部和底部复位
	 * 
	 * @param status 页面传入的回弹类型（0：下拉；1：上拉）
	 */
	public void onRefreshComplete(String status) {
		if (state != PULL_TO_REFRESH) {
			state = PULL_TO_REFRESH;
			isBeingDragged = false;
			if (headerLayout != null) {
				headerLayout.reset();
			}
			if (footerLayout != null) {
				footerLayout.reset();
			}
			scrollTo(0, 0);
		}
	}

	public void setHeaderLabelColor(String color) {
		if (headerLayout != null) {
			headerLayout.setTextColor(Color.parseColor(color));
		}
	}

	public void setFooterLabelColor(String color) {
		if (footerLayout != null) {
			footerLayout.setTextColor(Color.parseColor(color));
		}
	}

	public void setHeaderBackColor(String color) {
		if (headerLayout != null) {
			headerLayout.setBackgroundColor(Color.parseColor(color));
		}
	}

	public void setFooterBackColor(String color) {
		if (footerLayout != null) {
			footerLayout.setBackgroundColor(Color.parseColor(color));
		}
	}

	private boolean isReadyForPull() {
		return ((mode & MODE_PULL_DOWN_TO_REFRESH) != 0 && isReadyForPullDown())
				|| ((mode & MODE_PULL_UP_TO_REFRESH) != 0 && isReadyForPullUp());
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (state == REFRESHING) {
			return false;
		}
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			isBeingDragged = false;
			return false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			initialMotionY = lastMotionY = event.getY();
			isBeingDragged = false;
		} else if (action == MotionEvent.ACTION_MOVE && !isBeingDragged) {
			float dy = event.getY() - lastMotionY;
			if (Math.abs(dy) > touchSlop) {
				if (dy > 0 && (mode & MODE_PULL_DOWN_TO_REFRESH) != 0 && isReadyForPullDown()) {
					currentMode = MODE_PULL_DOWN_TO_REFRESH;
					isBeingDragged = true;
				} else if (dy < 0 && (mode & MODE_PULL_UP_TO_REFRESH) != 0 && isReadyForPullUp()) {
					currentMode = MODE_PULL_UP_TO_REFRESH;
					isBeingDragged = true;
				}
				lastMotionY = event.getY();
			}
		}
		return isBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (state == REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				initialMotionY = lastMotionY = event.getY();
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!isBeingDragged) {
				onInterceptTouchEvent(event);
			}
			if (isBeingDragged) {
				lastMotionY = event.getY();
				pullEvent();
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isBeingDragged) {
				isBeingDragged = false;
				if (state == RELEASE_TO_REFRESH) {
					setRefreshing();
				} else {
					scrollTo(0, 0);
				}
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	/**
	 * 按拖动距离移动视图，拉过头部（底部）高度时提示松开刷新
	 */
	private void pullEvent() {
		boolean down = currentMode == MODE_PULL_DOWN_TO_REFRESH;
		float distance = initialMotionY - lastMotionY;
		int scrollY = Math.round((down ? Math.min(distance, 0) : Math.max(distance, 0)) / FRICTION);
		scrollTo(0, scrollY);
		LoadingLayout layout = down ? headerLayout : footerLayout;
		int height = down ? headerHeight : footerHeight;
		if (state == PULL_TO_REFRESH && Math.abs(scrollY) >= height) {
			state = RELEASE_TO_REFRESH;
			layout.releaseToRefresh();
		} else if (state == RELEASE_TO_REFRESH && Math.abs(scrollY) < height) {
			state = PULL_TO_REFRESH;
			layout.pullToRefresh();
		}
	}

	private void setRefreshing() {
		state = REFRESHING;
		if (currentMode == MODE_PULL_DOWN_TO_REFRESH) {
			headerLayout.refreshing();
			scrollTo(0, -headerHeight);
			if (onRefreshListener != null) {
				onRefreshListener.onPullDownRefresh();
			}
		} else {
			footerLayout.refreshing();
			scrollTo(0, footerHeight);
			if (onRefreshListener != null) {
				onRefreshListener.onPullUpRefresh();
			}
		}
	}

	/**
	 * 刷新事件监听
	 */
	public static interface OnRefreshListener {

		public void onPullDownRefresh();

		public void onPullUpRefresh();
	}
}
