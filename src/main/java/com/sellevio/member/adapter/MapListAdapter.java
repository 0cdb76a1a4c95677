/*
 * Base adapter for list views whose items are string maps. It keeps the item list, a
 * LayoutInflater from the activity and one ImageLoader built on the application context. Callers
 * fill it with addItem and reset it with clear, and subclasses override getView to read items by
 * position and bind them to rows.
 */
package com.sellevio.member.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sellevio.member.App;
import com.sellevio.member.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class MapListAdapter extends BaseAdapter {

	protected Activity activity;
	/**
	 * A raw list: subclasses cast each entry to HashMap<String, String>, so only such maps should
	 * be added.
	 */
	protected ArrayList items;
	protected LayoutInflater inflater = null;
	protected ImageLoader imageLoader;
	protected App app;


	public MapListAdapter(App app, Activity activity) {
		super();
		this.activity = activity;
		items = new ArrayList();
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
		this.app = app;
	}


	public int getCount() {
		return items.size();
	}


	/**
	 * Checks bounds: with 3 items, positions 0 to 2 return their map, while -1 or 3 return null
	 * instead of throwing.
	 */
	public HashMap getMapItem(int position) {
		if (position < 0 || position >= items.size()) {
			return null;
		}
		return (HashMap)items.get(position);
	}
	
	public Object getItem(int position){
		return this.getMapItem(position);
	}
	
	/**
	 * The id is the position, so the id of an item changes after clear or after items are added in
	 * a different order.
	 */
	public long getItemId(int position) {
		return position;
	}


	public void addItem(HashMap item) {
		items.add(item);
	}


	/**
	 * Replaces the list with a new empty one instead of emptying the old one, and getCount then
	 * returns 0.
	 */
	public void clear(){
		items = new ArrayList();
	}
	
	
	/**
	 * Returns no row; each subclass overrides this to inflate and bind its own layout.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

}
