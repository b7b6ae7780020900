/*
 * Runs the SDK's login flow. login2 clears any earlier successful session and refuses to start
 * while a login or a prompt is active; otherwise it raises the busy flags and loginSwitch picks a
 * path from saved preferences and the local account database. The paths are a forced uc screen,
 * QQ, SMS, ticket, uc or third party. Each auto-login path shows a loading dialog and a "logging
 * in" prompt, may start a minimum-display timer, then calls a blocking login on a new thread and
 * hands the response to processAutoLoginResult. That method holds a success on autoLoginLock until
 * the timer or cancelLoginingPromptTimer calls notifyAutoLoginWaiter. It then finishes the login,
 * sends the user to a password-update or QQ setup screen, or falls back to a manual screen. All
 * state is static and shared by the worker thread, the main-thread handler and the Timer thread.
 */
package cn.uc.gamesdk.core.login2;

import android.content.Intent;
import android.os.Bundle;

import cn.uc.gamesdk.core.CoreDispatcher;
import cn.uc.gamesdk.core.manager.AccountManager;
import cn.uc.gamesdk.core.manager.LoginPromptManager;
import cn.uc.gamesdk.core.manager.LoginStateStore;
import cn.uc.gamesdk.core.manager.SessionCleaner;
import cn.uc.gamesdk.core.manager.SidStore;
import cn.uc.gamesdk.core.manager.UserInfoStore;
import cn.uc.gamesdk.core.result.ResultDispatcher;
import cn.uc.gamesdk.core.runtime.LoginBusyFlag;
import cn.uc.gamesdk.core.runtime.LoginWidgetHost;
import cn.uc.gamesdk.core.view.LoadingDialog;
import cn.uc.gamesdk.core.view.PageNavigator;
import cn.uc.gamesdk.core.view.prompt.PromptTimeConfig;
import cn.uc.gamesdk.core.view.widget.loginwidget.LoginWidgetView;
import cn.uc.gamesdk.core.view.widget.loginwidget.support.LoginWidgetHelper;
import cn.uc.gamesdk.core.view.widget.loginwidget.support.LoginWidgetListener;
import cn.uc.gamesdk.core.view.widget.loginwidget.support.PasswordUpdateFlow;
import cn.uc.gamesdk.lib.common.SwitchConfig;
import cn.uc.gamesdk.lib.common.ToastUtil;
import cn.uc.gamesdk.lib.db.AccountDatabase;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.log.StatReporter;
import cn.uc.gamesdk.lib.model.AccountPassword;
import cn.uc.gamesdk.lib.model.GameAccountRecord;
import cn.uc.gamesdk.lib.model.TicketRecord;
import cn.uc.gamesdk.lib.net.LoginResponse;
import cn.uc.gamesdk.lib.net.PrefsReader;
import cn.uc.gamesdk.lib.prefs.LoginPrefs;
import cn.uc.gamesdk.lib.util.StringUtil;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.LoginVo;
import cn.uc.gamesdk.lib.global.UniversalCallback;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 
 * <p>
 * 登录后台，作为外观层和 core 交互
 * </p>
 * 
 */
public class LoginFacade {

	private static final String LOG_TAG = "LoginFacade";

	/**
	 * 自动登录的倒计时，是否已经时间流逝
	 */
	private static boolean autoLoginElapsed = true;

	/**
	 * startLoginingPromptTimer creates this Timer and its task on the main handler, and
	 * cancelLoginingPromptTimer cancels and nulls them; both stay null until a countdown has been
	 * scheduled.
	 */
	private static Timer loginingTimer = null;
	private static TimerTask loginingTimerTask = null;

	// ticket 自动登录失败回调
	private static UniversalCallback<Object> ticketLoginCallback = new UniversalCallback<Object>() {
		// qqAutoLogin and ticketAutoLogin install this as AccountManager.loginFailCallback. A
		// failure reported through it opens the ticket manual screen (type 3), whichever of those
		// two paths started the login.
		public void callback(Integer statusCode, Object data) {
			switchToManualLogin(3);
		}
	};

	// uc 自动登录失败回调
	private static UniversalCallback<Object> ucLoginCallback = new UniversalCallback<Object>() {
		@Override
		public void callback(Integer statusCode, Object data) {
			// Only ucAutoLogin installs this callback; type 6 makes switchToManualLogin open the
			// uc manual screen.
			switchToManualLogin(6);
		}
	};

	// 第三方用户中心自动登录失败回调
	private static UniversalCallback<Object> thirdPartyLoginCallback = new UniversalCallback<Object>() {
		@Override
		public void callback(Integer statusCode, Object data) {
			// Only thirdPartyAutoLogin installs this callback; type 100 makes switchToManualLogin
			// open the third-party manual screen.
			switchToManualLogin(100);
		}
	};

	// 当前登录(加载)中断是由于用户切换导致
	private static boolean loginCancelled = false;

	// 自动登录步骤间同步锁
	private static Object autoLoginLock = new Object();
	// 等待自动登录倒计时结束时的唤醒回调
	private static UniversalCallback<Boolean> autoLoginCallback = null;

	/**
	 * Each of the four auto-login paths installs this on AccountManager. It does no work of its
	 * own and defers to showGameNotOpen, which posts to the main thread.
	 */
	private static UniversalCallback<Object> gameNotOpenCallback = new UniversalCallback<Object>() {

		@Override
		public void callback(Integer statusCode, Object data) {

			showGameNotOpen();

		}
	};

	/**
	 * Installed beside gameNotOpenCallback by every auto-login path; showAlphaCode posts its work
	 * to the main thread, so this may fire from the login thread.
	 */
	private static UniversalCallback<Object> alphaCodeCallback = new UniversalCallback<Object>() {

		@Override
		public void callback(Integer statusCode, Object data) {
			showAlphaCode();
		}
	};

	// 调用此方法，展示为灰度测试页面
	private static void showAlphaCode() {
		// The flags and the page open run inside the posted Runnable, so they take effect on the
		// main thread after the caller returns, not at once.
		GlobalVars.globalHandler.post(new Runnable() {

			@Override
			public void run() {

				// 关键的全局变量标记
				GlobalVars.isAlphaOrNotOpen = true;

				// 本次是用户手动和 LoginWidget 交互时进行的登录轮回
				GlobalVars.isLoginInteractionMode = true;

				// 灰度测试的页面名字
				PageNavigator.open("alpha_code");
			}

		});
	}

