package com.dalretra.mdm.util;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Calendar;

/**
 * 公用常量定义类
 * 
 */
public final class Constants {
	// 构建SDK版本
	public static final int BUILD_SDK_INT = 11;

	// 是否调试
	public static final boolean IS_DEBUG = true;

	// Log等级
	public static final String DEBUG_MODE = PropertiesUtil
			.readValue("debug_mode");

	// 不存在标识
	public static final int NOT_FOUND = -1;

	// 系统服务:Provider
	public static final String SYS_PROVIDER = "sys_provider";

	// /MDM/widgets目录
	public static final String WIDGETS_DIR = "/MDM/widgets/";

	// 系统assset目录访问路径
	public static final String ASSEST_DIRECTORY = "/android_asset/";

	// 系统/sdcard/目录访问路径
	public static final String SDCARD_DIRECTORY = "/sdcard/";

	// 系统asset目录中主页(默认的第一页)
	public static final String INDEX_HTML = "index.html";

	// 配置文件
	public static final String CONFIG_NAME = "config.properties";

	public static final String USER_FILE = "user";

	public static final String INCOMING_NUMBER = "incomingNumber";

	public static final String OUTGOING_NUMBER = "outgoingNumber";

	// 推送内容文件
	public static final String PUSH_CONTENT_FILE = "pushContent";

	// 推送服务地址
	public static final String PUSH_SERVICE_URL = PropertiesUtil
			.readValue("push_service_url");

	// www目录
	public static final String WWW_DIRECTORY = PropertiesUtil
			.readValue("www_directory");

	// assets网址
	public static final String ASSESTS_BASE_URL = "file://"+WWW_DIRECTORY + "www/";

	// 定时上传位置信息池 60秒
	public static final int POOL_TIME = 60 * 1000;

	// 通知启动标识
	public static final String NOTIFICATION_FLAG = "notification_start";

	// 定时上传位置任务的触发周期
	public static final String PERIOD_TIME = "period";

	// 刚开始打开程序呢时，开启定时器任务，根据这个时间，来确定第一次定时器任务触发的时间
	public static final String UPLOAD_LOCATION_POOL_TIME = "uploadPoolTime";

	// 首次运行标识
	public static final String FIRST_RUN_kEY = "firstRun";

	// 增加通知栏的提示音
	public static final boolean NOTIFICATION_SOUND = Boolean
			.parseBoolean(PropertiesUtil.readValue("notification_sound"));

	// 网络无连接
	public static final String NETWORK_NOT_AVAILABLE = "没有网络连接";

	/**
	 * Has the same value, -1, as NOT_FOUND, so comparing a status against either constant gives
	 * the same answer.
	 */
	public static final int NETWORK_ERROR_STATUS = -1;

	/**
	 * The two network status codes differ only in sign: -1 means error and 1 means available.
	 */
	public static final int NETWORK_AVAILABLE_STATUS = 1;

	// 应用已经启动
	public static final String ENGINE_IS_INVOKED = "mdm_engine_invoked";

	// AlarmReceiver发送到mdm广播处理线程的触发器
	public static final String ALARM_FLAG = "alarmTrigger";

	// 用户ID(唯一化)
	public static final String USER_ID = "userId";

	// 用户TOKEN(与服务端交互的校验码)
	public static final String USER_TOKEN = "userToken";

	// 设定闹铃时间的广播
	public static final String SET_ALARM_TIME = "com.tmeobi.mdm.set_alarm_time";

	// 闹铃类别
	public static final String ALARM_TYPE = "alarmType";

	// 闹铃开始时间
	public static final String ALARM_START_TIME = "startTime";

	// 闹铃结束时间
	public static final String ALARM_END_TIME = "endTime";

	// 闹铃间隔时间
	public static final String ALARM_INTERVAL_TIME = "intervalTime";

	// 当期开始执行任务的时间
	public static final String ALARM_START_EXEC_TIME = "startExecTime";

	// 闹铃类别：固定时间
	public static final int ALARM_FIXED_TIME = 0;

	// 闹铃类别:循环时间
	public static final int ALARM_REPEAT_TIME = 1;

	// 闹铃类别:仅一次
	public static final int ALARM_ONLY_ONCE = 2;

