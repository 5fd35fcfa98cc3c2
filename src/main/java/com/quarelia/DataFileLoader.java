package com.quarelia;

import com.google.common.util.concurrent.Striped;
import com.quarelia.datamodel.BlockMetaRegistry;
import com.quarelia.resman.ClassResourceKey;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.DiagnosticContext;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.StateLatch;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.StackTraceDumps;
import com.quarelia.util.StopWatch;
import com.quarelia.util.StrictConcurrentHashMap;
import com.quarelia.util.TableProps;
import com.quarelia.util.TaskState2;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.WrappedException;

import java.nio.channels.ClosedByInterruptException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

@DependsOn(value={BlockMetaRegistry.class, ResourceRef.class, BlockMetaRegistry.class})
public class DataFileLoader {
	private static boolean verbose = false;
	private static ExecutorService executor;
	private static Map<TaskKey, TaskHandle> runningTasks;
	private static Map<TaskKey, Consumer<Long>> progressListeners;
	private static Lock taskLock;
	private static boolean debugLogging;
	private static final Striped<Lock> keyLocks;
	private static final String[] messages;

	private static void logFailure(final Throwable t) {
		if (Thread.currentThread().isInterrupted()) {
			DataFiles.LOGGER.warn(DataFileLoader.messages[44]);
		}
		final ErrorInfo err = ErrorInfo.from(t);
		if (err == null) {
			ErrorReporter2.report(t);
		} else {
			DataFiles.LOGGER.error(DataFileLoader.messages[43], t);
		}
	}

	public static Future<SyncItem> submitFile(final CacheStore cacheStore, final String keyWithTld, final String title, final BlockType2 dataMode, final DataStore dataSource, final BlockEntry filter, final TableProps writeTableProps) {
		if (filter.isBlocked()) {
			if (verbose) {
				System.err.println(DataFileLoader.messages[49] + filter);
			}
			return null;
		}
		final String key = DataFiles.buildKey(keyWithTld, title, toDataMode(dataMode));
		final String fields = DataStore.fieldsFor(keyWithTld, title);
		if (dataMode == BlockType2.DM_BLOCK_FULL) {
			final Project parent = ProjectRegistry.INSTANCE.findProject(filter);
			putProgressListener(cacheStore, key, new WorkflowStorageSink(parent, keyWithTld, filter, title));
		}
		return submitQuery(cacheStore, key, fields, dataMode, dataSource, filter.getId(), writeTableProps);
	}

	public static Future<SyncItem> submitQuery(final CacheStore cacheStore, final String keyWithTld, final String fields, final BlockType2 dataMode, final DataStore dataSource, final String qx, final TableProps writeTableProps) {
		final Consumer<Throwable> errorHandler = DataFileLoader::logFailure;
		return submitWithHandler(cacheStore, keyWithTld, fields, dataMode, dataSource, qx, writeTableProps, errorHandler);
	}

