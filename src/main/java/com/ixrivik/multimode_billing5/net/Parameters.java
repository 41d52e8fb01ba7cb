/*
 * Keeps keys and values in two parallel lists, so index i of getKey and getValue is one pair.
 * Duplicate keys are kept as separate entries, and asking past size throws
 * IndexOutOfBoundsException.
 */
package com.ixrivik.multimode_billing5.net;

import java.util.ArrayList;

/**
 * Request parameters as key/value pairs, kept in the order they are added.
 */
public class Parameters {

	private ArrayList<String> keys = new ArrayList<String>();
	private ArrayList<String> values = new ArrayList<String>();

	public void add(String key, String value) {
		keys.add(key);
		values.add(value);
	}

	public int size() {
		return keys.size();
	}

	public String getKey(int location) {
		return keys.get(location);
	}

	public String getValue(int location) {
		return values.get(location);
	}
}