	// 协议
	public static final String BOX_PROTOCOL = "box://";
	/**
	 * Each scheme prefix already ends in ://, so a test such as url.startsWith(WGT_PROTOCOL) needs
	 * no separator added.
	 */
	public static final String WGT_PROTOCOL = "wgt://";
	public static final String MALL_PROTOCAL = "3dmall://";

	// json
	public static final String JSONP = "jsonp";
	/**
	 * Same text as INVOKE_MDM_URL, so both names refer to one key.
	 */
	public static final String URL = "url";

	// 资源类型
	public static final String DRAWABLE_RESOURCE = "drawable";
	/**
	 * Each string matches a nested class name of a generated R class, such as R.drawable or
	 * R.layout, which lets a resource be found by type and name.
	 */
	public static final String LAYOUT_RESOURCE = "layout";
	public static final String RAW_RESOURCE = "raw";
	public static final String XML_RESOURCE = "xml";
	public static final String STRING_RESOURCE = "string";
	public static final String ANIM_RESOURCE = "anim";
	public static final String STYLEABLE_RESOURCE = "styleable";
	public static final String MENU_RESROUCE = "menu";
	public static final String COLOR_RESOURCE = "color";
	public static final String ID_RESOURCE = "id";
	public static final String DIMEN_RESOURCE = "dimen";

	// Android平台
	public static final String ANDROID_OS = "Android";

	public static final int SINGLE = 1;

	// html路径
	public static final String HTML_PATH = "htmlPath";

	// 本地图片前缀
	public static final String LOCAL_PIC_PREFIX = "file:///";

	// 系统临时文件存放目录
	public static final String TEMP_FILE_DIR = "/samplecorp/temp/";

	public static final String HTTP_PROTOCOL = "http://";

	// opcode
	public static final String OPCODE = "opCode";

	// 发送短信Action
	public static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";

	public static final int WEBVIEW_LOAD_FINISHED = 100;

	// 网页需要动画加载
	public static final String LOAD_INDEX_NEEDS_ANIMATION = "load_index_needs_animation";

	// NOT 网络错误
	public static final String NO_NET_ERROR_CODE = "404";

	public static final String MALL_PARAMETER = "mall_parameter";

	// 系统加载首页动画(四个方向)
	public static final int ANI_LEFT_TO_RIGHT = 1;

	public static final int ANI_RIGHT_TO_LEFT = 2;

	public static final int ANI_UP_TO_DOWN = 3;

	public static final int ANI_DOWN_TO_UP = 4;

	/**
	 * The move-in directions repeat the four plain slides, offset by 8; for example,
	 * ANI_LEFT_TO_RIGHT is 1 and ANI_LEFT_TO_RIGHT_MOVEIN is 1 + 8 = 9.
	 */
	public static final int ANI_LEFT_TO_RIGHT_MOVEIN = 9;

	public static final int ANI_RIGHT_TO_LEFT_MOVEIN = 10;

	public static final int ANI_TOP_TO_BOTTOM_MOVEIN = 11;

	public static final int ANI_BOTTOM_TO_TOP_MOVEIN = 12;

	public static final int COMPRESS_LEVEL = 25;

	/**
	 * The four request codes 1 to 4 are all different, so an activity result can be traced back to
	 * the camera, scanner, video or audio request that started it.
	 */
	public static final int OPEN_CAMERA_REQUEST_CODE = 1;

	public static final int OPEN_SCANNER_REQUEST_CODE = 2;

	public static final int OPEN_VIDEO_REQUEST_CODE = 3;

	public static final int OPEN_AUDIO_REQUEST_CODE = 4;

	public static final int ARRAY_SINGLE_ELEMENT = 1;

	// 路线类型
	public static final int DRIVE_ROUTE_TYPE = 0;
	/**
	 * Route types take the values 0, 1 and 2, in the order drive, transit, walking.
	 */
	public static final int TRANSIT_ROUTE_TYPE = 1;
	public static final int WARLKING_ROUTE_TYPE = 2;

	// frontPageUrl记录的首页url
	public static final String INVOKE_MDM_URL = "url";

	public static final String ZERO_VALUE = "0";

	public static final String TRUE_VALUE = "true";

	/**
	 * Holds the string type, the same text as DIALOG_TYPE and SCANNER_TYPE, so all three name one
	 * key.
	 */
	public static final String TYPE_INT = "type";

	// 启动类型
	public static final int TYPE_NORMAL_LAUNCH = 1;