	/**
	 * 程序 创建 / 切换账户 时，调用此方法，进行登录。
	 */
	public static void login2() {

		// LW_CALL_LOGIN 登录被调用
		StatReporter.report("LW_CALL_LOGIN");

		// 如果已经登录成功后，则需要清空登录成功时的全局变量
		if (GlobalVars.loginSucceeded) {
			// 清空登录信息
			GlobalVars.currentSid = "";
			// The clearing runs before the busy checks below, so a call that is then refused as
			// "already logging in" still wipes a finished session.
			GlobalVars.loginSucceeded = false;

			// Each store is cleared and the sid is blanked, then SessionCleaner runs;
			// processAutoLoginResult clears the same four stores when it discards a cancelled
			// result.
			AccountManager.clearLoginInfo();
			UserInfoStore.clear();
			LoginStateStore.clear();
			SidStore.setSid("");

			SessionCleaner.clear();
		}

		// This class only ever sets isInLogining to true, so any later call is refused here until
		// other code resets the flag.
		if (GlobalVars.isInLogining) {
			// 此种情况下，等待 UI 层负责 Finish Activity
			// 并向用户提供错误提示，因此，登录啥都不用处理。直接返回。
			Logger.debug(LOG_TAG, "login", "aborted: already in logining");
			StatReporter.report("LW_IS_IN_LOGINING");
		} else if (GlobalVars.isPrompting) {
			// 提示状态中，也不再进行登录
			Logger.debug(LOG_TAG, "login", "aborted: already in prompting");
			StatReporter.report("LW_IS_PROMPTING");
		} else {
			// 非登录中状态下，才设置状态为正在登录中
			GlobalVars.isInLogining = true;
			// Both busy flags are set before loginSwitch, so every path it takes, manual or auto,
			// runs with them raised.
			LoginBusyFlag.setBusy(true);

			loginSwitch();
		}
	}

	/**
	 * 登录或者是取消登录调用<br>
	 * 设置为true，说明是账户切换
	 */
	public static synchronized void setLoginCancelled(boolean isCancelled) {
		// processAutoLoginResult reads this after its wait: true makes it throw away a successful
		// result and only count a failed one. Each auto-login worker sets it false as it starts,
		// and processAutoLoginResult resets it at its end.
		loginCancelled = isCancelled;
	}

	/**
	 * 如果应该取消自动登录的话，则直接释放锁，使自动登录逻辑继续
	 */
	public static synchronized void cancelLoginingPromptTimer() {
		Logger.debug(LOG_TAG, "cancelAutoLoginElapse", " 取消自动登录倒计时 ");

		// The task and then the Timer are cancelled so the pending countdown never fires. Marking
		// elapsed and waking the waiter lets a blocked processAutoLoginResult go on at once
		// instead of waiting out the rest.
		if (null != loginingTimerTask) {
			loginingTimerTask.cancel();
		}
		if (null != loginingTimer) {
			loginingTimer.cancel();
			// The references are nulled only when a Timer exists; a task without a Timer keeps its
			// reference after being cancelled.
			loginingTimerTask = null;
			loginingTimer = null;
		}

		autoLoginElapsed = true;

		notifyAutoLoginWaiter();
	}

	// 使用qq登录
	private static void loginWithQq(int loginType) {
		Logger.debug(LOG_TAG, "qqLogin", "调用QQ号登录");

		// Auto login runs only when no explicit screen has been forced and saving login state is
		// on. ticketLogin and thirdPartyLogin use the same test, and ucLogin uses its exact
		// negation to choose manual.
		if (!LoginPrefs.isExplicitLoginDefaultOption() && LoginPrefs.isSaveLoginState()) {
			qqAutoLogin(loginType);
		} else {
			qqManualLogin(loginType);
		}

	}

	// 自动登录后续处理过程，在登录线程中执行
	private static void processAutoLoginResult(final int loginType,
			LoginResponse autoLoginResponse) {

		// Runs on an auto-login worker thread. The callback installed next is what
		// notifyAutoLoginWaiter takes and calls; calling it notifies autoLoginLock and so releases
		// the wait below.
		Logger.debug(LOG_TAG, "processAutoLoginResult", "process autoLogin result");

		// 定义自动登录回调接口
		autoLoginCallback = new UniversalCallback<Boolean>() {
			@Override
			public void callback(Integer statusCode, Boolean data) {
				synchronized (autoLoginLock) {
					autoLoginLock.notify();
				}
			}
		};

		// A null response only logs an error: no result is dispatched, no manual screen opens and
		// no stats are reported, though loginCancelled is still reset at the end.
		if (autoLoginResponse != null) {

			// Success is read from GlobalVars.loginSucceeded, not from the response code;
			// reportAutoLoginResult separately treats code 1 as success.
			if (GlobalVars.loginSucceeded) { // 自动登录成功

				synchronized (autoLoginLock) {
					// The thread waits only while a countdown is running. If none was started or
					// it has already fired, autoLoginElapsed is true and the thread goes straight
					// on. The check and the wait both happen under autoLoginLock, the same monitor
					// the installed callback must hold to notify.
					if (!autoLoginElapsed) {
						try {
							autoLoginLock.wait();
						} catch (InterruptedException e) {
							// An interrupt is logged and the flow goes on as if the countdown had
							// finished.
							Logger.reportError(LOG_TAG, "autoLoginFurtherTreatment",
									"INNER", "线程等待操作失败", e, 3,
									"core_3.4.8");
						}
					}

					// 有可能因为用户进行了账户切换操作，导致当前自动登录成功，但是其结果不能被接受，这里进行一次判定

					if (!loginCancelled) {
						// 关闭loading对话框
						LoadingDialog.hide();

						// hide is called directly on this worker thread, while dismiss is posted
						// to the main thread through globalHandler.
						GlobalVars.globalHandler.post(new Runnable() {

							@Override
							public void run() {
								LoadingDialog.dismiss();
							}
						});

						// Routes in order. A generated password not yet updated, in widget mode,
						// goes to the password-update check. Otherwise, if the last login was QQ
						// and the response still needs uc account info, the QQ setup screen opens.
						// Anything else finishes the login directly.
						if (GlobalVars.isRandomPassword
								&& !PasswordPolicy.isPasswordUpdated()
								&& GlobalVars.isUsingLoginWidget) {
							// 自动生成密码时的处理
							decisionsPasswordUpdate(autoLoginResponse);
						} else if (isLastQqLogin()
								&& LoginWidgetHelper
										.needInitUcLoginInfo(autoLoginResponse)) {
							decisionsQqInitLoginInfo(autoLoginResponse);
						} else {
							onLoginSuccess(autoLoginResponse);
						}

					} else {// 在取得了登录结果后，用户通过【切换账号】重新变更了账号，则这次登录结果作废
						// The discarded session is cleared much as login2 clears an old one, and
						// ucid is also set to 0 here.
						GlobalVars.currentSid = "";
						GlobalVars.ucid = 0;
						GlobalVars.loginSucceeded = false;

						AccountManager.clearLoginInfo();
						UserInfoStore.clear();
						LoginStateStore.clear();
						SidStore.setSid("");
					}

					// Runs while autoLoginLock is still held, for both an accepted and a discarded
					// success.
					reportAutoLoginResult(autoLoginResponse);
				}

			} else { // 自动登录失败

				// A failure that was not cancelled closes the dialogs and then picks a toast and a
				// manual screen from the response code; a cancelled failure is only counted.
				if (!loginCancelled) {

					StatReporter.report("LW_LOGIN_FAIL");

					// 关闭loading对话框
					LoadingDialog.hide();

					GlobalVars.globalHandler.post(new Runnable() {

						@Override
						public void run() {
							LoadingDialog.dismiss();
						}
					});

					// 登录频繁错误提示
					if (autoLoginResponse.getCode() == 13) {
						// In this branch and in those for 12, 139/140 and 102, the explicit-login
						// option is saved as true. The next login2 then opens a manual screen
						// instead of trying auto login again.
						ToastUtil.show("您登录过于频繁，请重新登录！");

						LoginPrefs.setExplicitLoginDefaultOption(true);

						switchToManualLogin(loginType);

					} else if (autoLoginResponse.getCode() == 12) {
						// 验证码错误提示
						ToastUtil.show("验证码错误，请重新登录！");

						LoginPrefs.setExplicitLoginDefaultOption(true);

						switchToManualLogin(loginType);

					} else if(autoLoginResponse.getCode() == 139
							|| autoLoginResponse.getCode() == 140) {
						// Codes 139 and 140 show the server's own message rather than a fixed
						// text.
						ToastUtil.show(autoLoginResponse.getMessage());

						LoginPrefs.setExplicitLoginDefaultOption(true);

						switchToManualLogin(loginType);
						
					} else if (autoLoginResponse.getCode() == -11) {
						// 返回码为 -11 时不做任何处理

					} else if (autoLoginResponse.getCode() == 102) {
						// Code -11, above, gets no toast and no manual screen from this method;
						// 102 is handled like 139/140.
						ToastUtil.show(autoLoginResponse.getMessage());
                        LoginPrefs.setExplicitLoginDefaultOption(true);

                        switchToManualLogin(loginType);
					} else {
						// 其他错误
						ToastUtil.show(autoLoginResponse.getMessage());

						// Any other code shows the server message but leaves the explicit-login
						// option alone, so auto login can be tried again next time if saving is
						// still on.
						switchToManualLogin(loginType);
					}
				} else {
					// A cancelled failure opens no screen and shows no toast; only the stat and
					// the report below run.
					StatReporter.report("LW_LOGIN_FAIL_ERRCANCEL");
				}

				// Reached for every non-null failure, cancelled or not.
				reportAutoLoginResult(autoLoginResponse);
			}
		} else {
			// 未知异常
			Logger.reportError(LOG_TAG, "autoLoginFurtherTreatment", "unknown", "未知异常",
					null, 3, "core_3.4.8");
		}

		// Reset every time, even after a null response, so a cancel only affects the result it was
		// meant for; each worker also clears it at start.
		loginCancelled = false;
	}

