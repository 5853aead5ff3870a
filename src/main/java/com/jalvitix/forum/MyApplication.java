/*
 * Application subclass that keeps process-wide state and sets up the libraries the app uses.
 * onCreate stores the static instance and context, then initializes Fresco, the ActiveAndroid
 * database, the Easemob chat helper, crash reporting and Umeng push. The static helpers
 * getNetworkType and getDeviceId_2 read that stored context, so they only work after onCreate.
 * Push flows through setUmengMessage: custom messages are parsed as JSON and rebroadcast as
 * "paimsg", and notification clicks are routed by their "type" extra to an activity. Other screens
 * read and write the shared login, user, forum and contacts data through the getters and setters.
 */
package com.jalvitix.forum;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.jalvitix.forum.activity.Forum.PostActivity;
import com.jalvitix.forum.activity.My.mypai.PaiMessageActivity;
import com.jalvitix.forum.activity.Pai.PaiDetailActivity;
import com.jalvitix.forum.activity.Pai.PaiTagActivity;
import com.jalvitix.forum.activity.StartActivity;
import com.jalvitix.forum.activity.WebviewActivity;
import com.jalvitix.forum.entity.UmengMessageEntity;
import com.jalvitix.forum.entity.UserDataEntity;
import com.jalvitix.forum.entity.chat.ResultContactsEntity;
import com.jalvitix.forum.entity.forum.ResultAllForumEntity;
import com.jalvitix.forum.entity.home.BaseSettingEntity;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.SharedPreferencesUtil;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * One instance per process; getInstance returns it once onCreate has run.
 */
public class MyApplication extends Application {
	private boolean isLogin = false;
	private int uid = 0;
	private String userName = "";//用户名
	private List<ResultAllForumEntity.DataEntity.ForumsEntity> parentForumsList;
	private PushAgent mPushAgent;
	/**
	 * Assigned in onCreate, so getInstance returns null before then.
	 */
	private static MyApplication instance;
	/**
	 * Application context used by the static helpers, which need onCreate to have run first.
	 */
	private static Context mContext;
	private static EventBus bus;
	// 保存我的打开IP列表
	public static Vector<String> mHosts = new Vector<>();
	//从相册选择的图片路径
	public static List<String> mSeletedImg = new ArrayList<>();

	/**
	 * Public raw value; callers should read it through getForum_compress_rate so the default
	 * applies.
	 */
	public String forum_compress_rate;//图片请求压缩Rate(论坛)
	public String side_compress_rate;//图片请求压缩Rate（附近）

	//网络连接类型
	public static final int NETWORKTYPE_INVALID = 0;
	/**
	 * Values returned by getNetworkType; any unrecognised network type also yields
	 * NETWORKTYPE_INVALID.
	 */
	public static final int NETWORKTYPE_WIFI = 1;
	public static final int NETWORKTYPE_2G = 2;
	public static final int NETWORKTYPE_3G = 3;

	private ResultContactsEntity.ContactsDataEntity contactsDataEntity;

	public static String third_app_token;//第三方应用合作令牌

	// 回调接收器的Action
	public static final String CALLBACK_RECEIVER_ACTION = "callback_receiver_action";


	//论坛图片请求压缩Rate
	public String getForum_compress_rate() {
		// When StringUtils.isEmpty reports the field empty, "0.6" is returned; e.g. never set
		// gives "0.6", while a set value of "0.8" is returned as is.
		return StringUtils.isEmpty(forum_compress_rate) ? "0.6" : forum_compress_rate;
	}

	public void setForum_compress_rate(String forum_compress_rate) {
		this.forum_compress_rate = forum_compress_rate;
	}

	//侧边图片请求压缩Rate
	public String getSide_compress_rate() {
		return StringUtils.isEmpty(side_compress_rate) ? "0.6" : side_compress_rate;
	}

	public void setSide_compress_rate(String side_compress_rate) {
		this.side_compress_rate = side_compress_rate;
	}


	public static String getThird_app_token() {
		return third_app_token;
	}

	public static void setThird_app_token(String third_app_token) {
		MyApplication.third_app_token = third_app_token;
	}

	//判断是否有搜索功能
	private int isHasSearch = -1;

	/**
	 * Despite its name this reads: while the field is still -1 it returns the "hasSearch" value
	 * from the "search" preferences file (0 if absent) without storing it in the field, so each
	 * such call reads preferences again.
	 */
	public int setIsHasSearch() {
		if (isHasSearch == -1) {
			SharedPreferences searchSP = getSharedPreferences("search", Context.MODE_PRIVATE);
			return searchSP.getInt("hasSearch", 0);
		}
		return isHasSearch;
	}