	/**
	 * Launch types tell a normal start, 1, from a start caused by a push, 2.
	 */
	public static final int TYPE_PUSH_LAUNCH = 2;

	public static final String NET_IMAGE_TYPE = "netImg";

	// json key
	public static final String DIALOG_TYPE = "type";
	/**
	 * Key for the dialog text; it is read together with DIALOG_TYPE and DIALOG_DURATION from the
	 * same object.
	 */
	public static final String DIALOG_MSG = "message";
	public static final String DIALOG_DURATION = "duration";

	// 通知index.html显示动画
	public static final int ANIMATION_AUTO_REVERSE = 1;

	// 根窗口名称
	public static final String ROOT_WINDOW_NAME = "root";

	public static final int OPEN_WINDOW_MESSAGE = 0;
	public static final int OPEN_SLIBING_MESSAGE = 1;
	public static final int OPEN_DIALOG_MESSAGE = 1;
	public static final int OPEN_POPOVER_MESSAGE = 2;
	public static final int PRELOAD_HTML_MESSAGE = 3;
	public static final int EVALUATE_WINDOW_JS_MESSAGE = 3;
	public static final int CLOSE_MDM_MESSAGE = 4;
	public static final int CLOSE_POPOVER_MESSAGE = 4;
	public static final int EVALUATE_POPOVER_JS_MESSAGE = 5;
	public static final int UPDATE_POPOVER_POSITION_MESSAGE = 6;
	public static final int ALERT_DIALOG_MEESAGE = 7;
	public static final int CLOSE_DIALOG_MESSAGE = 2;
	public static final int SHOW_PAY_DIALOG = 12;
	public static final int DISMISS_PAY_DIALOG = 13;

	public static final int TOAST_INFO = 6;

	/**
	 * The two picker kinds are 1 for a date and 2 for a time.
	 */
	public static final int DATE_PICKER_DIALOG = 1;
	public static final int TIME_PICKER_DIALOG = 2;
	public static final int SET_CENTER = 10;
	public static final int SET_ZOOM = 11;
	public static final int PLAYER_BACK_KEY_PROGRESSED = 8;

	/**
	 * Keys for player state: full-screen flag, current time, percent played and source URL.
	 */
	public static final String PLAYER_FULL_SCREEN = "player_fullscreen";
	public static final String PLAYER_CURRENT_TIME = "current_time";
	public static final String PLAYER_VIDEO_PERCENT = "video_percent";
	public static final String PLAYER_PLAYURL = "player_url";

	/**
	 * Keys for the title, message and button text of an alert dialog.
	 */
	public static final String ALERT_DIALOG_TITLE = "alert_title";
	public static final String ALERT_DIALOG_MESSAGE = "alert_message";
	public static final String ALERT_DIALOG_BUTTON = "alert_button";
	
	/*
	 * java调用js方法
	 */
	
	public static final String OBJECT_PREFIX = PropertiesUtil.readValue("js_object_prefix");

	/**
	 * Built from OBJECT_PREFIX when the class is initialized; with a prefix p, this field holds
	 * javascript:p. OBJECT_PREFIX must stay declared above it. The qualified reference
	 * Constants.OBJECT_PREFIX still compiles if placed earlier, but it would then read null and
	 * give javascript:null.
	 */
	public static final String JS_OBJECT_PREFIX = "javascript:"
			+ Constants.OBJECT_PREFIX;

	/*
	 * 第三方支付
	 */
	public static final String CHINA_MOBILE_PAY_APPID = PropertiesUtil.readValue("china_mobile_pay_appid");

	/**
	 * Read from the same configuration source as the app id above, at the same initialization.
	 */
	public static final String CHINA_MOBILE_PAY_APPKEY = PropertiesUtil.readValue("china_mobile_pay_appkey");

	/*
	 * 腾讯微博授权
	 */

	public static final String TECENT_CONSUMER_KEY = PropertiesUtil.readValue("tecent_consumer_key");

	/**
	 * Loaded like the consumer key; both must be present in the configuration for the
	 * authorization flow to sign its requests.
	 */
	public static final String TECENT_CONSUMER_SECRET = PropertiesUtil.readValue("tecent_consumer_secret");

	/**
	 * The request-token, authorize and access-token endpoints are used in that order in an OAuth
	 * 1.0 token exchange.
	 */
	public static final String TECENT_REQUEST_URL = "http://open.t.qq.com/cgi-bin/request_token";

