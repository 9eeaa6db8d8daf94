/*
 * Runs one HTTP request on a TaskManager worker and reports its outcome to an
 * OnHttpLoaderListener, while a subclass supplies the URL, method, headers, body and result
 * parsing through the abstract hooks. start records the listener and mode, then load hands a
 * Worker the job of connecting, sending the POST body, following 302 responses by recursing on the
 * Location URL and reading the body as JSON. A body whose "code" is 0 has its data object parsed
 * by onParseResponse and delivered as load-finished; other codes, bad statuses and caught
 * throwables become load-error callbacks. The volatile mIsStop is shared with the worker, which
 * checks it at fixed points and then reports a cancel. getBaseInfoObject and getReqParam build a
 * request string from SDK and device details.
 */
package com.jc.jinchanlib.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jc.common.Const;
import com.jc.jinchanlib.ErrorCode;
import com.jc.jinchanlib.JCError;
import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonDeviceUtil;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.CommonMD5;
import com.jc.jinchanlib.common.task.TaskManager;
import com.jc.jinchanlib.common.task.Worker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * the abstract of HTTP connector.
 */
public abstract class AbsHttpLoader{
	
	private static final String TAG = "http.loader";
	
	/**
	 * Public key names for common request fields.
	 */
	public static final String JSON_REQUEST_COMMON_APP_VERSION_NAME = "app_vn";
	public static final String JSON_REQUEST_COMMON_APP_VERSION_CODE = "app_vc";
	public static final String JSON_REQUEST_COMMON_OS_VERSION_NAME = "os_vn";
	public static final String JSON_REQUEST_COMMON_OS_VERSION_CODE = "os_vc";
	public static final String JSON_REQUEST_COMMON_UA = "ua";
	public static final String JSON_REQUEST_COMMON_NETWORK_TYPE = "network_type";
	public static final String JSON_REQUEST_COMMON_MCC = "mcc";
	public static final String JSON_REQUEST_COMMON_MNC = "mnc";
	public static final String JSON_REQUEST_COMMON_LANGUAGE = "language";
	public static final String JSON_REQUEST_COMMON_TIMEZONE = "timezone";
	public static final String JSON_REQUEST_COMMON_SCREEN_SIZE = "screen";
	public static final String JSON_REQUEST_COMMON_PLATFORM = "platform";
	public static final String JSON_REQUEST_COMMON_NW_VERSION = "nw_ver";
	public static final String JSON_REQUEST_COMMON_GAID = "gaid";
	public static final String JSON_REQUEST_COMMON_GP_VERSION = "gp_ver";
	public static final String JSON_REQUEST_COMMON_BRAND = "brand";
	public static final String JSON_REQUEST_COMMON_MODEL = "model";
	public static final String JSON_REQUEST_COMMON_SDKVERSION = "sdk_ver";
	public static final String JSON_REQUEST_ANDROID_ID = "android_id";
	public static final String JSON_REQUEST_COMMON_APP_PACKAGE_NAME = "package_name";
	public static final String JSON_REQUEST_SYSTEM = "system";
	public static final String JSON_REQUEST_ORIENTATION = "orient";
	
	/**
	 * request method type
	 */
	public static final int POST = 1;
	/**
	 * Any value from onPrepareType other than POST or GET is treated as GET in doUrlConnect.
	 */
	public static final int GET = 2;
	
	/**
	 * the mode of callback
	 */
	public static final int MODE_THREAD = 1;
	public static final int MODE_MAIN = 2;
	/**
	 * Defaults to MODE_THREAD; deliver runs callbacks on the worker thread for MODE_THREAD, posts
	 * them to the main looper for MODE_MAIN, and drops them for any other value.
	 */
	protected int mCallbackMode = MODE_THREAD;
	
	/**
	 * the listener for callback of load finish
	 */
	private OnHttpLoaderListener mListener;
	
	/**
	 * the flag use to check is stop load parse or not
	 */
	protected volatile boolean mIsStop;
	