	// 自动生成密码时密码修改策略的判断
	private static void decisionsPasswordUpdate(
			final LoginResponse autoLoginResponse) {
		Logger.debug(LOG_TAG, "decisionsPasswordUpdate", String.format(
				"LoginCount=%d,Remind=%d,Force=%d", LoginPrefs.getLoginCount(),
				PasswordPolicy.getRemindCount(), PasswordPolicy.getForceCount()));

		// The force threshold is checked first. Example: count 5 with remind 2 and force 5 opens
		// the forced screen; count 3 opens the optional one; count 1 finishes the login at once.
		// When force is below remind, any count at or above force takes the forced branch.
		if (LoginPrefs.getLoginCount() >= PasswordPolicy.getForceCount()) {
			// 调用强制修改密码界面
			PasswordUpdateFlow.setForce(true);

			jumpToPasswordUpdate(autoLoginResponse);
		} else if (LoginPrefs.getLoginCount() >= PasswordPolicy.getRemindCount()) {
			// 调用普通修改密码界面
			PasswordUpdateFlow.setForce(false);

			jumpToPasswordUpdate(autoLoginResponse);
		} else {
			// 直接进入游戏
			LoginFacade.onLoginSuccess(autoLoginResponse);
		}
	}

	// 唤醒等待自动登录倒计时的结果处理
	public static void notifyAutoLoginWaiter() {
		// The timer and a cancel may both get here at once: the callback is taken and cleared
		// under the lock, so only one of them calls it.
		UniversalCallback<Boolean> callback;
		// LoginFacade.class is the same monitor that the static synchronized methods here hold.
		// cancelLoginingPromptTimer is one of them and already holds it when it calls in, so
		// taking the lock again does not block.
		synchronized (LoginFacade.class) {
			callback = autoLoginCallback;
			autoLoginCallback = null;
		}
		// The installed callback ignores both arguments, so -2 and true carry no meaning for it.
		if (null != callback) {
			// Calls the callback at most once; later calls do nothing until
			// processAutoLoginResult installs a new one.
			callback.callback(-2, true);
		}
	}

	// 进入 LoginWidget, LoginWidget 是通用的登录界面，可以 UC/SMS/QQ 等登录
	private static void enterWidget(int loginViewType) {

		// 根据标记位判断：进入简版还是标准版登录界面
		if (GlobalVars.isUsingLoginWidget) {
			Logger.debug(LOG_TAG, "enterWidget", "登录进入“简版”登录界面");
			// Callers pass 1 (sms), 3 (ticket), 6 (uc), 7 (password update), 100 (third party) or
			// the QQ path's login type. That value travels as login_view_type beside from and
			// activity_work_type 5 in the nested "data" bundle.
			Bundle args = new Bundle();
			args.putString("from", "core");
			args.putInt("activity_work_type", 5);

			args.putInt("login_view_type", loginViewType);

			Intent intent = new Intent();
			intent.putExtra("data", args);

			// The flags matter only when the receiver starts this Intent: NEW_TASK allows a start
			// from a non-Activity context, and SINGLE_TOP reuses a matching Activity already on
			// top.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// 动态登录入口不调用activity,使用回调
			Bundle returnBundle = new Bundle();
			returnBundle.putParcelable("intent", intent);
			CoreDispatcher.getInstance().getSdkCallbackListener()
					.callback(0, returnBundle);
		} else {
			// 不使用简版
			Logger.debug(LOG_TAG, "enterWidget", "登录进入“标准版”登录界面");
			// The standard screen is opened by page name and ignores loginViewType.
			PageNavigator.open("login");
		}
	}

	// 跳转密码修改界面
	private static void jumpToPasswordUpdate(final LoginResponse response) {
		Logger.debug(LOG_TAG, "jumpToPasswordUpdate", "");
		StatReporter.report("LW_CHANGEPASSWORD_CALL");

		// The logging-in prompt is closed before the update screen opens.
		LoginPromptManager.close();

		// After a successful update, the original auto-login response, not the update result,
		// completes the login.
		PasswordUpdateFlow.setListener(new LoginWidgetListener() {

			// 密码修改操作成功
			@Override
			public void onSuccess(LoginResponse res, LoginVo loginVo) {
				// 直接登录产生响应
				onLoginSuccess(response);
			}

			@Override
			public void onCancel(LoginResponse response, LoginVo loginVo) {

			}
		});

		// Marks this round as user-interactive, as showAlphaCode and showGameNotOpen also do.
		GlobalVars.isLoginInteractionMode = true;

		// 进入密码修改界面
		enterWidget(7);
	}

	// 表示登录正常结束，等待SDK业务程序使用
	private static void onLoginSuccess(LoginResponse response) {

		StatReporter.report("LW_LOGIN_SUCC");

		// If processPageJump opened a not-open or alpha page, no result is dispatched. Otherwise
		// the welcome prompt is shown and two results go out in order: 0 with the server message,
		// then -600. ResultDispatcher.clear runs in both cases.
		if (!processPageJump(response)) {
			// 进行成功时的提示页面处理
			changeToWelcomePrompt();
			ResultDispatcher.dispatch(0,
					response.getMessage());

			// 登录退出
			ResultDispatcher.dispatch(
					-600, "登录退出");

		}// 进入游戏界面结束

		// 登录成功清空登录共享变量
		ResultDispatcher.clear();
	}

