/*
 * Loads an INI-style file, from a path or from assets, into a map from section name to key/value
 * map, all inside the constructor; getValue then only reads that map.
 */
package com.tencent.tp.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取"[section]"与"key=value"格式的文件
 */
public class IniParser {

	private final Map<String, Map<String, String>> sections = new HashMap<String, Map<String, String>>();

	/**
	 * @param isFilePath true时path为文件路径，否则为assets中的文件名
	 */
	public IniParser(Context context, String path, boolean isFilePath) throws IOException {
		InputStream in = isFilePath ? new FileInputStream(path) : context.getAssets().open(path);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try {
			Map<String, String> current = null;
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are trimmed before matching. Key lines before any section, blank lines,
				// lines starting with ; or #, and lines whose first '=' is at index 0 are skipped.
				line = line.trim();
				// A repeated section name gets a new empty map, and the keys of the earlier one
				// are lost.
				if (line.startsWith("[") && line.endsWith("]")) {
					current = new HashMap<String, String>();
					sections.put(line.substring(1, line.length() - 1).trim(), current);
				} else if (current != null && line.indexOf('=') > 0 && !line.startsWith(";") && !line.startsWith("#")) {
					int eq = line.indexOf('=');
					// Splits at the first '=', so "url = a=b" gives key "url" and value "a=b"; a
					// repeated key keeps the last value.
					current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
		} finally {
			reader.close();
		}
	}

	public String getValue(String section, String key) {
		Map<String, String> values = sections.get(section);
		return values == null ? null : values.get(key);
	}
}
