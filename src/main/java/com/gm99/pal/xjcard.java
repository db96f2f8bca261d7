/*
 * Hosts the Cocos2d-x game surface and connects it to the native layer and the Ujoy SDK. onCreate
 * reads the application's init flag. If the flag is unset, it starts LogoActivity, finishes, and
 * schedules the reminder alarm. If it is set, it creates the UjoyGameApi and registers callbacks
 * that pass login, logout and push-token events to Platform's native methods. The activity stores
 * itself in a static context so the static helpers (billing, sharing, invites, login, video,
 * device queries) can reach the live instance. The helpers that use it do nothing or return a
 * default when it is null. Lifecycle events are passed on to the SDK object.
 */
package com.gm99.pal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gm99.pal.launch.LogoActivity;
import com.gm99.pal.playvideo.VideoActivity;
import com.sylavik.sdk.api.UjoyCallback;
import com.sylavik.sdk.api.UjoyCallbackInstance;
import com.sylavik.sdk.api.UjoyCallbackType;
import com.sylavik.sdk.api.UjoyGameApi;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public  class xjcard extends Cocos2dxActivity{
	static {
		// Loads libcocos2dcpp.so when the class initialises, before any native Platform method can
		// be called.
		System.loadLibrary("cocos2dcpp");
	}
	private Cocos2dxGLSurfaceView glSurfaceView = null;

	/**
	 * Fixed to "cpp", so the native registration branch in onCreate always runs.
	 */
	static private String LANG = "cpp";
	/**
	 * Assigned only in onCreate's initialised branch, then used by the lifecycle overrides and the
	 * static SDK helpers.
	 */
	UjoyGameApi ujoyGame;
	private String userId = "";
	private String userKey = "";
	private String sessionId = "";
	private String sessionType = "";
	private String zoneId = "";
	private String saveValue = "";
	private String payType = "";
	private String pf = "";
    public String offerId= "";
	private String token = "";
	private String serviceCode = "";
	private String serviceName = "";
	private String serviceType = "";
	private MsgReceiver updateListViewReceiver = null;
	Message m = null;

	/**
	 * Set in onCreate and cleared in onDestroy. Static helpers cast it back to xjcard and treat
	 * null as "no live activity".
	 */
	static private Context mContext = null;
	
	//成員變數
	private MainApplication app = null;
	
	public static Context getTheContext() {
		return mContext;
	}

	public static void setTheContext(Context aContext) {
		mContext = aContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    Log.d("xjcard onCreate", "onCreate");
	    
		super.onCreate(savedInstanceState);
		
		//成員變數
		app = (MainApplication)this.getApplication();
		
		// This snapshot of the flag picks, near the end of onCreate, between SDK setup and
		// scheduling the alarm.
		boolean bHasInit = app.hasInit();
		// finish() only marks the activity to close, so the rest of onCreate still runs in this
		// call.
		if ( !app.hasInit() )
		{
		    
    		Log.d("LogoActivity onCreate 1", "");
    	    Intent i = new Intent(xjcard.this,LogoActivity.class);  
    		startActivity(i);  
    		overridePendingTransition(-1, -1);  
    		finish();
		}
		
		// Keeps the screen from dimming while this window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,  
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
				xjcard.setTheContext(this);
		
		Log.d("xjcard 134", "134");  
		
		// Gives the native layer this activity and turns on its observer before any static bridge
		// call reaches it.
		if (!LANG.equals("java")) {
			// 将Activity注册给C++层
			Platform.setObserver(true);
			Platform.SetActivity(this);
		}
		
		Log.d("xjcard 141", "141"); 
		
		DisplayMetrics mDisplayMetrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);	
		float w = mDisplayMetrics.widthPixels;
		
    	// Width comes from the default metrics, but height comes from the full physical display,
    	// system bars included.
    	float h = getScreentHeight();
    	
    	// The ratio is scaled by 10 and truncated. For 1080x1920, 1920/1080 = 1.777, so scale = 17
    	// and the bars are added. At exactly 3:2, scale is 15 and no bars are added.
    	int scale = (int)((h/w) * 10);
    	
    	Log.d("scale", Build.MODEL);
		
		//抓取螢幕比例
		if (scale > 15)
		{
		    // Models whose lowercased name contains "u9508" skip the bars.
		    if (Build.MODEL.toLowerCase().contains("u9508"))
		    {
		    }
		    else
		    {
    	        xjcard context = (xjcard) xjcard.getTheContext();
                if( context == null ) return;
                
                // Each bar takes half of the height beyond a 3:2 area, rounded. For 1080x1920:
                // (1920 - 1620) * 0.5 + 0.5 = 150.5, which gives 150 px.
                int barHeight = (int)( (h - 1.5f * w) * 0.5f + 0.5f);
                
                // Inflated with a null parent, so the layout params set below are the only ones
                // the two images get.
                View convertView = context.getLayoutInflater().inflate(R.layout.fill_bar_view,null);
                hideGLSystemUI();
            
                ImageView imageView01 = (ImageView)convertView.findViewById(R.id.imageView1);
                ImageView imageView02 = (ImageView)convertView.findViewById(R.id.imageView2);
            
                // One bar is pinned to the top and the other to the bottom, each full width and
                // barHeight tall.
                RelativeLayout.LayoutParams layoutParams01 =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,barHeight);
                layoutParams01.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams01.addRule(RelativeLayout.CENTER_HORIZONTAL);
                
                RelativeLayout.LayoutParams layoutParams02 =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,barHeight);
                layoutParams02.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams02.addRule(RelativeLayout.CENTER_HORIZONTAL);
                
                imageView01.setLayoutParams(layoutParams01);
                imageView02.setLayoutParams(layoutParams02);
            
                // Casts the first child of the content view to FrameLayout and appends the bar
                // view to it. A later child is drawn over earlier ones, including the game view.
                FrameLayout framelayout = (FrameLayout)((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                framelayout.addView(convertView);
    		}
    	}
		
		if (bHasInit)
		{
		    // The SDK object exists only on this path. It receives the launch intent and then gets
		    // its callbacks registered.
		    ujoyGame = new UjoyGameApi(this);
			ujoyGame.onCreate(getIntent());
			sdkCallback();
		}
		else
		{
			// On the uninitialised path, no SDK object is created. Instead the reminder alarm
			// chain is started.
			AlarmReceiver.CreateAlarm(this);
		}
	}
	
	/**
	 * Starts from metrics.heightPixels, which can leave out the navigation bar. On API 14-16 it
	 * calls getRawHeight and on API 17+ getRealSize, both by reflection. If either call throws,
	 * the metrics value is kept, and below API 14 it is always used.
	 */
	public int getScreentHeight( )
    {
        WindowManager w = getWindowManager();
        Display d = w.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        int height = metrics.heightPixels;
        
        if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17)
        {
            try
            {
                height = (Integer) Display.class.getMethod("getRawHeight").invoke(d);
            }
            catch (Exception ignored)
            {
            }
        }
        else if (Build.VERSION.SDK_INT >= 17)
        {
            try
            {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
                height = realSize.y;
            }
            catch (Exception ignored)
            {
            }
        }
        return height;
    }


	@Override
    public Cocos2dxGLSurfaceView onCreateView() {
		// The surface is created before hideGLSystemUI runs. That method does nothing while
		// glSurfaceView is null.
		glSurfaceView = new Cocos2dxGLSurfaceView(this);
	    hideGLSystemUI();
	    // create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
    public void onWindowFocusChanged(boolean hasFocus)
	{
	    super.onWindowFocusChanged(hasFocus);
	    // Applies the hidden-bar flags again whenever focus comes back, for example after a dialog
	    // closes.
	    if (hasFocus)
	    {
	        hideGLSystemUI();
	    }
	}
	
    /**
     * On API 17-18 it hides the status and navigation bars without sticky immersive mode. API 19+
     * adds IMMERSIVE_STICKY so the bars hide again after a swipe. Below 17, or with no surface
     * yet, nothing changes.
     */
    private void hideGLSystemUI()
	{
	    if (glSurfaceView != null)
	    {
    	    if (Build.VERSION.SDK_INT == 17 || Build.VERSION.SDK_INT == 18)
    	    {
    	        glSurfaceView.setSystemUiVisibility(
    	                 View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    	                | View.SYSTEM_UI_FLAG_FULLSCREEN
    	                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    	                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    	                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    	    }
    	    else if (Build.VERSION.SDK_INT >= 19)
    	    {
    	        glSurfaceView.setSystemUiVisibility(
                         View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    	    }
	    }
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
	    Log.d("=====new instance===", "");
		super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see the newest one rather than the
        // launch intent.
        setIntent(intent);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		ujoyGame.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (updateListViewReceiver != null)
			unregisterReceiver(updateListViewReceiver);
		// Clearing the static context makes every context-checking static helper do nothing after
		// destruction.
		xjcard.mContext = null;
		if (ujoyGame != null)
			ujoyGame.onDestroy();
		// When the engine has flagged an exit, the whole process ends instead of only this
		// activity.
		if (Cocos2dxHelper.isExit)
		{
			System.exit(0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		ujoyGame.onPause();
	}


	/**
	 * 获取运营商信息
	 * 
	 * @return 运营商信息
	 */
	public static String getCarrierInfo()
	{
		xjcard context = (xjcard) xjcard.getTheContext();
		if (context != null)
		{
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null)
			{
				// getNetworkOperator gives the MCC+MNC digits of the registered network. A null
				// result or missing context falls through to "".
				String networkOperator = telephonyManager.getNetworkOperator();
				if (networkOperator != null)
				{
					return networkOperator;
				}
			}
		}

		return "";
	}

	/**
	 * 获取网络状态信息
	 * 
	 * @return 网络状态信息
	 */
	public static String getNetworkStatus()
	{
		xjcard context = (xjcard) xjcard.getTheContext();
		if (context != null)
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null)
			{
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				if (activeNetInfo != null)
				{
					// Type and subtype names are joined with no separator, for example "MOBILE" +
					// "LTE" gives "MOBILELTE". With no active network, the result is "".
					String networkStatus = activeNetInfo.getTypeName() + activeNetInfo.getSubtypeName();
					if (networkStatus != null)
					{
						return networkStatus;
					}
				}
			}
		}

		return "";
	}

	/**
	 * 获取设备信息
	 * 
	 * @return 设备型号
	 */
	public static String getDeviceType()
	{
		// Returns the device model name, with null turned into "".
		String deviceInfo = Build.MODEL;

		if (deviceInfo == null)
		{
			deviceInfo = "";
		}
		return deviceInfo;
	}

	/**
	 * 获取屏幕像素
	 * 
	 * @return 屏幕像素
	 */ 
	
	
	public static String getScreenSize()
	{
		xjcard context = (xjcard) xjcard.getTheContext();
		String szScreen = "";

		if (context != null)
		{
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Produces text like "resolution retio: 1080*1920". These metrics can exclude system
			// bars, unlike getScreentHeight.
			szScreen = "resolution retio: " + Integer.toString(dm.widthPixels) + "*" + Integer.toString(dm.heightPixels);
		}

		return szScreen;
	}

	public static void xgRegister(String token) {
		Log.d("TPush","xgRegister:" + token);
	}
	
	public static void changeableCoinPay(String userId,String userKey,
			String sessionId,String sessionType,String zoneId,String pf,String saveValue,String payType) {
	}
	
	public void localChangeableCoinPay() {
	}
	
	public static void fixedCoinPay(String userId,String userKey,
			String sessionId,String sessionType,String zoneId,String pf) {
	}
	
	public void localFixedCoinPay() {
	}
	
	public static void qqVipPay(String userId,String userKey,
			String sessionId,String sessionType,String zoneId,String pf,
			String serviceCode,String serviceName,String seviceType) {
	}
	
	public void localQQVipPay() {
	}
	
	//LeGame....
	public static void legameLoginOn(String prame) {
		 Log.d("xjcard -- legameLoginOn", "");
		 xjcard context = (xjcard) xjcard.getTheContext();
		 if (context != null)
		 {
			 context.ujoyGame.sqwSDKPresentLoginView();
		 }
	 }
	
	public static void legameLoginOut(String prame) {
		 Log.d("xjcard -- legameLoginOn", "");
		 xjcard context = (xjcard) xjcard.getTheContext();
		 if (context != null)
		 {
			 // After the SDK logs out, the native layer is told directly to prompt for login
			 // again.
			 context.ujoyGame.sqwSDKLogOut();
			 Platform.XJSendNeedLogin();
		 }
	 }
	
	public static void legameBillingPage(String product,String pramestr) {

		Log.d("xjcard -- log", "legameBillingPage");
	 }

	@Override
	protected void onStart() {
		super.onStart();
		ujoyGame.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
		ujoyGame.onStop();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ujoyGame.onActivityResult(requestCode, resultCode, data);			
	}
	
	public class MsgReceiver extends BroadcastReceiver{
		 @Override  
		 public void onReceive(Context context, Intent intent) { 
				 Log.d("MsgReceiver", "");
		 }
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		ujoyGame.onRestart(this);
	}
	
	/**
	 * Must run after ujoyGame is created. Login and register results both pass gameID, sign and
	 * timeStamp to native code, and a null map sends nothing. Logout and password change both make
	 * the native layer prompt for login. Register and push-token callbacks go into the
	 * UjoyCallbackInstance singleton rather than onto ujoyGame.
	 */
	public void sdkCallback() {
		
		UjoyCallback mloginCallback = new UjoyCallback() {
			@Override
			public void callback(Map<String, String> params) {
				if (params != null) {
					Platform.XJSendLeGameLogin(params.get("gameID"), params.get("sign"), params.get("timeStamp"));
				}
			}
		};
		ujoyGame.sqwSDKSetHWLoginCallback(mloginCallback);
		
		UjoyCallback logoutCallback = new UjoyCallback() {
			@Override
			public void callback(Map<String, String> params) {
				Platform.XJSendNeedLogin();
			}
		};
		ujoyGame.sqwSDKSetHWLoginOutCallback(logoutCallback);
		
		UjoyCallback changePsdCallback = new UjoyCallback() {
			@Override
			public void callback(Map<String, String> params) {
				Platform.XJSendNeedLogin();
			}
		};
		ujoyGame.sqwSDKSetHWChangePsdCallback(changePsdCallback);
		
		UjoyCallback registerCallBack = new UjoyCallback() {
			@Override
			public void callback(Map<String, String> params) {
				Log.d("cocos2d","registerCallBack:" + (params == null));
				if (params != null) {
					Platform.XJSendLeGameLogin(params.get("gameID"), params.get("sign"), params.get("timeStamp"));
				}
			}
		};
		UjoyCallbackInstance.getInstance().setUjoyCallback(UjoyCallbackType.REGISTER_TYPE, registerCallBack);
		
		UjoyCallback appBillingCallback = new UjoyCallback() {
			@Override
			public void callback(Map<String, String> params) {
			}
		};
		ujoyGame.sqwSDKSetHWAppBillingCallback(appBillingCallback);
		
		UjoyCallback tokenCallback = new UjoyCallback() {
			@Override
			public void callback(Map<String, String> params) {
				if (params != null) {
					Log.d("cocos2d","DeviceToken:" + params.get("token"));
					Platform.XJSetDeviceToken(params.get("token"));
				}
			}
		};
		UjoyCallbackInstance.getInstance().setUjoyCallback(UjoyCallbackType.PUSHTOKEN_TYPE, tokenCallback);
	}
	
	//傳入sku並啟動支付
	public static void gameBillingPage(final String product, final String price, final String serverId, 
			final String roleID, final String roleName, final String roleLevel, final String numofCoins, final String outOrderId, final String extendParam) 
	{
	    xjcard context = (xjcard) xjcard.getTheContext();
	    
		if (context != null)
		{
			// The Thread object is only used as a Runnable on the UI thread. The context is read
			// again inside because the activity may be destroyed between posting and running.
			context.runOnUiThread(new Thread(){
				public void run() {
					super.run();
                    xjcard context = (xjcard) xjcard.getTheContext();
					if (context != null) {
					    context.ujoyGame.googlePlayInAppBilling(product, 5555, price, serverId,roleName,roleID,roleLevel, numofCoins, outOrderId, extendParam);
					}
				}
			});
		}
	}
	
	public static void gameSharePhoto(final String name,final String caption,final String description,final String link,final String picture) {
	    xjcard context = (xjcard) xjcard.getTheContext();
		if (context != null) {
		    // Same pattern as billing: posts to the UI thread and checks the static context again
		    // before sharing.
		    context.runOnUiThread(new Thread() {
                public void run() {
                    super.run();
                    xjcard context = (xjcard) xjcard.getTheContext();
                    if (context != null) {
                        context.ujoyGame.sqwSDKFacebookShareWithoutPermissionWithText(name, caption, description, link, picture, null);
                    }
                }
            });
		}
	}
	
	//facebook好友招待_1
	public static void gameInviteView(final String msgInvite, final String titleInvite, final String giftLevel1, final String giftLevel2,
			final String giftLevel3, final String giftLevel4, final String giftLevel5, final String linkFacebook) {
	    xjcard context = (xjcard) xjcard.getTheContext();
		if (context != null) {
			// Posts the invite view to the UI thread and checks again that the activity is still
			// alive.
			context.runOnUiThread(new Thread() {
				public void run() {
					super.run();
		            xjcard context = (xjcard) xjcard.getTheContext();
					if (context != null) {
					    context.ujoyGame.sqwSDKPresentFacebookInviteView(msgInvite, titleInvite, giftLevel1, giftLevel2, giftLevel3, giftLevel4, giftLevel5, linkFacebook);
					}
				}
			});
		}
	}
	
	/**
	 * Unlike the billing, share and invite helpers, this calls the SDK on whatever thread invoked
	 * it.
	 */
	public static void gameUserCenterView() {
	    xjcard context = (xjcard) xjcard.getTheContext();
		if (context != null) {
		    context.ujoyGame.sqwSDKPresentUserCenterView();
		}
	}
	
	public static void gameSendSelectSever(int severCode) {
	    xjcard context = (xjcard) xjcard.getTheContext();
		if (context != null) {
		    context.ujoyGame.sqwSDKSendSelectSever(severCode);
		}
	}
	
	
	public static void playCGVideo() {
        Log.d("playCGVideo", "");
        
        xjcard context = (xjcard) xjcard.getTheContext();
        
        if (context != null) {
            // Starts VideoActivity on top of the game.
            Intent intent = new Intent(xjcard.getTheContext(),VideoActivity.class);
            context.startActivity(intent);
        }
    }
	
	public static void cancelCGVideo() {
	    Log.d("cancelCGVideo", "");
	}
	
	//打开指定url网页
	public static void OpenURL(String url)
    {
        Log.d("OpenURL", "===OpenURL====");
        xjcard context = (xjcard) xjcard.getTheContext();
        if (context != null)
        {
            // Opens the URL with ACTION_VIEW, so the system picks the app that handles it, such as
            // a browser.
            Uri uri = Uri.parse(url);
            if( uri != null )
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        }
    }
	
	public static int GetFreeStorangeSize()
	{
	    // Available bytes on the /data/data filesystem, shifted right by 20 to get MiB. For
	    // example, 4096 * 262144 = 1 GiB, which returns 1024.
	    StatFs sf = new StatFs("/data/data");
        long blockSize = sf.getBlockSize();  
        long availCount = sf.getAvailableBlocks();  
        return (int)((blockSize * availCount) >> 20);
	}
	
    public static long GetFreeStorangeSizeByLong()
    {
        StatFs sf = new StatFs("/data/data");
        long blockSize = sf.getBlockSize();  
        long availCount = sf.getAvailableBlocks();  
        // Returns the same free space as a long byte count, with no MiB conversion.
        return blockSize * availCount;
    }
}
