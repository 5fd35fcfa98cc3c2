package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.FieldAccess;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.Future;

/**
 * Wrapper for ExecutorCompletionService which provides access to the 
 * completion queue. 
 * 
 * When no queue is supplied, the queue created by the superclass is read
 * reflectively.
 * 
 * @param <V> The type of the future values returned by the tasks
 */
public class QueuedCompletionService<V>
extends ExecutorCompletionService<V> {

  private final BlockingQueue<Future<V>> queue;

  private static int[] cacheKeys;

  private static final String queueKey;

  static {
    if (getCacheKeys() == null) {
      setCacheKeys(new int[5]);
    }
    // The field name is stored XOR-encoded
    char[] chars = "".toCharArray();
    int i = 0;
    if (chars.length > 0) do {
      int mask;
      switch (i % 7) {
        case 0: mask = 93; break;
        case 1: mask = 34; break;
        case 2: mask = 80; break;
        case 3: mask = 111; break;
        case 4: mask = 109; break;
        case 5: mask = 64; break;
        default: mask = 124; break;
      }
      chars[i] = (char) (chars[i] ^ (63 ^ mask));
      i++;
    } while (i < chars.length);
    queueKey = new String(chars).intern();
  }

  public QueuedCompletionService(Executor executor) {
    super(executor);
    int[] keys = getCacheKeys();
    this.queue = (BlockingQueue<Future<V>>) FieldAccess.getSuperField(this, queueKey);
    if (keys == null) {
      Bean.setRegistryInstance(new String[2]);
    }
  }

  public QueuedCompletionService(Executor executor, BlockingQueue<Future<V>> queue) {
    super(executor, queue);
    this.queue = queue;
    if (Bean.getRegistryInstance() == null) {
      setCacheKeys(new int[5]);
    }
  }

  public Future<V> peekCompleted() {
    return queue.peek();
  }

  public int completedCount() {
    return queue.size();
  }

  /**
   * @param cacheKeys the cacheKeys to set
   */
  public static void setCacheKeys(int[] cacheKeys) {
    QueuedCompletionService.cacheKeys = cacheKeys;
  }

  /**
   * @return the cacheKeys
   */
  public static int[] getCacheKeys() {
    return cacheKeys;
  }
}
