package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.apache.logging.log4j.Logger;

import com.quarelia.bean.restapi.DataType2;

/**
 * Implements ViewDataWriter.
 */
@RegisteredWith(SessionRegistry.class)
public abstract class AbstractRowWriter implements ViewDataWriter, MessageCallback, AutoCloseable {

  private static final Logger LOG;
  private volatile Renderer2 state;
  private final Object lock;
  private final BatchBuffer buffer;
  private final Semaphore writeSemaphore;
  protected final AtomicLong rowCount;
  protected List<RequestContext> columns;
  protected final CacheRequest session;
  protected final boolean validateMetas; // whether to check the columns against field metas already set on the session
  private static final String[] STRINGS;

  // Decodes the message strings: chunks with a length prefix, XOR-masked with a key per part.
  static {
    String[] decoded = new String[22];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\u000b';
    int pos = -1;
    int key = 97;
    boolean secondPart = false;
    if (data.length() > 0) while (true) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 21;
            break;
          case 1:
            mask = 102;
            break;
          case 2:
            mask = 127;
            break;
          case 3:
            mask = 33;
            break;
          case 4:
            mask = 60;
            break;
          case 5:
            mask = 8;
            break;
          default:
            mask = 127;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0003';
      pos = -1;
      key = 111;
      secondPart = true;
    }
    STRINGS = decoded;
    LOG = LoggingSetup.getLogger(STRINGS[0]);
  }

  protected AbstractRowWriter(CacheRequest s, long batchSize, boolean validateMetas) {
    this.state = Renderer2.NEW;
    this.lock = new Object();
    this.writeSemaphore = new Semaphore(1);
    this.rowCount = new AtomicLong();

    if (s == null) {
      throw new NullPointerException(STRINGS[12]);
    }
    this.session = s;

    this.buffer = new BatchBuffer(batchSize);

    this.validateMetas = validateMetas;
  }

  private void requireState(Renderer2 expected) throws Exception {
    if (this.state != expected) {
      throw new IllegalStateException(STRINGS[3] + this.state);
    }
  }

  private void changeState(Renderer2 expected, Renderer2 newState) {
    final Renderer2 actualState = getRenderer();
    if (actualState != expected) {
      LOG.warn(STRINGS[4] + actualState + STRINGS[11] + expected + STRINGS[5] + newState + STRINGS[20] + this.session.describe());
    }
    this.state = newState;
  }

  @Override
  public final void open(List<RequestContext> columns) throws Exception {
    synchronized (this.lock) {
      try {
        this.requireState(Renderer2.NEW);
        if (columns == null) {
          throw new NullPointerException(STRINGS[10]);
        }
        this.columns = Collections.unmodifiableList(columns);

        changeState(Renderer2.NEW, Renderer2.OPENING);
        if (validateMetas) {
          // Check field metas already set on the session
          ReadingMeta meta = this.session.getReadingMeta();
          if (meta.fieldMetas != null) {
            if (!meta.fieldMetas.equals(columns)) {
              throw new com.quarelia.util.MessageException(STRINGS[7]);
            }
          }
        }

        this.prepare(columns);

        // Store the field metas used on the session
        ReadingMeta meta = this.session.getReadingMeta();
        meta.fieldMetas = new ArrayList<>(columns.stream().map(ColumnDef::new).collect(Collectors.toList()));
        setReadingMeta(meta);

        changeState(Renderer2.OPENING, Renderer2.OPEN);
      } catch (Throwable ex) {
        changeState(Renderer2.OPENING, Renderer2.FAILED);
        throw ex;
      }
    }
  }

  protected synchronized void setReadingMeta(ReadingMeta meta) {
    if (this.session.getReadingMeta().equals(meta)) {
      // no change
    } else {
      this.session.setReadingMeta(meta);
      SessionRegistry.getInstance().update(this.session);
    }
  }

  /** Keeps the reading meta the table's data is now written with (as {@link #setReadingMeta}). */
  protected void updateReadingMeta(ReadingMeta meta) {
    setReadingMeta(meta);
  }

  /** Keeps the field metas, columns and column-to-field names the table is written with, as the entry's reading meta. */
  protected void setMeta(TableReadingMeta meta) {
    final ReadingMeta readingMeta = new ReadingMeta();
    readingMeta.fieldMetas = meta.fieldMetas == null ? null : new java.util.ArrayList<ColumnDef>(meta.fieldMetas);
    if (meta.engineTableColumnOrder != null) {
      readingMeta.engineTableColumnOrder.addAll(meta.engineTableColumnOrder);
    }
    if (meta.engineTableColumnNamesToFieldNames != null) {
      readingMeta.engineTableColumnNamesToFieldNames.putAll(meta.engineTableColumnNamesToFieldNames);
    }
    setReadingMeta(readingMeta);
  }

  public abstract void prepare(List<RequestContext> columns) throws Exception;

  @Override
  public final void write(List values) throws Exception {
    boolean majorWriter = false;
    try {
      this.requireState(Renderer2.OPEN);
      validateValues(values); // throws IllegalStateException if a value is incompatible with the type of the corresponding column

      majorWriter = writeSemaphore.tryAcquire();
      List rowsToWrite = this.buffer.add(values);
      if (!rowsToWrite.isEmpty()) {
        this.writeRows(rowsToWrite);
        onRowsWritten(rowsToWrite.size());
      }
      this.rowCount.incrementAndGet();
    } catch (com.quarelia.util.WrappedException ex) {
      changeState(Renderer2.OPEN, Renderer2.FAILED);
      throw ex;
    } catch (InterruptedException ex) {
      changeState(Renderer2.OPEN, Renderer2.FAILED);
      throw new com.quarelia.util.WrappedException(ex);
    } catch (Throwable ex) {
      changeState(Renderer2.OPEN, Renderer2.FAILED);
      throw ex;
    } finally {
      if (majorWriter) {
        writeSemaphore.release();
      }
    }
  }

  private void validateValues(List values) {
    if (values == null) {
      throw new NullPointerException(STRINGS[2]);
    }
    if (values.size() != this.columns.size()) {
      throw new IllegalArgumentException(STRINGS[15]);
    }
    for (int i = 0; i < values.size(); i++) {
      Object value = values.get(i);
      if (value == null) {
        continue;
      }
      RequestContext fieldMeta = this.columns.get(i);
      DataType2 type = fieldMeta.getConnection();
      switch (type) {
        case LONG:
          checkType(value.getClass(), Long.class, fieldMeta.getName());
          break;
        case DOUBLE:
          checkType(value.getClass(), Double.class, fieldMeta.getName());
          break;
        case STRING:
          checkType(value.getClass(), String.class, fieldMeta.getName());
          break;
        case DATE:
          checkType(value.getClass(), Long.class, fieldMeta.getName());
          break;
        default:
          throw new IllegalStateException(STRINGS[1] + type + STRINGS[9] + fieldMeta.getName());
      }
    }
  }

  private void checkType(Class rowVal, Class colVal, String colName) {
    if (rowVal != colVal) {
      final String colValName = colVal.getSimpleName();
      final String rowValName = rowVal.getSimpleName();
      throw new IllegalStateException(STRINGS[14] + colName + STRINGS[21] + colValName + STRINGS[6] + rowValName);
    }
  }

  protected abstract void writeRows(List<List<Object>> rowsToWrite) throws Exception;

  @Override
  public final void close() throws Exception {
    synchronized (this.lock) {
      try {
        if (this.getRenderer() == Renderer2.NEW) {
          LOG.debug(STRINGS[19] + this.session.describe());
          changeState(Renderer2.NEW, Renderer2.UNUSED);
          return;
        }
        if (this.getRenderer() == Renderer2.CLOSED) {
          LOG.debug(STRINGS[16] + this.session.describe());
          return;
        }
        changeState(Renderer2.OPEN, Renderer2.CLOSING);
        flushPending();
        doClose();
        changeState(Renderer2.CLOSING, Renderer2.CLOSED);
      } catch (Throwable ex) {
        changeState(Renderer2.CLOSING, Renderer2.FAILED);
        throw ex;
      }
    }
  }

  private void flushPending() throws Exception {
    boolean minorWriter = false;
    try {
      final long WAIT_FOR_WRITE_LOCK_HOURS = 1;

      minorWriter = writeSemaphore.tryAcquire(WAIT_FOR_WRITE_LOCK_HOURS, TimeUnit.HOURS);

    } catch (InterruptedException ex) {
      throw new com.quarelia.util.WrappedException(ex);
    } finally {
      if (minorWriter) {
        writeSemaphore.release();
      }
    }
    if (!minorWriter) {
      throw new com.quarelia.BaseException(STRINGS[18]);
    }
    List rowsToWrite = this.buffer.flush();
    if (!rowsToWrite.isEmpty()) {
      this.writeRows(rowsToWrite);
      onRowsWritten(rowsToWrite.size());
    }
  }

  protected abstract void doClose() throws Exception;

  @Override
  public final void cancel() {
    synchronized (this.lock) {
      try {
        if (this.getRenderer() == Renderer2.NEW) {
          LOG.debug(STRINGS[8] + this.session.describe());
          changeState(Renderer2.NEW, Renderer2.UNUSED);
          return;
        }
        if (this.getRenderer() == Renderer2.CANCELLED) {
          LOG.debug(STRINGS[13] + this.session.describe());
          return;
        }
        this.doCancel();
        changeState(Renderer2.OPEN, Renderer2.CANCELLED);
      } catch (Throwable ex) {
        changeState(Renderer2.OPEN, Renderer2.FAILED);
        throw ex;
      }
    }
  }

  protected abstract void doCancel();

  @Override
  public final long getRowCount() {
    return this.rowCount.get();
  }

  public void onRowsWritten(int numRows) {
  }

  @Override
  public void onMessage(String message) {
    System.err.println(STRINGS[17] + message);
  }

  @Override
  public Renderer2 getRenderer() {
    return this.state;
  }

  @Override
  public CacheRequest getModel() {
    return this.session;
  }
}
