package com.quarelia.util;

import com.quarelia.ReentrantGate;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProcessRunner {

	/** Encoded message texts, decoded once at class load. */
	private static final String[] strings;

	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int segmentLength = '\u0002';
		int pos = -1;
		while (!packed.isEmpty()) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int k = 0;
			do {
				int key;
				switch (k % 7) {
				case 0:
					key = 97;
					break;
				case 1:
					key = 91;
					break;
				case 2:
					key = 3;
					break;
				case 3:
					key = 13;
					break;
				case 4:
					key = 33;
					break;
				case 5:
					key = 47;
					break;
				default:
					key = 78;
					break;
				}
				chars[k] = (char) (chars[k] ^ (99 ^ key));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= packedLength) {
				break;
			}
			segmentLength = packed.charAt(pos);
		}
		strings = decoded;
	}

	public ProcessRunner(Process process, OutputStream combinedLog) {
		this.process = process;
		this.outReader = new ProcessStreamReader(process, StreamKind.OUTPUT, combinedLog);
		this.errReader = new ProcessStreamReader(process, StreamKind.ERROR, combinedLog);
		this.outReader.begin();
		this.errReader.begin();
		this.owner = Thread.currentThread();
	}
	
	public ProcessRunner(Process process, boolean echoToConsole) {
		this.process = process;
		this.outReader = new ProcessStreamReader(process, StreamKind.OUTPUT, echoToConsole);
		this.errReader = new ProcessStreamReader(process, StreamKind.ERROR, echoToConsole);
		this.outReader.begin();
		this.errReader.begin();
		this.owner = Thread.currentThread();
	}
	
	public boolean isAlive() {
		return process.isAlive();
	}
	
	public void destroy() {
		destroy(false);
	}
	
	public void destroy(boolean ignoreInterrupt) {
		if (process.isAlive()) {
			if (ignoreInterrupt) {
				process.destroyForcibly();
			} else {
				process.destroy();
			}
		}
		waitFor(DestroyMode.KEEP_WAITING);
	}
	
	public ProcessResult waitFor(int millisecondsDelay, final DestroyMode ignoreInterrupt) throws GuardException {
		return new ComputeTask3(this, strings[2], ignoreInterrupt).get(millisecondsDelay);
	}

	public ProcessResult waitFor(int millisecondsDelay) throws GuardException {
		return waitFor(millisecondsDelay, DestroyMode.LEAVE_RUNNING);
	}

	/** As {@link #waitFor(int)}, with the guard's failure wrapped unchecked. */
	public ProcessResult waitFor(long millisecondsDelay) {
		try {
			return waitFor((int) Math.min(Integer.MAX_VALUE, millisecondsDelay));
		} catch (GuardException e) {
			throw new WrappedException(e);
		}
	}

	/** Waits for the process to finish, using default settings. */
	public ProcessResult waitFor(DestroyMode ignoreInterrupt) {
		return waitFor(ignoreInterrupt, 200, null);
	}
	
	/**
	 * Waits for the process to complete and returns the output & logs.
	 * If interrupted, handles the process according to the given mode and throws.
	 */
	public ProcessResult waitFor(DestroyMode ignoreInterrupt, int sleepDelay, Runnable callIfDestroyed) {
		try {
			final int exitCode;
			try {
				exitCode = ProcessUtils.waitFor(process, sleepDelay, callIfDestroyed);
				outReader.join();
				errReader.join();
			} catch (InterruptedException e) {
				if (ignoreInterrupt == DestroyMode.KILL) {
					process.destroy();
				} else if (ignoreInterrupt == DestroyMode.KEEP_WAITING) {
					final ReentrantGate gate = ReentrantGate.acquire();
					while (true) {
						try {
							EventTicket.awaitEvent();
							// wait for process
							ProcessUtils.waitFor(process);
						} catch (InterruptedException e2) {
							continue;
						}
						gate.release();
						break;
					}
				}
				throw Errors.toUnchecked(e);
			}
			// return result
			final String output = outReader.getOutputOrNull();
			final String errors = errReader.getOutputOrNull();
			return new ProcessResult(exitCode, output, errors);
		} finally {
			closeStreams();
		}
	}

	private void closeStreams() {
		if (!closed.compareAndSet(false, true)) {
			return;
		}
		PooledBuffer.closeStream(owner, outReader, false);
		PooledBuffer.closeStream(owner, errReader, false);
	}

	/** Waits up to the given time for the process to exit, then destroys it if still running. */
	public void waitOrDestroy(long timeoutMillis) {
		waitOrDestroy(timeoutMillis, false);
	}

	private void waitOrDestroy(long timeoutMillis, boolean forcibly) {
		long deadline = System.currentTimeMillis() + timeoutMillis;
		boolean interrupted = false;
		try {
			while (true) {
				long remaining = deadline - System.currentTimeMillis();
				if (remaining <= 0L) {
					break;
				}
				try {
					process.waitFor(remaining, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					interrupted = true;
					continue;
				}
				break;
			}
			if (interrupted) {
				ThreadUtil.interruptCurrent();
			}
		} finally {
			if (process.isAlive() && !forcibly) {
				process.destroy();
				// give the process time to exit before destroying it forcibly
				waitOrDestroy(10000L, true);
				return;
			}
			destroy(true);
		}
	}
	
	/**
	 * Returns captured output from the process so far.
	 */
	public String getOutput() {
		return outReader.getOutput();
	}

	/**
	 * Returns captured errors from the process so far.
	 */
	public String getError() {
		return errReader.getOutput();
	}
	
	/**
	 * Returns captured output and errors from the process so far.
	 */
	public String getOutputAndError() {
		return getOutput()+strings[1]+getError();
	}
	
	/**
	 * Returns captured output *and* error from the process so far.
	 */
	public String readOutputAndError() {
		return outReader.takeOutput()+strings[0]+errReader.takeOutput();
	}
	
	/*
	 * === PRIVATE ============================================================
	 */
	
	private final Process process;
	private final ProcessStreamReader outReader, errReader;
	private final Thread owner;
	private final AtomicBoolean closed = new AtomicBoolean(false);
	

}
