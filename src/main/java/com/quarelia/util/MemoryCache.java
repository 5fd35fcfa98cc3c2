/*
 * Tracks CopyContext items against a byte limit and evicts items to make room for new requests.
 * add records each item's priority in its flags field and adds it to currentSize, and removeItem
 * subtracts that stored value. reserve and ensureCapacity call makeRoom, which picks items that
 * are not in the pinned set, removes them and stops them. New items go to the head of the list,
 * and touch moves an item to the tail. INSTANCE is a shared cache sized by DataView.CACHE_LIMIT.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.SortedSet;
import java.util.TreeSet;

public class MemoryCache {

  private static final String[] STRINGS = decodeStrings();

  public static final MemoryCache INSTANCE = new MemoryCache(DataView.CACHE_LIMIT);

  /**
   * currentSize is the sum of the flags values stored when items were added, so removal subtracts
   * exactly what was added even if an item's priority changes later.
   */
  protected long currentSize = 0;
  protected long limit;

  private LinkedList<CopyContext> items;

  /**
   * Scratch set of eviction candidates, ordered by CopyContext.comparator, cleared before and
   * after each use by makeRoom.
   */
  private final SortedSet evictionOrder = new TreeSet<>(CopyContext.comparator);

  private final HashSet pinned = new HashSet();
  
  public MemoryCache(final long _limit) {
    items = new LinkedList();
    limit = _limit;
  }

  public static final int MEGABYTE = 1024 * 1024;
  
  /**
   * Only an item already present is moved to the tail; unknown items are ignored.
   */
  synchronized void touch(final CopyContext task) {
    if (items.contains(task)) {
      items.remove(task);
      items.addLast(task);
    }
  }

  public synchronized ArrayList getItems() {
    return new ArrayList<>(items);
  }

  /**
   * A duplicate add leaves currentSize unchanged and only prints the item and a stack trace.
   */
  synchronized void add(final CopyContext item) {
    if (!items.contains(item)) {
      items.addFirst(item);
      currentSize += (item.flags = item.getPriority());
    } else {
      System.err.println(STRINGS[2] + item);
      Thread.dumpStack();
    }
  }

  synchronized boolean removeItem(final CopyContext t) {
    boolean removed = items.remove(t);
    if (removed) {
      currentSize -= t.flags;
    }
    return removed;
  }

  public synchronized long getCurrentSize() {
    return currentSize;
  }

  public synchronized void reserve(final CopyContext t) throws CapacityException {
    ensureCapacity(t.getPriority(), t.toString());
  }

  public void pin(final CopyContext x) {
    pinned.add(x);
  }
  
  public void unpinAll(final Collection x) {
    pinned.removeAll(x);
  }
  
  /**
   * Passing the pinned set protects those items, and forbidSecondAttempt=true makes failure throw
   * CapacityException instead of returning false.
   */
  public synchronized void ensureCapacity(final long requestedcapacity, final String name) throws CapacityException {
    makeRoom(requestedcapacity, name, pinned, true);
  }
  
  private synchronized boolean makeRoom(final long requestedcapacity, final String id, final Collection earmarked, final boolean forbidSecondAttempt) throws CapacityException {
    // A request larger than the whole limit can never fit, whatever is evicted.
    if (requestedcapacity <= limit) {
      // For example, limit 100, currentSize 80 and a request of 30 give 10 that must be freed.
      final long requiredReduction = currentSize + requestedcapacity - limit;
      long pinnedSize;
      if (requiredReduction <= 0) {
        // Too many entries: sweep out unpinned items while the count stays high and something could be evicted.
        boolean evictedSomething = true;
        while (items.size() >= 5000 && evictedSomething) {
          evictedSomething = false;
          for (int i = 0; i < items.size(); ++i) {
            final CopyContext image = items.get(i);
            if (earmarked != null && earmarked.contains(image)) continue;
            evict(image);
            evictedSomething = true;
          }
        }
      } else {
        long freed = 0;
        pinnedSize = 0;
        evictionOrder.clear();
        // Items are walked from the head, collecting unpinned candidates until their recorded
        // sizes cover the reduction; pinned sizes met along the way are summed for the exception
        // message.
        final Iterator<CopyContext> iterator = items.iterator();
        while (freed < requiredReduction && iterator.hasNext()) {
          final CopyContext image = iterator.next();
          if (null!=earmarked && earmarked.contains(image)) {
            pinnedSize += image.getPriority();
          } else {
            evictionOrder.add(image);
            freed += image.flags;
          }
        }

        // The space reported as available is the limit minus only those pinned items seen before
        // the walk ended.
        if (freed < requiredReduction) {
          evictionOrder.clear();
          if (!forbidSecondAttempt) return false;
          throw new CapacityException(id, requestedcapacity, limit-pinnedSize);
        }

        // Spare the first candidates in eviction order if the rest still frees enough.
        while (freed > requiredReduction) {
          // Example: need 10, with candidates of sizes 1 and 12 freeing 13; the first (1) is at
          // most the surplus of 3, so it is spared and freed drops to 12; the next (12) exceeds
          // the surplus of 2, so trimming stops.
          final CopyContext image = (CopyContext) evictionOrder.first();
          final int size = image.flags;
          if (size > freed - requiredReduction) break;
          evictionOrder.remove(image);
          freed -= size;
        }

        final Iterator evictEnum = evictionOrder.iterator();
        while (evictEnum.hasNext()) evict((com.quarelia.util.CopyContext) evictEnum.next());

        evictionOrder.clear();
      }

      return true;
    }
    if (forbidSecondAttempt) throw new CapacityException(id, requestedcapacity, limit);
    return false;
  }

  /**
   * Removal adjusts currentSize before stop() is called on the item.
   */
  private synchronized void evict(final CopyContext t) {
    removeItem(t);
    t.stop();
  }

  /**
   * Requesting the full limit makes the required reduction equal to currentSize, so unpinned items
   * are evicted until their sizes cover all current usage; if that is impossible, the
   * CapacityException is rethrown unchecked.
   */
  public synchronized void fillToLimit() {
    try { ensureCapacity(limit, STRINGS[3]); }
    catch (CapacityException e) {
      throw new RuntimeException(e);
    }
  }
  
  public synchronized String describe() {
    return Messages.format(STRINGS[0], formatUsage(getCurrentSize()), items.size());
  }

  @SeeAlso(value= {"java.text.DecimalFormat.format(double)"})
  private String formatUsage(final long usage) {
    return numberFormat().format(usage / (float) MEGABYTE)+""+numberFormat().format(limit/(float) MEGABYTE) + STRINGS[4];
  }

  @SeeAlso(value= {"java.text.DecimalFormat.format(double)"})
  public static String formatBytes(final long b) {
    // 5000 bytes, for example, is under 100 KiB, so it is shown as 5000/1024 ≈ 4.88 before
    // formatting; at 102400 bytes and above it switches to megabytes.
    if (b < 1024) return Messages.format(STRINGS[6], b);
    if (b < 100 * 1024) return Messages.format(STRINGS[1], numberFormat().format(b / 1024.0f));
    return numberFormat().format(b / (float) MEGABYTE) + STRINGS[5];
  }

  private static DecimalFormat numberFormat() {
    return SizeAndTimeFormatter.getCurrent().getSmallFormat();
  }

  // The string table is stored as two blocks of length-prefixed segments, each segment XOR-masked.
  private static String[] decodeStrings() {
    final String[] strings = new String[7];
    final int count = decodeBlock("", (char) 15, 63, strings, 0);
    decodeBlock("", (char) 3, 14, strings, count);
    return strings;
  }

  private static int decodeBlock(final String data, char length, final int key, final String[] out, int count) {
    int pos = -1;
    if (data.isEmpty()) return count;
    while (true) {
      pos++;
      final char[] chars = data.substring(pos, pos + length).toCharArray();
      int i = 0;
      do {
        chars[i] = (char) (chars[i] ^ (key ^ mask(i % 7)));
        i++;
      } while (i < chars.length);
      out[count++] = new String(chars).intern();
      pos += length;
      if (pos >= data.length()) {
        return count;
      }
      length = data.charAt(pos);
    }
  }

  private static int mask(final int position) {
    switch (position) {
      case 0:
        return 64;
      case 1:
        return 19;
      case 2:
        return 112;
      case 3:
        return 18;
      case 4:
        return 86;
      case 5:
        return 3;
      default:
        return 110;
    }
  }
}
