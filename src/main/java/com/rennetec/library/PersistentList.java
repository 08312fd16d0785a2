/*
 * Holds a list in memory and writes the whole list to ObjectStore under one key after setItems and
 * clear; a failed write is only logged and the in-memory list stays. getItems returns the live
 * list, so changes made through it are stored only at the next save.
 */
package com.rennetec.library;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

public class PersistentList<T> implements Serializable {

	private String storageKey;
	protected ArrayList<T> items = new ArrayList<T>();
	protected Context context;
	
	public PersistentList(Context context, String storageKey) {
		this.context = context;
		this.storageKey = storageKey;
	}
	
	public synchronized ArrayList<T> getItems() {
		return items;
	}

	protected void saveObject(String key, Object obj){
		try {
			new ObjectStore(context).write(key, obj);
		} catch (Exception e) {
			Logger.info(context, "ProximitySDK", "Can't write object " + key + ": " + e.getMessage());
		}
	}
	
	public synchronized void setItems(ArrayList<T> items) {
		this.items = items;
		save();
	}
	
	public synchronized void clear() {
		items.clear();
		save();
	}
	
	public synchronized int size() {
		return items.size();
	}
	
	protected void save() {
		saveObject(storageKey, items);
	}

}
