/*
 * Hosts the Cocos2d-x game as its main activity and bridges native game code to a third-party
 * platform SDK, an analytics agent and device queries. onCreate stores the activity in the static
 * instance, builds the device-info helper and the video intent, and initialises the SDK. The
 * public methods called from the game, such as ThreePartyLogin, ThreePartyLogOut and
 * ThreePartyReChargeSDK, go through that static instance, so they need onCreate to have run first.
 * SDK results come back through listener fields, which forward tokens, logout codes and order data
 * to native code via Cocos2dxHelper. The lifecycle callbacks keep the SDK and the analytics agent
 * in step with the activity's pause and resume.
 */
package org.cocos2dx.mobilegame.uc;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.mividor.platform.GyyxSDKUnify;
import cn.mividor.platform.GyyxSDKUnify.GyyxAdapterListener;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.deviceinfo.DeviceInfoManager;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.playvideo.VedioActivity;

public class mobilegame extends Cocos2dxActivity{
	/**
	 * Assigned in onCreate, but the other methods fetch the SDK singleton again instead of reading
	 * this field.
	 */
	private GyyxSDKUnify sdk;
	/**
	 * Static handle used by the methods the game calls; it is set in onCreate and no shown code
	 * clears it.
	 */
	public  static mobilegame	instance = null;
	/**
	 * Launch intent for the video activity, assigned only when the device reports OpenGL ES 2.0 or
	 * later.
	 */
	public  static Intent intent = null;
	public static DeviceInfoManager m_deviceInfoManager=null;

	static {
       // Loads the native game library when the class is loaded, before any instance of the
       // activity exists.
       System.loadLibrary("game");
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		instance = this;
		// The manager is created here, so every device getter below depends on onCreate having
		// run.
		m_deviceInfoManager=new DeviceInfoManager(mobilegame.instance);
		// finish() only schedules the activity to close, so the SDK setup below runs in both
		// branches.
		if ( detectOpenGLES20() ) 
		{
			intent = new Intent(this, VedioActivity.class);
		}
		else
		{
			finish();
		}
		//登录实例对象的获取
		sdk = GyyxSDKUnify.getInstance();
		// The init listener ignores all four outcomes.
		sdk.initSDK(this, new GyyxAdapterListener() {

			@Override
			public void onException(Exception exception) {
			}

			@Override
			public void onError(Bundle error) {
			}

			@Override
			public void onComplete(Bundle params) {

			}

			@Override
			public void onCancel() {
			}
		});
		sdk.usePushApi(this, "123");
		//下面设置true,表示开启捕获程序闪退异常. 
		MobclickAgent.setCatchUncaughtExceptions(true);
	}
	
	/**
	 * Listener fields like this one are built when the activity object is constructed, so they
	 * already exist before onCreate.
	 */
	private GyyxAdapterListener loginListener = new GyyxAdapterListener()
	{
		@Override
		public void onCancel()
		{
			Toast.makeText(mobilegame.this, "\u9422\u3126\u57db\u9359\u6828\u79f7\u9427\u8bf2\u7d8d", Toast.LENGTH_LONG)
					.show();
		}
		@Override
		public void onComplete(Bundle strbdl)
		{
			// The keys only: the token stays out of the system log
			Log.i("----->", strbdl.keySet().toString());
			
			// Passes the token to native code under the fixed channel tag "uc"; getString yields
			// null if the bundle has no "token" key.
			Cocos2dxHelper.OnThreePartyReturnToken("uc", strbdl.getString("token"));
		}
		@Override
		public void onError(Bundle strbdl)
		{
			Log.e("GYYX", strbdl.toString());
		}
		@Override
		public void onException(Exception e)
		{
		}
	};
	
	
	public void ThreePartyLogin()//第三方登录接口
	{
		// Reads the static instance and its listener, so a call made before onCreate fails.
		GyyxSDKUnify.getInstance().loginSDK(mobilegame.instance, mobilegame.instance.loginListener);
	}
	
