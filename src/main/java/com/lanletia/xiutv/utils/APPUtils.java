/*
 * Helpers shared by the app's screens, all static: they show dialogs, launch screens through
 * Intents with extras, forward login and profile requests to the social SDK's UMShareAPI, display
 * images through Universal Image Loader, build server image URLs, reshape bitmaps (tiling,
 * scaling, blurring, channel scaling) and sort the active connection into Wi-Fi, 2G, 3G or 4G.
 * Most launchers build one Intent, set flags and keys, and hand it to the calling Activity, so
 * each receiving screen must read the exact key names used here. Two static fields hold shared
 * state: the last back-press time used by APPExit, and a lazily built image option set reused by
 * displayImage.
 */
package com.lanletia.xiutv.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.shenglian.utils.common.BlurUtils;
import com.shenglian.utils.common.CommonUtils;
import com.shenglian.utils.text.StringUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.lanletia.xiutv.R;
import com.lanletia.xiutv.activity.Activity_Login;
import com.lanletia.xiutv.activity.Activity_LoginSelect;
import com.lanletia.xiutv.activity.Activity_PhoneLive;
import com.lanletia.xiutv.activity.Activity_PhoneLook;
import com.lanletia.xiutv.activity.Activity_QQLoginHelper;
import com.lanletia.xiutv.activity.Activity_Register;
import com.lanletia.xiutv.activity.Activity_Signature;
import com.lanletia.xiutv.activity.Activity_Sina;
import com.lanletia.xiutv.activity.Activity_WebBrowser;
import com.lanletia.xiutv.activity.MainActivity;
import com.lanletia.xiutv.dialog.Dialog_Attention;
import com.lanletia.xiutv.dialog.Dialog_FanRoll;
import com.lanletia.xiutv.dialog.Dialog_GiftList_Landscape;
import com.lanletia.xiutv.dialog.Dialog_GiftRecord;
import com.lanletia.xiutv.dialog.Dialog_NotLive;
import com.lanletia.xiutv.dialog.Dialog_OpenGuard;
import com.lanletia.xiutv.dialog.Dialog_Recharge;
import com.lanletia.xiutv.dialog.Dialog_Share;
import com.lanletia.xiutv.dialog.Dialog_StartLive;
import com.lanletia.xiutv.dialog.Dialog_UploadingPhoto;
import com.lanletia.xiutv.dialog.Dialog_UserInfoCard;
import com.lanletia.xiutv.dialog.Dialog_UserList;
import com.lanletia.xiutv.fragment.Fragment_EditInfo;
import com.lanletia.xiutv.fragment.Fragment_Main_Search;
import com.lanletia.xiutv.view.PhoneLookView;

import java.io.File;

import org.json.JSONArray;

import rx.functions.Action1;

/**
 * Lint's new-API warning is silenced for the whole class. The newer calls used here
 * (Context.getDrawable, Context.getColor, View.setBackground) are each behind an SDK_INT check
 * with an older fallback.
 */
@SuppressLint("NewApi")
public class APPUtils {

	/**
	 * Time in milliseconds of the last back-press that showed the exit toast. It starts at 0, so
	 * the first press is always more than 2000 ms later and only shows the toast.
	 */
	private static long longExitTime;
	
	 /**
	  * Both values are negative, so they can't collide with the non-negative mobile type codes 0
	  * to 15 declared below and can share one switch in getNetworkClassByType.
	  */
	 private static final int NETWORK_TYPE_UNAVAILABLE = -1;
	  private static final int NETWORK_TYPE_WIFI = -101;

	  /**
	   * These class codes use the same numbers as the matching type codes (-101 and -1), so Wi-Fi
	   * and "no network" pass through getNetworkClassByType with their value unchanged.
	   */
	  private static final int NETWORK_CLASS_WIFI = -101;
	  private static final int NETWORK_CLASS_UNAVAILABLE = -1;
	  /**
	  * Unknown network class
	  */
	  private static final int NETWORK_CLASS_UNKNOWN = 0;
	  /**
	  * Class of broadly defined "2G" networks
	  */
	  private static final int NETWORK_CLASS_2_G = 1;
	  /**
	  * Class of broadly defined "3G" networks
	  */
	  private static final int NETWORK_CLASS_3_G = 2;
	  /**
	  * Class of broadly defined "4G" networks
	  */
	  private static final int NETWORK_CLASS_4_G = 3;
	
	/**
     * Current network is GPRS
     */
	
    public static final int NETWORK_TYPE_GPRS = 1;
    /**
     * Current network is EDGE
     */
    public static final int NETWORK_TYPE_EDGE = 2;
    /**
     * Current network is UMTS
     */
    public static final int NETWORK_TYPE_UMTS = 3;
    /**
     * Current network is CDMA: Either IS95A or IS95B
     */
    public static final int NETWORK_TYPE_CDMA = 4;
    /**
     * Current network is EVDO revision 0
     */
    public static final int NETWORK_TYPE_EVDO_0 = 5;
    /**
     * Current network is EVDO revision A
     */
    public static final int NETWORK_TYPE_EVDO_A = 6;
    /**
     * Current network is 1xRTT
     */
    public static final int NETWORK_TYPE_1xRTT = 7;
    /**
     * Current network is HSDPA
     */
    public static final int NETWORK_TYPE_HSDPA = 8;
    /**
     * Current network is HSUPA
     */
    public static final int NETWORK_TYPE_HSUPA = 9;
    /**
     * Current network is HSPA
     */
    public static final int NETWORK_TYPE_HSPA = 10;
    /**
     * Current network is iDen
     */
    public static final int NETWORK_TYPE_IDEN = 11;
    /**
     * Current network is EVDO revision B
     */
    public static final int NETWORK_TYPE_EVDO_B = 12;
    /**
     * Current network is LTE
     */
    public static final int NETWORK_TYPE_LTE = 13;
    /**
     * Current network is eHRPD
     */
    public static final int NETWORK_TYPE_EHRPD = 14;
    /**
     * Current network is HSPA+
     */
    public static final int NETWORK_TYPE_HSPAP = 15;
    /**
     * Current network is unknown
     */
    public static final int NETWORK_TYPE_UNKNOWN = 0;

