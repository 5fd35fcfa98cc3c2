package com.quarelia.util;

import com.quarelia.RuntimeEnv;
import com.quarelia.SeeAlso;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryType;

public class JvmMemory {

  private static boolean loaded;

  private static final String[] strings;

  static {
    final String[] decoded = new String[4];
    int count = 0;

    // decodes two packed sequences of texts, each part is preceded by its length
    String packed = "";
    int packedLength = "".length();
    char partLength = '\u0007';
    int pos = -1;
    int key = 105;
    boolean secondSequence = false;
    while (!packed.isEmpty()) {
      pos++;
      final char[] chars = packed.substring(pos, pos + partLength).toCharArray();
      int index = 0;
      do {
        final int mask;
        switch (index % 7) {
          case 0:
            mask = 123;
            break;
          case 1:
            mask = 74;
            break;
          case 2:
            mask = 77;
            break;
          case 3:
            mask = 82;
            break;
          case 4:
            mask = 45;
            break;
          case 5:
            mask = 61;
            break;
          default:
            mask = 8;
            break;
        }
        chars[index] ^= (char) (key ^ mask);
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += partLength) < packedLength) {
        partLength = packed.charAt(pos);
        continue;
      }
      if (secondSequence) {
        break;
      }
      secondSequence = true;
      packed = "";
      packedLength = "".length();
      partLength = '\u0003';
      pos = -1;
      key = 95;
    }
    strings = decoded;
    loaded = false;
  }

  public static MemoryPoolMXBean getTertiaryHeapPool() {
    return findHeapPool(JvmMemory.strings[3]);
  }

  public static MemoryPoolMXBean getPrimaryHeapPool() {
    return findHeapPool(JvmMemory.strings[1]);
  }

  public static MemoryPoolMXBean getSecondaryHeapPool() {
    return findHeapPool(JvmMemory.strings[0], JvmMemory.strings[2]);
  }

  private static MemoryPoolMXBean findHeapPool(final String... substrings) {
    for (final MemoryPoolMXBean b : ManagementFactory.getMemoryPoolMXBeans()) {
      if (b.getType() == MemoryType.HEAP) {
        for (final String substring : substrings) {
          if (b.getName().toLowerCase(Locales.DEFAULT).contains(substring.toLowerCase(Locales.DEFAULT))) {
            return b;
          }
        }
      }
    }
    return null;
  }

  public static boolean canAllocate(final long bytes,
                                    final boolean runGc,
                                    final boolean minMemOnly) {
    // 40 MB of headroom
    final long realBytes = bytes + 41943040L;
    return canAllocateAfterGc(realBytes, runGc, minMemOnly);
  }

  public static boolean canAllocateAfterGc(final long bytes,
                                           final boolean runGc,
                                           final boolean primMemOnly) {
    if (RuntimeEnv.getMemoryValue(primMemOnly) >= bytes) return true;
    if (!runGc) return false;

    for (int i = 0; i < 4; i++) {
      Runtime.getRuntime().gc();
      try {
        Thread.sleep(50);
      } catch (InterruptedException interruptedException) {
        throw new WrappedException();
      }
    }

    if (RuntimeEnv.getMemoryValue(primMemOnly) >= bytes) return true;
    return false;
  }

  public static long getUsableMemory() {
    if (!JvmMemory.loaded) {
      JvmMemory.loaded = true;
      getUsableMemory();
    }

    final MemoryBudget b = MemoryBudget.create();
    if (b == null) return RuntimeEnv.getAvailableMemoryPortion();
    return estimateMemory(b);
  }

  public static long estimateMemory(final MemoryBudget budget) {
    final long bytes = budget.getMaxCount();

    final MemoryBudget b1 = budget.copy();
    b1.rebalance(true);
    final MemoryBudget b2 = budget.copy();
    b2.rebalance(false);

    long diff = Math.max(bytes, Math.min(b1.getMaxCount(), b2.getMaxCount()));

    if (budget.hasExceeded()) {
      final MemoryBudget b3 = budget.copy();
      b3.reset();
      b3.rebalance(true);
      final MemoryBudget b4 = budget.copy();
      b4.reset();
      b4.rebalance(false);

      diff = Math.max(diff, Math.min(b3.getMaxCount(), b4.getMaxCount()));
    }

    diff -= 500;

    if (com.quarelia.bean.Bean.getRegistryInstance() == null) ObjectSizer.setExclusions(new String[]{null, null, null, null, null});
    return diff;
  }

  @SeeAlso("java.text.DecimalFormat.format(double)")
  public static String formatMegabytes(final double value) {
    return SizeAndTimeFormatter.getCurrent().getHalfFormat().format(value / 1024 / 1024) + "";
  }

}
