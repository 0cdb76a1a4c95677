/*
 * Builds and sends one asynchronous POST through the loopj client: callers fill query and form
 * arguments with the put methods or the default-argument helpers, then call the static execute.
 * execute appends the query arguments to the URL and sends the form arguments as the body. The
 * client and both argument objects are static, and every constructor call replaces all three, so
 * execute uses whatever the most recently constructed instance filled. extractFields is separate:
 * it copies the keys registered with addKey out of a JSON result.
 */
package com.sellevio.member.utils;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.sellevio.member.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AsyncRequest {

	/**
	 * Shared by every instance and replaced by each constructor call, so a second AsyncRequest
	 * built before the first executes starts both argument objects over for both.
	 */
	private static com.loopj.android.http.AsyncHttpClient asyncClient;

	private static JSONObject getArgs = null;
	private static JSONObject postArgs = null;

	private ArrayList keys = new ArrayList();

	public AsyncRequest() {
		asyncClient = new com.loopj.android.http.AsyncHttpClient();
		getArgs = new JSONObject();
		postArgs = new JSONObject();
		Logger.log("async", "ARGS0: " + getArgs.toString());
	}

	/**
	 * Adds the four arguments an authenticated call sends; putting a key that is already present
	 * replaces its value in the JSONObject.
	 */
	public void addDefaultGetArgs(App app) {
		putGetArg("authkey", app.getSession().getAuthKey());
		putGetArg("platform", app.platform);
		putGetArg("version", app.apiVersion);
		putGetArg("device", "android");
	}

	public void putGetArg(String key, String arg) {
		try {
			getArgs.put(key, arg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void putGetArg(String key, Integer arg) {
		try {
			getArgs.put(key, arg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void addDefaultPostArgs(App app) {
		putPostArg("authkey", app.getSession().getAuthKey());
		putPostArg("platform", app.platform);
		putPostArg("version", app.apiVersion);
		putPostArg("device", "android");
	}

	public void putPostArg(String key, String arg) {
		try {
			postArgs.put(key, arg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void putPostArg(String key, Integer arg) {
		try {
			postArgs.put(key, arg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void putPostArg(String key, Boolean arg) {
		try {
			postArgs.put(key, arg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void addKey(String key) {
		keys.add(key);
	}

	/**
	 * Copies only keys that were registered with addKey and are present in result, so a missing
	 * key is simply absent from the map. A key whose read throws is logged and skipped, so the map
	 * may be empty but is not null.
	 */
	public HashMap extractFields(JSONObject result) {

		HashMap<String, String> fields = new HashMap<String, String>();

		// looping all keys
		Iterator<String> iter = keys.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			try {
				if (result.has(key) == true) {
					String value = result.getString(key);
					fields.put(key, value);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return fields;
	}

	public static void execute(String url, com.loopj.android.http.ResponseHandlerInterface handler) {

		Logger.log("Network", "in Async");
		RequestParams params = new RequestParams();


		try {

			List nameValuePairs = new ArrayList();

			// get
			if (getArgs.toString().equals("{}") == false) {
				// The "{}" check above guarantees at least one key, which is why the do-while may
				// call next() before hasNext().
				Iterator<String> i = getArgs.keys();

				do {
					String key = i.next();
					try {
						Object args = getArgs.get(key);
						Logger.log("Network",
								"args:" + key.toString() + ", "
										+ args.toString());
						nameValuePairs.add(new BasicNameValuePair(key.toString(),
								args.toString()));
					} catch (JSONException e) {
						Logger.log("Network", "args fucked:");
					}
				} while (i.hasNext());

				// url encoded args
				String paramString = URLEncodedUtils.format(nameValuePairs,
						"UTF-8");

				Logger.log("Network ", "GET URL:" + url + "?" + paramString);

				// get data
				url += "?" + paramString;
			}
			

			// post
			if (postArgs.toString().equals("{}") == false) {
				Iterator<String> i = postArgs.keys();

				do {
					String key = i.next();
					try {
						Object args = postArgs.get(key);
						Logger.log("Network", "postargs:" + key.toString() + ", "
								+ args.toString());
						params.put(key.toString(), args.toString());
					} catch (JSONException e) {
						Logger.log("Network", "args fucked:");
					}
				} while (i.hasNext());

				Logger.log("Network", "POST URL: " + url);
				Logger.log("Network", "POST ARGS: " + params.toString());
			}

			// Only the later setTimeout value, 40000 ms, stays in effect.
			asyncClient.setTimeout(8000);
			asyncClient.setTimeout(40000);
			// Always a POST, even when no form arguments were added; the response reaches handler
			// through the loopj callbacks, while anything thrown while building the request is
			// only logged.
			asyncClient.post(url, params, handler);

		} catch (Exception e) {
			Log.e("Network", "GET Error in http connection " + e.toString());
		}

	}
}