	/**
	 * start normal connection
	 */
	public void start(int reqCode, OnHttpLoaderListener listener){
		CommonLogUtil.i("agent", "HTTP=========>  1  --  "+System.currentTimeMillis());
		// Clears any earlier stop so a loader can run again; calling stop before start therefore
		// has no effect on the new run.
		mIsStop = false;
		mListener = listener;
		CommonLogUtil.i("agent", "HTTP=========>  2  --  "+System.currentTimeMillis());
		// Returns at once; the request itself runs in the Worker handed to TaskManager.
		load(reqCode);
	}
	
	/**
	 * start connection with assigned mode
	 */
	public void start(int reqCode, OnHttpLoaderListener listener, int callbackMode){
		// The mode stays set for later two-argument start calls, which never reset it.
		mCallbackMode = callbackMode;
		start(reqCode, listener);
	}
	
	/**
	 * stop load
	 */
	public void stop(int reqCode){
		// Only sets the flag: reqCode is ignored and a blocking connect or read is not
		// interrupted. The worker checks the flag after adding headers, on a 302 and after a
		// successful status, and reports onLoadCanceled instead of going on.
		mIsStop = true;
	}
	
	/**
	 * get context
	 */
	protected abstract Context getContext();

	/**
	 * if need add the extra request parameter, override this.
	 */
	protected abstract Map<String, Object> reqParamEx();

	/**
	 * @return the api version.
	 */
	protected abstract String getApiVersion();
	
	/**
	 * @return get the id of app
	 */
	protected abstract String getAppId();
	
	/**
	 * @return get the channel
	 */
	protected abstract String getChannel();

	/**
	 * prepare url for connect
	 */
	protected abstract String onPrepareURL();
	
	/**
	 * prepare request method type (POST or GET)
	 */
	protected abstract int onPrepareType();
	
	/**
	 * prepare headers for connect
	 */
	protected abstract Map<String, String> onPrepareHeaders();

	/**
	 * prepare data for connect
	 */
	protected abstract byte[] onPrepareContent();


	/**
	 * parse status code
	 * 
	 * @return flag to indicate is the same as 200 but not 200.
	 */
	protected abstract boolean onParseStatusCode(int code);

	/**
	 * parse data
	 * 
	 * @param headers
	 *            : data from headers
	 * @param data
	 *            : data body
	 * @return data parsed
	 */
	protected abstract Object onParseResponse(Map<String, List<String>>headers, String data) throws IOException;
	