	/**
	 * Maps each logout outcome to a code for native code: 1 for complete, 2 for cancel, 3 for
	 * error and 4 for exception.
	 */
	private GyyxAdapterListener loginOutListener = new GyyxAdapterListener() {
		
		@Override
		public void onException(Exception exception)
		{
			Cocos2dxHelper.OnThreePartyLogOutReturn(4);
		}
		
		@Override
		public void onError(Bundle error) {
			Cocos2dxHelper.OnThreePartyLogOutReturn(3);
			
		}
		
		@Override
		public void onComplete(Bundle params) {
			Cocos2dxHelper.OnThreePartyLogOutReturn(1);
			
		}
		
		@Override
		public void onCancel() {
			Cocos2dxHelper.OnThreePartyLogOutReturn(2);
			
		}
	};
	
	public void ThreePartyLogOut()//第三方登出接口
	{
		GyyxSDKUnify.getInstance().logoutSDk(mobilegame.instance, mobilegame.instance.loginOutListener);
	}
	
	
	
	//账户中心的设置
	public void AccountCenter()
	{
		// The outcome of the account-center screen is ignored.
		GyyxSDKUnify.getInstance().showUserCenter(instance, new GyyxAdapterListener()
		{
			@Override
			public void onCancel()
			{
			}
			
			@Override
			public void onComplete(Bundle params)
			{
			}
			@Override
			public void onError(Bundle error)
			{
			}
			@Override
			public void onException(Exception exception)
			{
			}
		});	
	}
	
	
	//退出应用
	public void ExitAPP()
	{
		GyyxSDKUnify.getInstance().exitApp(instance, new GyyxAdapterListener()
		{
			public void onCancel()
			{
			}
			
			public void onComplete(Bundle params)
			{
				// Only a completed exit reaches native code, sent as function code 2 with an empty
				// argument.
				Cocos2dxHelper.CallNativeFunction(2, "");
			}
			public void onError(Bundle error){
			}
			
			public void onException(Exception exception){
			}
		});		
	}


