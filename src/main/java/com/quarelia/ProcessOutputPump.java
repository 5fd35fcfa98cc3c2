/*
 * Copies a process's output stream to a ByteBuilder on a daemon thread, one byte at a time,
 * flushing after each byte. It stops at end of stream, and any exception is reported and ends the
 * loop.
 */
package com.quarelia;

import com.quarelia.util.DaemonThread2;
import com.quarelia.util.ErrorReporter3;
import java.io.InputStream;

class ProcessOutputPump extends DaemonThread2{

	final ProcessCommandTool owner;
	final Process process;
	final ByteBuilder output;

	ProcessOutputPump(ProcessCommandTool owner, String name, Process process, ByteBuilder output){
		super(name);
		this.owner = owner;
		this.process = process;
		this.output = output;
	}


	@Override
	protected void runBody() {
		InputStream in = process.getInputStream();
		try {
			for (;;) {
				int b = in.read();
				if (b < 0) {
					break;
				}
				output.write(b);
				output.flush();
			}
		} catch (Exception e) {
			ErrorReporter3.reportWithCaller(e);
		}

	}
}
