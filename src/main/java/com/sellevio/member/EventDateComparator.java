/*
 * Orders event JSON objects by start, joining StartDate and StartTime with a space and comparing
 * what Logger.parseDate makes of each.
 */
package com.sellevio.member;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

import com.sellevio.member.utils.Logger;

final class EventDateComparator implements Comparator<JSONObject> 
{
	public int compare(JSONObject a, JSONObject b) 
	{
	    return compareEvents(a, b);
	}

	public int compareEvents(JSONObject a, JSONObject b)
	{
		int result = 0;
        try {
        	result = Logger.parseDate(a.getString("StartDate") + " " + a.getString("StartTime")).compareTo(Logger.parseDate(b.getString("StartDate") + " " + b.getString("StartTime")));
        } catch (JSONException e) {
        	// An event missing either key compares as equal to the other one.
        	result = 0;
        	e.printStackTrace();
        }
        return result;
	}
}
