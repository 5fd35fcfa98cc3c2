package com.quarelia.ent.scheduler;

import com.quarelia.ent.actions.Action;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.logging.log4j.Level;

/**
 * A run of a scheduler task: it runs the task's action, logs what the action writes and records the run in the task
 * history. The run starts when it is made and ends with {@link #finish()}.
 */
public class ScheduledRun {

	private final RunLogger logger;
	private final TaskRunRecorder recorder;

	public ScheduledRun(RunLogger logger, TaskRunRecorder recorder) {
		this.logger = logger;
		this.recorder = recorder;
		recorder.start();
	}

	/**
	 * Runs the action and answers what it wrote; a failure is recorded and thrown on.
	 */
	public String run(Action action) throws Exception {
		final StringWriter outText = new StringWriter();
		final StringWriter errText = new StringWriter();
		try (PrintWriter out = new PrintWriter(outText); PrintWriter err = new PrintWriter(errText)) {
			Action.executeAction(action, out, err, logger.getName());
			final String output = outText.toString().trim();
			recorder.recordAction(action, output);
			return output;
		} catch (Exception e) {
			recorder.recordFailure(action, String.valueOf(e.getMessage()));
			throw e;
		} finally {
			if (outText.getBuffer().length() > 0) {
				logger.log(Level.INFO, outText.toString().trim());
			}
			if (errText.getBuffer().length() > 0) {
				logger.log(Level.WARN, errText.toString().trim());
			}
		}
	}

	/** Ends the run: it is written to the task history. */
	public void finish() {
		recorder.finish();
	}
}