	public static Future<SyncItem> submitWithHandler(final CacheStore cacheStore, final String keyWithTld, final String fields, final BlockType2 itemKind, final DataStore dataSource, final String qx, final TableProps writeTableProps, final Consumer<Throwable> errorHandler) {
		final TaskKey taskKey = TaskKey.of(cacheStore.getCacheKey(), keyWithTld);
		if (runningTasks.containsKey(taskKey)) {
			if (verbose) {
				System.err.println(DataFileLoader.messages[12] + keyWithTld);
			}
			return null;
		}
		return DataFileLoader.callLocked(taskKey, () -> {
			if (runningTasks.containsKey(taskKey)) {
				if (DataFileLoader.verbose) {
					System.err.println(DataFileLoader.messages[36] + keyWithTld);
				}
				return null;
			}
			final StateLatch<TaskState2> latch = new StateLatch<TaskState2>(TaskState2.SUBMITTED, TaskState2.TERMINATED);
			final AtomicLong progressCounter = new AtomicLong();
			final Future<SyncItem> future = TaskRunner3.submitCallable(DataFileLoader.executor, () -> {
				try {
					if (!latch.compareAndSetState(TaskState2.SUBMITTED, TaskState2.RUNNING)) {
						return null;
					}
					boolean isLocked = false;
					DiagnosticContext.push(() -> DataFileLoader.messages[42] + taskKey + DataFileLoader.messages[14] + cacheStore.getName() + DataFileLoader.messages[30] + fields + DataFileLoader.messages[17] + itemKind.description);
					SyncItem syncItem;
					try {
						// Only loads into the current data store are serialised
						boolean needsLock;
						try {
							needsLock = Errors.current().getDataStore().equals(dataSource);
						} catch (ProcessingException3 e) {
							needsLock = false;
						}
						if (needsLock) {
							if (taskLock.tryLock()) {
								isLocked = true;
							}
							else {
								DataFiles.LOGGER.debug(DataFileLoader.messages[37]);
								DiagnosticContext.pushMessage(DataFileLoader.messages[31] + taskKey);
								try {
									taskLock.lockInterruptibly();
									isLocked = true;
								} finally {
									DiagnosticContext.pop();
								}
							}
						}
						com.quarelia.util.Errors.resetContext();
						try (IoResource file = cacheStore.getResource(keyWithTld)) {
							if (file == null) {
								DataFiles.LOGGER.error(DataFileLoader.messages[25] + keyWithTld + DataFileLoader.messages[28] + cacheStore.getName());
								throw new LocalizedException2(DataFileLoader.messages[57]);
							}
							syncItem = executeTask(file, cacheStore.getParameterSource(), fields, itemKind, dataSource, qx, writeTableProps, taskKey, progressCounter);
						}
					} catch (Throwable t) {
						DataFileLoader.runningTasks.remove(taskKey);
						if (isLocked) {
							taskLock.unlock();
						}
						latch.transition(TaskState2.RUNNING, TaskState2.TERMINATED);
						if (DataFileLoader.verbose) {
							System.err.println(DataFileLoader.messages[19] + taskKey);
						}
						DiagnosticContext.pop();
						throw t;
					}
					DataFileLoader.runningTasks.remove(taskKey);
					if (isLocked) {
						taskLock.unlock();
					}
					latch.transition(TaskState2.RUNNING, TaskState2.TERMINATED);
					if (DataFileLoader.verbose) {
						System.err.println(DataFileLoader.messages[9] + taskKey);
					}
					DiagnosticContext.pop();
					return syncItem;
				} catch (WrappedException | InterruptedException e2) {
					throw e2;
				} catch (ClosedByInterruptException e3) {
					throw new WrappedException(e3);
				} catch (Throwable t) {
					if (DataFileLoader.verbose) {
						System.err.println(DataFileLoader.messages[8] + t.getMessage());
					}
					errorHandler.accept(t);
					return null;
				}
			});
			if (future.isDone()) {
				DataFiles.LOGGER.warn(DataFileLoader.messages[35] + taskKey + DataFileLoader.messages[26]);
			}
			else {
    			final TaskHandle conflict = DataFileLoader.runningTasks.putIfAbsent(taskKey, new TaskHandle(future, latch, progressCounter));
    			if (conflict != null) {
    				throw new IllegalStateException(DataFileLoader.messages[0] + taskKey + DataFileLoader.messages[53]);
    			}
    			if (DataFileLoader.verbose) {
    				System.err.println(DataFileLoader.messages[38] + taskKey);
    			}
			}
			return future;
		});
	}

