package com.quarelia.datamodel;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;

import com.quarelia.util.DiagnosticContext;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.StackTraceDumps;
import com.quarelia.util.WrappedException;
import org.apache.commons.lang.ObjectUtils;

/**
 * A {@link FutureTask} running a {@link JobRunner}. Once done, it checks that the
 * hash code of the job's workflow still matches the hash taken when the job was made.
 */
class JobFuture extends FutureTask<JobRunner> {
	
	/**
	 * The job being run.
	 */
	final JobRunner job;

	/**
	 * Encoded messages, decoded when the class is loaded.
	 */
	private static final String[] MESSAGES;

	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '!';
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			// each character is xor-ed with the key and a position-dependent mask
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 45;
					break;
				case 1:
					mask = 12;
					break;
				case 2:
					mask = 63;
					break;
				case 3:
					mask = 71;
					break;
				case 4:
					mask = 91;
					break;
				case 5:
					mask = 69;
					break;
				default:
					mask = 97;
					break;
				}
				chars[index] = (char) (chars[index] ^ (57 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			break;
		}
		MESSAGES = decoded;
	}
	
	JobFuture(JobRunner job) {
		super(job, job);
		this.job = job;
	}
	
	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		// only support non-interrupting cancellation, through cancelNow()
		throw new IllegalStateException();
	}

	final void cancelNow() {
		super.cancel(false);
	}

	@Override
	protected void done() {

		// put current state on the diagnostic stack
		final String jobStateString = String.valueOf(JobLock.describe(job, null).state);
    	DiagnosticContext.pushMessage(MESSAGES[1] + jobStateString);
    	try {
			
			// get the result
			if (!isCancelled())
				get();
			
			// check that the payload has not been modified
			if (!ObjectUtils.equals(job.workflowHash, job.workflow.hashCode()))
				throw new IllegalStateException(MESSAGES[0]);
			
		} catch (WrappedException | InterruptedException e) {
			ErrorReporter2.report(e);
		} catch (Exception e) {
			if (e instanceof ExecutionException && 
					e.getCause() instanceof RejectedExecutionException &&
					StackTraceDumps.canAddShutdownHook()) {
				// rejected executions are not reported in this case
				return;
			}
			ErrorReporter3.reportWithCallerIfEnabled(e);
		} finally {
	    	DiagnosticContext.pop();
		}
	}
	
}