	public static final String TECENT_AUTHORIZE_URL = "http://open.t.qq.com/cgi-bin/authorize";

	public static final String TECENT_ACCESS_URL = "http://open.t.qq.com/cgi-bin/access_token";

	/**
	 * Same callback string as XINLANG_OAUTH_CALLBACK_URL, so both authorization flows return to
	 * one callback.
	 */
	public static final String TECENT_OAUTH_CALLBACK_URL = "x-oauthflow://callback";
	/**
	 * A charset name in the form that URLEncoder.encode and String.getBytes accept.
	 */
	public static final String TECENT_ENCODING = "UTF-8";

	/*
	 * 新浪微博授权
	 */

	public static final String XINLANG_CONSUMER_KEY = PropertiesUtil.readValue("xinlang_consumer_key");

	public static final String XINLANG_REDIRECT_URL = PropertiesUtil.readValue("xinlang_redirect_url");

	public static final String XINLANG_CONSUMER_SECRET = PropertiesUtil.readValue("xinlang_consumer_secret");

	public static final String XINLANG_REQUEST_URL = "http://api.t.sina.com.cn/oauth/request_token";

	public static final String XINLANG_AUTHORIZE_URL = "http://api.t.sina.com.cn/oauth/authorize";

	public static final String XINLANG_ACCESS_URL = "http://api.t.sina.com.cn/oauth/access_token";

	public static final String XINLANG_OAUTH_CALLBACK_URL = "x-oauthflow://callback";

	public static final String XINLANG_ENCODING = "UTF-8";

	public static final int BIND_XINLANG = 10;
	public static final int BIND_TECENT = 11;

	/*
	 * 新浪相关
	 */

	public static final int XINLANG_SHARE = 1;

	/**
	 * Share subtypes go 1 for text, 2 for a picture, and 3 for text with a URL.
	 */
	public static final int XINLANG_TEXT_SHARE = 1;

	public static final int XINLANG_PICTURE_SHARE = 2;

	public static final int XINLANG_TEXT_URL_SHARE = 3;

	/**
	 * Share targets are numbered 1, 2 and 3, for XINLANG_SHARE, TECENT_SHARE and SMS_SHARE.
	 */
	public static final int TECENT_SHARE = 2;

	/**** 微信微博share ***/
	public static final int SMS_SHARE = 3;

	public static final int LOAD_WEIBO_SHARE = 5;

	public static final int LOAD_QQWEIBO_SHARE = 9;

	public static final int WEIBO_AUTHENTICATION = 12;

	public static final int VIDEO_RECORDING = 4096;

	/**
	 * Image display modes are 0 for a grid, 1 for a single image and 2 for a single gallery.
	 */
	public static final int SHOW_GRIDVIEW_IMAGE = 0;
	public static final int SHOW_SINGLE_IMAGE = 1;
	public static final int SHOW_SINGLE_GALLERY = 2;

	public static final String SP_ID = "sp_id";

	// 判断账号是否绑定微博
	public static final boolean ACCOUNT_BINDED = true;

	/**
	 * A named pair for the bound and unbound states, so a bind flag can be set to ACCOUNT_BINDED
	 * or ACCOUNT_UNBIND rather than to a bare boolean.
	 */
	public static final boolean ACCOUNT_UNBIND = false;

	/*
	 * 权限对应的标识
	 */
	public static final String PERMISSION_PLAY_SECTION_VIDEO = "permission_play_section_video";

	/**
	 * Each permission is named by a fixed key string, which code elsewhere can look up.
	 */
	public static final String PERMISSION_SEND_SMS = "permission_send_sms";

	public static final String PERMISSION_MONITOR_SMS = "permission_monitor_sms";

	public static final String PERMISSION_MONITOR_CALLS = "permission_monitor_calls";
	/*
	 * 百度Map
	 */
	public static final int BAIDUMAP_CENTER_OVERLAYL_LEVEL = 0;

	/**
	 * The center overlay is level 0 and every other overlay is level 1.
	 */
	public static final int BAIDUMAP_OTHER_OVERLAY_LEVEL = 1;

	/*
	 * css 判断类型
	 */
	public static final String NORMAL_TAG = "normal";
	/**
	 * Tags that select between normal styling and background styling.
	 */
	public static final String BACKGROUND_TAG = "background";

