/*
 * Collects incoming rows, holding them in an in-memory buffer up to a row limit and handing them
 * to a paged writer once that limit would be passed. onStart must run first: it sets the limit,
 * creates the writer and buffer, and submits a watchdog task for this field on the shared
 * executor. buildSnapshot writes a header and the rows, from the buffer or the writer, into a
 * resource of the project's cache store and records when it saved. saveKey then publishes preview
 * rows and the result to the source. Buffer and writer changes happen under the instance lock;
 * flags read across threads are volatile.
 */
package com.quarelia.datamodel;

import com.quarelia.CacheStore;
import com.quarelia.IoResource;
import com.quarelia.Logs;
import com.quarelia.ProjectCache;
import com.quarelia.RequestContext;
import com.quarelia.ResourceSession;
import com.quarelia.TaskRunner3;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.Throttle;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

public class EditorField extends AbstractDataSession {

  /**
   * Total cell budget; onStart divides it by the number of items, so 500000 with 10 items gives a
   * limit of 50000 rows.
   */
  public final static long DEFAULT_MAX_SIZE = 500000;
  /**
   * Shared by every instance; created once in the static initializer and used to run each field's
   * watchdog.
   */
  static ExecutorService executor;

  private final static String[] messages;

  // Decodes the message table, then starts the shared executor
  static {
    String[] decoded = new String[11];
    int count = 0;
    String definition = "";
    int definitionLength = "".length();
    char blockSize = 'J';
    int offset = -1;
    int seed = 76;
    boolean lastPart = false;
    if (definition.length() > 0) while (true) {
      offset++;
      char[] datas = definition.substring(offset, offset + blockSize).toCharArray();
      int length = 0;
      do {
        int mask;
        switch (length % 7) {
          case 0:
            mask = 114;
            break;
          case 1:
            mask = 120;
            break;
          case 2:
            mask = 48;
            break;
          case 3:
            mask = 100;
            break;
          case 4:
            mask = 124;
            break;
          case 5:
            mask = 112;
            break;
          default:
            mask = 106;
        }
        datas[length] = (char) (datas[length] ^ (seed ^ mask));
        length++;
      } while (length < datas.length);
      decoded[count++] = (new String(datas)).intern();
      offset += blockSize;
      if (offset < definitionLength) {
        blockSize = definition.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      lastPart = true;
      definition = "";
      definitionLength = "".length();
      blockSize = ',';
      offset = -1;
      seed = 96;
    }
    messages = decoded;
    // Created only after messages is assigned, since its arguments come from that table; a
    // shutdown hook is registered alongside it.
    executor = ThreadUtil.newProcessorExecutor(messages[6], messages[2]);
    Runtime.getRuntime().addShutdownHook(new ExecutorShutdownThread(ThreadUtil.getMainGroup(), messages[10]));
  }

  final BufferSettings settings;
  final long maxSize;
  /**
   * Volatile so that a write on one thread is seen by a later read on another without taking the
   * lock.
   */
  volatile boolean ready = false;
  volatile boolean complete = false;
  volatile boolean savePending = false;
  volatile Long lastSaved = null;
  private int rowLimit;
  private PagedSource writer;
  volatile boolean hasData;
  /**
   * Weakly held future of the watchdog task, cancelled in onClose if it has not been cleared.
   */
  private WeakReference<Future> pendingTask;
  volatile boolean buffering;
  private ArrayList<List> buffer;
  protected final String fileName;
  /**
   * Resource name used while rows are still buffered; clearPending and buildSnapshot switch to
   * fileName once buffering ends.
   */
  final String tempFileName;
  private final Cache2 sizer;

  public EditorField(String cacheName, String groupName, BlockSource editor) {
    this(cacheName, groupName, editor, DEFAULT_MAX_SIZE);
  }

  public EditorField(String cacheName, String groupName, BlockSource editor, long maxSize) {
    super(editor);
    this.fileName = Objects.requireNonNull(groupName);
    this.tempFileName = Objects.requireNonNull(cacheName);
    // Zero or negative budgets are rejected.
    if (maxSize < 1) {
      throw new IllegalArgumentException(messages[9]);
    }
    this.maxSize = maxSize;
    // Used by flushBuffer to cap how many rows go into the preview.
    this.sizer = editor.batchPolicy;
    settings = editor.getSourceFingerprint();
  }

  protected CacheStore openReader() {
    final CacheStore d = ProjectCache.get(source.getContext().getProject().getBlockEntry());
    // Only a read-only store is accepted; any other store throws.
    if (!d.isReadOnly()) {
      throw new IllegalStateException(messages[5]);
    }
    return d;
  }

  @Override
  protected void onStart() throws IOException {
    // The cast applies to maxSize before the division, so 500000 with 8 items gives 62500; more
    // items than the budget gives 0 and throws below, and zero items throws ArithmeticException.
    rowLimit = (int) maxSize / items.size();
    if (rowLimit < 1) {
      throw new IllegalStateException(messages[7]);
    }
    writer = WriterFactory.create(rowLimit, items, true);
    if (!(writer instanceof ListColumnSource)) {
      throw new IllegalStateException(messages[3]);
    }
    // With a limit of a million rows or more nothing is buffered, and rows go straight to the
    // writer.
    if (rowLimit < 1000000) {
      buffer = new ArrayList<>(this.rowLimit);
      buffering = true;
    }
    try {
      // A shut-down executor rejects the task; the rejection is wrapped and rethrown, so ready
      // stays false.
      pendingTask = new WeakReference<>(TaskRunner3.submit(executor, new RefreshWatchdog(this)));
    } catch (RejectedExecutionException e) {
      throw ErrorLogger.wrap(e);
    }
    ready = true;
  }

  @Override
  protected synchronized void saveKey(String cacheName) throws IOException {
    // FULL_DATA while every row is still in the buffer, SAMPLE_DATA once rows have moved to the
    // writer.
    OutputMode outputMode = buffering ? OutputMode.FULL_DATA : OutputMode.SAMPLE_DATA;
    // Preview rows are published only after a snapshot has succeeded.
    if (hasData) {
      flushBuffer();
    }
    source.setFields(items);
    source.setExecutionResult(cacheName, outputMode, hasData, size());
  }

  @Override
  protected synchronized String getKey() throws IOException {
    // hasData becomes true on the first successful snapshot and is never reset.
    String key = buildSnapshot();
    if (key != null) {
      hasData = true;
    }
    return key;
  }

  @Override
  protected void onClose() throws IOException {
    Future future = pendingTask.get();
    if (future != null) future.cancel(true);
  }

  @Override
  protected void apply(DataTable input) throws IOException {
    int[] cores = RoutineBase.getCpuCores();
    List<? extends List> data = input.getColumnData();
    // An empty table returns early and does not mark the field complete.
    if (data.isEmpty()) {
      return;
    }
    // When the buffer refuses the data, because buffering is off or the limit would be passed, it
    // goes to the writer under the lock.
    if (!appendToBuffer(data)) {
      synchronized (this) {
        Throttle throttle = new Throttle();
        for (List col : data) {
          throttle.tick();
          writer.filterGroups(col);
          if (cores == null) break;
        }
      }
    }

    markComplete();

  }

  @Override
  protected void setPending(List rows) throws IOException {
    // The rows list is wrapped so it counts as one entry toward the row limit.
    if (!appendToBuffer(Collections.singletonList(rows))) {
      synchronized (this) {
        writer.filterGroups(rows);
      }
    }
    markComplete();
  }

  private void markComplete() {
    ready = true;
    complete = true;
  }

  protected void flushBuffer() throws IOException {
    int[] cores = RoutineBase.getCpuCores();
    // Local cap from the sizer, shadowing the maxSize field.
    final int maxSize = sizer.weightOf(items.size());
    final DataTable sample;
    if (buffering) {
      // A buffer longer than the cap has only its first maxSize entries previewed.
      if (buffer.size() > maxSize) {
        source.setPreviewRows(buffer.subList(0, maxSize));
        if (cores != null) {
          return;
        }
      }
      source.setPreviewRows(buffer);
      if (cores != null) {
        return;
      }
    }
    // After buffering ends, the preview is the writer's first page of maxSize rows; a null page
    // leaves the preview unchanged.
    sample = writer.iterateFrom(Grid.of(maxSize)).first();
    if (sample != null) {
      source.setPreviewRows(sample.getColumnData());
    }
  }

  private boolean appendToBuffer(List<? extends List> data) throws IOException {
    int[] cores = RoutineBase.getCpuCores();
    if (!buffering) {
      return false;
    }
    synchronized (this) {
      // Rechecked under the lock because another thread may have ended buffering after the
      // unsynchronized check.
      if (!buffering) return false;
      // Spills when the sum would exceed the limit: with a limit of 100, 95 buffered plus 10
      // incoming spills, but 95 plus 5 fits. Buffering then stays off, the temporary resource is
      // deleted if it differs from fileName, and false makes the caller write the incoming data
      // itself.
      if (buffer.size() + data.size() > rowLimit) {
        for (List col : buffer) {
          writer.filterGroups(col);
          if (cores == null) break;
        }
        buffering = false;
        buffer = null;
        if (!tempFileName.equals(fileName)) {
          final CacheStore d = openReader();
          d.deleteResource(tempFileName);
          Logs.LOGGER.debug(messages[0] + source.getSourceName() + messages[1] + source.getOutputName() + "");
        }
        return false;
      }
      buffer.addAll(data);
      return true;
    }
  }

  /**
   * @return registered cache resource name, or null when nothing was written
   */
  final synchronized String buildSnapshot() throws IOException {
    int[] cores = RoutineBase.getCpuCores();
    if (isClosed()) return null;
    final CacheStore db = openReader();
    // A locked store skips the snapshot and returns null, leaving hasData unchanged.
    if (db.isLocked()) {
      System.err.println(messages[8]);
      return null;
    }
    // Chosen by the same buffering flag as clearPending, so both name the same resource.
    final IoResource cache = buffering
            ? db.getResource(tempFileName)
            : db.getResource(fileName);
    if (cache == null)
      throw new IllegalStateException(messages[4] + (buffering ? tempFileName : fileName));
    final ResourceSession codec = db.getSessionFactory().openSession(cache, source.getExecutionInfo());
    try {
      // header
      {
        final List<RequestContext> requestContexts = new ArrayList<>();
        for (RequestContext c : items) {
          requestContexts.add(c);
          if (cores == null) break;
        }
        codec.getCloser().writeHeader(requestContexts);
      }
      // rows
      if (buffering) {
        for (List row : buffer) {
          codec.getCloser().writeRow(row);
          if (cores == null) break;
        }
      }
      if (!buffering || cores == null) {
        try {
          // Rows that have spilled to the writer are read back from it; a DataAccessException is
          // logged and the partial snapshot is still closed and returned.
          for (DataTable data : writer.iterate()) {
            for (List row : data.getColumnData()) {
              codec.getCloser().writeRow(row);
              if (cores == null) break;
            }
            if (cores == null) break;
          }
        } catch (DataAccessException e) {
          e.log();
        }
      }
      codec.close();
      // savePending is set only once some input has marked the field complete; ready is cleared
      // until the next input sets it again.
      if (complete) {
        savePending = true;
      }
      ready = false;
      lastSaved = System.currentTimeMillis();
      return cache.getTitle();
    } catch (Throwable e) {
      // On any failure the session is flushed rather than closed and the error is rethrown.
      codec.flush();
      throw ErrorLogger.propagate(e);
    }
  }

  @Override
  public String clearPending() {
    return buffering
            ? tempFileName
            : this.fileName;
  }

  boolean isBuffering() {
    return buffering;
  }

  /**
   * While buffering this counts buffered entries, afterwards the writer's count.
   */
  synchronized long size() throws IOException {
    if (buffering) {
      return buffer.size();
    }
    return writer.count();
  }

  @Deprecated
  long getMaxRows() {
    return rowLimit;
  }

  @Deprecated
  List<List> getBuffer() {
    return buffer;
  }

  @Deprecated
  boolean isDirty() {
    return hasData;
  }

  /** Whether the field's session is closed, so that its watchdog stops (the same as {@link #isClosed()}). */
  boolean isDisposed() {
    return isClosed();
  }

  @Deprecated
  PagedSource getWriter() {
    return writer;
  }
}
