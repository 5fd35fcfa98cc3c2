/*
 * Saves the owning BlockStorage every 30 seconds on a single scheduler thread, and once more when
 * the program shuts down. start schedules the periodic save and registers a shutdown hook thread.
 * stop shuts the scheduler down, saves, then waits up to five seconds for running work. Thread,
 * timer and log texts come from the string table decoded at class load.
 */
package com.quarelia;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class HeartbeatScheduler
{
    /**
     * Serves as both the first delay and the gap between saves, in milliseconds.
     */
    private static final int PERIOD_MS = 30 * 1000;
	private final ScheduledExecutorService scheduler;
	final BlockStorage owner;

	private static final String[] lookupNames;

	// Decodes the packed string table, which is stored in two parts with different keys
	static
	{
		// Each segment is XORed char by char with key ^ masks[j % 7]. The char right after a
		// segment gives the next segment's length. When the first part ends, decoding restarts on
		// the second part with its own key and first length.
		String[] decoded = new String[7];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\u0014';
		int key = 25;
		boolean secondPart = false;
		int[] masks = {3, 41, 27, 12, 22, 21, 77};
		int pos = -1;
		if (packed.length() != 0) while (true)
		{
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do
			{
				chars[j] = (char) (chars[j] ^ (key ^ masks[j % 7]));
			}
			while (++j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < packedLength)
			{
				segmentLength = packed.charAt(pos);
			}
			else if (!secondPart)
			{
				packed = "";
				packedLength = packed.length();
				segmentLength = '%';
				pos = -1;
				key = 107;
				secondPart = true;
			}
			else
			{
				break;
			}
		}
		lookupNames = decoded;
	}

	HeartbeatScheduler(BlockStorage owner)
	{
		this.owner = owner;
		this.scheduler = com.quarelia.util.ThreadUtil.newScheduledSingle(lookupNames[0], lookupNames[1]);
	}

	void start()
	{
		// With a fixed delay, the next save starts 30 seconds after the previous one ends, so
		// saves never overlap.
		this.scheduler.scheduleWithFixedDelay(
			() -> 
			{
				try
				{
					com.quarelia.util.StopWatch sw = new com.quarelia.util.StopWatch(lookupNames[3], 2000.0);
					try
					{
						if (AppSettings.instance.isTraceEnabled())
						{
							BlockStorage.LOG.trace(lookupNames[2]);
						}
						owner.save();
						if (AppSettings.instance.isTraceEnabled())
						{
							BlockStorage.LOG.trace(lookupNames[4]);
						}
					}
					finally
					{
						sw.stop();
					}
				}
				catch (Throwable e)
				{
					BlockStorage.LOG.error(lookupNames[5], e);
					com.quarelia.util.ErrorReporter3.reportWithCallerIfEnabled(e);
				}
			}, 
			PERIOD_MS,
			PERIOD_MS,
			TimeUnit.MILLISECONDS);

		Runtime.getRuntime().addShutdownHook(new TaskThread(this, com.quarelia.util.ThreadUtil.getMainGroup(), lookupNames[6]));
	}

	final void stop()
	{
		this.scheduler.shutdown();
		// shutdown stops further periodic runs before this final save, although a run already in
		// progress may still be finishing.
		this.owner.save();
		try 
		{
			if (!this.scheduler.awaitTermination(5, TimeUnit.SECONDS)) 
			{
				this.scheduler.shutdownNow();
			}
		}
		catch (InterruptedException e)
		{
			this.scheduler.shutdownNow();
			throw new com.quarelia.util.WrappedException();
		}
	}	
}
