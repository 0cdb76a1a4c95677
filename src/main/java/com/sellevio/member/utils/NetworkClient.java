/*
 * Blocking and asynchronous HTTP helpers that turn JSON argument objects into URL queries and form
 * bodies. getJson, postJson, uploadImage and postList block the calling thread, each with a new
 * DefaultHttpClient, and hand the response stream to parseJson, which returns an empty JSONObject
 * when the request or parsing fails. executeAsync sends through one shared loopj client and
 * delivers the response to its handler. Connection failures are logged rather than thrown.
 */
package com.sellevio.member.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.loopj.android.http.RequestParams;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkClient {

	/**
	 * One client shared by all executeAsync calls.
	 */
	private static com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();

	private static JSONObject getArgs = new JSONObject();
	private static JSONObject postArgs = new JSONObject();

	private static final HashMap cache = new HashMap();

	/**
	 * args needs at least one key: on an empty object the first next() throws, the catch logs it,
	 * in stays null, and parseJson turns the null stream into an empty JSONObject.
	 */
	public JSONObject getJson(String url, JSONObject args) {

		InputStream in = null;

		try {
			HttpClient httpClient = new DefaultHttpClient();

			List nameValuePairs = new ArrayList();

			Iterator<String> i = args.keys();

			
			do {
				String key = i.next();
				
				try {
					Object arg = args.get(key);
					nameValuePairs.add(new BasicNameValuePair(key.toString(), arg
							.toString()));
					
				} catch (JSONException e) {
					Logger.log("Network", "args fucked:");
				}
			} while (i.hasNext());
			
			// url encoded args
			String paramString = URLEncodedUtils.format(nameValuePairs, "UTF-8");

			Logger.log("Network ", "GET URL:" + url + "?" + paramString);

			// get data
			url += "?" + paramString;

			HttpGet httpGet = new HttpGet(url);
			httpGet.setHeader("Content-Type","application/json; charset=utf-8");
			
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			in = httpEntity.getContent();

		} catch (Exception e) {
			Log.e("Network", "GET Error in http connection " + e.toString());
		}

		// When execute threw, in is still null and the result is an empty JSONObject.
		return parseJson(in);

	}
	
	
	/**
	 * The getArgs and postArgs parameters shadow the static fields of the same names. Query
	 * arguments go on the URL, form arguments into RequestParams, and the request is always a
	 * POST.
	 */
	public static void executeAsync(String url, JSONObject getArgs, JSONObject postArgs, com.loopj.android.http.ResponseHandlerInterface handler) {

		Logger.log("Network", "in Async");
		RequestParams params = new RequestParams();


		try {

			List nameValuePairs = new ArrayList();

			// get
			if (getArgs.toString().equals("{}") == false) {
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

			// Returns at once; the outcome reaches handler later through the loopj callbacks.
			client.post(url, params, handler);

		} catch (Exception e) {
			Log.e("Network", "GET Error in http connection " + e.toString());
		}

		return;

	}
	
	/**
	 * Builds the URL as executeAsync does, but blocks until the response is read. One pair list
	 * holds the query arguments first and, after clear(), the form fields.
	 */
	public JSONObject postJson(String url, JSONObject getArgs, JSONObject postArgs) {

		InputStream in = null;

		
		try {

			List nameValuePairs = new ArrayList();

			// get
			if (getArgs.toString().equals("{}") == false) {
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
			

			// Clearing here keeps the query pairs out of the form body.
			nameValuePairs.clear();

			// post
			if (postArgs.toString().equals("{}") == false) {
				Iterator<String> i = postArgs.keys();

				do {
					String key = i.next();
					try {
						Object args = postArgs.get(key);
						Logger.log("Network", "postargs:" + key.toString() + ", "
								+ args.toString());
						nameValuePairs.add(new BasicNameValuePair(key.toString(),
								args.toString()));
					} catch (JSONException e) {
						Logger.log("Network", "args fucked:");
					}
				} while (i.hasNext());

				Logger.log("Network", "POST URL: " + url);
				Logger.log("Network", "POST ARGS: " + nameValuePairs.toString());
			}


			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			// With no form arguments the body is an empty form entity.
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			in = httpEntity.getContent();

			
			if (getArgs.toString().equals("{}") == false) {
				Logger.log("Network", "Get");
			}
			
			if (postArgs.toString().equals("{}") == false) {
				Logger.log("Network", "Post");
			}

		} catch (Exception e) {
			Log.e("Network", "GET Error in http connection " + e.toString());
		}

		return parseJson(in);

	}
	
	
	
	/**
	 * Appends getArgs to url as a query, then posts the image at imageUri as a multipart part named
	 * "file" with file name "myimage.jpg".
	 */
	public JSONObject uploadImage(Context context, String url, Uri imageUri, JSONObject getArgs, JSONObject postArgs) {

		InputStream in = null;

		try {
			List nameValuePairs = new ArrayList();

			// get
			if (getArgs.toString().equals("{}") == false) {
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

		} catch (Exception e) {
			Log.e("Network", "GET Error in http connection " + e.toString());
		}

		// A failure while building the query is only logged, and the upload still goes to the URL
		// as built so far.
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// Loads the whole image into memory and re-encodes it as JPEG at quality 75 before
			// sending.
			Bitmap bitmap =  MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos); 
			byte[] data = bos.toByteArray();
			
			HttpClient httpclient = new DefaultHttpClient();
		
			 
			HttpPost httppost = new HttpPost(url);
			
			
			ByteArrayBody bab = new ByteArrayBody(data, "myimage.jpg"); 
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("file", bab);
			httppost.setEntity(reqEntity);
			
			
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();

			in = resEntity.getContent();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return parseJson(in);

	}

	/**
	 * postArgs must hold NameValuePair entries, as UrlEncodedFormEntity requires; they form the
	 * whole body, and nothing is added to the URL.
	 */
	public JSONObject postList(String url, List postArgs) {

		
		InputStream in = null;

		try {

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(postArgs, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			in = httpEntity.getContent();

			Logger.log("Network", "POST URL: " + url);
			Logger.log("Network", "POST ARGS: " + postArgs.toString());


		} catch (Exception e) {
			Log.e("Network", "POST Error in http connection " + e.toString());
		}

		return parseJson(in);

	}
	
	
	/**
	 * Reads the whole stream as UTF-8 text, adding a newline after each line, and closes it when
	 * not null. Any body that is not a JSON object gives a new empty JSONObject: "[1,2]", "ok", an
	 * empty body or a null stream (which leaves result as "") all end that way.
	 */
	private JSONObject parseJson(InputStream in) {

		String result = "";
		JSONObject json;

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					in, "UTF-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			result = sb.toString(); 

		} catch (Exception e) { 
			Log.e("Network", "PARSE Error converting result " + e.toString());
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			json = new JSONObject(result);
			Logger.log("Network", "PARSE result: " + json.toString());
		} catch (JSONException e) {
			json = new JSONObject();
			Log.e("Network", "PARSE Error parsing data " + json.toString()
					+ e.toString());
		}  
		return json;
	}
}
