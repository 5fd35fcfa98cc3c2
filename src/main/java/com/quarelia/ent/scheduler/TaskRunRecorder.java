package com.quarelia.ent.scheduler;

import com.quarelia.bean.Bean;
import com.quarelia.ent.actions.Action;
import com.quarelia.util.CsvEscape;

import java.util.Date;
import java.util.Objects;

public class TaskRunRecorder {

	private final TaskRecord record;
	private boolean failed = false;
	private String actionText, failureText;
	private String note;
	private static final String[] strings;
	static {
		String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char segmentLength = '\u0004';
		int pos = -1;
		int key = 28;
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
					mask = 75;
					break;
				case 1:
					mask = 17;
					break;
				case 2:
					mask = 113;
					break;
				case 3:
					mask = 88;
					break;
				case 4:
					mask = 62;
					break;
				case 5:
					mask = 100;
					break;
				default:
					mask = 118;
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
			segmentLength = '\f';
			pos = -1;
			key = 49;
			lastPart = true;
		}
		strings = decoded;
	}
	
	public TaskRunRecorder(TaskRunType type, Task task) {
		this(type, task.name);
	}

	public TaskRunRecorder(TaskRunType type, String taskName) {
		record = new TaskRecord();
		record.name = Objects.requireNonNull(taskName);
		record.kind = Objects.requireNonNull(type);
	}

	public void start() {
		record.startTime = new Date();
	}
	
	public void finish() {
		Bean[] beans = TaskRecord.getCache();
		record.endTime = new Date();
		long finishTime = record.endTime.getTime();
		long startTime = record.startTime.getTime();
		long duration = finishTime - startTime;
		record.durationSeconds = duration / 1000.0;
		record.result = failed ? TaskRunStatus.FAILED : TaskRunStatus.SUCCESS ;
	    StringBuilder description = new StringBuilder();
	    if (actionText != null)
	    	description.append(strings[1]).append(actionText).append(strings[2]);
	    if (failureText != null)
	    	description.append(strings[5]).append(failureText).append(strings[6]);
	    if (note != null)
	    	description.append(strings[4]).append(note).append(strings[3]);
	    record.details = CsvEscape.escape(description.toString(), ',', '"');
	    TaskHandlers.historyLog.info(record);
	    if(Bean.getRegistryInstance() == null)
	    	TaskRecord.setCache(new Bean[2]);
	}

	public void recordAction(Action action, String description) {
		record.hasAction = true;
		if (action != null) {
			description = action.toString() + strings[0] + description;
		}
		actionText = description;
	}

	public void setNote(String note) {
		this.note = note;
	}
	
	
	public void recordFailure(Action action, String description) {
		this.failed = true;
		if (action != null) {
			description = action.toString() + strings[7] + description;
		}
		failureText = description;
	}
	
	public void setScheduledTime(Date scheduledTime) {
		record.scheduledTime = scheduledTime;
	}
	
	public void setDelay(long delayMillis) {
		record.delay = delayMillis / 1000.0;
	}

}
