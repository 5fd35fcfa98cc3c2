/*
 * Copies the standard output of a command's process to one writer, a line at a time, on a thread
 * of its own until the process closes the stream; an unread output pipe can block the process once
 * it fills.
 */
package com.quarelia.ent.actions;

import com.quarelia.util.DaemonThread2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.Charset;

/**
 * Copies the standard output of a command's process, line by line, to the action's writer.
 */
class OutputPumpThread extends DaemonThread2 {

	final ExecuteCommandAction owner;
	private final Process process;
	private final PrintWriter target;

	OutputPumpThread(ExecuteCommandAction owner, String name, Process process, PrintWriter target) {
		super(name);
		this.owner = owner;
		this.process = process;
		this.target = target;
	}

	@Override
	protected void runBody() {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset()))) {
			String line;
			// readLine yields null only at the end of the stream, which is what ends the loop.
			while ((line = reader.readLine()) != null) {
				target.println(line);
			}
			target.flush();
		} catch (IOException e) {
			target.println(e);
		}
	}
}