	public static SyncItem executeTask(final IoResource file, final ParameterSource parameterSource, final String tableName, BlockType2 itemKind, final DataStore dataSource, final String qx, final TableProps writeTableProps, final TaskKey taskKey, final AtomicLong progressCounter) throws Exception {
		final BlockStorage storage = Errors.blockStorage();
		SyncItem syncItem;
		if (itemKind == BlockType2.STORAGE_BLOCK) {
			syncItem = storage.getBlock(tableName, itemKind, dataSource);
		}
		else {
			// If the block already exists then re-use it, otherwise create it.
			try {
				syncItem = storage.getBlockByFields(file.getName(), qx, dataSource);
				if (verbose) {
					System.err.println(DataFileLoader.messages[27]);
				}
			} catch (QueryException e) {
				syncItem = dataSource.createBlock(file.getName(), tableName, itemKind, qx, writeTableProps);
			}
		}
		if (verbose) {
			System.err.println(DataFileLoader.messages[39] + file.getName() + DataFileLoader.messages[41] + file.getOwner().getName() + DataFileLoader.messages[24] + file.getSize() + DataFileLoader.messages[56] + syncItem.getOwnerId() + DataFileLoader.messages[16] + dataSource.getName());
		}
		final Consumer<Long> listener = progressListeners.get(taskKey);
		try (final RowReader rows = parameterSource.open(file, writeTableProps).rows()) {
			streamRows(syncItem, rows, dataSource, qx, writeTableProps, listener, taskKey, progressCounter);
		}
		progressListeners.remove(taskKey);

		com.quarelia.util.Errors.resetContext();

		if (verbose) {
			System.err.println(DataFileLoader.messages[33] + file.getName() + DataFileLoader.messages[2] + file.getTitle() + DataFileLoader.messages[7] + file.getSize() + DataFileLoader.messages[21] + tableName);
		}

		dataSource.updateBlock(syncItem, file.getSize().longValue(), file.getTitle(), qx, file.getOwner().getId());
		return syncItem;
	}

	private static void streamRows(final SyncItem syncItem, final RowReader rows, final DataStore dataSource, final String qx, final TableProps writeTableProps, final Consumer<Long> listener, final TaskKey taskKey, final AtomicLong progressCounter) throws Exception {
		// Get load task
		final ViewHost task = dataSource.createLoadTask(syncItem, ClassResourceKey.forClassWithLabel(DataFileLoader.class, DataFileLoader.messages[45] + syncItem.getKey() + DataFileLoader.messages[58] + syncItem.getOwnerName()), () -> cancelTask(taskKey), false);

		final ActivityLog taskCtx = MessageDialogs.pushScope();
		DiagnosticContext.pushMessage(DataFileLoader.messages[48] + syncItem.getOwner().getName());
		try {
			try {
				final List header = rows.getHeader();
				task.writeHeader(header);

				if (listener != null) {
					try (final StopWatch timer = new StopWatch(DataFileLoader.messages[51], 1000.0)) {
						listener.accept(0L);
					}
				}
				// Keep the item disabled while its rows are loaded.
				syncItem.setEnabled(false);
				Errors.blockStorage().replace(syncItem);

				long reportTimeMs = System.currentTimeMillis();
				// Number of rows between progress checks, smaller for wider tables.
				final long reportInterval = Math.max(1, 1000000 / header.size());
				final Iterator iterator = rows.iterator();
				while (iterator.hasNext()) {
					final List row = (List) iterator.next();
					com.quarelia.util.Errors.resetContext();
					task.writeRow(row);
					final long count = progressCounter.incrementAndGet();
					if (count % reportInterval == 0) {
						// Report progress at most every two seconds.
						if (System.currentTimeMillis() - reportTimeMs > 2 * 1000) {
							if (listener != null) {
								reportTimeMs = System.currentTimeMillis();
								try (final StopWatch timer = new StopWatch(DataFileLoader.messages[55], 1000.0)) {
									listener.accept(count);
								}
							}
						}
					}
				}
				task.close();
				if (verbose) {
					System.err.println(DataFileLoader.messages[4] + syncItem.getOwnerId() + DataFileLoader.messages[6] + dataSource.getName() + DataFileLoader.messages[52] + progressCounter.get() + DataFileLoader.messages[20]);
				}
			} catch (Throwable t) {
				task.flush();
				throw t;
			}
		} catch (Throwable t) {
			DiagnosticContext.pop();
			taskCtx.log(DataFileLoader.messages[18] + syncItem.getKey() + DataFileLoader.messages[22] + syncItem.getOwnerName() + " ");
			if (listener != null) {
    			try (final StopWatch timer = new StopWatch(DataFileLoader.messages[40], 1000.0)) {
    				listener.accept(null);
    			}
			}
			throw t;
		}
		DiagnosticContext.pop();
		taskCtx.log(DataFileLoader.messages[46] + syncItem.getKey() + DataFileLoader.messages[5] + syncItem.getOwnerName() + " ");
		if (listener != null) {
    		try (final StopWatch timer = new StopWatch(DataFileLoader.messages[32], 1000.0)) {
    			listener.accept(null);
    		}
		}
	}

