package com.quarelia.util;

public abstract class ProgressiveLoader extends WorkerPool
{
	protected ProgressiveLoader()
	{
	}

	protected abstract void processItem(int itemId, boolean firstInBatch);

	// Gets the next index to process, or returns < 0 if there are no more.
	protected abstract int nextIndex(int currentIndex);

	@Override
	protected void process(int initCode)
	{
		int itemId = -1;
		boolean firstInBatch = false;
		Throttle throttle = new Throttle();
		while (true)
		{
			throttle.tick();

			int nextItemId = advance(itemId, firstInBatch);
			if (nextItemId < 0) return;

			firstInBatch = isAfter(nextItemId, initCode);
			itemId = nextItemId;
		}
	}

	protected abstract boolean isAfter(int itemId, int initCode);

	@Override
	protected Worker createWorker(int threadCount)
	{
		return new ChunkBuffers(this, threadCount);
	}

	private int advance(int processedItemId, boolean processedFirstInBatch)
	{
		int initCode = ManagedThread.computeInitCode();


		// Are we in worker?
		final ManagedThread3 t = ManagedThread3.current();
		if (t instanceof ChunkBuffers)
		{
			// Yes, in worker.

			final ChunkBuffers chunkBuffers = (ChunkBuffers)t;

			// Record the processed item in the worker's buffer.
			if (processedItemId >= 0)
			{
				chunkBuffers.secondary.add(processedItemId);
				chunkBuffers.auxBuffer.add(processedFirstInBatch);
			}

			// Items still queued for this worker? Give the next one to the caller.
			if (!chunkBuffers.primary.isEmpty())
			{
				return chunkBuffers.primary.pop();
			}

			synchronized (lock)
			{
				// Process the items this worker has collected.
				int index = 0;
				int count = chunkBuffers.secondary.getIndex();
				while (index < count)
				{
					processItem(chunkBuffers.secondary.get(index), chunkBuffers.auxBuffer.get(index));
					processed++;
					if (listener != null) listener.setProgressRatio(processed, total);
					index++;
					if (initCode == 0) break;
				}

				// And we are now done with them.
				chunkBuffers.secondary.clear();
				chunkBuffers.auxBuffer.clear();

				// Move chunk from main queue to this thread.
				while (currentItemId < total && chunkBuffers.primary.getIndex() < chunkSize)
				{
					currentItemId = nextIndex(currentItemId);

					if (currentItemId < 0 || currentItemId >= total) break;

					if (currentItemId == 0 && listener != null) listener.setProgressRatio(processed, total);

					chunkBuffers.primary.add(currentItemId);
					if (initCode == 0) break;
				}

				// Are there any in this buffer?
				if (chunkBuffers.primary.isEmpty())
				{
					// No, nothing more to process.
					return -1;
				}
				else
				{
					// More to process: give one to caller.
					chunkBuffers.primary.reverse();
					return chunkBuffers.primary.pop();
				}
			}
		}
		else
		{
			// No, NOT in worker.

			// Process last item
			if (processedItemId >= 0)
			{
				processItem(processedItemId, processedFirstInBatch);
				processed++;
				if (listener != null) listener.setProgressRatio(processed, total);
			}

			if (currentItemId >= total - 1)
			{
				// Nothing more to process
				return -1;
			}
			else
			{

				currentItemId = nextIndex(currentItemId);

				// Next one available?
				if (currentItemId < 0 || currentItemId >= total)
				{
					return -1;
				}
				else
				{
					if (currentItemId == 0 && listener != null) listener.setProgressRatio(processed, total);

					return currentItemId;
				}
			}
		}
	}

	public void startLoading(String taskControlName, int total, TaskNode task)
	{
		processed = 0;
		currentItemId = -1;
		this.total = total;
		this.listener = task;
		super.execute(taskControlName);
	}

	@Override
	protected void startWorkers(int threadCount)
	{
		chunkSize = Math.max(1, total / threadCount / chunkSetsPerThread);
		super.startWorkers(threadCount);
	}

	int total = -1;
	private int processed, currentItemId;
	private TaskNode listener;
	int chunkSize = -1; // Number of items in each chunk sent to each worker
	private static final int chunkSetsPerThread = 8;
}
