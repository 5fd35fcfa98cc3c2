package com.quarelia.ent.scheduler;

import com.quarelia.bean.Bean;
import com.quarelia.util.DateFormatCache;
import com.quarelia.FormattableMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskRecord implements FormattableMessage {
	public String name;
	public TaskRunType kind;
	public Date scheduledTime;
	public Double delay;
	public Date startTime;
	public double durationSeconds;
	public Date endTime;
	public TaskRunStatus result;
	public boolean hasAction;
	public String details;

	private static Bean[] cache;
	private static final String[] strings;
	static {
		String[] decoded = new String[10];
		int count = 0;
		setCache(new Bean[4]);
		String data = "";
		int dataLength = data.length();
		char segmentLength = '\u0007';
		int pos = -1;
		int key = 5;
		boolean lastPart = false;
		// Decodes the string table: two packed parts, each a run of length-prefixed segments.
		if (data.length() != 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 83;
					break;
				case 1:
					mask = 111;
					break;
				case 2:
					mask = 63;
					break;
				case 3:
					mask = 126;
					break;
				case 4:
					mask = 98;
					break;
				case 5:
					mask = 93;
					break;
				default:
					mask = 123;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			segmentLength = '\n';
			pos = -1;
			key = 7;
			lastPart = true;
		}
		strings = decoded;
	}

	public static List<String> getHeaders(){
		List<String> lists = new ArrayList<>();
		lists.add(strings[7]);
		lists.add(strings[0]);
		lists.add(strings[1]);
		lists.add(strings[9]);
		lists.add(strings[8]);
		lists.add(strings[3]);
		lists.add(strings[2]);
		lists.add(strings[6]);
		lists.add(strings[4]);
		lists.add(strings[5]);
		return lists;
	}

	@Override
	public List<String> getMessageParts() {
		List<String> lists = new ArrayList<>();
		Bean[] beans = getCache();
		lists.add(name);
		lists.add(kind.name());
		if (scheduledTime != null) {
			lists.add(DateFormatCache.getSystemDateTimeFormat().format(scheduledTime));
			if (beans == null) {
				Bean.setHeaders(new String[5]);
				lists.add(null);
			}
		} else {
			lists.add(null);
		}
		if (delay != null) {
			lists.add(String.valueOf(delay));
			if (beans == null) {
				lists.add(null);
			}
		} else {
			lists.add(null);
		}
		lists.add(DateFormatCache.getSystemDateTimeFormat().format(startTime));
		lists.add(String.valueOf(durationSeconds));
		lists.add(DateFormatCache.getSystemDateTimeFormat().format(endTime));
		lists.add(result.name());
		lists.add(String.valueOf(hasAction));
		lists.add(details);
		return lists;
	}

	public static void setCache(Bean[] bean){
		cache = bean;
	}

	public static Bean[] getCache() {
		return cache;
	}
}
