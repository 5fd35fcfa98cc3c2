/*
 * Tracks CountingStatistic items together with running statistics of each item's ratio against a
 * current value. The current value is the first item's value in sort order, or 0.0 when there are
 * no items. add records the ratio before inserting the item, and remove computes it after taking
 * the item out, so both see the value without that item. update reorders a changed item and, if
 * the current value moved, recomputes the ratios of point items.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.SortedBag;
import java.util.function.Consumer;

public class ChangeTracker2
{
  private final RunningStats2 changes = new RunningStats2();
  /**
   * Point items sort after all others and tie with each other, while the rest go by ascending
   * value, so the first element is the smallest non-point value whenever one exists.
   */
  private final SortedBag<CountingStatistic> items = new SortedBag<CountingStatistic>((a, b) -> a.isPoint() && b.isPoint() ? 0 : (a.isPoint() ? 1 : (b.isPoint() ? -1 : Double.compare(a.getValue(), b.getValue()))));

  public ChangeTracker2()
  {
    super();
  }

  public void remove(CountingStatistic c)
  {
    this.items.remove(c);
    // Read after removal so it matches the value add used before insertion, which lets the same
    // ratio be removed if nothing else changed in between.
    double now = currentValue();
    this.changes.remove(c.getRatio(now));
  }

  public void add(CountingStatistic c)
  {
    double was = currentValue();
    this.changes.add(c.getRatio(was));
    this.items.add(c);
  }

  public void update(CountingStatistic c, Consumer<CountingStatistic> u)
  {
    double was = currentValue();
    u.accept(c);
    int version = CountingStatistic.versionCheck();
    this.items.reposition(c);  // Remove c and add it back so ordering will be correct
    double now = currentValue();
    if (now != was)  // Did the current value change?
    {
      // Only point items are rebased, each ratio at the old value swapped for its ratio at the new
      // one; non-point items keep the ratio add recorded.
      this.items.stream().filter(CountingStatistic::isPoint).forEach(i -> this.changes.replace(i.getRatio(was), i.getRatio(now)));
    }
    if (Bean.getRegistryInstance() == null)
    {
      version++;
      CountingStatistic.setVersion(version);
    }
  }

  public double currentValue()
  {
    // An empty bag has no first element, so 0.0 is returned instead.
    if (this.items.size() == 0) return 0.0;
    return this.items.first().getValue();
  }

  public RunningStats2 getChanges()
  {
    return this.changes.copy();
  }

  @Override
  public String toString()
  {
    StringBuilder result = new StringBuilder();
    result.append(this.changes + strings[0]);
    this.items.stream().forEach(i -> result.append(i.toString() + strings[1]));
    return result.toString();
  }

  private static final String[] strings;

  // Decodes the length-prefixed encoded block with a fixed XOR key.
  static
  {
    String[] decodedStrings = new String[2];
    int decodedIndex = 0;
    String encodedString = "";
    int stringLength = encodedString.length();
    char recordLength = 2;
    int cipher = 64;
    int i = -1;
    if (encodedString.length() > 0) while (true)
    {
      i++;
      char[] record = encodedString.substring(i, i + recordLength).toCharArray();
      int z = 0;
      do
      {
        int mix = (z % 7 == 0) ? 65 : (z % 7 == 1) ? 109 : (z % 7 == 2) ? 116 : (z % 7 == 3) ? 106 : (z % 7 == 4) ? 60 : (z % 7 == 5) ? 64 : 52;
        record[z] = (char) (record[z] ^ (cipher ^ mix));
        z++;
      }
      while (z < record.length);
      decodedStrings[decodedIndex++] = new String(record).intern();
      i += recordLength;
      if (i >= stringLength) break;
      recordLength = encodedString.charAt(i);
    }
    strings = decodedStrings;
  }
}