	public static void cancelAllFor(final String systemCode) {
		DataFileLoader.runningTasks.keySet().stream().filter(k -> k.cacheKey.equals(systemCode)).forEach(key -> cancelTask(key));
	}

	public static void cancel(final String systemCode, final String filePath) {
		final TaskKey taskKey = TaskKey.of(systemCode, filePath);
		final TaskHandle handle = DataFileLoader.runningTasks.get(taskKey);
		if (handle != null) {
			cancelTask(taskKey);
		}
	}

	private static void cancelTask(final TaskKey taskKey) {
		DataFileLoader.runLocked(taskKey, () -> {
			final TaskHandle handle = DataFileLoader.runningTasks.get(taskKey);
			if (handle == null) {
				return;
			}

			if (DataFileLoader.verbose) {
				System.err.println(DataFileLoader.messages[3] + taskKey.name);
			}
			final String stackDump = debugLogging ? StackTraceDumps.threadDump() : null;

			// Cancel the task; this will also interrupt its thread.
			handle.future.cancel(true);
			// If the task has not started running yet, mark it terminated.
			final boolean rescued = handle.latch.compareAndSetState(TaskState2.SUBMITTED, TaskState2.TERMINATED);
			// Wait for the task to exit, one second at a time
			boolean restoreSignal = Thread.interrupted();
			for (int count = 0;; count++) {
				try {
					if (handle.latch.await(1, TimeUnit.SECONDS)) {
						if (rescued) {
							DataFileLoader.runningTasks.remove(taskKey);
							DataFiles.LOGGER.info(DataFileLoader.messages[15] + taskKey);
						}
						else if (DataFileLoader.runningTasks.containsKey(taskKey)) {
							throw new IllegalStateException(DataFileLoader.messages[11]);
						}
						break;
					}
				} catch (InterruptedException e) {
					restoreSignal = true;
				}
				if (count > 30) {
					final String errorMsg = DataFileLoader.messages[34] + taskKey;
					DataFiles.LOGGER.error(errorMsg + DataFileLoader.messages[23] + handle.future.isDone() + DataFileLoader.messages[54] + handle.future.isCancelled() + DataFileLoader.messages[1] + handle.latch + DataFileLoader.messages[50] + stackDump);
					DataFileLoader.debugLogging = true;
					ErrorReporter2.report((Object) errorMsg);
					break;
				}
			}
			ThreadUtil.setInterrupted(restoreSignal);
			final Consumer<Long> listener = progressListeners.remove(taskKey);
			if (listener != null) {
				listener.accept(null);
			}
		});
	}

	public static void cancelExcept(final String code, final List<String> saxArgs) {
		final List<TaskKey> keep = saxArgs.stream().map(k -> TaskKey.of(code, k)).collect(Collectors.toList());
		DataFileLoader.runningTasks.keySet().stream().filter(k -> !keep.contains(k)).forEach(key -> cancelTask(key));
	}

	public static boolean isTaskActive(final String keyWithTld, final String title) {
		return isTracked(TaskKey.of(keyWithTld, title));
	}

	public static boolean isTracked(final TaskKey key) {
		return DataFileLoader.runningTasks.get(key) != null;
	}

	public static Long getProgress(final String systemCode, final String filePath) {
		final TaskHandle handle = DataFileLoader.runningTasks.get(TaskKey.of(systemCode, filePath));
		if (handle == null) {
			return null;
		}
		return handle.counter.get();
	}

	private static void putProgressListener(final CacheStore cacheStore, final String key, final Consumer<Long> listener) {
		final TaskKey taskKey = TaskKey.of(cacheStore.getCacheKey(), key);
		DataFileLoader.runLocked(taskKey, () -> {
			final Consumer<Long> existing = DataFileLoader.progressListeners.put(taskKey, listener);
			if (existing != null) {
				if (DataFileLoader.verbose) {
					System.err.println(DataFileLoader.messages[0] + taskKey + DataFileLoader.messages[47]);
				}
			}
		});
	}