	/**
	 * 点击后拨打控件Tag中的号码
	 */
	public static Action1<View> CallPhone_OnClickListener = view -> {
		// A view with no tag does nothing. Any tag object works because only its toString() is
		// used, so an Integer tag of 10086 dials "10086".
		if (view.getTag() != null)
		{
			CallPhone(view.getContext(), view.getTag().toString());
		}
	};

    /**
     * Built on the first displayImage call that takes the placeholder, non-rounded branch, then
     * reused by every later call of that kind. It stays null until then.
     */
    private static DisplayImageOptions options = null;

	/**
	 * Every member is static, so an instance holds no state of its own.
	 */
	public APPUtils() {
		
	}

	/**
	 * 退出应用
	 * 
	 * @param activity
	 */
	public static void APPExit(Activity activity) 
	{
		// Exits only when two presses land within 2000 ms. Example: a press at 10,000 ms records
		// the time; a press at 11,500 gives 1,500 ≤ 2000 and exits. A press at 12,500 instead
		// gives 2,500, shows the toast again and restarts the window.
		if (System.currentTimeMillis() - longExitTime <= 2000) 
		{
			try {
				// The shared loader is destroyed before the Activity finishes. The return skips
				// the toast and timer update below.
				ImageLoader.getInstance().destroy();
				activity.finish();
				return;
			} catch (Exception e) {
				// If destroying the loader or finishing throws, the process is ended outright
				// instead of leaving the app half closed.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		CommonUtils.showToast(activity, "再按一次退出"
				+ activity.getResources().getString(R.string.app_name));
		// Records this press, so only a second press within the next 2000 ms leaves the app.
		longExitTime = System.currentTimeMillis();
	}

	/**
	 * 用友盟分享
	 * @param activity 
	 * @param title 标题
	 * @param platform 分享平台
	 * @param url 跳转的地址
	 * @return
	 */
	public static Dialog_Share ShareAppUtils(Activity activity, String title,
			int platform, String url) 
	{
		// Each dialog helper in this class uses the shared DialogStyleCustom theme, shows the
		// dialog at once and returns it, so the caller can keep a reference to update or dismiss
		// it.
		Dialog_Share dialogShare = new Dialog_Share(activity,
				R.style.DialogStyleCustom, platform, title, url);
		dialogShare.show();
		return dialogShare;
	}
	
	/**
	 * 第三方登录Auth认证
	 * @param activity 
	 * @param mShareAPI 三方登录Api
	 * @param share_media 登录平台
	 * @param umAuthListener 三方登录Listener
	 */
	public static void LoginAuthUtils(Activity activity,UMShareAPI mShareAPI, com.umeng.socialize.bean.SHARE_MEDIA share_media, UMAuthListener umAuthListener) 
	{
		// This only starts the platform authorisation. The outcome is reported to umAuthListener,
		// not returned, so the caller continues in that listener.
		mShareAPI.doOauthVerify(activity, share_media, umAuthListener);
	}
	
	/**
	 * 三方登陆认证后获取用户资料
	 * @param activity
	 * @param mShareAPI 三方登录Api
	 * @param share_media 登录平台
	 * @param umAuthListener Listener
	 */
	public static void LoginAppUtils(Activity activity,UMShareAPI mShareAPI, com.umeng.socialize.bean.SHARE_MEDIA share_media, UMAuthListener umAuthListener) 
	{
		// The profile arrives through umAuthListener callbacks, not as a return value, so any work
		// that needs the user data must be done there.
		mShareAPI.getPlatformInfo(activity, share_media, umAuthListener);
	}
	
	/**
	 * 打开关注消息对话框
	 * @param activity
	 */
	public static  void Dialog_Attention_To(Activity activity)
	{
		// Unlike the constructor-built dialogs in this class, Dialog_Attention is started as an
		// Activity. CLEAR_TOP makes Android reuse an instance already in the task, clearing the
		// screens above it, instead of stacking a second copy.
		Intent mainIntent = new Intent(activity, Dialog_Attention.class);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(mainIntent);
	}
	
	/**
	 * 打开礼物清单对话框
	 * @param activity
	 * @param roomId 直播间id
	 * @param anchorName 主播名字
	 * @param giftList 礼物列表
	 */
	public static  Dialog_GiftList_Landscape Dialog_GiftList_Landscape_To(Activity activity,int roomId,String anchorName,JSONArray giftList)
	{
		// The gift list is handed over as the JSONArray the caller already holds, so changes to it
		// later may be seen by the dialog.
		Dialog_GiftList_Landscape dialogGiftList = new Dialog_GiftList_Landscape(activity, R.style.DialogStyleCustom,roomId,anchorName,giftList);
		dialogGiftList.show();
		return dialogGiftList;
	}
	
	/**
	 * 用户信息卡 
	 * @param activity
	 * @param userId 用户id
	 * @param fromAct 是否从主播跳转
	 * @return
	 */
	public static  Dialog_UserInfoCard Dialog_UserInfoCard_To(Activity activity,int userId,String nikeName,int groupId,int fromAct,int act_Id,boolean isLive)
	{
		// The shorter overload always shows the follow option, by passing isSetAttion as true.
		return Dialog_UserInfoCard_To(activity,userId,nikeName,groupId,fromAct, act_Id,isLive,true);
	}
	
	/**
	 * 用户信息卡
	 * @param activity
	 * @param userId 用户id
	 * @param nikeName 用户昵称
	 * @param groupId 用户等级
	 * @param fromAct 是否从主播跳转
	 * @param act_Id 直播间Id
	 * @param isLive 该用户是否为主播本人
	 * @param isSetAttion 是否显示关注选项
	 * @return
	 */
	public static Dialog_UserInfoCard Dialog_UserInfoCard_To(Activity activity,int userId,String nikeName,int groupId,int fromAct,int act_Id,boolean isLive,boolean isSetAttion)
	{
		Dialog_UserInfoCard dialogUserInfoCard = new Dialog_UserInfoCard(activity, R.style.DialogStyleCustom,userId,nikeName,groupId,fromAct,act_Id, isLive,isSetAttion);
		dialogUserInfoCard.show();
		return dialogUserInfoCard;
	}
	/**
	 * 开启守护对话框
	 * @param activity
	 * @param type
	 */
	public static   Dialog_OpenGuard Dialog_OpenGuard_To(Activity activity,String type,String title)
	{
		Dialog_OpenGuard dialogOpenGuard = new Dialog_OpenGuard(activity,R.style.DialogStyleCustom,type,title);
		dialogOpenGuard.show();
		return dialogOpenGuard;
	}
	
	/**
	 * 充值页面
	 * @param activity 
	 */
	public static Dialog_Recharge Dialog_Recharge_To(Activity activity)
	{
		// The no-flag overload treats the recharge as not being a first recharge.
		return  Dialog_Recharge_To( activity,false);
	}
	
	/**
	 * 充值界面
	 * @param activity
	 * @param isFirst 是否为首次充值
	 * @return
	 */
	public static Dialog_Recharge Dialog_Recharge_To(Activity activity,boolean isFirst)
	{
		Dialog_Recharge dialogRecharge = new Dialog_Recharge(activity,R.style.DialogStyleCustom,isFirst);
		dialogRecharge.show();
		return dialogRecharge;
	}
	/**
	 * 获取在线用户列表
	 * @param activity 
	 * @return
	 */
	public static  Dialog_UserList Dialog_UserList_To(Activity activity)
	{
	   Dialog_UserList dialogUserList=new Dialog_UserList(activity,R.style.DialogStyleCustom);
	   dialogUserList.show();
	   return dialogUserList;
	}
	
	/**
	 * 观众关闭退出对话框
	 * @param activity
	 * @param inf
	 * @return
	 */
	public static Dialog_NotLive Dialog_NotLive_TO(Activity activity,PhoneLookView inf)
	{
		// The viewer's PhoneLookView is handed to the dialog so the dialog can act on the playing
		// view when the audience member leaves.
		Dialog_NotLive dialogNotLive=new Dialog_NotLive(activity,R.style.DialogStyleCustom,inf);
		dialogNotLive.show();
		return dialogNotLive;
	}
	
	 /**
	  * 开启粉丝
	  * @param activity
	  * @param anchorId
	  * @return
	  */
	public static  Dialog_FanRoll FanRoll_To(Activity activity,int anchorId)
	{
		Dialog_FanRoll dialogFanRoll=new Dialog_FanRoll(activity,R.style.DialogStyleCustom,anchorId);
		dialogFanRoll.show();
		return  dialogFanRoll;
	}
	/**
	 * 主播礼物记录
	 * @param activity
	 */
	public static  Dialog_GiftRecord GiftRecord_To(Activity activity)
	{
		Dialog_GiftRecord dialogGiftRecord=new Dialog_GiftRecord(activity,R.style.DialogStyleCustom);
		dialogGiftRecord.show();
		return  dialogGiftRecord;
	}
	/**
	 * 
	 * @param activity
	 * @param _nickname
	 * @param roomId
	 */
	public static void StartLive_To(Activity activity,String _nickname,int roomId)
	{
		Intent mainIntent = new Intent();
		// NEW_TASK lets the launch work without an existing task stack for the target screen.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 准备好一个Intent，用于启动对话框Activity
		mainIntent.putExtra("NickName", _nickname);
		// The room id is stored under the key "Anchor_id", so Dialog_StartLive has to read that
		// key to get it.
		mainIntent.putExtra("Anchor_id", roomId);
		mainIntent.setClass(activity,Dialog_StartLive.class);
		activity.startActivity(mainIntent); // 启动目标对话框Activit
	}
	
	/**
	 * QQ登录助手
	 * @param activity
	 */
	public static void QQHelperLogin_To (Activity activity)
	{
		// Defaults the login flag and room id to 0 and the anchor name and title to empty strings.
		QQHelperLogin_To (activity,0, 0, "","");
	}
	
	/**
	 * QQ登录助手
	 * @param activity
	 * @param isLogin 是否登陆
	 * @param roomId 直播间id
	 * @param anchorName 主播名字
	 * @param title 分享标题
	 */
	public static void QQHelperLogin_To (Activity activity,int isLogin,int roomId,String anchorName,String title)
	{
		Intent mainIntent = new Intent();
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The four extras are read by name, so the receiving screen finds them only under these
		// exact keys.
		mainIntent.putExtra("isLogin",isLogin);
		mainIntent.putExtra("roomId",roomId);
		mainIntent.putExtra("anchorName",anchorName);
		mainIntent.putExtra("title",title);
		mainIntent.setClass(activity.getBaseContext(),Activity_QQLoginHelper.class);
		activity.startActivity(mainIntent); // 启动目标对话框Activit
	}


	/**
	 * sina登录
	 * @param activity
	 */
	public static void SinaLogin_To (Activity activity)
	{
		// Sina login reuses the share launcher with 0 for the login flag and room id, an empty
		// anchor name and the literal title "title".
		SinaShare_To (activity,0, 0, "","title");
	}



	/**
	 * Sina分享
	 * @param activity
	 * @param isLogin 是否登陆
	 * @param roomId 直播间id
	 * @param anchorName 主播名字
	 * @param title 分享标题
	 */
	public static void SinaShare_To (Activity activity,int isLogin,int roomId,String anchorName,String title)
	{
		Intent mainIntent = new Intent();
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mainIntent.putExtra("isLogin",isLogin);
		mainIntent.putExtra("roomId",roomId);
		mainIntent.putExtra("anchorName",anchorName);
		mainIntent.putExtra("title",title);
		mainIntent.setClass(activity.getBaseContext(),Activity_Sina.class);
		activity.startActivity(mainIntent); // 启动目标对话框Activit
	}
	
	/**
	 * 登录后跳转
	 * @param activity 
	 * @param roomId 加载的房间Id
	 */
	public static void Main_To(Activity activity,int roomId){
		Intent mainIntent = new Intent();
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The key here is lowercase "roomid"; PhoneLook_To and PhoneLive_To use "RoomId". Intent
		// extra keys are case-sensitive, so each receiver must use the spelling its launcher
		// wrote.
		mainIntent.putExtra("roomid",roomId);
		mainIntent.setClass(activity.getBaseContext(),MainActivity.class);
		activity.startActivity(mainIntent); // 启动目标对话框Activit
	}
	
	/**
	 * 登录跳转
	 * @param activity
	 * @param roomId 加载的房间Id
	 */
	 public static void Login_To(Activity activity,int roomId){
		 Intent intent = new Intent();
		 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 intent.putExtra("roomid",roomId);
		 intent.setClass(activity.getBaseContext(), Activity_Login.class);
		 activity.startActivity(intent);
	 }
	 
	 /**
	  * 选择登录方式 跳转
	  * @param activity 
	  * @param roomId 加载的房间Id
	  */
	 public static void LoginSelect_To(Activity activity,int roomId){
		 Intent intent = new Intent();
		 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 intent.putExtra("roomid",roomId);
		 intent.setClass(activity.getBaseContext(), Activity_LoginSelect.class);
		 activity.startActivity(intent);
	 }
	 
	/**
	 * 注册 跳转
	 * @param activity 
	 * @param roomId 加载的房间Id
	 */
	public static void Register_To(Activity activity,int roomId)
	{
		// Unlike Login_To and LoginSelect_To, no CLEAR_TOP flag is set, so a registration screen
		// already in the task gets another copy stacked on top.
		Intent intent = new Intent();
		intent.putExtra("roomid",roomId);
		intent.setClass(activity.getBaseContext(), Activity_Register.class);
		activity.startActivity(intent);
	}
	 
	/**
	 * 浏览器 加载网页
	 * @param activity 
	 * @param Url 加载的网页地址
	 */
	public static void WebBrowser_To(Activity activity,String Url ){
		 // Opens the page with an empty title.
		 WebBrowser_To( activity,Url,"");
	 }
	
	/**
	 * 浏览器 加载网页
	 * @param activity
	 * @param Url 加载的网页地址
	 * @param Title 加载的网页标题
	 */
	public static void WebBrowser_To(Activity activity,String Url,String Title){
		// An empty URL launches nothing and gives the user no message.
		if (!StringUtils.isEmpty(Url))
		{
			Intent intent = new Intent();
			intent.putExtra("Url",Url);
			intent.putExtra("Title",Title);
			intent.setClass(activity.getBaseContext(), Activity_WebBrowser.class);
			activity.startActivity(intent);
		}
	}

	/**
	 * 编辑用户信息
	 * @param activity
	 */
	public static void EditInfo_TO(Activity activity)
	{
		// 编辑资料嵌在"我的"页面内：切到该页并打开编辑面板
		((MainActivity) activity).PageSwitch(2);
		// The cast means only a MainActivity may be passed. The click then goes to
		// R.id.vMineFixDetail, which must be in the Activity's view tree: findViewById returns
		// null otherwise and performClick would throw.
		activity.findViewById(R.id.vMineFixDetail).performClick();
	}
	/**
	 * 打开搜索页面
	 * @param activity
	 */
	public static void Search_TO(Activity activity)
	{
		// 搜索页是主页面的第 4 个标签
		((MainActivity) activity).PageSwitch(3);
	}

	/**
	 * 跳转到编辑个性签名
	 * @param activity
	 */
	public static void Signature_TO(Activity activity,int REQUEST_SIGNATURE)
	{
		Intent intent = new Intent(activity, Activity_Signature.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The edited signature comes back in the caller's onActivityResult under the request code
		// passed in here.
		activity.startActivityForResult(intent,REQUEST_SIGNATURE);
	}

	/**
	 * 跳转到观看
	 * @param activity
	 * @param roomID
	 */
	public static void PhoneLook_To(Activity activity,int roomID)
	{
		Intent intent = new Intent(activity, Activity_PhoneLook.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The room id goes under "RoomId".
		intent.putExtra("RoomId",roomID);
		activity.startActivity(intent);
	}

	/**
	 * Probes the camera before opening the broadcaster screen. The two failures show different
	 * toasts: a failed probe asks for camera permission, and a launch that throws reports no
	 * usable device.
	 */
	public static void PhoneLive_To(Activity activity,int roomID) 
	{
        //检测摄像头是否可用
		if(isCameraCanUse())
		{
			// The probe has already released the camera, so the live screen can open it again.
			try{
				Intent intent = new Intent(activity, Activity_PhoneLive.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("RoomId",roomID);
				activity.startActivity(intent);
			}catch (Exception e) {
				CommonUtils.showToast(activity, "未检测到可用设备");
			}
		}
		else
		{
			CommonUtils.showToast(activity, "请打开照相机权限");
		}

	}

	/**
	 * Tag is used twice: as the value of "key" and as the name of the extra holding maxCount.
	 * Example: Tag "cover" and maxCount 1 give key="cover" and cover=1, so the receiver reads
	 * "key" first to know where the count is.
	 */
	public static void UploadPhoto_To(Activity activity,String imgUrl,String Tag,int maxCount) 
	{
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 准备好一个Intent，用于启动对话框Activity
		intent.putExtra("url", imgUrl);
		intent.putExtra("key", Tag);
		intent.putExtra(Tag, maxCount);
		intent.setClass(activity, Dialog_UploadingPhoto.class);
		activity.startActivity(intent); // 启动目标对话框Activity
	}

	/**
	 * 通过系统拨号打电话
	 * @param context
	 * @param number 号码
	 */
	public static void CallPhone(Context context,String number)
	{
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call, so no call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // NEW_TASK is required when the context is not an Activity, which can be the case for a
        // context taken from a view.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
	}
	public static void SystemPhoto_To(Activity activity)
	{
		// Android 4.4 (API 19) added ACTION_OPEN_DOCUMENT. Older devices use GET_CONTENT through a
		// chooser, so the caller's onActivityResult must handle both request codes, 1111 and 1112.
		if (Build.VERSION.SDK_INT < 19) 
		{
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			activity.startActivityForResult(Intent.createChooser(intent, "请选图片"), 1111);
		}
		else
		{
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 1112);
		}

	}
	public static void SystemCamera_To(Activity activity,String tempFilePath)
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		//将拍摄的照片保存到指定的路径中
		File temp = new File(tempFilePath);
		// EXTRA_OUTPUT makes the camera app write the full-size photo to tempFilePath, so the
		// caller reads that file when request code 1113 returns.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp));
		//判断设备是否支持相机
		if (null != intent.resolveActivity(activity.getPackageManager()))
		{
			// If no app can handle the capture Intent, nothing is started and the user gets no
			// message.
			activity.startActivityForResult(intent, 1113);
		}
	}

	/**
	 * 检查网络
	 * @param context
	 * @return
	 */
	public static boolean Network_Check_Toask(Context context)
	{
		// Shows the network toast itself when offline, so callers only need to stop on false.
		if(!CommonUtils.isNetworkAvailable(context))
		{
			Network_Tips_Toask(context);
			return false;
		}
		else
		{
			return true;
		}
	}
	/**
	 * 网络请求没有成功时提示
	 * @param context
	 */
	public static void Network_Tips_Toask(Context context)
	{
		// The same text is shown both when no network is present and when a request fails.
		CommonUtils.showToast(context, "当前网络较慢，请稍后重试...");
	}
	
	/**
	 * 使用默认参数显示图片
	 * @param imageUrl 图片地址
	 * @param imageView 控件
	 * @param isIcon 是否显示缺省图
	 */
	public static void displayImage(String imageUrl, ImageView imageView,boolean isIcon)
	{
		// Keeps the global loader defaults for the non-placeholder case and applies no rounding;
		// -1 and null never reach the rounded branches.
		displayImage( imageUrl,  imageView, isIcon,true,null,-1);
	}

	/**
	 * 显示图片
	 * @param imageUrl 图片地址
	 * @param imageView 控件
	 * @param isIcon 是否显示缺省图
	 * @param context 上下文
	 * @param mrul 图片圆角
	 */
	public static void displayImage(String imageUrl, ImageView imageView,boolean isIcon,Context context,int mrul)
	{
		// Uses the global loader defaults when the rounded branch is skipped.
		displayImage( imageUrl,  imageView, isIcon,true,context,mrul);
	}
	/**
	 * 使用默认参数显示图片
	 * @param imageUrl 图片地址
	 * @param imageView 控件
	 */
	public static void displayImage(String imageUrl, ImageView imageView,Context context,int mrul)
	{
		// No placeholder is shown; rounding applies only when mrul is above 0 and context is
		// non-null.
		displayImage( imageUrl,  imageView, false, true, context, mrul);
	}
	
	/**
	 * 使用默认参数显示图片
	 * @param imageUrl 图片地址
	 * @param imageView 控件
	 * @param isIcon 是否显示缺省图
	 * @param isIcrt 不显示缺省图时是否使用全局默认配置
	 */
	public static void displayImage(String imageUrl, ImageView imageView,boolean isIcon,boolean isIcrt)
	{
		// Applies no rounding, so isIcon and isIcrt alone choose the options.
		displayImage( imageUrl,  imageView, isIcon,isIcrt,null,-1);
	}
	
	/**
	 * 显示图片
	 * @param imageUrl 图片地址
	 * @param imageView 控件
	 * @param isIcon 是否显示缺省图
	 * @param isIcrt 不显示缺省图时是否使用全局默认配置
	 * @param context 上下文
	 * @param mrul  图片圆角
	 */
	public static void displayImage(String imageUrl, ImageView imageView,boolean isIcon,boolean isIcrt,Context context,int mrul)
	{
		// Rounding needs both mrul > 0 and a non-null context; otherwise the call drops to the
		// next case. Example: isIcon=false, mrul=10 with a context gives corners of dip2px(10)
		// pixels; mrul=-1 with isIcrt=true uses the loader's global defaults; isIcrt=false uses a
		// fresh default builder instead of those global settings.
		if(!isIcon)
		{
			if(mrul>0&&context!=null)
			{
				ImageLoader.getInstance().displayImage(
						imageUrl,
						imageView,
						new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(CommonUtils.dip2px(context, mrul)))
								.build());
			}
			else if(!isIcrt)
			{
				// A new, empty options object takes none of the global settings.
				ImageLoader.getInstance().displayImage(imageUrl, imageView, new DisplayImageOptions.Builder().build());
			}
			else
			{
				ImageLoader.getInstance().displayImage(imageUrl, imageView);
			}
		}
		else
		{
			if(mrul>0&&context!=null)
			{
				// A new option set is built on every call because the radius depends on mrul. It
				// shows the placeholder while loading, for an empty URI and on failure, and caches
				// in memory and on disk.
				ImageLoader.getInstance().displayImage(
						imageUrl,
						imageView,
						new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.chat_common_empty_photo)
								.showImageForEmptyUri(R.drawable.chat_common_empty_photo)
								.showImageOnFail(R.drawable.chat_common_empty_photo)
								.cacheInMemory(true)
								.cacheOnDisk(true)
								.considerExifParams(true)
								.displayer(new RoundedBitmapDisplayer(CommonUtils.dip2px(context, mrul)))
								.build());
			}
			else
			{
			    // This shared set has no failure image, unlike the rounded set above. It fades the
			    // image in over 200 ms. Changing it changes every later non-rounded placeholder
			    // display.
			    if (options == null)
				options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.chat_common_empty_photo)
						.showImageForEmptyUri(R.drawable.chat_common_empty_photo)
						.cacheInMemory(true)
						.cacheOnDisk(true)
						.considerExifParams(true).displayer(new FadeInBitmapDisplayer(200)).build();
					
					ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
			}
		}
	}
	
	/**
	 * 显示图片
	 * @param imageUrl 图片地址
	 * @param imageView 控件
	 */
	public static void displayImage(String imageUrl, ImageView imageView)
	{
		displayImage( imageUrl,  imageView, false,true,null,-1);
	}

	/**
	 * Opens and at once releases the default camera to test access. Camera.open throws when the
	 * camera is busy or permission is denied, and returns null when there is no back-facing
	 * camera; then release() throws, which is also caught and reported as false.
	 */
	public static boolean isCameraCanUse()
	{
		boolean canUse=true;
		Camera mCamera = null;
		try {
			mCamera = Camera.open();
		} catch (Exception e) {
			canUse = false;
		}
		if (canUse) 
		{
			try {
				// Releasing right away matters: a held camera would stop the live screen from
				// opening it.
				mCamera.release();
				mCamera =null;
			} catch (Exception e) {
				canUse = false;
			}
		}
		return  canUse;
	}
	
	/**
	 * 生成用户头像
	 * @param userId
	 * @return
	 */
	public static String createUserAvatar(int userId)
	{
		// The configured base must end with a separator, since the id is appended directly.
		// Example: id 42 gives base + "42/80.80.jpg". An empty base falls back to the server's own path.
		String path="";
		// USERAVATAR_URL must be non-null, because isEmpty is called on it directly.
		if(!UserData.Current.USERAVATAR_URL.isEmpty())
			path=UserData.Current.USERAVATAR_URL + userId + "/80.80.jpg";
		else
			path=Constants.SERVER_URL + "service/img/user/avatar/" + userId + "/80.80.jpg";
		
		return path;
	}
	/**
	 * 生成用户封面
	 * @param userId
	 * @return
	 */
	public static String createUserCover(int userId) {
		String path="";
		// Same pattern as the avatar, with 294.294 images. Example: id 7 with an empty cover base
		// gives SERVER_URL + "service/img/user/cover/7/294.294.jpg".
		if(!UserData.Current.USERCOVER_URL.isEmpty())
			path=UserData.Current.USERCOVER_URL + userId + "/294.294.jpg";
		else
			path=Constants.SERVER_URL + "service/img/user/cover/" + userId + "/294.294.jpg";
		
		return path;
	}
	
	/**
	 * 获取礼物图片地址
	 * @param giftId
	 * @return
	 */
	public static String createGiftImg(int giftId)
	{
		// There is no per-user override here. Example: gift 12 gives SERVER_URL +
		// "main/image/room/gift/12.png".
		return Constants.SERVER_URL + "main/image/room/gift/"+giftId+".png";
	}
	

	/**
	 * 获取用户级别的图片
	 * @param level 
	 * @return
	 */
	public static int getLevelPic(Context context,int level) 
	{
		int res=0;
		// Accepts levels 0 to 36 and looks up a drawable by name, for example level 5 gives
		// "icon_level_5". An out-of-range level, or a name with no matching drawable, returns 0,
		// so callers must treat 0 as "no image".
		if(level>=0&&level<37)
		res = context.getResources().getIdentifier("icon_level_" + level,"drawable",context.getPackageName());
		return res;
	}
	/**
	 * 获取主播级别的图片
	 * @param level 
	 * @return
	 */
	public static int getAnchorLevelPic(Activity activity,int level) 
	{
		int res=0;
		// Anchor levels run from 1 to 30. Level 0 is excluded here, unlike user levels, and
		// returns 0.
		if(level>0&&level<31)
		res = activity.getResources().getIdentifier("icon_anchor_" + level,"drawable",activity.getPackageName());
		return res;
	}

	public static Drawable getResourcesDrawble(Context context,int id) 
	{
		// On API 23 and above the Context method is used; older releases use the Resources form.
		// Both resolve the drawable against the context's theme or resources.
		if(Build.VERSION.SDK_INT>22) 
		{
			return context.getDrawable(id);
		}
		else
		{
			return context.getResources().getDrawable(id);
		} 
    }
	
	public static int getResourcesColor(Context context,int id) 
	{
		// Context.getColor exists from API 23, which is what the > 22 check selects; older
		// releases use Resources.getColor.
		if(Build.VERSION.SDK_INT>22) 
		{
			return context.getColor(id);
		}
		else
		{
			return context.getResources().getColor(id);
		} 
    }
	
	/**
	 * Scales the resource to a size×size tile, ignoring its aspect ratio, then tiles it from the
	 * top-left over a swidth×sheight bitmap. Example: swidth 100 and size 30 give 100/30+1 = 4
	 * columns at x 0, 30, 60 and 90; the canvas clips the last one.
	 */
	public static Bitmap createRepeater(Context context, int swidth, int sheight, int sresId,int size) 
	{
	    Bitmap b = BitmapFactory.decodeResource(context.getResources(), sresId);
	    float scaleWidth = b.getWidth();
	    float scaleHeight = b.getHeight();
	    Matrix matrix = new Matrix();
	    matrix.postScale((float) size / scaleWidth, (float) size / scaleHeight);
	    Bitmap newbm = Bitmap.createBitmap(b, 0, 0, (int) scaleWidth,(int) scaleHeight, matrix, true);
	    // The +1 adds a column and a row that cover any remainder; without it a 100-pixel width
	    // would leave a 10-pixel strip empty.
	    int width = swidth / newbm.getWidth() + 1;
	    int height = sheight / newbm.getHeight() + 1;
	    Bitmap bitmap = Bitmap.createBitmap(swidth, sheight,Bitmap.Config.ARGB_8888);
	    Canvas can = new Canvas(bitmap);
	    for (int i = 0; i < height; i++) {
	      for (int j = 0; j < width; j++) 
	      {
	        can.drawBitmap(newbm, j * newbm.getWidth(),i * newbm.getHeight(), null);
	      }
	    }
	    return bitmap;
	  }
	
	/**
	 * The view must already be measured: measured sizes of 0 would make the small bitmap 0 wide,
	 * which createBitmap rejects. Example: a 720×1280 view gives a 90×160 bitmap, 64 times fewer
	 * pixels to blur than full size.
	 */
	public static void doFastBlur(Context context, View view,int resId)
	{
		Bitmap bitmap = Zoom(BitmapFactory.decodeResource(context.getResources(), resId),
				view.getMeasuredWidth(), view.getMeasuredHeight());
		// 生成空白的小图
		int scaleSize = 8;
		Bitmap small = Bitmap.createBitmap(
				(int) (view.getMeasuredWidth() / (float) scaleSize),
				(int) (view.getMeasuredHeight() / (float) scaleSize),
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(small);
		// The translation by the view's left and top, scaled by 1/8, offsets the drawn image by
		// the view's position in its parent, so the background lines up with where the view sits.
		canvas.translate(-view.getLeft() / (float) scaleSize,
				-view.getTop() / (float) scaleSize);
		canvas.scale(1 / (float) scaleSize, 1 / (float) scaleSize);
		Paint paint = new Paint();
		// Bitmap filtering smooths the 8× downscale so the blur input has fewer blocky artefacts.
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);

		canvas.drawBitmap(bitmap, 0, 0, paint); 
		Bitmap blured = BlurUtils.doBlur(small, 4, true);
		// View.setBackground arrived in API 16; older releases use the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16) {
		view.setBackground(new BitmapDrawable(context.getResources(), blured));
		} else
		{
			view.setBackgroundDrawable(new BitmapDrawable(context.getResources(),
			blured));
		}
	}
	
	/**
	 * Takes the larger of the two scale factors, so the result covers both target sides while
	 * keeping the aspect ratio; nothing is cropped. Example: 400×300 to 200×200 gives wScale 0.5
	 * and hScale about 0.667, so it picks 0.667 and produces about 267×200.
	 */
	public static Bitmap Zoom(Bitmap bitmap, float width, float height) 
	{
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float wScale = width / w;
		float hScale = height / h;
		float scale = 0;
		if (wScale > hScale) {
			scale = wScale;
		} else {
			scale = hScale;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return newbmp;
	}
	


	/**
	 * Multiplies each channel by its own factor, with no offsets, through a 4×5 color matrix.
	 * Example: 1, 0, 0, 1 keeps only red and alpha. The output uses the source's size and config
	 * and is drawn with an identity matrix.
	 */
	public static Bitmap setBitmapColor(Activity activity,int resId,float rScale,float gScale,float bScale,float aScale)
	{
		Bitmap oldBitmap = BitmapFactory.decodeResource(activity.getResources(),resId);
		Bitmap bitmap = Bitmap.createBitmap(oldBitmap.getWidth(), oldBitmap.getHeight(), oldBitmap.getConfig());
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		float[] src =
				{
						rScale, 0, 0, 0, 0,
						0, gScale, 0, 0, 0,
						0, 0, bScale, 0, 0,
						0, 0, 0, aScale, 0
				};

		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.set(src);
		paint.setColorFilter(new ColorMatrixColorFilter(src));
		Matrix matrix = new Matrix();
		canvas.drawBitmap(oldBitmap, matrix, paint);
		return bitmap;
	}

	/*
	 * 网络状态判断工具
	 * 
     */

	/**
	  * 获取当前网络类型
	  * @return 网络类型
	  */
	  public static String getCurrentNetworkType(Context context) {
	  String type = "未知";
	  // Turns the numeric class into a display label; a class not matched here keeps the default
	  // "未知".
	  switch (getNetworkClass(context)) {
	  case NETWORK_CLASS_UNAVAILABLE:
	  type = "无";
	  break;
	  case NETWORK_CLASS_WIFI:
	  type = "Wi-Fi";
	  break;
	  case NETWORK_CLASS_2_G:
	  type = "2G";
	  break;
	  case NETWORK_CLASS_3_G:
	  type = "3G";
	  break;
	  case NETWORK_CLASS_4_G:
	  type = "4G";
	  break;
	  case NETWORK_CLASS_UNKNOWN:
	  type = "未知";
	  break;
	  }
	  return type;
	  }
	 /**
	  * A connected Wi-Fi network maps straight to the Wi-Fi code, and a mobile one asks
	  * TelephonyManager for its radio type. Any other connected kind, such as Ethernet, stays
	  * UNKNOWN, and no active or unconnected network gives UNAVAILABLE. If anything throws, the
	  * value stays as it was, normally UNKNOWN.
	  */
	 private static int getNetworkClass(Context context) {
		  int networkType = NETWORK_TYPE_UNKNOWN;
		  try 
		  {
			  final NetworkInfo network = ((ConnectivityManager) context
					  .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			  if (network != null && network.isAvailable()
					  && network.isConnected())
			  {
				  int type = network.getType();
				  if (type == ConnectivityManager.TYPE_WIFI) 
				  {
					  networkType = NETWORK_TYPE_WIFI;
				  } 
				  else if (type == ConnectivityManager.TYPE_MOBILE) 
				  {
					  TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
					  // TelephonyManager's type codes use the same numbers as the NETWORK_TYPE_*
					  // constants declared above, so they can go straight into the switch.
					  networkType = telephonyManager.getNetworkType();
				  }
			  } 
			  else 
			  {
				  networkType = NETWORK_TYPE_UNAVAILABLE;
			  }
		  } 
		  catch (Exception ex) 
		  {
		     ex.printStackTrace();
		  }
		  return getNetworkClassByType(networkType);
	}

	/**
	  * 根据获取到的网络类型返回网络级别，具体的运营商几G大致分为三个级别。
	  * @param networkType
	  * @return
	  */
	  private static int getNetworkClassByType(int networkType) {
	  // Groups raw types into classes, for example HSDPA (8) gives 3G and LTE (13) gives 4G. Codes
	  // with no case here, including types above 15, give UNKNOWN.
	  switch (networkType) {
	  case NETWORK_TYPE_UNAVAILABLE:
	  return NETWORK_CLASS_UNAVAILABLE;
	  case NETWORK_TYPE_WIFI:
	  return NETWORK_CLASS_WIFI;
	  case NETWORK_TYPE_GPRS:
	  case NETWORK_TYPE_EDGE:
	  case NETWORK_TYPE_CDMA:
	  case NETWORK_TYPE_1xRTT:
	  case NETWORK_TYPE_IDEN:
	  return NETWORK_CLASS_2_G;
	  case NETWORK_TYPE_UMTS:
	  case NETWORK_TYPE_EVDO_0:
	  case NETWORK_TYPE_EVDO_A:
	  case NETWORK_TYPE_HSDPA:
	  case NETWORK_TYPE_HSUPA:
	  case NETWORK_TYPE_HSPA:
	  case NETWORK_TYPE_EVDO_B:
	  case NETWORK_TYPE_EHRPD:
	  case NETWORK_TYPE_HSPAP:
	  return NETWORK_CLASS_3_G;
	  case NETWORK_TYPE_LTE:
	  return NETWORK_CLASS_4_G;
	  default:
	  return NETWORK_CLASS_UNKNOWN;
	  }
	  }
	  
	  public static long getNetWorkFlow(Context context)
	 	{
		  // Counts bytes for this app's uid only, not for the whole device; the result is the
		  // received and sent totals added together.
		  int uid = context.getApplicationInfo().uid;
		  long rev = TrafficStats.getUidRxBytes(uid);//接收的总流量
		  long send = TrafficStats.getUidTxBytes(uid);//发送的总流量
		  // TrafficStats returns a negative value when per-uid counts are not supported. When both
		  // counts are negative, 0 is returned in place of their sum.
		  if(rev<0&&send<0)
		  {
			  return 0;
		  }
		  else
		  {
			  return rev+send;
		  }
	 	} 
		
		public static String getMetaString(Context context, String key)
		{
			ApplicationInfo appInfo = null;
			try 
			{
				// GET_META_DATA is required; without it the metaData bundle of ApplicationInfo is
				// not filled in.
				appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
			}
			catch (PackageManager.NameNotFoundException e) 
			{
				e.printStackTrace();
			}
			// Reads a string from the manifest's application meta-data; Bundle.getString returns
			// null when the key is absent.
			return appInfo.metaData.getString(key);
		}

}