	/**
	 * inner params
	 * @return json for request parameter
	 */
	protected JSONObject getBaseInfoObject() {
		JSONObject jsonObject = new JSONObject();
		// Values here come from the SDKContext singleton, not from the getContext, getAppId or
		// getChannel hooks.
		Context ctx = SDKContext.getInstance().getContext();
		// If a put or device lookup throws, filling stops at that key; the keys added before it
		// are still returned, and the object is never null.
		try {
			jsonObject.put("appid", SDKContext.getInstance().getAppId());
			jsonObject.put("channel", SDKContext.getInstance().getChannal());
			jsonObject.put("sdkversion", "1.3");
			jsonObject.put("trace_id", "");
			jsonObject.put("system", "1");
			jsonObject.put("os_v", CommonDeviceUtil.getOsVersionInt()); //操作系统版本(Android 4.4) 0
			jsonObject.put("os_vv", CommonDeviceUtil.getOsVersion());//操作系统版本(Android 4.4)
			jsonObject.put("app_pname", CommonDeviceUtil.getPackageName(ctx));//app名称
			jsonObject.put("app_vn", CommonDeviceUtil.getVersionName(ctx));//app版本名
			jsonObject.put("app_vc", CommonDeviceUtil.getVersionCode(ctx));//app版本号
			jsonObject.put("direction", CommonDeviceUtil.orientation(ctx));//横竖屏方向
			jsonObject.put("brand", CommonDeviceUtil.getPhoneBrand());//手机品牌
			jsonObject.put("model", CommonDeviceUtil.getModel());//手机型号
			jsonObject.put("screen_size", CommonDeviceUtil.getScreenSize(ctx));//手机屏宽*屏高
			jsonObject.put("ma", CommonDeviceUtil.getAndroidID(ctx));
			jsonObject.put("mc", CommonDeviceUtil.getMacAddress(ctx));
			// The sign is CommonMD5.getLowerMd5 of appid, channel, Android ID and MAC joined with
			// no separators, each fetched again rather than read back from the object; e.g. appid
			// "a1" and channel "c" start the input as "a1c".
			jsonObject.put("sign", CommonMD5.getLowerMd5(SDKContext.getInstance().getAppId()+SDKContext.getInstance().getChannal()+CommonDeviceUtil.getAndroidID(ctx)+CommonDeviceUtil.getMacAddress(ctx)));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	/**
	 * Returns {"appid": ..., "data": <encrypted base info>}; if encryption or a put throws, only
	 * the keys put before the failure remain, so the result can be "{}".
	 */
	protected String getReqParam() {
		String baseInfo = getBaseInfoObject().toString();
		JSONObject ret = new JSONObject();
		try {
			String encrypted = CommonMD5.aesEncrypt(baseInfo, "0123456789abecef");
			ret.put("appid", SDKContext.getInstance().getAppId());
			ret.put("data", encrypted);
			CommonLogUtil.d("LOAD PARAMS", ret.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}

	/**
	 * load data
	 */
	private void load(final int reqCode) {

		
		// Each start builds a new Worker capturing its reqCode, but all runs of one loader share
		// mListener, mCallbackMode and mIsStop, so a second start also changes where the first
		// run's remaining callbacks go.
		Worker worker = new Worker() {

			@Override
			public void work() {
				try {
					// Goes through deliver like the other callbacks, so in MODE_MAIN onLoadStart
					// is posted and may run after the network work has begun.
					deliver(() -> mListener.onLoadStart(reqCode));
					String urlStr = onPrepareURL();
					doUrlConnect(urlStr);
				} catch (OutOfMemoryError err) {
					// Throwables reach these outer branches mainly from onLoadStart delivery or
					// onPrepareURL, since doUrlConnect catches Error and Exception itself; all are
					// reported with code 9999.
					System.gc();
					CommonLogUtil.e(TAG, "http error os! " + err.toString());
					String ex = "http connect error (unknow)";
					if (err.getMessage() != null) {
						ex = err.getMessage();
					}
					onErrorCallback(reqCode, ex, ErrorCode.getErrorCode("9999",
							"9999", err.getMessage()));
					return;
				} catch (StackOverflowError err) {
					System.gc();
					CommonLogUtil.e(TAG, "http error os! " + err.toString());
					String ex = "http connect error (unknow)";
					if (err.getMessage() != null) {
						ex = err.getMessage();
					}
					onErrorCallback(reqCode, ex, ErrorCode.getErrorCode("9999",
							"9999", err.getMessage()));
					return;
				} catch (Exception e) {
					CommonLogUtil.e(TAG, "http error ! ex" + e.toString());
					String ex = "http connect error (unknow)";
					if (e.getMessage() != null) {
						ex = e.getMessage();
					}
					// Unlike the Error branches, this one calls onLoadError directly on the worker
					// thread, even in MODE_MAIN.
					if (mListener != null) {
						mListener.onLoadError(reqCode, ex, ErrorCode.getErrorCode("9999",
								"9999", e.getMessage()));
					}
					return;
				}


			}

			// Called again for each 302 hop; each call owns its own connection, closed by its own
			// finally block.
			private void doUrlConnect(String urlStr) {
				HttpURLConnection connection = null;

				try {
					CommonLogUtil.i(TAG, "REQUEST URL: " + urlStr);

					// URL
					URL url = new URL(urlStr);

					// connection
					connection = (HttpURLConnection) url.openConnection();


					// prepare data

					int type = onPrepareType();

					// unknown types fall back to GET
					if (type != POST && type != GET) {
						type = GET;
					}

					// check content type
					if (type == POST) {
						connection.setDoInput(true);
						connection.setDoOutput(true);
						connection.setRequestMethod("POST");
						connection.setUseCaches(false);
					}
					if (type == GET) {
						// GET turns off automatic redirects so a 302 reaches the manual handling
						// below, where the stop flag is checked before each hop; POST keeps the
						// connection's default.
						connection.setInstanceFollowRedirects(false);
					}

					Map<String, String> headers = onPrepareHeaders();
					// A null or empty header map adds nothing.
					if (headers != null && headers.size() > 0) {
						Set<String> hKeys = headers.keySet();
						Iterator<String> hIt = hKeys.iterator();
						while (hIt.hasNext()) {
							String hKey = hIt.next();
							connection.addRequestProperty(hKey, headers.get(hKey));
							CommonLogUtil.i(TAG, "REQUEST ADDED HEADER: \n" + hKey + "  :  " + headers.get(hKey));
						}
					}

					// First cancel point: headers are set but nothing has been sent; the finally
					// block still disconnects.
					if (mIsStop) {
						onCancelCallback(reqCode);
						return;
					}

					// time out
					connection.setRequestProperty("Content-type", "application/json");
					// 20 000 ms for establishing the connection and for each blocking read; expiry
					// surfaces as the SocketTimeoutException handled below.
					connection.setConnectTimeout(20 * 1000);
					connection.setReadTimeout(20 * 1000);
					// Send data

					connection.connect();

					if (type == POST) {
						// The body is fetched only after connect(); a null body writes nothing,
						// and the request goes out when the response code is read.
						byte[] data = onPrepareContent();
						CommonLogUtil.d(TAG, "POST--->data = null? " + (data == null));
						if (data != null) {
							OutputStream out = connection.getOutputStream();
							out.write(data);
							out.flush();
							out.close();
						}
					}

					// has response or not
					int responseCode = connection.getResponseCode();

					// Success is 200 or any code onParseStatusCode accepts; e.g. a subclass
					// returning true for 204 gets that body parsed just as for 200.
					if (!(onParseStatusCode(responseCode) || responseCode == 200)) {
						CommonLogUtil.e(TAG, "http respond status code is " + responseCode + " ! url=" + urlStr);

						// Only 302 is followed; other failing codes such as 404 give error 9990
						// with "404" as both detail values.
						if (responseCode == 302) {
							if (!mIsStop) {
								String location = connection.getHeaderField("Location");
								if (location != null) {
									// follow the redirect location
									if (location.startsWith("http")) {
										// The inner hop runs inside this call's try, so the outer
										// connection is disconnected only after the inner hop has
										// returned.
										doUrlConnect(location);
									} else {
										doUrlConnect(new URL(url, location).toString());
									}
								} else {
									onErrorCallback(reqCode, "http respond status code is " + responseCode,
											ErrorCode.getErrorCode("9990", "" + responseCode, "" + responseCode));
								}
							} else {
								onCancelCallback(reqCode);
							}
						} else {
							onErrorCallback(reqCode,
									"http respond status code is " + responseCode,
									ErrorCode.getErrorCode("9990", "" + responseCode, ""
											+ responseCode));
						}
						// Every non-success status ends this hop here, whether it redirected,
						// failed or was cancelled.
						return;
					}
					// Second cancel point, after the status but before the body is read.
					if (mIsStop) {
						onCancelCallback(reqCode);
						return;
					}
					// parse response
					// BufferedReader
					BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					String inputLine;
					StringBuilder stringBuilder = new StringBuilder();
					// readLine drops line breaks, so a multi-line body is joined into one string
					// before JSON parsing.
					while ((inputLine = in.readLine()) != null) {
						stringBuilder.append(inputLine);
					}
					in.close();
					String allStr = stringBuilder.toString().trim();
					CommonLogUtil.i(TAG, "data all:" + allStr);
					// A body that is not a JSON object throws JSONException, which the Exception
					// branch reports as 9999 with the parser's message.
					JSONObject jsonObject = new JSONObject(allStr);
					// optInt yields 0 when "code" is missing or not numeric, so such a body is
					// handled as success.
					int code = jsonObject.optInt("code");
					if (code == 0) {
						// A missing or non-object data field becomes an empty object, so
						// onParseResponse receives "{}" rather than null.
						JSONObject data = jsonObject.optJSONObject(Const.API.JSON_DATA);
						if (data == null) {
							data = new JSONObject();
						}
						String d = data.toString();
						CommonLogUtil.d(TAG, "data:" + d);
						// An IOException from onParseResponse is caught by the Exception branch
						// and reported as 9999 instead of load-finished.
						Object o = onParseResponse(connection.getHeaderFields(), d);
						onLoadFinishCallback(reqCode, o);
					} else {
						Log.e("sdk", allStr);
						CommonLogUtil.d(TAG, "data-code:" + code);
						// The whole raw body becomes the error message, with 9991 and the server
						// code as the error values.
						onErrorCallback(reqCode, allStr, ErrorCode.getErrorCode("9991",
								"" + code, "" + code));
					}

				} catch (SocketTimeoutException e) {
					// Covers both connect and read timeouts, with a fixed message and the
					// exception text in the error.
					onErrorCallback(reqCode, "Connect timeout.", ErrorCode.getErrorCode("9999",
							"9999", e.getMessage()));
					CommonLogUtil.e(TAG, "http connect time out ! " + e.toString());
					return;
				} catch (OutOfMemoryError err) {
					System.gc();
					CommonLogUtil.e(TAG, "http error ! " + err.toString());
					String ex = "http connect error (unknow)";
					if (err.getMessage() != null) {
						ex = err.getMessage();
					}
					onErrorCallback(reqCode, ex, ErrorCode.getErrorCode("9999",
							"9999", err.getMessage()));
					return;
				} catch (StackOverflowError err) {
					System.gc();
					CommonLogUtil.e(TAG, "http error ! " + err.toString());
					String ex = "http connect error (unknow)";
					if (err.getMessage() != null) {
						ex = err.getMessage();
					}
					onErrorCallback(reqCode, ex, ErrorCode.getErrorCode("9999",
							"9999", err.getMessage()));
					return;
				} catch (Error err) {
					System.gc();
					CommonLogUtil.e(TAG, "http error ! " + err.toString());
					String ex = "http connect error (unknow)";
					if (err.getMessage() != null) {
						ex = err.getMessage();
					}
					onErrorCallback(reqCode, ex, ErrorCode.getErrorCode("9999",
							"9999", err.getMessage()));
					return;
				} catch (Exception e) {
					CommonLogUtil.e(TAG, "http error ! " + e.toString());
					String ex = "http connect error (unknow)";
					if (e.getMessage() != null) {
						ex = e.getMessage();
					}
					e.printStackTrace();
					onErrorCallback(reqCode, ex, ErrorCode.getErrorCode("9999",
							"9999", e.getMessage()));
					return;
				} finally {
					// Runs on every path, including the cancel and redirect returns.
					if (connection != null) {
						connection.disconnect();
					}
				}
			}

			/**
			 * run a callback on this thread (MODE_THREAD) or post it to the main thread (MODE_MAIN)
			 */
			private void deliver(Runnable callback) {
				// A null listener drops the callback; the lambdas read mListener only when they
				// run, which in MODE_MAIN is later, on the main thread.
				if (mListener != null && mCallbackMode == MODE_THREAD) {
					callback.run();
				} else if (mListener != null && mCallbackMode == MODE_MAIN) {
					// Every post goes to the main looper's queue, so posted callbacks run there in
					// the order they were posted.
					new Handler(Looper.getMainLooper()).post(callback);
				}
			}

			private void onErrorCallback(int code, String msg, JCError error) {
				deliver(() -> mListener.onLoadError(code, msg, error));
			}

			private void onCancelCallback(int code) {
				deliver(() -> mListener.onLoadCanceled(code));
			}

			private void onLoadFinishCallback(int code, Object o) {
				
				CommonLogUtil.i(TAG, "callback: " + (mCallbackMode == MODE_MAIN ? "main" : "thread") + o);
				deliver(() -> mListener.onLoadFinish(code, o));
			}

		};
		TaskManager.getInstance().run(worker);
	}

}
