/*
 * Relays account and payment results from Java back to Lua scripts in a Cocos2d-x game.
 * registerLuaFunc stores five Lua function handles in static fields and releases any nonzero
 * handle it replaces. Each on* method builds a small JSON object with a "status" field plus
 * optional fields, serializes it on the calling thread, and posts a Runnable to the GL thread that
 * calls the stored handle with that string. A handle of 0 means nothing is registered, so the
 * event is silently dropped. getMethodAndExcute is a separate reflection helper that calls a
 * method by class name and method name.
 */
package com.qualerio.sdk.account;

import android.annotation.SuppressLint;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonTask {
    /**
	 * 判断字符串是否为空
	 * 
	 * @param s
	 * @return null/"" --> false
	 */
	public static boolean checkString(String s) {
		// Returns true only for a non-null, non-empty string; whitespace such as " " still counts
		// as present. The on* methods use it to leave absent fields out of the JSON rather than
		// send empty values.
		return (null != s && !s.equals(""));
	}

	/**
	 * Resolves the class by name, then finds a method declared directly on it, so inherited
	 * methods are not found. It invokes the method with a null receiver, which suits static
	 * methods. Every caught failure is only logged, so the caller gets no signal when the class or
	 * method is missing or when the target throws.
	 */
	public static void getMethodAndExcute(String clsname, String methodname, Class<?>[] formatArgTypes, Object[] args) {
		Class<?> cls;
		try {
			cls = Class.forName(clsname);
			Method method;
			try {
				method = cls.getDeclaredMethod(methodname, formatArgTypes);
				try {
					Log.d("CommonTask", method.getName());
					method.invoke(null, args);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} catch (NoSuchMethodException e) {
				Log.d("CommonTask", clsname+"has no method "+methodname);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 退出
	 */
	public static void onExit() {
		// exitFuncId stays 0 until registerLuaFunc supplies a handle. Lua callbacks must run on
		// the GL thread, which is why the call is posted rather than made directly.
		if (0 != exitFuncId) {
			Cocos2dxHelper.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
							exitFuncId, "ok");
				}
			});
		}
	}

	public static void onLogin(int status, String userId, String token, String channelid, String msg) {
		try {
			// Only status is always present. For example, onLogin(0, "42", "", null, "") yields
			// {"status":0,"userId":"42"}, because the empty and null strings are skipped; the
			// channel is sent under the key "channelId".
			JSONObject json_obj = new JSONObject();
			json_obj.put("status", status);
			if (checkString(userId))
				json_obj.put("userId", userId);
			if (checkString(token))
				json_obj.put("token", token);
			if (checkString(channelid))
				json_obj.put("channelId", channelid);
			if (checkString(msg))
				json_obj.put("msg", msg);
			// Serialized before posting, so the Runnable captures a finished string rather than
			// the mutable JSONObject.
			final String jsonString = json_obj.toString();
			if (0 != loginFuncId) {
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
								loginFuncId, jsonString);
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Carries the same fields as the other overload but has no channelId, and ext is embedded as a
     * nested JSON object. ext must be non-null, because its toString is called.
     */
    public static void onLogin(int status, String userId, String token, String msg, JSONObject ext) {
        try {
            JSONObject json_obj = new JSONObject();
            json_obj.put("status", status);
            if (checkString(userId))
                json_obj.put("userId", userId);
            if (checkString(token))
                json_obj.put("token", token);
            if (checkString(msg))
                json_obj.put("msg", msg);
            if (checkString(ext.toString()))
                json_obj.put("ext", ext);
            final String jsonString = json_obj.toString();
            if (0 != loginFuncId) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
                                loginFuncId, jsonString);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void onLogout (int status, String msg)
    {
        try {
            JSONObject json_obj = new JSONObject();
            json_obj.put("status", status);
            if (checkString(msg))
                json_obj.put("msg", msg);
            final String jsonString = json_obj.toString();
            if (0 != logoutFuncId) {
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
                                logoutFuncId, jsonString);
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	@SuppressLint("ShowToast")
	public static void onSwitch(int status, String userId,
			String token, String msg) {
		try {
			JSONObject json_obj = new JSONObject();
			json_obj.put("status", status);
			if (checkString(token))
				json_obj.put("token", token);
			if (checkString(userId))
				json_obj.put("userId", userId);
			if (checkString(msg))
				json_obj.put("msg", msg);
			// Unlike the other methods, this one serializes the JSON only when a switch handle is
			// registered.
			if (0 != switchFuncId) {
				final String jsonString = json_obj.toString();
					Cocos2dxHelper.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
									switchFuncId, jsonString);
						}
					});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The pay code goes out under the same "status" key and cpInfo under "msg", so Lua reads pay
	 * results in the same shape as the other events.
	 */
	@SuppressLint("ShowToast")
	public static void onPay(int code, String cpInfo) {
		try {
			JSONObject json_obj = new JSONObject();
			json_obj.put("status", code);
			if (checkString(cpInfo))
				json_obj.put("msg", cpInfo);
			final String jsonString = json_obj.toString();
			if (0 != payFuncId) {
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge
								.callLuaFunctionWithString(payFuncId, jsonString);
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Here ext is put as its serialized string, so Lua receives it as a quoted JSON string rather
	 * than a nested object.
	 */
	public static void onSwitch(int status, String userId, String token, String msg, JSONObject ext) {
		try {
			JSONObject json_obj = new JSONObject();
			json_obj.put("status", status);
			if (checkString(userId))
				json_obj.put("userId", userId);
			if (checkString(token))
				json_obj.put("token", token);
			if (checkString(msg))
				json_obj.put("msg", msg);
			if (checkString(ext.toString()))
				json_obj.put("ext", ext.toString());
			final String jsonString = json_obj.toString();
			if (0 != switchFuncId) {
					Cocos2dxHelper.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
									switchFuncId, jsonString);
						}
					});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }

    /**
     * Lua function handles set by registerLuaFunc; 0 means unregistered. A nonzero handle is held
     * here until registerLuaFunc replaces and releases it.
     */
    private static int loginFuncId = 0;
    private static int switchFuncId = 0;
    private static int payFuncId = 0;
	private static int logoutFuncId = 0;
	private static int exitFuncId = 0;

    /**
     * Parameter order is login, switch, pay, logout, exit. Each old nonzero handle is released
     * before it is overwritten, so the Lua side can free it. Passing 0 leaves that event with no
     * callback.
     */
    static public void registerLuaFunc( int loginFunc, int switchFunc, int payFunc, int logoutFunc, int exit){
        if (CommonTask.loginFuncId != 0) {
        	Cocos2dxLuaJavaBridge.releaseLuaFunction(CommonTask.loginFuncId);
        }
        CommonTask.loginFuncId = loginFunc;
        if (CommonTask.switchFuncId != 0) {
        	Cocos2dxLuaJavaBridge.releaseLuaFunction(CommonTask.switchFuncId);
        }
        CommonTask.switchFuncId = switchFunc;
        if (CommonTask.logoutFuncId != 0) {
        	Cocos2dxLuaJavaBridge.releaseLuaFunction(CommonTask.logoutFuncId);
        }
        CommonTask.logoutFuncId = logoutFunc;
        if (CommonTask.payFuncId != 0) {
        	Cocos2dxLuaJavaBridge.releaseLuaFunction(CommonTask.payFuncId);
        }
        CommonTask.payFuncId = payFunc;
        if (CommonTask.exitFuncId != 0) {
        	Cocos2dxLuaJavaBridge.releaseLuaFunction(CommonTask.exitFuncId);
        }
        CommonTask.exitFuncId = exit;
    }

    /**
     * Values for the "status" field: 0 means success and 1 means failure for every event type.
     */
    static final int LOGIN_RESULT_SUCCESS = 0;
	static final int LOGIN_RESULT_FAIL = 1;

	static final int LOGOUT_RESULT_SUCCESS = 0;
	static final int LOGOUT_RESULT_FAIL = 1;

	static final int SWITCH_RESULT_SUCCESS = 0;
	static final int SWITCH_RESULT_FAIL = 1;

	static final int PAY_RESULT_SUCCESS = 0;
	static final int PAY_RESULT_FAIL = 1;
}
