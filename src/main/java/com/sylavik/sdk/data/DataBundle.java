/*
 * Small map of strings built from key, value argument pairs and read back one key at a time.
 */
package com.sylavik.sdk.data;

import java.util.HashMap;

public class DataBundle {
	private HashMap<String, String> map = null;
	
    public final static String USERNAME = "username";
    public final static String PASSWORD = "password";
    
    /**
     * Pairs are read in order. A final odd argument is ignored, so ("a","1","b") stores only a→1.
     * A repeated key keeps its last value.
     */
    public DataBundle(String ...params) {
		map = new HashMap<String, String>();
		
		int length = params.length;
		for (int i=0; i<length/2; i++) {
			map.put(String.valueOf(params[2*i]), params[2*i+1]);
		}
	}
    
    
	public String getStringValue(String key) {
		String value = null;
		if (map == null) { 
			return value;
		}
		value = map.get(key);
		return value;
	}
}
