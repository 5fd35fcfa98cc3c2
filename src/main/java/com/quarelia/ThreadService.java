package com.quarelia;

import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Function;

import org.apache.logging.log4j.Logger;

import com.quarelia.bean.Bean;
import com.quarelia.util.ManagedThread;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;

/**
 * Runs a service in a dedicated thread and tracks whether it is starting, running, stopped or failed.
 */
@Deprecated
public class ThreadService
{
	private static final String[] STRINGS = decodeStrings(6, new String[] { "", "" }, new char[] { '&', '\u0016' }, new int[] { 108, 36 });

	static final Logger log = LoggingSetup.getLogger(STRINGS[5]);

	final RetryPolicy owner;

	final int priority;

	final int timeout;

	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	private final TaskState state = new TaskState();

	final AtomicReference<Thread> thread = new AtomicReference<>(null);

	public ThreadService(final RetryPolicy owner, final int priority, final int timeout)
	{
		final String marker = ServiceException.getMarker();
		this.owner = owner;
		this.priority = priority;
		this.timeout = timeout;
		if (marker == null)
		{
			Bean.update(new String[1]);
		}
	}

	/**
	 * Starts the thread if it's not already started, and returns it.
	 */
	public Thread start()
	{
		try
		{
			this.owner.checkReady();
		}
		catch (final ServiceException e)
		{
			this.fail(e);
		}

		final Thread current = this.thread.get();
		if (current != null)
		{
			return current;
		}

		// Switch state from STOPPED to STARTING
		this.write(state -> {
			if (state.state == LifeCycleState.STOPPED)
			{
				state.state = LifeCycleState.STARTING;
			}
			return null;
		});

		final ManagedThread created = new OutputSpec(this, ThreadUtil.getMainGroup(), STRINGS[2]);

		// Only the thread that wins the race is started
		final Thread existing = this.thread.compareAndExchange(null, created);
		if (existing == null)
		{
			created.start();
			return created;
		}

		return existing;
	}

	public void stop()
	{
		log.debug(STRINGS[1]);

		// Switch state from STARTING/RUNNING to STOPPED
		this.write(state -> {
			this.transition(state);
			return null;
		});
		log.info(STRINGS[3]);
	}

	private void transition(final TaskState state)
	{
		assert this.lock.isWriteLockedByCurrentThread();

		if (state.state == LifeCycleState.STARTING)
		{
			final Thread thread = this.thread.get();
			if (null != thread)
			{
				thread.interrupt();
			}

			state.state = LifeCycleState.STOPPED;
		}
		else if (state.state == LifeCycleState.RUNNING)
		{
			state.state = LifeCycleState.STOPPED;

			try
			{
				state.result.stopAndJoin();
			}
			finally
			{
				state.result = null;
			}
		}
	}

	void fail(final Throwable throwable)
	{
		this.write(state -> {
			state.state = LifeCycleState.FAILED;
			state.error = throwable;

			if (state.result != null)
			{
				state.result.shutdown3();
				state.result = null;
			}

			return null;
		});
		log.error(STRINGS[4], throwable);
	}

	/**
	 * Logs a message if the thread is running.
	 */
	void logIfRunning()
	{
		if (this.read(state -> state.state == LifeCycleState.RUNNING))
		{
			log.info(STRINGS[0]);
		}
	}

	public boolean isFailed()
	{
		return this.read(state -> state.state == LifeCycleState.FAILED);
	}

	public boolean isActive()
	{
		return this.read(state -> state.state == LifeCycleState.STARTING || state.state == LifeCycleState.RUNNING);
	}

	public boolean isStopped()
	{
		return this.read(state -> state.state == LifeCycleState.STOPPED);
	}

	public Throwable getFailure()
	{
		return this.read(state -> state.error);
	}

	/**
	 * Waits up to {@code timeout} milliseconds for the thread to finish.
	 *
	 * @param timeout the maximum time to wait in milliseconds; no wait if not positive
	 * @return the result if the service is running, or {@code null} if the thread is still alive or the service is not running
	 */
	public VersionedName2 join(final int timeout)
	{
		final Thread thread = this.thread.get();
		if (thread != null)
		{
			try
			{
				if (timeout > 0)
				{
					thread.join(timeout);
				}
			}
			catch (final InterruptedException e)
			{
				throw new WrappedException(e);
			}
			if (thread.isAlive())
			{
				return null;
			}
		}

		return this.read(state -> state.state == LifeCycleState.RUNNING ? state.result.getConnection().getSettings() : null);
	}

	final <R> R read(final Function<TaskState, R> f)
	{
		try
		{
			this.lock.readLock().lockInterruptibly();
		}
		catch (final InterruptedException e)
		{
			throw new WrappedException(e);
		}
		try
		{
			return f.apply(this.state);
		}
		finally
		{
			this.lock.readLock().unlock();
		}
	}

	<R> R write(final Function<TaskState, R> f)
	{
		this.lock.writeLock().lock();
		try
		{
			return f.apply(this.state);
		}
		finally
		{
			this.lock.writeLock().unlock();
		}
	}

	/**
	 * Decodes the packed string table. Each chunk holds length-prefixed entries whose first length is given separately; every character is XORed with
	 * the chunk key and a position-dependent mask.
	 */
	private static String[] decodeStrings(final int count, final String[] chunks, final char[] firstLengths, final int[] keys)
	{
		final int[] mask = { 52, 110, 6, 116, 124, 93, 101 };
		final String[] strings = new String[count];
		int index = 0;
		for (int chunk = 0; chunk < chunks.length; chunk++)
		{
			final String data = chunks[chunk];
			int length = firstLengths[chunk];
			int position = 0;
			if (!data.isEmpty()) while (true)
			{
				final char[] chars = data.substring(position, position + length).toCharArray();
				int i = 0;
				do
				{
					chars[i] = (char) (chars[i] ^ (keys[chunk] ^ mask[i % 7]));
					i++;
				}
				while (i < chars.length);
				strings[index++] = new String(chars).intern();
				position += length;
				if (position >= data.length())
				{
					break;
				}
				length = data.charAt(position);
				position++;
			}
		}
		return strings;
	}
}