	// 通知JS，滚动条的类型
	public static final String HEADER_WEBVIEW_TYPE = "1";

	/**
	 * The view types passed to JavaScript are strings: 0 for the main view, 1 for the header and 2
	 * for the footer.
	 */
	public static final String FOOTER_WEBVIEW_TYPE = "2";

	public static final String MAIN_WEBVIEW_TYPE = "0";

	// 返回给JS，滚动条的弹动类型(允许弹动类型)
	public static final String ENABLE_HEADER_BOUNCE = "0";
	public static final String ENABLE_FOOTER_BOUNCE = "1";
	public static final String ENABLE_WINDOW_BOUNCE = "1";
	/**
	 * Unlike the bounce flags around it, this is an int, so it cannot be compared with them as a
	 * string.
	 */
	public static final int ENABLE_HEADER_FOOTER_BOUNCE = 3;
	public static final String ENABLE_NOTIFY_BOUNCE_EVENT = "1";

	// 通知JS的弹动事件类型
	public static final String NOTIFY_HEADER_BOUNCE_EVENT = "0";
	/**
	 * Bounce events passed to JavaScript are 0 for the header and 1 for the footer.
	 */
	public static final String NOTIFY_FOOTER_BOUNCE_EVENT = "1";

	// 清除数组元素的标识
	public static int KEY_FLAG = 0;

	/**
	 * A single Calendar taken at class initialization in the default time zone and locale. The
	 * five fields below all read from it, so they describe one moment.
	 */
	private static final Calendar CALENDAR_INSTANCE = Calendar.getInstance();

	// 时间闹铃
	public static int YEAR = Constants.CALENDAR_INSTANCE.get(Calendar.YEAR);
	/**
	 * Calendar.MONTH is zero-based, so a snapshot taken in January stores 0 here, not 1.
	 */
	public static int MONTH = Constants.CALENDAR_INSTANCE
			.get(Calendar.MONTH);
	/**
	 * Unlike MONTH, the day of the month starts at 1.
	 */
	public static int DAY_OF_MONTH = Constants.CALENDAR_INSTANCE
			.get(Calendar.DAY_OF_MONTH);
	/**
	 * A 24-hour value from 0 to 23, so 3 PM is stored as 15.
	 */
	public static int HOUR_OF_DAY = Constants.CALENDAR_INSTANCE
			.get(Calendar.HOUR_OF_DAY);
	/**
	 * These time fields are not final and are never refreshed. They keep the time of class
	 * initialization until other code assigns them.
	 */
	public static int MINUTE = Constants.CALENDAR_INSTANCE
			.get(Calendar.MINUTE);

	// RelativeLayout的全屏布局参数
	public static final RelativeLayout.LayoutParams RELATIVE_FULL_SCREEN_PARAMS = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.MATCH_PARENT);

	// LinearLayout的全屏布局参数
	public static final LinearLayout.LayoutParams LINEAR_FULL_SCREEN_PARAMS = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.MATCH_PARENT);

	// LinearLayout的WrapContent布局参数
	public static final LinearLayout.LayoutParams LINEAR_WRAP_SCREEN_PARAMS = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	// 百度地图key
	public static final String BAIDU_MAP_KEY = "module_baidu_map_key";

	// 3D key
	public static final String THIRD_DIMENSION_KEY = "module_3d_key";

	// 信息
	public static final String MMS_KEY = "module_mms_key";
	// 扫描模块
	public static final String SCANNER_MODULE_KEY = "module_scanner_module_key";

	public static final String SCANNER_CODE = "code";

	/*
	 * 第三方模块
	 */

	// 百度定位
	public static final String BAIDU_LOC_KEY = "module_baidu_loc_key";

	// 微博分享
	public static final String WEIBO_SHARE_KEY = "module_weibo_share_key";

	// 移动视频播发器
	public static final String DALRETRA_PLAYER_KEY = "module_dalretra_player_key";

	// 2D游戏
	public static final String COCOS_GAME_KEY = "module_2d_game_key";

	// 银联支付
	public static final String uppay_key = "module_uppay_key";

	// 分享类型
	public static final String WEIBO_SHARE_TYPE = "1";
	/**
	 * Share types are strings, 1 and 2, not ints like the share target codes.
	 */
	public static final String QQ_SHARE_TYPE = "2";

	public static final String SCANNER_TYPE = "type";
	
}
