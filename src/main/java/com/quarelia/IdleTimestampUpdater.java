package com.quarelia;

/** Class which updates event and activity timestamps. */
class IdleTimestampUpdater implements Runnable
{
	final IdleDetector detector;

	IdleTimestampUpdater(IdleDetector idleDetector)
	{
		detector = idleDetector;
	}

	public void run()
	{
		detector.lastEventTime = System.currentTimeMillis();
		detector.lastActivityTime = System.currentTimeMillis();
	}
}