	@Override
	protected void onResume() 
	{
		super.onResume();
		// The SDK and the analytics agent are resumed after the base activity resumes; onPause
		// likewise pauses them after the base activity.
		GyyxSDKUnify.getInstance().resumeApp(instance);
		MobclickAgent.onResume(this);
	}

	
	@Override
	protected void onPause() 
	{
		super.onPause();
		GyyxSDKUnify.getInstance().pauseApp();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		GyyxSDKUnify.getInstance().destoryApp();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void loginSdkLog(View v) {
	}
	
	public void registerSdkLog(View v) {
		GyyxSDKUnify.getInstance().registerSdkLog(this, "123");
	}
	
	
	
	//玩家登录信息上传
	public void PostInfoGameLoginWithUserID(String id, String roleId, String roleName, 
			String roleLevel, String serverName, String serverId)
	{
		// The argument order differs from the keys: the first parameter, id, is sent as "userId".
		Map<String, String> dataMap=new HashMap<String ,String >();
		dataMap.put("roleId", roleId);
		dataMap.put("roleName", roleName);
		dataMap.put("roleLevel", roleLevel);
		dataMap.put("serverId",serverId);
		dataMap.put("serverName", serverName);
		dataMap.put("userId", id);
		
		GyyxSDKUnify.getInstance().loginSdkLog(dataMap, instance);
		
	}
	
	//弟三方充值
	public void ThreePartyReChargeSDK(String roleId, String roleName, String roleLevel, 
			String id, String serverName, double amount, int currencyNumber)
	{
		// The id argument travels as the "serverFlag" extra, and a literal 1 is passed after the
		// amount.
		HashMap<String, String> extraInfo = new HashMap<String, String>();
		extraInfo.put("serverFlag", id);
		GyyxSDKUnify.getInstance().rechargeSDK(instance, roleLevel, roleId, amount, 1, roleName, serverName, extraInfo, instance.rechargeListener);
	}
	
	/**
	 * "rmb_yuan" is the paid total, a double; getString gives null for missing order numbers.
	 */
	private GyyxAdapterListener rechargeListener = new GyyxAdapterListener() 
	{
		@Override
		public void onCancel()
		{
		}
		@Override
		public void onComplete(Bundle bundle)
		{	
			// Records the purchase in analytics under the item name "test" with quantity 1, priced
			// at "rmb_yuan". Bundle.getDouble returns 0.0 when the key is missing.
			UMGameAgent.buy("test", 1, bundle.getDouble("rmb_yuan"));
			// Hands the game and platform order numbers and the paid total to native code.
			Cocos2dxHelper.OnThreePartyChargeReturn(bundle.getString("game_order_no"), bundle.getString("gyyx_order_no"), bundle.getDouble("rmb_yuan"));
		}
		
		@Override
		public void onError(Bundle strbdl) 
		{
		}
		@Override
		public void onException(Exception e) 
		{
		}
	};
	
	public void playVideo()
	{
		// This must be set before startActivity, because the video activity reads the static URI
		// when it creates and resumes its view.
		VedioActivity.m_strURI="android.resource://org.cocos2dx.mobilegame.uc/"+R.raw.xcm;
		instance.startActivity(intent);		
	}
	
	public void playlogo()
	{
	}
	
	// 0: WiFi, 1 or 2: mobile network depending on subtype, 2 otherwise
	public int GetCurNetType()
	{
		ConnectivityManager conMan = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
			
		if ( conMan != null )
		{
			NetworkInfo activeNetInfo = conMan.getActiveNetworkInfo();
			if ( activeNetInfo != null )
			{
			    
			    // For example, WiFi returns 0, an HSPA mobile link returns 1, GPRS returns 2, and
			    // a mobile link with an unlisted subtype falls through to 2.
			    if ( activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI )
			    {
			    	return 0;
			    }
			    
			    if ( activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE )
			    {
			        if(activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA){
			        	return 2;
			        }
		            if(activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE){
		            	return 2;
		            }
		            if(activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0){
		            	return 2;
		            }                            
		            if(activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A){
		            	return 2;
		            }
		            if(activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS){
		            	return 2;
		            }
		            
		            
		            
		            if(activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA){
		            	return 1;
		            }
		            if(activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPA){
		            	return 1;
		            }
		            if(activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSUPA){
		            	return 1;
		            }
		            if(activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS){
		            	return 1;
		            }
			        
			        // An EVDO_B subtype reaches this check and returns 1.
			        if ( activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0 
			                || activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A
			                || activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_B
			                || activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA 
			                || activeNetInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS )
			        {
			        	return 1;
			        }
			    }
			}
		}
		// This is reached when there is no connectivity service, no active network, a type other
		// than WiFi or mobile, or an unlisted mobile subtype.
		return 2;
	}
	
	public String getDeviceModel()
	{
		return m_deviceInfoManager.getDeviceModel();
	}
	
	public String getDeviceOSVersion()
	{
		return m_deviceInfoManager.getDeviceOSVersion();
	}
	
	public String getDeviceIMEI()
	{
		return m_deviceInfoManager.getDeviceIMEI();
	}
	
	public String getDeviceMacAddress()
	{
		return m_deviceInfoManager.getDeviceMacAddress();
	}
	
	public String getDeviceChannelCode()
	{
		return m_deviceInfoManager.getDeviceChannelCode();
	}
	
	public String getDeviceProviderName()
	{
		return m_deviceInfoManager.getDeviceProviderName();
	}
	
	public String getDeviceCpuInfo()
	{
		return m_deviceInfoManager.getDeviceCpuInfo();
	}
	
	public String getDeviceTotalMemory()
	{
		return m_deviceInfoManager.getDeviceTotalMemory();
	}
	
	public String getDeviceWeithAndHeight()
	{
		return m_deviceInfoManager.getDeviceWeithAndHeight();
	}
	
	
	
	private boolean detectOpenGLES20() 
	{
		ActivityManager am = (ActivityManager)
		getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion keeps the major version in the upper 16 bits and the minor version in the
		// lower 16, so 0x20000 means 2.0 and a device reporting 0x30000 (3.0) also passes.
		return (info.reqGlEsVersion >= 0x20000);
	}

}