	// 手动qq登录
	private static void qqManualLogin(int loginViewType) {

		Logger.debug(LOG_TAG, "qqManualLogin", "qqManualLogin手动登录");

		// An empty "ucid" URL from init dispatches -10 and opens no screen. ticketManualLogin and
		// ucManualLogin make the same check, and thirdPartyManualLogin checks "account" instead.
		if (StringUtil.isEmpty(PrefsReader.getUrl("ucid"))) {
			Logger.error(LOG_TAG, "qqManualLogin",
					"登录调用时 SDK Server 登录服务的URL为空，需检查初始化是否存在问题！");

			ResultDispatcher.dispatch(-10,
					"初始化时获取的登录地址为空，需要检查SDK Server接口返回！");
		} else {
			enterWidget(loginViewType);
		}
	}

	/**
	 * qq 登录完成后，进入初始化 UC 用户名及密码的页面
	 */
	private static void decisionsQqInitLoginInfo(final LoginResponse response) {

		// 如果应该输入UC的用户名，则继续
		if (LoginWidgetHelper.needInitUcLoginInfo(response)) {

			// 设置用于“初始化UC用户名密码界面”的数据
			LoginWidgetHelper.setResponse(response);

			// 设置完用户名密码之后的操作
			LoginWidgetHelper.setListener(new LoginWidgetListener() {

				// After setup succeeds, the uc account name stored in this game's record, if there
				// is one, is shown on the prompt. The original response then finishes the login.
				@Override
				public void onSuccess(LoginResponse res, LoginVo loginVo) {

					// 填充UC帐号名称
					GameAccountRecord gameAccount = AccountDatabase.getGameAccountDao()
							.findByGameId(GlobalVars.gameParam.getGameId());
					if (null != gameAccount
							&& StringUtil.isNotEmpty(gameAccount.getUcAccountName())) {
						LoginPromptManager.updateUcAccountName(gameAccount.getUcAccountName());
					}

					// 通知登录成功
					onLoginSuccess(response);
				}

				@Override
				public void onCancel(LoginResponse response, LoginVo loginVo) {

				}
			});

			// The logging-in prompt is closed before the setup screen takes over.
			LoginPromptManager.close();

			// 继续QQ初始化UC用户名密码
			Logger.debug(LOG_TAG, "decisionsQqInitLoginInfo",
					"登录进入“简版”初始化UC用户名及密码的界面");

			// The bundle has the same shape enterWidget builds, with login_view_type 8.
			Bundle args = new Bundle();
			args.putString("from", "core");
			args.putInt("activity_work_type", 5);

			args.putInt("login_view_type", 8);

			Intent intent = new Intent();
			intent.putExtra("data", args);

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);

			Bundle returnBundle = new Bundle();
			returnBundle.putParcelable("intent", intent);

			// The full Intent bundle is stored first. In dynamic-load mode it is then replaced by
			// the bare args bundle and no callback is made. Otherwise the SDK listener receives
			// the Intent bundle, as in enterWidget.
			LoginWidgetHost.getInstance().setBundle(returnBundle);
			// The login widget view is turned off before the setup screen is handed over.
			LoginWidgetView.setEnabled(false);

			// 判断是否为动态加载
			if (LoginWidgetHost.getInstance().isDynamicLoad()) {
				LoginWidgetHost.getInstance().setBundle(args);
			} else {
				CoreDispatcher.getInstance().getSdkCallbackListener()
						.callback(0, returnBundle);
			}
		}
	}

	private static void qqAutoLogin(final int loginType) {

		Logger.debug(LOG_TAG, "qqAutoLogin", "qqAutoLogin自动登录");

		// The account type starts at 301. It becomes 0 only when the game's account record has an
		// access token and a ucid, and a non-empty password is stored for that ucid; the login
		// then uses that uc account and password instead of the QQ token.
		final LoginVo loginVo = new LoginVo();
		loginVo.setAccountType(301);

		String qqAccessToken = "";
		String qqOpenId = "";
		String qqAccountName = "";

		// 新版本中，帐号保存在帐号系统中
		GameAccountRecord gameAccountRecord = AccountDatabase.getGameAccountDao()
				.findByGameId(GlobalVars.gameParam.getGameId());

		// A record with an access token wins over preferences; preferences are read only when
		// there is no record or its token is empty.
		if (null != gameAccountRecord
				&& StringUtil.isNotEmpty(gameAccountRecord.getAccessToken())) {
			qqAccessToken = gameAccountRecord.getAccessToken();
			// The openId is read from the record's ticket field.
			qqOpenId = gameAccountRecord.getTicket();
			qqAccountName = gameAccountRecord.getAccountName();

			String uid = gameAccountRecord.getUcid();

			if (StringUtil.isNotEmpty(uid)) {

				// 取出该 uid 对应的 UC 帐号密码
				AccountPassword uc = AccountDatabase.getPasswordDao().findByAccount(uid);

				if (null != uc && StringUtil.isNotEmpty(uc.getPassword())) {
					// 已经初始化了 UC 帐号，则改用 UC 帐号密码登录
					loginVo.setAccountType(0);
					loginVo.setAccount(uid);
					loginVo.setPassword(uc.getPassword());
					loginVo.setSecurityType(1);
					loginVo.setAutoLogin(false);
					loginVo.setRememberPwd(true);
					loginVo.setTicket("");
					loginVo.setToken("");
				}
			}
		} else {
			// 从首选项中获取
			qqAccessToken = LoginPrefs.getQqAccessToken();
			qqOpenId = LoginPrefs.getQqTicket();
			qqAccountName = LoginPrefs.getQqAccountName();

			if (StringUtil.isNotEmpty(qqAccessToken)
					&& StringUtil.isNotEmpty(qqOpenId)) {
				// The flag is set only when preferences supply both the token and the openId.
				GlobalVars.isQqLoginFromPreference = true;
			}
		}

		// 如果 QQ 走帐号系统的自动登录逻辑
		if (loginVo.getAccountType() == 301
				&& StringUtil.isNotEmpty(qqAccessToken) && StringUtil.isNotEmpty(qqOpenId)
				|| loginVo.getAccountType() == 0) {

			// Reached for type 301 with both token and openId, or for type 0, since && binds
			// tighter than ||. Example: a record with a token, a ucid and a saved password gives
			// type 0 and goes on even if openId is empty. This path installs ticketLoginCallback
			// as the failure callback.
			AccountManager.loginFailCallback = ticketLoginCallback;
			AccountManager.gameNotOpenCallback = gameNotOpenCallback;
			AccountManager.alphaCodeCallback = alphaCodeCallback;

			// 弹出正在加载对话框
			LoadingDialog.show(GlobalVars.context);

			// 设置“正在登录中”
			LoginPromptManager.showQqLogining(qqAccountName);

			// 设置进入“正在登录”时必须延迟的时间
			startLoginingPromptTimer();

			// 不属于交互登录模式
			GlobalVars.isLoginInteractionMode = false;

			// 若果是 QQ 登录，则必须设置 AccessToken/OpenId
			if (loginVo.getAccountType() == 301)
			{
				// Only type 301 gets the token and openId; type 0 keeps the empty ticket and token
				// set above.
				loginVo.setToken(qqAccessToken);
				loginVo.setTicket(qqOpenId);
			}

			// qq 登录
			new Thread(new Runnable() {
				@Override
				public void run() {
					// qq 自动登录时必须将强制停止标志重置为false
					loginCancelled = false;

					// AccountManager.login blocks this worker. Its response, possibly null, goes
					// with the original loginType to processAutoLoginResult, which uses the type
					// only to pick the manual screen after a failure.
					LoginResponse qqAutoLoginResponse = AccountManager
							.login(loginVo);

					processAutoLoginResult(loginType, qqAutoLoginResponse);
				}
			}).start();
		} else {
			// QQ 登录，但是 access_token 或 ticket 为空，调用手动登录
			Logger.debug(LOG_TAG, "qqAutoLogin",
					"access_token 或 ticket 为空时，再次弹出登录页面，类型：" + loginType);
			// The explicit option is saved, so the next login2 also skips auto login.
			LoginPrefs.setExplicitLoginDefaultOption(true);

			switchToManualLogin(loginType);
		}
	}

	// 进行成功时的提示页面处理
	private static boolean processPageJump(LoginResponse autoLoginResponse) {

		Logger.debug(LOG_TAG, "processPageJump", "在自动登录中，处理未开服，内测页面跳转");

		// Returns true only when a page was opened; a null response or null data means no jump.
		JSONObject jsonOb = null;
		boolean isJumpHappened = false;

		if (autoLoginResponse == null) {
			Logger.reportError(LOG_TAG, "processPageJump", "INNER",
					"autoLoginResponse == null", null, 3,
					"core_3.4.8");

		} else {
			// The data object only decides whether the checks run; the two flags come from the
			// response's own accessors.
			jsonOb = (JSONObject) autoLoginResponse.getData();

			if (jsonOb != null) {

				final boolean isAlphaCode = autoLoginResponse.isAlphaCode();

				final boolean isGameOpen = autoLoginResponse.isGameOpen();

				// Not-open is tested first, so a response with both flags shows only the not-open
				// page.
				if (!isGameOpen) {

					// 关闭加载中状态
					LoginPromptManager.close();

					// 记录游戏未开服，是为了防止在自动登录流程中，进入提示界面，但是由于登录时间长，已经开始加载某些内容，
					// 比如 LoadingBar 窗口，以及 UC 用户名，导致画面崩溃，于是设置此标记位来区分
					GlobalVars.isAlphaOrNotOpen = true;

					// 弹出未开服
					showGameNotOpen();

					// isAlphaOrNotOpen is set here on the worker thread at once, before the posted
					// page code sets it again on the main thread.
					isJumpHappened = true;
				} else {

					// 未开服的优先级高于内测

					if (isAlphaCode) {

						// 关闭加载中状态
						LoginPromptManager.close();

						// 记录未开服/内测，是为了防止在自动登录流程中，进入提示界面，但是由于登录时间长，已经开始加载某些内容， 比如
						// LoadingBar 窗口，以及 UC 用户名，导致画面崩溃，于是设置此标记位来区分
						GlobalVars.isAlphaOrNotOpen = true;

						// 弹出内测页面
						showAlphaCode();

						isJumpHappened = true;
					}
				}

			}

		}

		return isJumpHappened;

	}// processPageJump 结束

	// 转换为手动登录 --- 根据不同类型进行不同处理
	private static void switchToManualLogin(int loginViewType) {

		StatReporter.report("LW_SWITCH_MANUAL_LOGIN");

		Logger.debug(LOG_TAG, "switchToManualLogin", "转换为手动登录，显示登录界面");

		// Type 3 opens the ticket screen and 100 the third-party screen; 6 and any other value,
		// such as 1 from the SMS type, open the uc screen.
		switch (loginViewType) {

		// 手动登录-TICKET方式
		case 3:

			ticketManualLogin(3);

			break;

		// 手动登录 - 第三方用户中心方式
		case 100:

			thirdPartyManualLogin();

			break;
			
		// 手动登录 - UC 方式
		case 6:

			ucManualLogin();

			break;
		// 默认情况，被认为是uc登录
		default:
			ucManualLogin();
			break;
		}
	}// 转换为手动登录结束

	// 上报登录情况
	private static void reportAutoLoginResult(LoginResponse loginResponse) {
		// Code 1 is logged as success and every other code as failure, whatever
		// GlobalVars.loginSucceeded says. The response must not be null; callers only pass
		// non-null ones.
		switch (loginResponse.getCode()) {
		case 1:
			Logger.statResult("autoLogin_succ", "", "");
			break;

		default:
			Logger.statResult("autoLOGIN_fail", "", "");
			break;
		}

		// The "cost" duration stat pairs with the "enter" stat that only ucAutoLogin logs.
		Logger.stat("autoLogin_duration", "cost", "");
	}

	// 登录切换，判断用哪种登录，然后调用
	private static void loginSwitch() {

		Logger.debug(LOG_TAG, "loginSwitch", "根据登录类型调用登录");

		// 使用中心账号登录后，默认使用中心账号进行登录
		if (StringUtil.isNotEmpty(GlobalVars.defaultUcid)) {
			ucManualLogin();

		} else {
			final int lastType = getLastType();

			if (isLastQqLogin()) {
				// QQ登录
				loginWithQq(lastType);

			} else {
				// 非qq登录
				switch (lastType) {
				case 1:

					Logger.stat("lw.mobi.init.login", "S", "");

					smsLogin();
					break;

				case 3:

					Logger.stat("lw.mobi.init.login", "S", "");

					ticketLogin();
					break;

				case 6:

					Logger.stat("lw.uc.init.login", "S", "");

					// UC登录
					ucLogin();
					break;

				case 100:
					thirdPartyLogin();
					break;

				default:
					break;
				}
			}
		}
	}

	// 登录方式选择
	private static int getLastType() {

		// A third-party resFlag sets 100 before anything else is checked. On a first login (no
		// saved account for the last type), ticket (3) is chosen if any ticket rows exist, else
		// SMS (1); this happens only when the database's newest login is not uc and disableSmsCode
		// is off. On later logins, 3 is chosen only when the saved last type is 3; otherwise the
		// uc default 6 stays.
		final boolean isFirst = isFirstLogin();
		final boolean isDisableMobile = SwitchConfig
				.isEnabled("disableSmsCode");

		// 默认使用 UC 登录
		int lastType = 6;

		// 如果游戏使用的是三方用户中心账号
		if(ResFlagChecker.isThirdParty(GlobalVars.resFlag)) {
    		lastType = 100;
		} else {
			if (isFirst) {

				// 首次登录，一定出现输入用户名密码的界面
				if (!isLastUCLoginInDb() && !isDisableMobile) {

					// Example: first login, equal update times in both tables, SMS enabled and no
					// ticket rows gives type 1.
					if (AccountDatabase.getTicketDao().findAll().size() > 0) {
						lastType = 3;
					} else {
						lastType = 1;
					}
				}
			} else {

				if (isLastTicketLoginInPref()) {
					lastType = 3;
				}
			}
		}

		Logger.debug(LOG_TAG, "getLastType","判断本次登录所使用的类型 = " + lastType);
		return lastType;
	}

	// 调用第三方账号体系登录
	private static void thirdPartyLogin() {

		Logger.debug(LOG_TAG, "thirdPartyLogin", "调用第三账号系统登录");

		// thirdPartyAutoLogin and thirdPartyManualLogin both open screen 100 on failure, so either
		// branch ends on the same screen when auto login cannot run.
		if (!LoginPrefs.isExplicitLoginDefaultOption() && LoginPrefs.isSaveLoginState()) {
			thirdPartyAutoLogin();
		} else {
			thirdPartyManualLogin();
		}
	}
	
	// uc登录
	private static void ucLogin() {

		Logger.debug(LOG_TAG, "ucLogin", "调用UC账号登录");

		// Manual when an explicit screen is forced or saving is off, which is the negation of the
		// test used by the other paths.
		if (LoginPrefs.isExplicitLoginDefaultOption()
				|| !LoginPrefs.isSaveLoginState()) {
			// 手动登录
			ucManualLogin();
		} else {
			// UC 自动登录
			ucAutoLogin();
		}
	}

	// 手机验证码首次登录
	private static void smsLogin() {

		// SMS has no auto path and no URL check; it always opens widget view 1.
		StatReporter.report("LW_SMS_SEND_CALL");
		Logger.stat("lw.mobi.init.pv", "S", "");

		// 使用 LoginWidget 进入到用户名输入界面
		enterWidget(1);
	}

	// 票据登录
	private static void ticketLogin() {
		Logger.debug(LOG_TAG, "tickeLogin", "调用ticket登录");

		if (!LoginPrefs.isExplicitLoginDefaultOption() && LoginPrefs.isSaveLoginState()) {
			ticketAutoLogin();
		} else {
			ticketManualLogin(3);
		}
	}

	// 上次登录是 uc 登录还是 ticket 登录
	private static boolean isLastUCLoginInDb() {
		boolean isLastUCLoginInDb = false;

		// ticket 上次使用的登录日期
		final long lastUpdateTimeTicket = AccountDatabase
				.getTicketDao().getLastUpdateTime();

		// uc 上次使用的登录日期
		final long lastUpdateTimeUC = AccountDatabase.getPasswordDao()
				.getLastUpdateTime();

		// ticket 上次使用的登录日期小于 uc 上次使用的登录日期
		if (lastUpdateTimeTicket < lastUpdateTimeUC) { // uc 登录时间较新
			isLastUCLoginInDb = true;

		} else {// ticket 登录时间较新
			isLastUCLoginInDb = false;
		}

		Logger.debug(LOG_TAG, "isLastUCLoginInDb", "判断数据库中保存的上一次是否为uc登录:"
				+ isLastUCLoginInDb);
		return isLastUCLoginInDb;
	}

	// 上一次登录是否为ticket登录
	private static boolean isLastTicketLoginInPref() {
		boolean isLastTicketLoginInPref = false;

		final int lastLoginTypeInPref = LoginPrefs.getLastLoginType();

		isLastTicketLoginInPref = lastLoginTypeInPref == 3;

		Logger.debug(LOG_TAG, "isLastTicketLoginInPref",
				"判断首选项中保存的上一次登录是否为ticket登录 "
						+ isLastTicketLoginInPref);
		return isLastTicketLoginInPref;
	}

	//  是否是QQ登录
	private static boolean isLastQqLogin() {
		final int lastLoginTypeInPref = LoginPrefs.getLastLoginType();
		return (lastLoginTypeInPref == 301);
	}

	// 是否为首次登录
	private static boolean isFirstLogin() {
		// A first login means no saved account name for whatever type was saved last.
		String lastAccount = LoginPrefs.getLastAccount(LoginPrefs.getLastLoginType());
		boolean isFirstLogin = StringUtil.isEmpty(lastAccount);

		Logger.debug(LOG_TAG, "isFirstLogin", "判断是否为首次登录 isFirstLogin="
				+ isFirstLogin);
		return isFirstLogin;
	}
	
	/****************************************************
	 **** Ticket 登录 开始 *********
	 ****************************************************/

	// ticket 自动登录
	private static void ticketAutoLogin() {

		Logger.debug(LOG_TAG, "ticketAutoLogin", "ticketAutoLogin自动登录");

		StatReporter.report("LW_TICKET_AUTO_LOGIN_CALL");

		final int accountType = LoginPrefs.getLastLoginType();
		String accountName = LoginPrefs.getLastAccount(accountType);

		// Without a saved account name or a stored ticket, the explicit option is saved and the
		// ticket manual screen opens.
		if (StringUtil.isNotEmpty(accountName)) {
			// 从数据库中取 ticket
			String ticket = AccountDatabase.getTicketDao().getTicket(
					accountName);

			if (StringUtil.isNotEmpty(ticket)) {

				AccountManager.loginFailCallback = ticketLoginCallback;
				AccountManager.gameNotOpenCallback = gameNotOpenCallback;
				AccountManager.alphaCodeCallback = alphaCodeCallback;

				// 弹出正在加载对话框
				LoadingDialog.show(GlobalVars.context);

				// 设置登陆中
				LoginPromptManager
						.showLogining(accountName);

				// 设置进入“正在登录”时必须延迟的时间
				startLoginingPromptTimer();

				// 不属于交互登录模式
				GlobalVars.isLoginInteractionMode = false;

				// 组装自动登录参数
				final LoginVo loginVo = new LoginVo();
				loginVo.setAccount(accountName);
				loginVo.setAccountType(accountType);
				loginVo.setTicket(ticket);
				// The ticket, third-party and uc auto paths set loginFrom 1; qqAutoLogin does not.
				loginVo.setLoginFrom(1);

				// ticket 登录
				new Thread(new Runnable() {
					@Override
					public void run() {
						loginCancelled = false;
						LoginResponse autoLoginResponse = AccountManager
								.login(loginVo);

						// The type is fixed at 3, so a failure always falls back to the ticket
						// screen.
						processAutoLoginResult(
								3,
								autoLoginResponse);
					}
				}).start();

			} else {
				Logger.debug(LOG_TAG, "ticketAutoLogin",
						"ticket为空时，强制进入手动登录界面");

				LoginPrefs.setExplicitLoginDefaultOption(true);
				switchToManualLogin(3);
			}
		} else {
			// 防止第一次登录，未注册账号的情况下登录，再次弹出登录界面
			Logger.debug(LOG_TAG, "ticketAutoLogin",
					"防止第一次登录，未注册账号的情况下登录，再次弹出登录页面");
			LoginPrefs.setExplicitLoginDefaultOption(true);
			switchToManualLogin(3);
		}
	}

	// 手动ticket登录 --- 根据不同类型进行不同处理 ---
	private static void ticketManualLogin(int loginType) {

		Logger.debug(LOG_TAG, "ticketManualLogin", "ticketManualLogin手动登录");

		StatReporter.report("LW_TICKET_MANUAL_LOGIN_CALL");

		Logger.stat("lw.mobi.init.pv", "S", "");

		// An empty "ucid" URL dispatches -10; otherwise the widget opens with the given type,
		// which every caller passes as 3.
		if (StringUtil.isEmpty(PrefsReader.getUrl("ucid"))) {
			Logger.error(LOG_TAG, "ticketManualLogin",
					"登录调用时 SDK Server 登录服务的URL为空，需检查初始化是否存在问题！");
			ResultDispatcher.dispatch(-10,
					"初始化时获取的登录地址为空，需要检查SDK Server接口返回！");
		} else {
			enterWidget(loginType);
		}
	}// 手动ticket登录结束
	
	/****************************************************
	 **** Ticket 登录 结束 *********
	 ****************************************************/
	
	/****************************************************
	 **** 三方用户中心账号 登录 开始 *********
	 ****************************************************/
	// 第三方用户中心自动登录
	private static void thirdPartyAutoLogin() {

		Logger.debug(LOG_TAG, "thirdPartyAutoLogin", "thirdPartyautoLogin自动登录");

		StatReporter.report("LW_THIRD_PARTY_AUTO_LOGIN_CALL");

		final int accountType = LoginPrefs.getLastLoginType();
		// The account name comes from the dedicated third-party preference, not getLastAccount,
		// while the account type is still the last saved type.
		String accountName = LoginPrefs.getThirdPartyAccount();

		if (StringUtil.isNotEmpty(accountName)) {
			// 从数据库中取密码
			TicketRecord ticketRecord = AccountDatabase.getThirdPartyDao().find(
					accountType, accountName);

			// A stored record is required; its password, not a ticket, goes into the login
			// request.
			if (null != ticketRecord) {

				AccountManager.loginFailCallback = thirdPartyLoginCallback;
				AccountManager.gameNotOpenCallback = gameNotOpenCallback;
				AccountManager.alphaCodeCallback = alphaCodeCallback;

				// 弹出正在加载对话框
				LoadingDialog.show(GlobalVars.context);

				// 设置登陆中
				LoginPromptManager
						.showLogining(accountName);

				// 设置进入“正在登录”时必须延迟的时间
				startLoginingPromptTimer();

				// 不属于交互登录模式
				GlobalVars.isLoginInteractionMode = false;

				// 组装自动登录参数
				final LoginVo loginVo = new LoginVo();
				loginVo.setAccount(accountName);
				loginVo.setAccountType(accountType);
				loginVo.setPassword(ticketRecord.getPassword());
				loginVo.setSecurityType(1);
				loginVo.setLoginFrom(1);

				// 第三方用户中心登录
				new Thread(new Runnable() {
					@Override
					public void run() {
						loginCancelled = false;
						// The login call goes through ResFlagChecker keyed by resFlag, not
						// AccountManager.login, though the failure callbacks were installed on
						// AccountManager above.
						LoginResponse autoLoginResponse = ResFlagChecker.login(GlobalVars.resFlag, loginVo);

						processAutoLoginResult(
								100,
								autoLoginResponse);
					}
				}).start();

			} else {
				Logger.debug(LOG_TAG, "thirdPartyAutoLogin",
						"ticket为空时，强制进入手动登录界面");

				LoginPrefs.setExplicitLoginDefaultOption(true);
				switchToManualLogin(100);
			}
		} else {
			// 防止第一次登录，未注册账号的情况下登录，再次弹出登录界面
			Logger.debug(LOG_TAG, "thirdPartyAutoLogin",
					"防止第一次登录，未注册账号的情况下登录，再次弹出登录页面");
			LoginPrefs.setExplicitLoginDefaultOption(true);
			switchToManualLogin(100);
		}
	}

	// 手动第三方用户中心登录
	private static void thirdPartyManualLogin() {

		Logger.debug(LOG_TAG, "ticketManualLogin", "thirdPartyManualLogin手动登录");

		StatReporter.report("LW_THIRD_PARTY_MANUAL_LOGIN_CALL");

		Logger.stat("lw.tp.init.pv", "S", "");

		// This path checks the "account" URL rather than "ucid".
		if (StringUtil.isEmpty(PrefsReader.getUrl("account"))) {
			Logger.error(LOG_TAG, "ticketManualLogin",
					"登录调用时 SDK Server 登录服务的URL为空，需检查初始化是否存在问题！");
			ResultDispatcher.dispatch(-10,
					"初始化时获取的登录地址为空，需要检查SDK Server接口返回！");
		} else {
			enterWidget(100);
		}
	}// 手动第三方用户中心登录结束
	
	/****************************************************
	 **** 三方用户中心账号 登录 结束 *********
	 ****************************************************/

	/****************************************************
	 **** UC 登录 开始 *********
	 ****************************************************/

	// 手动 UC登录
	private static void ucManualLogin() {

		Logger.debug(LOG_TAG, "ucManualLogin", "ucManualLogin手动登录");

		StatReporter.report("LW_UC_MANUAL_LOGIN_CALL");

		Logger.stat("lw.uc.init.pv", "S", "");

		if (StringUtil.isEmpty(PrefsReader.getUrl("ucid"))) {
			Logger.error(LOG_TAG, "login(gameuser)",
					"登录调用时 SDK Server 登录服务的URL为空，需检查初始化是否存在问题！");
			ResultDispatcher.dispatch(-10,
					"初始化时获取的登录地址为空，需要检查SDK Server接口返回！");
		} else {

			// defaultUcid is seeded from the saved last ucid only when it is empty. While it stays
			// non-empty, loginSwitch sends every later login straight back to this method.
			String ucid = LoginPrefs.getLastUcid();
			if (StringUtil.isNotEmpty(ucid)) {
				if (StringUtil.isEmpty(GlobalVars.defaultUcid)) {
					GlobalVars.defaultUcid = ucid;
				}
			}

			enterWidget(6);
		}
	}// 手动登录结束

	// 自动登录 UC
	private static void ucAutoLogin() {

		Logger.debug(LOG_TAG, "ucAutoLogin", "自动登录");

		StatReporter.report("LW_UC_AUTO_LOGIN_CALL");

		final int accountType = LoginPrefs.getLastLoginType();
		String accountName = LoginPrefs.getLastAccount(accountType);

		// Auto login needs a saved account name, the account present in AccountManager, a
		// non-empty stored password, and a record account that matches the preference name. Any
		// failed check saves the explicit option and opens the uc manual screen.
		if (StringUtil.isNotEmpty(accountName)) {
			// 检查首选项中的数据和 AccountManager 中的数据是否同步
			if (!AccountManager
					.isAccountAbsent(accountName)) {
				// UC 帐号密码
				// 从数据库中取密码
				AccountPassword accountPasswordBean = AccountManager
						.getAccountPassword(accountName);

				String password = "";
				if (accountPasswordBean != null) {
					password = accountPasswordBean.getPassword();
				}

				if (StringUtil.isNotEmpty(password)) {
					// updateLastAccount runs before the consistency check, so it happens even when
					// that check then fails. accountPasswordBean is non-null here because the
					// password is non-empty.
					AccountManager.updateLastAccount(accountName);

					// 首选项中的帐号和 AccountManager 中的数据是否不一致
					boolean isCorrupted = AccountManager.isInconsistent(
							accountPasswordBean.getAccount(), accountName);

					if (!isCorrupted) {

						// The login-state validity check is switched off only once all checks have
						// passed.
						GlobalVars.isNeedToCheckLoginStateInvalid = false;

						// 用户名密码组合确认无误
						AccountManager.loginFailCallback = ucLoginCallback;
						AccountManager.gameNotOpenCallback = gameNotOpenCallback;
						AccountManager.alphaCodeCallback = alphaCodeCallback;

						Logger.stat("autoLogin_duration",
								"enter", "");
						// 弹出正在加载对话框
						LoadingDialog.show(GlobalVars.context);

						// 设置登陆中，并设置进入“正在登录”时必须延迟的时间
						if (accountType == 1) {
							// Type 1 shows the mobile prompt. Other types show the name up to the
							// first "#", so "name#x" shows "name". The timer starts in both
							// branches.
							LoginPromptManager.showMobileLogining();
							startLoginingPromptTimer();

						} else {
							LoginPromptManager
									.showLogining(accountName
											.split("#")[0]);
							startLoginingPromptTimer();
						}

						// 不属于交互登录模式
						GlobalVars.isLoginInteractionMode = false;

						// 组装自动登录参数
						final LoginVo loginVo = new LoginVo();
						loginVo.setAccount(accountName);
						loginVo.setAccountType(accountType);
						loginVo.setPassword(password);
						loginVo.setRememberPwd(true);
						loginVo.setSecurityType(1);
						loginVo.setLoginFrom(1);

						// 开始UC登录
						new Thread(new Runnable() {
							@Override
							public void run() {
								loginCancelled = false;
								// 将自动登录的 UC 帐号密码传入 loginVo 进行登录
								LoginResponse autoLoginResponse = AccountManager
										.login(loginVo);

								// The type is fixed at 6, so a failure reopens the uc screen.
								processAutoLoginResult(
										6,
										autoLoginResponse);
							}
						}).start();
					} else {
						LoginPrefs.setExplicitLoginDefaultOption(true);
						// 数据不一致
						switchToManualLogin(6);

					}

				} else {
					LoginPrefs.setExplicitLoginDefaultOption(true);
					switchToManualLogin(6);
				}
			} else {
				// 账户不存在
				LoginPrefs.setExplicitLoginDefaultOption(true);
				switchToManualLogin(6);
			}
		} else {
			// 防止第一次登录，未注册账号的情况下登录，再次弹出登录界面
			LoginPrefs.setExplicitLoginDefaultOption(true);
			switchToManualLogin(6);
		}
	}

	// 开启登录进行时的倒计时
	private synchronized static void startLoginingPromptTimer() {
		Logger.debug(LOG_TAG, "startLoginingPromptTimer", " 启动 LoginingPrompt 倒计时");

		// 检查是否启用了帐号切换
		boolean isEnableUserChange = GlobalVars.gameParam
				.getFeatureSwitch().isEnableUserChange();

		// 取用户设置进来的时间设定
		final int autoLoginElapseSeconds = PromptTimeConfig.getAutoLoginElapse();

		// 如果启用了帐号切换，或者用户设置的自动登录耗时为0，则认为等待时间为0秒
		if (isEnableUserChange || autoLoginElapseSeconds <= 0) {
			Logger.debug(LOG_TAG, "startLoginingPromptTimer",
					String.format("无效的倒计时长，autoLoginElapse = <%d>s",
							autoLoginElapseSeconds));

			// 不需要等待倒计时
			autoLoginElapsed = true;
		} else {
			// 开始计时
			autoLoginElapsed = false;

			// 部署延迟计时 + 倒计时
			GlobalVars.globalHandler.post(new Runnable() {

				@Override
				public void run() {

					// elapsed was already set false on the calling thread, before this posted code
					// builds the Timer. A cancel that runs before this point finds no Timer but
					// still marks elapsed and wakes the waiter; the Timer built afterwards finds
					// no callback left to call.
					loginingTimerTask = new TimerTask() {
						@Override
						public void run() {
							// Runs on the Timer's own thread, not the main or worker thread.
							autoLoginElapsed = true;

							// 时间完成，则可以进行下一步操作
							notifyAutoLoginWaiter();
						}
					};

					loginingTimer = new Timer();
					loginingTimer.schedule(loginingTimerTask,
							autoLoginElapseSeconds * 1000);
				}
			});

		}
	}

	// 将 loginingPrompt 变化成为 welcomePrompt
	private static void changeToWelcomePrompt() {

		Logger.debug(LOG_TAG, "changeToWelcomePrompt",
				"将loginingPrompt变为welcomePrompt");

		// The welcome text depends on the saved last type. Type 1 shows the mobile welcome; type 0
		// shows the name up to "#"; type 3 shows the full name; type 301 shows the game record's
		// uc account name, or nothing if there is none; above 500 shows the full name. Anything
		// else, including type 0 or 3 with an empty ucAccount, is logged and gets the default
		// welcome.
		int accountType = LoginPrefs.getLastLoginType();
		String ucAccount = GlobalVars.ucAccount;

		if (1 == accountType) {
			LoginPromptManager.showMobileWelcome();
		} else if (accountType == 0
				&& StringUtil.isNotEmpty(ucAccount)) {
			LoginPromptManager
					.showWelcome(ucAccount
							.split("#")[0]);
		} else if (3 == accountType
				&& StringUtil.isNotEmpty(ucAccount)) {
			LoginPromptManager.showWelcome(ucAccount);
		} else if (301 == accountType) {

			GameAccountRecord gameAccountRecord = AccountDatabase.getGameAccountDao().findByGameId(
					GlobalVars.gameParam.getGameId());
			if (null != gameAccountRecord
					&& StringUtil.isNotEmpty(gameAccountRecord.getUcAccountName())) {
				LoginPromptManager.showQqWelcome(gameAccountRecord.getUcAccountName());
			}
		} else if (accountType > 500) {
			LoginPromptManager.showWelcome(ucAccount);
		} else {
			Logger.reportError(LOG_TAG, "changeToWelcomePrompt", "unknown",
					"账户类型和账户信息对应不上，accountType == " + accountType
							+ "， account == " + ucAccount, null,
					3, "core_3.4.8");
			LoginPromptManager.showDefaultWelcome();
		}
	}
	
	// 显示游戏未开服
	private static void showGameNotOpen() {

		// Works like showAlphaCode but opens "game_not_open"; posting lets the login thread call
		// it.
		GlobalVars.globalHandler.post(new Runnable() {

			@Override
			public void run() {

				// 关键的全局变量标记
				GlobalVars.isAlphaOrNotOpen = true;

				// 本次是用户手动和 LoginWidget 交互时进行的登录轮回
				GlobalVars.isLoginInteractionMode = true;

				// 游戏未开服的页面名字
				PageNavigator.open("game_not_open");
			}

		});
	}
}