	public static void addProgressListener(final CacheStore cacheStore, final String key, final Consumer<Long> listener) {
		final TaskKey taskKey = TaskKey.of(cacheStore.getCacheKey(), key);
		DataFileLoader.runLocked(taskKey, () -> {
			final Consumer<Long> existing = DataFileLoader.progressListeners.get(taskKey);
			if (existing != null) {
				final Consumer<Long> combo = new TeeLongConsumer(existing, listener);
				putProgressListener(cacheStore, key, combo);
			}
			else {
				putProgressListener(cacheStore, key, listener);
			}
		});
	}

	public static int taskCount() {
		return DataFileLoader.runningTasks.size();
	}

	public static List<String> listTaskNames(final String systemCode) {
		return new ArrayList<TaskKey>(DataFileLoader.runningTasks.keySet()).stream().filter(k -> k.cacheKey.equals(systemCode)).map(k -> k.name).collect(Collectors.toList());
	}

	public static DataStore dataSourceFor(final BlockType2 dataMode) throws ProcessingException3 {
		if (BlockType2.DM_BLOCK_FULL == dataMode) {
			return Errors.current().getDataStore();
		}
		return Errors.defaultDataStore();
	}

	public static void awaitTask(final int msecTimeout, final CacheStore cacheStore, final String key) {
		final TaskHandle handle = DataFileLoader.runningTasks.get(TaskKey.of(cacheStore.getCacheKey(), key));
		if (handle == null) {
			return;
		}

		try {
			handle.latch.await(msecTimeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			throw new WrappedException(e);
		}
	}

	private static BlockMetaRegistry toDataMode(final BlockType2 dataMode) {
		switch (dataMode) {
			case DM_BLOCK_FULL: {
				return BlockMetaRegistry.FULL_DATA;
			}
			case DM_BLOCK_SAMPLE: {
				return BlockMetaRegistry.SAMPLE_DATA;
			}
		}
		return null;
	}

	static AtomicLong progressCounter(final String systemCode, final String filePath) {
		return DataFileLoader.runningTasks.get(TaskKey.of(systemCode, filePath)).counter;
	}

	public static void runLocked(final TaskKey key, final Runnable r) {
		callLocked(key, () -> {
			r.run();
			return null;
		});
	}

	public static <T> T callLocked(final TaskKey key, final Supplier<T> s) {
		final Lock lock = DataFileLoader.keyLocks.get(key);
		lock.lock();
		try {
			return s.get();
		} finally {
			lock.unlock();
		}
	}

	static {
		// Decode the packed message table.
		final String[] decoded = new String[59];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u000b';
		int pos = -1;
		int key = 73;
		boolean lastPart = false;
		if (packed.length() != 0) while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				final int mask;
				switch (j % 7) {
					case 0:
						mask = 123;
						break;
					case 1:
						mask = 125;
						break;
					case 2:
						mask = 63;
						break;
					case 3:
						mask = 73;
						break;
					case 4:
						mask = 82;
						break;
					case 5:
						mask = 66;
						break;
					default:
						mask = 31;
						break;
				}
				chars[j] ^= key ^ mask;
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			// Each chunk is followed by the length of the next one
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = 'H';
			pos = -1;
			key = 20;
			lastPart = true;
		}
		messages = decoded;
		DataFileLoader.verbose = false;
		DataFileLoader.executor = ThreadUtil.newProcessorExecutor(DataFileLoader.messages[13], DataFileLoader.messages[10]);
		DataFileLoader.runningTasks = new StrictConcurrentHashMap<TaskKey, TaskHandle>();
		DataFileLoader.progressListeners = new StrictConcurrentHashMap<TaskKey, Consumer<Long>>();
		DataFileLoader.taskLock = new ReentrantLock(true);
		DataFileLoader.debugLogging = LoggingSetup.getLogger(DataFileLoader.messages[29]).isDebugEnabled();
		keyLocks = Striped.lock(32);
	}
}
