/*
 * Adapts the UC game SDK to the Gyyx adapter interface: a single shared instance from getInstance
 * starts the SDK, logs users in, runs payments, shows the user centre and floating button, exits,
 * and submits role data. initGYApp must run first, since it sets mContext and userInfo, which
 * login and payment read and write later. Login and payment each pair a UC call with a Gyyx server
 * request made on a background thread, and report the outcome to the caller's GyyxListener. Logout
 * and extension results go to listeners stored in fields, so they reach whichever listener was
 * registered last.
 */
package cn.mividor.platform.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import cn.mividor.extension.common.GyyxConfigParameters;
import cn.mividor.extension.common.GyyxListener;
import cn.mividor.extension.common.GyyxSdkBaseAdapter;
import cn.mividor.extension.common.IAddictionPrevention;
import cn.mividor.extension.common.IRealNameSdkAdapter;
import cn.mividor.extension.common.ISetExtendListener;
import cn.mividor.extension.common.UserInfo;
import cn.mividor.extension.util.Utils;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class GyyxSDKExtract extends GyyxSdkBaseAdapter implements IAddictionPrevention, IRealNameSdkAdapter, ISetExtendListener{
	/**
	 * Set by logoutGYApp and read by the asynchronous logout callback; it is never cleared, so
	 * later logout notifications still reach the last stored listener.
	 */
	private  GyyxListener logoutListener;
	/**
	 * Keyed by extension id; a second setExtendListener call with the same id replaces the earlier
	 * listener.
	 */
	private Map<String, GyyxListener> extendListeners = new HashMap<String, GyyxListener>();
	private static GyyxSDKExtract gyyxSDKExtract = null;
	/**
	 * Lazily creates the shared instance; the method is synchronized, so concurrent first calls
	 * still see one object.
	 */
	public synchronized static GyyxSDKExtract getInstance() {
		if (gyyxSDKExtract == null) {
			gyyxSDKExtract = new GyyxSDKExtract();
		}
		return gyyxSDKExtract;
	}
	/**
	 * Orientation is landscape for any value other than exactly "portrait", null included. The
	 * three Integer.valueOf calls sit before the try block, so a non-numeric app id, game name or
	 * server flag throws to the caller instead of reaching listener.onException.
	 */
	@Override
	public void initGYApp(final GyyxConfigParameters config,
			Activity activity, final GyyxListener listener) {
		mContext=activity;
		userInfo=new UserInfo();
		// Logout results arrive asynchronously. They go to whichever listener logoutGYApp stored
		// last: 0 completes, -2 reports an error, and other codes are ignored. Before any
		// logoutGYApp there is no listener, and the notification is dropped.
		UCCallbackListener<String> logoutListenerUc = new UCCallbackListener<String>() {
            public void callback(int statuscode, String data) {
            	if (logoutListener == null) {
            		return;
            	}
            	Bundle bundle = new Bundle();
                switch (statuscode) {
                	case 0:
                        logoutListener.onComplete(bundle);
                        
                        break;
                	case -2:
                		bundle.putString("err_message", "注销失败");
                        logoutListener.onError(bundle);
                        break;
                }
            }
         };
        
     	    GameParamInfo gpi = new GameParamInfo();
     		gpi.setCpId(Integer.valueOf(config.getAppId()));
     		gpi.setGameId(Integer.valueOf(config.getGameName()));
     		gpi.setServerId(Integer.valueOf(config.getServerFlag()));
     		gpi.setFeatureSwitch(new FeatureSwitch(true, false));
         try{
        	 UCOrientation oriention=null;
     		if("portrait".equals(config.getOriention())){
     			oriention=UCOrientation.PORTRAIT;
     		}else {
     			oriention=UCOrientation.LANDSCAPE;
     		}
         	 UCGameSDK.defaultSDK().setOrientation(oriention);
     		//异步登出广播
             UCGameSDK.defaultSDK().setLogoutNotifyListener(logoutListenerUc);
     		//显示使用用户自己提供的登录按钮。
     		UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			//初始化SDK          
     		UCGameSDK.defaultSDK().initSDK(mContext,
            UCLogLevel.DEBUG,
            false,
            gpi,
            new UCCallbackListener<String>() {
				
				// Init result code 0 completes and -100 reports an error, both with a null bundle;
				// any other code leaves the listener without a result.
				@Override
				public void callback(int code, String msg) {
					System.out.println("msg:"+msg);
					switch (code) {
					case 0:
						listener.onComplete(null);
						break;
						
					case -100:
						
						listener.onError(null);
						break;
					}
					
				}
			});
		} catch (Exception e) {
			listener.onException(e);
		
		} 
		// Runs whether or not SDK initialisation threw, because it follows the try/catch.
		uploadStartLog(config, activity);
	
	}
	
	

	/**
	 * The context is cast to Activity before anything runs, so a non-Activity context throws in
	 * the caller. The UC login starts on the UI thread. Once UC reports success, the session id is
	 * checked against the Gyyx server on a separate thread, so the network call stays off the UI
	 * thread.
	 */
	@Override
	public void loginGYApp(final GyyxConfigParameters config,final GyyxListener listener,final Context context) {
		((Activity) context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					UCGameSDK
					.defaultSDK()
					.login((Activity) context, new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							if(code==0){
								final String token=UCGameSDK.defaultSDK().getSid();
								new Thread(){
									@Override
									public void run() {
										try{
											// The server reply decides the outcome: null gives a
											// retry message, result false passes the server's
											// error_message on, and only result true stores the
											// token in userInfo and reports success with it.
											JSONObject jsonObject = uploadTokenRecord(config, token,"");
									            	if(jsonObject==null){
									        			backError(listener,"登陆失败，请重试");
									        			return;
									        		}
									            	boolean result = jsonObject.getBoolean("result");
									            		if(!result){
									            			backError(listener,jsonObject.getString("error_message"));
									            		}else{
									            			userInfo.setToken(token);
									            			backSuccess(listener, token);
									            		}
										}catch (Exception e) {
								    		backError(listener,"登陆失败，请重试");
								    	}
										
									}
								}.start();
								
							
							}else if(code!=-600){
								// -600 (login exit) follows every successful login; any other
								// code ends the login in an error.
								backError(listener,msg);
							}
							
						}
						
					});
						
				} catch (Exception e) {
					e.printStackTrace();
					Bundle bu=new Bundle();
					bu.putString("error_message", e.toString());
					listener.onError(bu);
				}
				
				
			}
		});
		
		
	}

	/**
	 * The listener is stored before logout() is called because the result comes back through the
	 * notify listener registered in initGYApp, not through this call.
	 */
	@Override
	public void logoutGYApp(GyyxConfigParameters config,
			GyyxListener listener,Context context) {
		try {
			logoutListener=listener;
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
		}
	}

	@Override
	public void showUserCenterGYApp(Context context, GyyxListener listener) {
		  try {
	        	 
			  UCGameSDK.defaultSDK().enterUserCenter(context,new UCCallbackListener<String>() {
							@Override
							public void callback(int statuscode, String dumpdata) {
							}
						});
		  }catch (UCCallbackListenerNullException e) {
     
        }
	}

	/**
	 * Parameters are checked first, and on failure the method returns without starting a thread.
	 * Missing roleName or description entries become "0". Example: price 0.1 and count 3 give
	 * total BigDecimal 0.3, which is sent as count "3", price "0.1" and total "0.3".
	 */
	@Override
	public void rechargeGYApp(final GyyxConfigParameters config,final String item,final double price,final int count,final String order,final String notifyUrl,final Map obligate,
			Activity activity,final GyyxListener listener) {
		  if(! rechargeParamJudge(price, count, order, listener)){
	        	return;
	        }
		  new Thread(new Runnable() {
			
			@Override
			public void run() {
				 final String roleName;
		          	if(obligate.get("roleName")!=null){
		          		roleName=(String) obligate.get("roleName");
		          	}else{
		          		roleName="0";
		          	}
		          	
		          	final String description;
		           	if(obligate.get("description")!=null){
		           		description=(String) obligate.get("description");
		           	}else{
		           		description="0";
		           	}
		               final BigDecimal total=BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(count));
		               // Blocks this worker thread on the Gyyx order request; the result is handed
		               // to baseHandler so that the UC pay call and the listener callbacks run
		               // there.
		               final JSONObject payID=getPayID(config, order,userInfo.getID(), item, count+"", price+"", total+"", notifyUrl,obligate);
		                baseHandler.post(new Runnable() {
		                    @Override
		                    public void run() {
		                        if(payID==null){
		        					Bundle bundle = new Bundle();
		                  			bundle.putString("err_message", "服务器生成订单号错误");
		                  			listener.onError(bundle);  
		        					return;
		        	        	}
		        		        String result = "";
		        		        try {
		        					result = payID.getString("result");
		        					final String gyyxOrder = payID.getString("order_no");
		        				
		        					// The user id and name from the order response overwrite
		        					// userInfo before result is checked, and the role id given to
		        					// UC comes from this id.
		        					userInfo.setID(payID.getString("user_id"));
		        					userInfo.setName(payID.getString("user_name"));
		        					if(!result.equals("success")){
		        						Bundle bundle = new Bundle();
		        	        			bundle.putString("err_message", "服务器生成订单号错误");
		        	        			listener.onError(bundle);  
		        	        			return;
		        					}
		        					if(gyyxOrder==null){
		        						Bundle bundle = new Bundle();
		        	        			bundle.putString("err_message", "服务器生成订单号错误");
		        	        			listener.onError(bundle);  
		        	        			return;
		        					}
		        					PaymentInfo pInfo = new PaymentInfo(); 
		        					pInfo.setAllowContinuousPay(true); 
		        					pInfo.setCustomInfo(description); 
		        					pInfo.setServerId(Integer.valueOf(config.getServerFlag()));
		        					pInfo.setRoleId(userInfo.getID());
		        					pInfo.setRoleName(roleName);
		        					// Here the amount is computed in double and cast to float,
		        					// while the completion bundle reports the BigDecimal total.
		        					pInfo.setAmount((float) (count*price));
		        					pInfo.setTransactionNumCP(gyyxOrder);
		        					UCGameSDK.defaultSDK().pay(mContext, pInfo, new UCCallbackListener<OrderInfo>(){
		    							@Override
		    							public void callback(int statuscode, OrderInfo orderInfo) {
		    								// Status 0 completes with the game order, the Gyyx
		    								// order and the yuan total, and -500 cancels; other
		    								// codes reach the listener with nothing.
		    								if(statuscode==0){
		    									Bundle bundle = new Bundle();
		    									bundle.putString("game_order_no", order);
		    									bundle.putString("gyyx_order_no", gyyxOrder);
		    									bundle.putDouble("rmb_yuan",total.doubleValue());
		    		                  			listener.onComplete(bundle);  
		    								}
		    								if(statuscode==-500){
		    								
		    									listener.onCancel();
		    								}
		    							}
		    						});
		        				} catch (Exception e) {
		        					
		        					e.printStackTrace();
		        					listener.onException(e);
		        				}
		        				
		        			
		                       
		                    }
		                });
			}
		}).start();
		
	
	}

	/**
	 * Runs on each resume: creates the floating button and shows it at 100, 50. Both UC exceptions
	 * are swallowed, so a failure leaves no button and no report.
	 */
	@Override
	public void resumeGYApp(Activity activity) {
		try {  
            
            UCGameSDK.defaultSDK().createFloatButton(activity,new UCCallbackListener<String>() {
            	 @Override
            	 public void callback(int statuscode, String data) {
            	 }
            	 });
        UCGameSDK.defaultSDK().showFloatButton(activity, 100, 50, true);	
    } catch (UCCallbackListenerNullException e){
            
    } catch (UCFloatButtonCreateException e) {
            
    }
	}

	/**
	 * Uses mContext from initGYApp, so it depends on init having run.
	 */
	@Override
	public void destoryGYApp() {
		// 销毁悬浮球
		   UCGameSDK.defaultSDK().destoryFloatButton(mContext);
	}

	/**
	 * UC exit code -703 means cancel and -702 means complete; any other code gives the listener no
	 * result.
	 */
	@Override
	public void exitGYApp(final Context context,final GyyxListener listener) {
		((Activity) context).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				UCGameSDK.defaultSDK().exitSDK((Activity) context, new UCCallbackListener<String>() {

	            	@Override
	            	public void callback(int statuscode, String data) {
	            		Log.i("----->","data is "+data+" statuscode is "+statuscode);
	            		if(-703==statuscode){
	            			listener.onCancel();
	            		}else if(-702==statuscode){
	            			listener.onComplete(null);
	            		}
	            	}
	            });
			}
			});
		
        
	}

	/**
	 * Fields are read from the map by key; serverId and serverName are sent to UC as zoneId and
	 * zoneName. The outcome goes to the extension listener registered under "loginGameRole".
	 */
	@Override
	public void uploadLoginMessage(Context context,Map extendMap) {
		Log.i("----->","执行了UC的上传信息");
        try{
            JSONObject jsonExData = new JSONObject();
            jsonExData.put("roleId", Utils.getItem(extendMap, "roleId"));
            jsonExData.put("roleName", Utils.getItem(extendMap, "roleName"));
            jsonExData.put("roleLevel", Utils.getItem(extendMap, "roleLevel"));
            jsonExData.put("zoneId", Utils.getItem(extendMap, "serverId"));
            jsonExData.put("zoneName", Utils.getItem(extendMap, "serverName"));
            UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
            backExtend("loginGameRole", null);
        }catch (Exception e) {
			e.printStackTrace();
			Log.e("----->","执行了UC上传信息时发生错误"+e);
			backExtend("loginGameRole", e);
			
		}
		
	}

	// 扩展功能的结果交给 setExtendListener 为其 id 保存的监听器
	private void backExtend(String id, Exception e) {
		// With no listener registered for the id, the result is silently dropped.
		GyyxListener listener = extendListeners.get(id);
		if (listener == null) {
			return;
		}
		if (e == null) {
			listener.onComplete(new Bundle());
		} else {
			backError(listener, e.toString());
		}
	}

	@Override
	public void setExtendListener(String id, GyyxListener listener) {
		extendListeners.put(id, listener);
	}

	/**
	 * Delegates to answerFromServer with path "addiction"; the result arrives on a background
	 * thread.
	 */
	@Override
	public void addictionPrevention(GyyxConfigParameters config, String userId, GyyxListener listener) {
		answerFromServer(config, "addiction", userId, listener);
	}

	@Override
	public void realNameRegister(GyyxConfigParameters config, String userId, GyyxListener listener) {
		answerFromServer(config, "realname", userId, listener);
	}

	// 光宇服务器对 userId 的应答：result 为 true 时各字段交给 onComplete，否则 error_message 交给 onError
	private void answerFromServer(final GyyxConfigParameters config, final String path, final String userId,
			final GyyxListener listener) {
		new Thread() {
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id", userId);
				// Runs on the new thread, so the listener is also called from that thread, not
				// from the UI thread.
				JSONObject answer = requestServer(config, path, params);
				if (answer == null) {
					backError(listener, "网络错误，请重试");
				} else if (!answer.optBoolean("result")) {
					backError(listener, answer.optString("error_message"));
				} else {
					Bundle bundle = new Bundle();
					// Every top-level key is copied as a string, "result" included. Example:
					// {"result":true,"age":18} gives a bundle with "result"="true" and "age"="18".
					for (Iterator<String> keys = answer.keys(); keys.hasNext();) {
						String key = keys.next();
						bundle.putString(key, answer.optString(key));
					}
					listener.onComplete(bundle);
				}
			}
		}.start();
	}

}
