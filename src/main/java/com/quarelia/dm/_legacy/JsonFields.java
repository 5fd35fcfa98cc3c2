package com.quarelia.dm._legacy;

import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFields {

	private static int[] scratch;

	private static final String[] strings;

	// decodes the string table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		char segmentLength = '\u0002';
		int offset = -1;
		setScratch(new int[1]);
		if (encoded.length() > 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + segmentLength)
					.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 57;
					break;
				case 1:
					mask = 88;
					break;
				case 2:
					mask = 85;
					break;
				case 3:
					mask = 2;
					break;
				case 4:
					mask = 94;
					break;
				case 5:
					mask = 124;
					break;
				default:
					mask = 55;
					break;
				}
				chars[index] = (char) (chars[index] ^ (75 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += segmentLength) < encoded.length()) {
				segmentLength = encoded.charAt(offset);
			} else {
				break;
			}
		}
		strings = decoded;
	}

	public static JSONObject parseObject(String message) {
        try {
            return new JSONObject(message);
        } catch (JSONException e) {
            throw new LocalizedException2(Messages.get(strings[1]) + strings[0]
                    + message);
        }
    }

    public static Boolean optBoolean(JSONObject json, String name) throws JSONException {
        if (json.has(name) && !json.isNull(name)) {
            return json.getBoolean(name);
        } else {
            return null;
        }
    }

    public static Integer optInteger(JSONObject json, String name) throws JSONException {
        if (json.has(name) && !json.isNull(name)) {
            return json.getInt(name);
        } else {
            return null;
        }
    }

    public static Long optLong(JSONObject json, String name) throws JSONException {
        if (json.has(name) && !json.isNull(name)) {
            return json.getLong(name);
        } else {
            return null;
        }
    }

    public static Double optDouble(JSONObject json, String name) throws JSONException {
        if (json.has(name) && !json.isNull(name)) {
            return json.getDouble(name);
        } else {
            return null;
        }
    }

    public static String optString(JSONObject json, String name) throws JSONException {
        if (json.has(name) && !json.isNull(name)) {
            String value;
            value = json.get(name).toString();
            if (value != null && value.length() != 0) {
                return value;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public static JSONObject optJSONObject(JSONObject json, String name) throws JSONException {
        if (json.has(name) && !json.isNull(name)) {
            return json.getJSONObject(name);
        } else {
            return null;
        }
    }

    public static JSONArray optJSONArray(JSONObject json, String name) throws JSONException {
        if (json.has(name) && !json.isNull(name)) {
            return json.getJSONArray(name);
        } else {
            return null;
        }
    }

    public static void setScratch(int[] scratch) {
		JsonFields.scratch = scratch;
	}

    public static int[] getScratch() {
		return scratch;
	}
}
