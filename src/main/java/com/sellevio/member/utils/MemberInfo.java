/*
 * Holds the session fields, which cannot change after construction except accessLevel, which
 * UserOptions updates after login. toJsonString and fromJsonString must use the same keys: a round
 * trip restores every field, and reading gives null when any key is missing or of the wrong type.
 */
package com.sellevio.member.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in member's session: the login reply's member data, its auth key and the access level
 * that the replies' user_options set. It is stored as a JSON string (toJsonString, fromJsonString).
 */
public class MemberInfo {

	private final int memberId;
	private final String name;
	private final String email;
	private final String groupTitle;
	private final int groupId;
	private final int groupCount;
	private final String languageCode;
	private final String countryCode;
	private final int countryId;
	private final String authKey;
	/** 1 until a reply's user_options says otherwise; 0 hides a menu item in BaseActivity. */
	private int accessLevel = 1;

	public MemberInfo(int memberId, String name, String email, String groupTitle, int groupId,
			int groupCount, String languageCode, String countryCode, int countryId, String authKey) {
		this.memberId = memberId;
		this.name = name;
		this.email = email;
		this.groupTitle = groupTitle;
		this.groupId = groupId;
		this.groupCount = groupCount;
		this.languageCode = languageCode;
		this.countryCode = countryCode;
		this.countryId = countryId;
		this.authKey = authKey;
	}

	public int getMemberId() {
		return memberId;
	}

	public String getAuthKey() {
		return authKey;
	}

	public int getAccessLevel() {
		return accessLevel;
	}

	public void setAccessLevel(int accessLevel) {
		this.accessLevel = accessLevel;
	}

	/**
	 * JSONObject.put with a null value removes the key, so a null String field is not written, and
	 * fromJsonString then fails on getString and returns null.
	 */
	public String toJsonString() {
		JSONObject json = new JSONObject();
		try {
			json.put("memberid", memberId);
			json.put("name", name);
			json.put("email", email);
			json.put("group_name", groupTitle);
			json.put("groupid", groupId);
			json.put("group_count", groupCount);
			json.put("language_code", languageCode);
			json.put("country_code", countryCode);
			json.put("countryid", countryId);
			json.put("authkey", authKey);
			json.put("access_level", accessLevel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Returns null for null or unreadable text.
	 */
	public static MemberInfo fromJsonString(String text) {
		if (text == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(text);
			// Every key is required; getInt also accepts numbers stored as strings, so "7" reads
			// as 7.
			MemberInfo info = new MemberInfo(json.getInt("memberid"), json.getString("name"),
					json.getString("email"), json.getString("group_name"), json.getInt("groupid"),
					json.getInt("group_count"), json.getString("language_code"),
					json.getString("country_code"), json.getInt("countryid"),
					json.getString("authkey"));
			// access_level is read after construction, so a restored session keeps the last level
			// that was set rather than the default 1.
			info.setAccessLevel(json.getInt("access_level"));
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