	/**
	 * Updates the field and persists it; commit writes synchronously, so a following read in the
	 * same process sees the new value.
	 */
	public void setIsHasSearch(int isHasSearch) {
		this.isHasSearch = isHasSearch;
		SharedPreferences searchSP = getSharedPreferences("search", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = searchSP.edit();
		editor.putInt("hasSearch", isHasSearch);
		editor.commit();
	}

	public static Vector<String> getmHosts() {
		return mHosts;
	}

	public static void setmHosts(Vector<String> mHosts) {
		MyApplication.mHosts = mHosts;
	}

	public static List<String> getmSeletedImg() {
		// Recreates an empty list if a setter stored null, so callers get a list back.
		if (mSeletedImg != null) {
			return mSeletedImg;
		} else {
			mSeletedImg = new ArrayList<>();
			return mSeletedImg;
		}
	}

	public static void setmSeletedImg(List<String> mSeletedImg) {
		MyApplication.mSeletedImg = mSeletedImg;
	}

	public static void removemSeletedImg() {
		// Clears in place, so anyone holding the list from getmSeletedImg also sees it empty.
		MyApplication.mSeletedImg.clear();
	}

	/*
		 * 是否登录状态（是否获取登录时返回的令牌）
		 */
	public boolean isLogin() {
		return isLogin;
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	/*
	 * 登录的用户数据
	 */
	private UserDataEntity userDataEntity;

	/**
	 * Loads lazily: the first call reads a single UserDataEntity row through ActiveAndroid, which
	 * onCreate initializes. A loaded row whose username is null or empty makes that call return
	 * null, and any exception during the query is printed and returns null.
	 */
	public UserDataEntity getUserDataEntity() {
		try {
			if (userDataEntity == null) {
				userDataEntity = new Select().from(UserDataEntity.class).executeSingle();
				if (userDataEntity != null && (userDataEntity.getUsername() == null
						|| StringUtils.isEmpty(userDataEntity.getUsername()))) {
					return null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return userDataEntity;
	}

	public void setUserDataEntity(UserDataEntity userDataEntity) {
		this.userDataEntity = userDataEntity;
	}

	/*
	 * 设置
	 */
	private BaseSettingEntity.DataEntity baseSettingEntity;

	public BaseSettingEntity.DataEntity getBaseSettingEntity() {
		// When nothing has been set, a new empty DataEntity is returned on each call, so changes
		// made to it are not kept.
		return baseSettingEntity == null ? new BaseSettingEntity.DataEntity() : baseSettingEntity;
	}

	public void setBaseSettingEntity(BaseSettingEntity.DataEntity baseSettingEntity) {
		this.baseSettingEntity = baseSettingEntity;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUserName() {
		// A null stored via setUserName is returned as "".
		return userName == null?"":userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/*--------------环信相关--------------*/

	public static String currentUserNick = "";

	/**
	 * Static Easemob helper shared by the whole process; the HX id, password and logout methods
	 * below just delegate to it.
	 */
	public static EaseHXSDKHelper hxSDKHelper = new EaseHXSDKHelper();

	/**
	 * 获取环信id
	 *
	 * @return
	 */
	public String getHXUserName() {
		return hxSDKHelper.getHXId();
	}

	/**
	 * 设置环信id
	 */
	public void setHxUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	public void logout(boolean isGCM, final EMCallBack emCallBack) {
		hxSDKHelper.logout(isGCM, emCallBack);
	}



	/*--------------环信相关--------------*/

	@Override
	protected void attachBaseContext(Context base) {
		// MultiDex must be installed here, before onCreate, so classes in the secondary dex files
		// can be loaded by the rest of startup.
		super.attachBaseContext(base);
		// as early as possible
		MultiDex.install(this);
	}


	@Override
	public void onCreate() {
		super.onCreate();
		// Only Resources.NotFoundException is caught; any other exception from these initializers
		// propagates out of onCreate.
		try {
			// Set first because the PushAgent call just below and the static helpers use mContext.
			instance = this;
			mContext = this;

			//友盟消息推送事件统计
			PushAgent.getInstance(mContext).onAppStart();

			// 图片加载降低解析内存消耗，提高流畅性
			ImagePipelineConfig config = ImagePipelineConfig.newBuilder(mContext)
					.setDownsampleEnabled(true)
					.build();
			// Fresco must be initialized before any Fresco view or image request is used.
			Fresco.initialize(this, config);

			// Must come before database queries such as the one in getUserDataEntity.
			ActiveAndroid.initialize(this);

			// 设置初始化参数
			//------------环信初始化---------------
			EMChat.getInstance().setAutoLogin(false);//关闭自动登录
			// Debug mode comes from the R.string.debug config value, read through
			// Utils.getBooleanFromConfig.
			EMChat.getInstance().setDebugMode(Utils.getBooleanFromConfig(R.string.debug));//debug模式
			//------------环信初始化---------------

			hxSDKHelper.onInit(mContext);

			//腾讯bugly
			CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

			//友盟
			mPushAgent = PushAgent.getInstance(mContext);
			mPushAgent.setDebugMode(Utils
					.getBooleanFromConfig(R.string.debug));
			mPushAgent.setResourcePackageName(getResources().getString(R.string
					.package_name));
			// Relies on mPushAgent being assigned just above, since it installs the handlers on
			// it.
			setUmengMessage();

			// Created here so addAllForumData and followForumPlate have a list to work on.
			parentForumsList = new ArrayList<>();

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Installs four push callbacks on mPushAgent: custom message handling, notification building,
	 * notification click routing, and register and unregister callbacks.
	 */
	private void setUmengMessage() {
		//Handler 基础自定义，通知展示扩展
		UmengMessageHandler messageHandler = new UmengMessageHandler() {

			@Override
			public void dealWithCustomMessage(final Context context, final UMessage msg) {
				// Posts to the main looper so parsing, the broadcast and click tracking run on the
				// UI thread.
				Handler mHanlder = new Handler(getMainLooper());
				mHanlder.post(new Runnable() {
					@Override
					public void run() {
						try {
							LogUtils.e("MyApplication","==============收到友盟消息推送===============");

							UmengMessageEntity umengMessageEntity = new UmengMessageEntity();
							// The custom payload is parsed as JSON into UmengMessageEntity; the
							// object created on the line above is replaced, and a parse failure
							// falls into the catch below.
							umengMessageEntity = JSON.parseObject(msg.custom.toString(), UmengMessageEntity.class);

							// Only payloads that carry side_avatar are rebroadcast, as "paimsg"
							// with the side_num extra and the avatar converted to a string.
							if(umengMessageEntity.getSide_avatar()!=null){
								Intent mIntent = new Intent("paimsg");
								mIntent.putExtra("side_num",umengMessageEntity.getSide_num());
								mIntent.putExtra("side_avatar",""+umengMessageEntity.getSide_avatar());
								sendBroadcast(mIntent);
							}
							// 自定义消息的点击统计
							UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			public Notification getNotification(Context context, UMessage msg) {
				Notification mNotification;
				// builder_id 1 builds the notification from the notification_view layout with
				// title, text and both icons; any other id uses the library's default
				// notification.
				switch (msg.builder_id) {
					case 1://自定义通知样式
						NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
						RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
								R.layout.notification_view);
						myNotificationView.setTextViewText(R.id.notification_title, msg.title);
						myNotificationView.setTextViewText(R.id.notification_text, msg.text);
						myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
								getLargeIcon(context, msg));
						myNotificationView.setImageViewResource(R.id.notification_small_icon,
								getSmallIconId(context, msg));
						builder.setContent(myNotificationView);
						builder.setAutoCancel(true);
						mNotification = builder.build();
						// The custom view is also assigned to contentView directly on the built
						// notification.
						mNotification.contentView = myNotificationView;
						break;
					default:
						mNotification = super.getNotification(context, msg);
						break;
				}
				return mNotification;
			}
		};
		mPushAgent.setMessageHandler(messageHandler);

		//Handler 通知点击统计
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				super.dealWithCustomAction(context, msg);
				LogUtils.e("友盟推送===》","收到友盟推送");
				String type = null;
				String id = null;
				String tagname = null;
				// Extras are scanned for "type", "id" and "tagname"; other keys are ignored.
				for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					if (key.equals("type")) {
						type = value;
					} else if (key.equals("id")) {
						id = value;
					} else if (key.equals("tagname")) {
						tagname = value;
					}
				}
				// 没有type时无跳转
				if (type == null) {
					// Notifications without a "type" extra open nothing.
					return;
				}
				//type 判断跳转页面
				if (type.equals("10")) {//跳转帖子
					// FLAG_ACTIVITY_NEW_TASK is needed because startActivity here is called on the
					// Application, not an Activity. Type mapping: "10" post, "20" start screen,
					// "30" pai detail, "40" tag page, "50" web page, "60" pai messages; any other
					// value does nothing. For example type "30" with id "123" opens
					// PaiDetailActivity with id "123"; a missing id becomes the string "null".
					Intent intent = new Intent(context, PostActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("tid", "" + id);
					intent.putExtra("isGoToMain", true);
					startActivity(intent);
				} else if (type.equals("20")) {//跳转首页
					Intent intent = new Intent(context, StartActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (type.equals("30")) {//跳转拍详情
					Bundle bundle = new Bundle();
					bundle.putString("id", "" + id);
					bundle.putBoolean("isGoToMain", true);
					Intent intent = new Intent(context, PaiDetailActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (type.equals("40")) {//跳转标签页
					Bundle bundle = new Bundle();
					bundle.putString("tag_id", "" + id);
					// The tag name comes from the "tagname" extra, while the tag id reuses the
					// "id" extra.
					bundle.putString("tag_name", "" + tagname);
					bundle.putBoolean("isGoToMain", true);
					Intent intent = new Intent(context, PaiTagActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (type.equals("50")) {//跳转h5页
					Bundle bundle = new Bundle();
					// For web pages the "id" extra carries the URL.
					bundle.putString("url", "" + id);
					bundle.putBoolean("isGoToMain", true);
					Intent intent = new Intent(context, WebviewActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtras(bundle);
					startActivity(intent);
				}else if(type.equals("60")){
					Bundle bundle = new Bundle();
					// type 1 and isFromAppContext are fixed here; the notification extras are not
					// passed to this screen.
					bundle.putInt("type",1);
					bundle.putBoolean("isFromAppContext",true);
					Intent intent = new Intent(context, PaiMessageActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}

			@Override
			public void handleMessage(Context context, UMessage uMessage) {
				super.handleMessage(context, uMessage);
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);

		//Handler 注册回调监听
		mRegisterCallback = new IUmengRegisterCallback() {
			@Override
			public void onRegistered(final String deviceToken) {
				// 注册成功会返回 deviceToken

				final Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
				// The device token is not put on the intent; receivers only learn that
				// registration finished.
				sendBroadcast(intent);
			}
		};
		mPushAgent.setRegisterCallback(mRegisterCallback);

		//Handler 注销回调监听
		mUnregisterCallback = new IUmengUnregisterCallback() {

			@Override
			public void onUnregistered(String registrationId) {

				final Intent intent = new Intent(CALLBACK_RECEIVER_ACTION);
				// Same action as the register callback, so receivers cannot tell register from
				// unregister by the action alone.
				sendBroadcast(intent);
			}
		};
		mPushAgent.setUnregisterCallback(mUnregisterCallback);
	}

	/**
	 * Static so other code can reach them; they stay null until setUmengMessage runs during
	 * onCreate.
	 */
	public static IUmengRegisterCallback mRegisterCallback;
	public static IUmengUnregisterCallback mUnregisterCallback;

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Closes the ActiveAndroid database.
		ActiveAndroid.dispose();
	}

	public static MyApplication getInstance() {
		return instance;
	}

	// 获取网络类型
	public static int getNetworkType() {
		// Not connected gives NETWORKTYPE_INVALID; "WIFI" gives NETWORKTYPE_WIFI; "MOBILE" gives
		// NETWORKTYPE_3G when Utils.isFastMobileNetwork says so, else NETWORKTYPE_2G. Any other
		// type name, such as "ETHERNET", stays NETWORKTYPE_INVALID.
		int mNetWorkType = NETWORKTYPE_INVALID;
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			String type = networkInfo.getTypeName();
			if (type.equalsIgnoreCase("WIFI")) {
				mNetWorkType = NETWORKTYPE_WIFI;
			} else if (type.equalsIgnoreCase("MOBILE")) {
				if (Utils.isFastMobileNetwork(mContext)) {
					mNetWorkType = NETWORKTYPE_3G;
				} else {
					mNetWorkType = NETWORKTYPE_2G;
				}
			}
		} else {
			mNetWorkType = NETWORKTYPE_INVALID;
		}
		return mNetWorkType;
	}

	/**
	 * 获取设备标识(DeviceId)
	 */
	public static String getDeviceId_2() {
		// The all-zeros string is returned when the device id is empty or when any exception is
		// thrown, such as a SecurityException without the phone-state permission; the exception is
		// swallowed.
		String deviceId = "000000000000000";
		try {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			LogUtils.i("MyApplication", "DeviceId：" + tm.getDeviceId());
			deviceId = StringUtils.isEmpty(tm.getDeviceId()) ? "000000000000000" : tm.getDeviceId();
		} catch (Exception e) {
		}
		return deviceId;
	}

	/**
	 * 判断是否处于论坛无图模式
	 * @return
	 */
	public static int isForumNoIMG() {
		// Delegates to SharedPreferencesUtil.getBbsNoPic.
		return SharedPreferencesUtil.getInstance().getBbsNoPic();
	}

	public static EventBus getBus() {
		// Lazily creates a separate EventBus, distinct from EventBus.getDefault, so only
		// subscribers registered on getBus receive its posts.
		if (bus == null) {
			bus = new EventBus();
		}
		return bus;
	}

	/**
	 * 获取论坛页面的一级、二级板块列表
	 * @return
	 */
	public List<ResultAllForumEntity.DataEntity.ForumsEntity> getParentForumsList() {
		// Returns the live list, not a copy; followForumPlate changes entries in it.
		return parentForumsList;
	}

	public void addAllForumData(List<ResultAllForumEntity.DataEntity.ForumsEntity> data) {
		// Refills the existing list in place, so references obtained earlier from
		// getParentForumsList see the new data.
		parentForumsList.clear();
		parentForumsList.addAll(data);
	}

	/**
	 * 关注或取消关注某个板块
	 * @param subForumId 关注板块的二级ID
	 * @param isFollow 是否关注(1关注，0不关注)
	 */
	public void followForumPlate(String subForumId, int isFollow) {
		try {
			// Stops at the first subforum whose fid equals subForumId; later matches are left
			// unchanged, and if none match nothing changes. Exceptions, such as a null fid, are
			// printed and ignored.
			synchronized (MyApplication.this) {
				for (ResultAllForumEntity.DataEntity.ForumsEntity parentForumEntity : parentForumsList) {
					if (parentForumEntity.getSubforum() == null || parentForumEntity.getSubforum().size() == 0)
						continue;
					for (ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforumEntity : parentForumEntity.getSubforum()) {
						if (subforumEntity.getFid().equals(subForumId)) {
							//找到二级板块，进行关注或取消
							subforumEntity.setIsfavor(isFollow);
							LogUtils.e("MyApplication_followForumPlate", "find the follow plate,forumPlateId: " + subForumId);
							return;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setContactsDataEntity( ResultContactsEntity.ContactsDataEntity data) {
		// Reuses the existing entity and clears its fixed and list contents before copying the new
		// data, so earlier references to this entity see the new contents.
		if( contactsDataEntity != null ) {
			if( contactsDataEntity.getFixed() != null )
				contactsDataEntity.getFixed().clear();
			if( contactsDataEntity.getList() != null )
				contactsDataEntity.getList().clear();
		} else {
			contactsDataEntity = new ResultContactsEntity.ContactsDataEntity();
		}
		contactsDataEntity.getFixed().addAll( data.getFixed() );
		contactsDataEntity.getList().addAll( data.getList() );
	}

	public ResultContactsEntity.ContactsDataEntity getContactsDataEntity() {
		return contactsDataEntity;
	}

	/**
	 * 设置是否允许通知声音（1允许，2不允许）
	 */
	public void enableNotificationSound( boolean enable ) {
		if( enable ) {
			// The push library's sound setting here uses 1 for on and 2 for off;
			// isNotificaitonSoundEnable treats only 1 as enabled.
			mPushAgent.setNotificationPlaySound(1);
		} else {
			mPushAgent.setNotificationPlaySound( 2 );
		}
	}

	public boolean isNotificaitonSoundEnable() {
		return mPushAgent.getNotificationPlaySound() == 1;
	}

	/**
	 * 设置是否允许通知震动（1允许，2不允许）
	 */
	public void enableNotificationVibrate( boolean enable ) {
		if( enable ) {
			// Same encoding as sound: 1 for on, 2 for off, and only 1 counts as enabled when read
			// back.
			mPushAgent.setNotificationPlayVibrate( 1 );
		} else {
			mPushAgent.setNotificationPlayVibrate( 2 );
		}
	}

	public boolean isNotificaitonVibrateEnable() {
		return mPushAgent.getNotificationPlayVibrate() == 1;
	}

	/**
	 * 设置是否允许通知
	 */
	public void enableNotification( boolean enable ) {
		if( enable ) {
			// Turns push delivery on or off as a whole through the push agent.
			mPushAgent.enable();
		} else {
			mPushAgent.disable();
		}
	}

	public PushAgent getmPushAgent() {
		// Fetches the agent lazily if onCreate has not set it; the other notification methods here
		// read the field directly.
		if (mPushAgent != null)
			return mPushAgent;

		mPushAgent = PushAgent.getInstance(mContext);
		return mPushAgent;
	}

	public boolean isNotificationEnable() {
		return mPushAgent.isEnabled();
	}
}
