package com.quarelia.dm._legacy;

import com.quarelia.PathSegments;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFlag;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.WeekRules;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.SystemTimeZones;

import java.text.ParseException;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FileInfo {
	static {
		String[] decoded = new String[12];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u0004';
		int position = -1;
		if (packed.length() == 0) strings = decoded;
		else outer: while (true) {
			int key = 109;
			position++;
			String chunk = packed.substring(position, position + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				int savedMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int limit = charCount;
				char[] buffer = chars;
				int currentKey = key;
				int checkEnd;
				if (charCount <= 1) {
					checkEnd = 0;
				} else {
					checkEnd = 1;
				}
				while (true) {
					if (checkEnd != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = currentKey;
						limit = limitCopy;
						if (limitCopy <= charIndex) {
							String value = new String(buffer).intern();
							int finalLimit = limit;
							switch (currentMode) {
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < packedLength) {
										chunkLength = packed.charAt(position);
										continue outer;
									}
									packed = "";
									packedLength = "".length();
									chunkLength = '\u0005';
									position = -1;
									break;
							}
							key = 78;
							position++;
							chunk = packed.substring(position, position + chunkLength);
							mode = 0;
							break;
						}
						checkEnd = 0;
						continue;
					}
					int xorBase = currentKey;
					char[] target = buffer;
					int targetIndex = charIndex;
					while (true) {
						char[] out = target;
						int outIndex = targetIndex;
						int keyValue = xorBase;
						char original = target[targetIndex];
						int salt;
						switch (charIndex % 7) {
							case 0:
								salt = 55;
								break;
							case 1:
								salt = 124;
								break;
							case 2:
								salt = 5;
								break;
							case 3:
								salt = 83;
								break;
							case 4:
								salt = 57;
								break;
							case 5:
								salt = 59;
								break;
							default:
								salt = 4;
								break;
						}
						out[outIndex] = (char) (original ^ (keyValue ^ salt));
						charIndex++;
						if (currentKey != 0) {
							checkEnd = 1;
							break;
						}
						xorBase = currentKey;
						target = buffer;
						targetIndex = currentKey;
					}
				}
			}
		}
	}
	public final String title;
	public final Long fileSize;
	public final long timestamp;
	public final String path;
	public final Boolean readOnly;
	public final String format;
	public final String owner;
	public final Boolean hidden;
	public final String description;
	public final String identifier;

	FileInfo(JSONObject obj) throws JSONException {
		title = JsonFields.optString(obj,strings[1]);
		fileSize = JsonFields.optLong(obj,strings[10]);
		final BeanFlag[] flags = FlagRegistry.flags();
		this.path = JsonFields.optString(obj,strings[2]);
		this.hidden = JsonFields.optBoolean(obj,strings[9]);
		readOnly = JsonFields.optBoolean(obj,strings[4]);
		format = JsonFields.optString(obj,strings[5]);
		owner=JsonFields.optString(obj,strings[11]);
		description= JsonFields.optString(obj,strings[7]); 
		this.identifier =JsonFields.optString(obj,strings[0]);
		String ts = JsonFields.optString(obj,strings[8]);
		if (ts!=null) {
			try {
				timestamp = DateFormatCache.forLocale(Locale.US, SystemTimeZones.fixedZone, WeekRules.DEFAULT)
						.getFormat(strings[3]).parse(ts).getTime();
			} catch (final ParseException ex) {
				throw new LocalizedException2(strings[6]+ ts);
			}
		} else {
			timestamp = -1;
		}
		if (flags == null) {
			Bean.register(new String[3]);
		}
	}

	public String simpleName() {
		int idx=path.lastIndexOf("");
		return path.substring(idx+1);
	}

	public String displayName() {
		return com.quarelia.util.res.ResourceFileUtils.getFileName(simpleName());
	}

	public PathSegments segments() {
		String[] segs = StringUtils.split(path,"");
		return new PathSegments(segs,hidden);
	}

	private static final String[] strings;
}
