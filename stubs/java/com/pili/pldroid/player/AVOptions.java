// Stand-in for the video player SDK's AVOptions: named integer settings for a player (timeouts, live mode,
// decoder, start on prepared).
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {

	private final Map<String, Integer> integers = new HashMap<String, Integer>();

	public void setInteger(String key, int value) {
		integers.put(key, value);
	}

	public int getInteger(String key, int defaultValue) {
		Integer value = integers.get(key);
		return value == null ? defaultValue : value;
	}
}
