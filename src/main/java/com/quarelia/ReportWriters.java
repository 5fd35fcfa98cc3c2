package com.quarelia;

import com.quarelia.bean.BeanHelper;
import com.quarelia.util.TaskNode;

import java.awt.Component;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/** Writes a report model to a destination, as the JSON text of the model. */
public class ReportWriters {

	/** Whether the report is added to the end of the destination's file rather than replacing it. */
	private final boolean append;

	private ReportWriters(boolean append) {
		this.append = append;
	}

	/** Returns the writer for the given destination. */
	public static ReportWriters forDestination(ReportDestination destination, boolean append) {
		return new ReportWriters(append);
	}

	/** Writes the report to the destination's file; the task is finished once it is written. */
	public void write(ReportDestination destination, ReportModel report, TaskNode task, Component parent) throws IOException {
		byte[] text = BeanHelper.toJson(report).getBytes(StandardCharsets.UTF_8);
		if (append) {
			Files.write(destination.file.toPath(), text, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} else {
			Files.write(destination.file.toPath(), text);
		}
		if (task != null) {
			task.complete();
		}
	}
}
