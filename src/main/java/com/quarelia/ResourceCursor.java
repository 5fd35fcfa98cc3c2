/*
 * Walks a two-level sequence: the rows of a private selection made from a data table, and, within
 * the current row, the resources that the registered cell decorators return for it. Moving to a
 * row goes through load, which clears and refills the item list from each provider in turn, so
 * provider order decides item order. next and previous step through items first and spill over
 * into neighbouring rows, while first, last and the select methods jump to a row. Labels and ids
 * describe the current row and item, and the full-screen control methods delegate to these.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanSupport;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.List;

public class ResourceCursor
{
  /**
   * Row selection built from the table passed in; row lookups, resources and labels read from it,
   * not from that table.
   */
  private final DataTable2 source;
  /**
   * Row count read once at construction; positions are checked against it, and a later change in
   * the source's size is not picked up.
   */
  private final int count;
  /**
   * Cell decorators asked for resources, in priority order: the one given to setProviders first,
   * then those collected from the source; sortBy reorders them.
   */
  private final ArrayList providers;
  /**
   * Index of the current row; load sets it before fetching, even when the row then yields nothing.
   */
  private int position;
  private final ArrayList<Resource> items;
  /**
   * Index into items of the current resource; -1 when the current row produced no resources.
   */
  private int itemIndex;
  private static final String defaultMarker;
  private static final String[] strings;

  /**
   * The integer is a row id looked up in the table's id column; a negative id, or one with no
   * matching row, falls back to the first row that yields resources.
   */
  public ResourceCursor(final DataTable2 dataTable2, final CellDecorator cellDecorator, final int n) {
    final Bean[] beans = BeanSupport.getBeans();
    this.providers = new ArrayList();
    int index;
    try {
      this.items = new ArrayList<Resource>();
      this.source = RowSelection2.create(dataTable2, null, true);
      this.count = this.source.getType();
      this.setProviders(cellDecorator);
      index = -1;
      if (n >= 0) {
        index = dataTable2.findRow(dataTable2.getModel().getKeys().idColumn, n);
      }
      if (index >= 0) {
        this.selectIndex(index);
        if (beans == null) {
          return;
        }
      }
      this.first();
    }
    catch (IndexOutOfBoundsException ex2) {
      throw rethrow(ex2);
    }
  }
  
  /**
   * Backs copy(): it builds its own selection over the other cursor's source and its own lists, so
   * moving one cursor leaves the other alone, while the decorator and resource objects are shared.
   */
  private ResourceCursor(final ResourceCursor resourceCursor) {
    this.providers = new ArrayList();
    this.items = new ArrayList<Resource>();
    this.source = RowSelection2.create(resourceCursor.source, null, true);
    this.count = resourceCursor.count;
    this.providers.addAll(resourceCursor.providers);
    this.position = resourceCursor.position;
    this.items.addAll(resourceCursor.items);
    this.itemIndex = resourceCursor.itemIndex;
  }
  
  /**
   * Rebuilds the provider list without reloading, so items keep the old providers' resources until
   * the next move or reload.
   */
  public void setProviders(final CellDecorator cellDecorator) {
    final Bean[] beans = BeanSupport.getBeans();
    try {
      this.providers.clear();
      if (cellDecorator != null) {
        this.providers.add(cellDecorator);
        if (beans == null) {
          return;
        }
      }
      this.providers.addAll(ItemUtils.collectItems(this.source));
    }
    catch (IndexOutOfBoundsException ex) {
      throw rethrow(ex);
    }
  }
  
  public int getCount() {
    return this.count;
  }
  
  /** The count of steps that the full-screen controls go through: one a row. */
  public int getStepCount() {
    return getCount();
  }

  /** Goes to the step (the row at that index), as the full-screen controls' slider sets it. */
  public boolean setStep(final int step) {
    return selectIndex(step);
  }

  /** Reads the resources of the current row again. */
  public boolean refresh() {
    return reload();
  }

  /** Whether there is more than one resource to step through, so the stepping controls apply. */
  public boolean isTunnelEnabled() {
    return hasMultiple();
  }

  public ResourceCursor copy() {
    return new ResourceCursor(this);
  }
  
  /**
   * Null for an empty table, or when the current row gave no resources and itemIndex is -1.
   */
  public Resource getCurrent() {
    try {
      if (this.count == 0) {
        return null;
      }
      if (this.itemIndex < 0 || this.itemIndex >= this.items.size()) {
        return null;
      }
      return this.items.get(this.itemIndex);
    }
    catch (IndexOutOfBoundsException ex) {
      throw rethrow(ex);
    }
  }
  
  /**
   * Reads the current row's text in the label column; null where no label column is found, it is
   * the missing-value marker, or the source has no such column.
   */
  public String getCurrentLabel() {
    try {
      if (this.count == 0) {
        return null;
      }
      if (this.position < 0 || this.position >= this.source.getType()) {
        return null;
      }
      final String column = Constants.getLabelColumn(this.source, (String)null);
      if (column == null || column.equals(Constants.MissingValue.getName())) {
        return null;
      }
      final int columnIndex = this.source.getColumnIndex(column);
      if (columnIndex < 0) {
        return null;
      }
      return this.source.getText(columnIndex, this.position, false);
    }
    catch (IndexOutOfBoundsException ex) {
      throw rethrow(ex);
    }
  }
  
  /**
   * True for several rows even if each has one resource; for a single row, only when that row has
   * more than one resource.
   */
  public boolean hasMultiple() {
    try {
      if (this.count > 1) {
        return true;
      }
      if (this.count < 1) {
        return false;
      }
      return this.items.size() > 1;
    }
    catch (IndexOutOfBoundsException ex) {
      throw rethrow(ex);
    }
  }
  
  public int getCurrentId() {
    try {
      if (this.position < 0 || this.position >= this.count) {
        return -1;
      }
    }
    catch (IndexOutOfBoundsException ex) {
      throw rethrow(ex);
    }
    return this.source.getModel().getKeys().idColumn.getId(this.source, this.position);
  }
  
  public int getPosition() {
    try {
      if (this.count == 0) {
        return -1;
      }
      if (this.position < 0 || this.position >= this.count) {
        return -1;
      }
      return this.position;
    }
    catch (IndexOutOfBoundsException ex) {
      throw rethrow(ex);
    }
  }
  
  /**
   * If findRow yields a negative index, selectIndex returns false and the cursor stays where it
   * was.
   */
  public boolean selectById(final int n) {
    return this.selectIndex(this.source.findRow(this.source.getModel().getKeys().idColumn, n));
  }
  
  /**
   * Negative indexes are refused here; an index at or past count reaches load, which throws
   * IndexOutOfBoundsException.
   */
  public boolean selectIndex(final int n) {
    try {
      if (n < 0) {
        return false;
      }
    }
    catch (IndexOutOfBoundsException ex) {
      throw rethrow(ex);
    }
    return this.selectFirstMatch(n);
  }
  
  /**
   * At the last resource of the row it moves on to the next row that has resources.
   */
  public boolean next() {
    try {
      if (this.count == 0) {
        return false;
      }
      if (this.itemIndex < this.items.size() - 1) {
        ++this.itemIndex;
        return true;
      }
    }
    catch (IndexOutOfBoundsException ex) {
      throw rethrow(ex);
    }
    return this.nextSource();
  }
  
  public boolean nextSource() {
    try {
      if (this.count == 0) {
        return false;
      }
    }
    catch (IndexOutOfBoundsException ex) {
      throw rethrow(ex);
    }
    // load stores the position even when a row is empty, so each failed try still advances: at
    // position 2 of 5, with row 3 empty and row 4 holding resources, this selects row 4 at item 0;
    // it gives up at the last row.
    while (this.position < this.count - 1) {
      if (this.selectFirstMatch(this.position + 1)) {
        this.itemIndex = 0;
        return true;
      }
    }
    return false;
  }
  
  public boolean last() {
    final Bean[] beans = BeanSupport.getBeans();
    try {
      if (this.count == 0) {
        return false;
      }
    }
    catch (IndexOutOfBoundsException ex) {
      throw rethrow(ex);
    }
    int i = this.count - 1;
    while (i >= 0) {
      try {
        if (this.selectFirstMatch(i)) {
          // Lands on the last resource so that stepping backward from the end starts at the end.
          this.itemIndex = this.items.size() - 1;
          return true;
        }
      }
      catch (IndexOutOfBoundsException ex2) {
        throw rethrow(ex2);
      }
      --i;
      if (beans != null) {
        break;
      }
    }
    return false;
  }
  
  public boolean previous() {
    try {
      if (this.count == 0) {
        return false;
      }
      if (this.itemIndex > 0) {
        --this.itemIndex;
        return true;
      }
    }
    catch (IndexOutOfBoundsException ex) {
      throw rethrow(ex);
    }
    return this.previousSource();
  }
  
  public boolean previousSource() {
    try {
      if (this.count == 0) {
        return false;
      }
    }
    catch (IndexOutOfBoundsException ex) {
      throw rethrow(ex);
    }
    // Mirrors nextSource: load moves down even past empty rows, so the loop stops at row 0 at the
    // latest; a found row is entered at its last resource so previous keeps going in reverse.
    while (this.position > 0) {
      if (this.selectFirstMatch(this.position - 1)) {
        this.itemIndex = this.items.size() - 1;
        return true;
      }
    }
    return false;
  }
  
  public boolean first() {
    final Bean[] beans = BeanSupport.getBeans();
    try {
      if (this.count == 0) {
        return false;
      }
    }
    catch (IndexOutOfBoundsException ex) {
      throw rethrow(ex);
    }
    int i = 0;
    while (i < this.count) {
      try {
        if (this.selectFirstMatch(i)) {
          this.itemIndex = 0;
          return true;
        }
      }
      catch (IndexOutOfBoundsException ex2) {
        throw rethrow(ex2);
      }
      ++i;
      if (beans != null) {
        break;
      }
    }
    return false;
  }
  
  private boolean selectFirstMatch(final int n) {
    return this.load(n, 0);
  }
  
  /**
   * The second argument is the item index wanted after loading, clamped to the last item: asking
   * for 5 when the row gives 3 resources yields 2, and an empty row yields -1.
   */
  private boolean load(final int position, final int n) {
    final Bean[] beans = BeanSupport.getBeans();
    try {
      if (position < 0 || position >= this.count) {
        throw new IndexOutOfBoundsException(strings[7] + position + strings[5] + this.count);
      }
    }
    catch (IndexOutOfBoundsException ex) {
      throw rethrow(ex);
    }
    // Set before fetching, so the cursor moves even when the row turns out empty.
    this.position = position;
    this.items.clear();
    for (final CellDecorator decorator : (ArrayList<CellDecorator>)this.providers) {
      final List list = decorator.getResources(this.source, position, 2);
      try {
        if (list != null && !list.isEmpty()) {
          // When isFirstItemOnly holds for the source, each provider contributes only its first
          // resource; otherwise its whole list.
          if (Constants.isFirstItemOnly(this.source, false)) {
            this.items.add((Resource)list.get(0));
            if (beans != null) {
              this.items.addAll(list);
            }
          }
          else {
            this.items.addAll(list);
          }
        }
      }
      catch (IndexOutOfBoundsException ex) {
        throw rethrow(ex);
      }
      if (beans != null) {
        break;
      }
    }
    try {
      this.itemIndex = Math.min(n, this.items.size() - 1);
      // True only if some provider gave at least one resource for the row.
      return !this.items.isEmpty();
    }
    catch (IndexOutOfBoundsException ex) {
      throw rethrow(ex);
    }
  }
  
  /**
   * Reads the current row again and keeps the item index, clamped if the row now has fewer
   * resources.
   */
  public boolean reload() {
    return this.load(this.position, this.itemIndex);
  }

  /** The column (field index) whose resources come first in each row: the first provider's; -1 where there is none. */
  public int getSortColumn() {
    return this.providers.isEmpty() ? -1 : ((CellDecorator)this.providers.get(0)).getIndex();
  }

  /**
   * Puts the resources of the given column first in each row (its provider goes first) and reads the current row
   * again; false where no provider stands for that column, it is first already, or there is no row.
   */
  public boolean sortBy(final int column) {
    if (this.count == 0) {
      return false;
    }
    // Starts at 1 because the provider at 0 is first already; a match is moved to the front and
    // the row reloads from its first resource.
    for (int i = 1; i < this.providers.size(); i++) {
      final CellDecorator decorator = (CellDecorator)this.providers.get(i);
      if (decorator.getIndex() == column) {
        this.providers.remove(i);
        this.providers.add(0, decorator);
        return this.load(this.position, 0);
      }
    }
    return false;
  }
  
  /**
   * For one row it gives only an item marker from the table, null with one item or from index 26
   * on; for several rows it joins the one-based row number, an item marker when the row has
   * several resources, a separator and the count: position 2 of 10 with one item gives 3, the
   * separator, then 10.
   */
  public String getShortLabel() {
    try {
      if (this.count < 1) {
        return null;
      }
      if (this.count == 1) {
        if (this.items.size() <= 1) {
          return null;
        }
        if (this.itemIndex >= 26) {
          return null;
        }
        return String.valueOf(strings[6].charAt(this.itemIndex));
      }
    }
    catch (IndexOutOfBoundsException ex) {
      throw rethrow(ex);
    }
    final int position = this.getPosition();
    final int count = this.getCount();
    String suffix = "";
    try {
      if (this.items.size() > 1 && this.itemIndex < 26) {
        suffix = String.valueOf(strings[2].charAt(this.itemIndex));
      }
    }
    catch (IndexOutOfBoundsException ex) {
      throw rethrow(ex);
    }
    return position + 1 + suffix + strings[0] + count;
  }
  
  /**
   * Formats through Messages: one row shows the one-based item number out of the item total, null
   * with a single item; several rows show the one-based row number with the count, plus the item
   * part when the row has more than one resource.
   */
  public String getLabel() {
    try {
      if (this.count < 1) {
        return null;
      }
      if (this.count == 1) {
        if (this.items.size() <= 1) {
          return null;
        }
        return Messages.format(strings[4], Integer.valueOf(this.itemIndex + 1), Integer.valueOf(this.items.size()));
      }
    }
    catch (IndexOutOfBoundsException ex) {
      throw rethrow(ex);
    }
    final int position = this.getPosition();
    final int count = this.getCount();
    String suffix = "";
    if (this.items.size() > 1) {
      final String itemPart = Messages.format(strings[1], Integer.valueOf(this.itemIndex + 1), Integer.valueOf(this.items.size()));
      suffix = strings[8] + itemPart;
    }
    return Messages.format(strings[3], Integer.valueOf(position + 1), count + suffix);
  }
  
  /**
   * Returns the same exception, so every catch doing throw rethrow(...) passes the
   * IndexOutOfBoundsException on unchanged.
   */
  private static IndexOutOfBoundsException rethrow(final IndexOutOfBoundsException ex) {
    return ex;
  }
  
  // Decodes the packed string table: two blocks, each XOR-masked with its own key.
  static {
    final String[] decoded = new String[9];
    int decodedCount = 0;
    String packed = "";
    int packedLength = packed.length();
    int partLength = 3;
    int offset = -1;
    int key = 106;
    boolean secondBlock = false;
    if (packedLength > 0) while (true) {
      offset++;
      final char[] chars = packed.substring(offset, offset + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: {
            mask = 65;
            break;
          }
          case 1: {
            mask = 25;
            break;
          }
          case 2: {
            mask = 38;
            break;
          }
          case 3: {
            mask = 116;
            break;
          }
          case 4: {
            mask = 114;
            break;
          }
          case 5: {
            mask = 101;
            break;
          }
          default: {
            mask = 114;
            break;
          }
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[decodedCount++] = new String(chars).intern();
      if ((offset += partLength) < packedLength) {
        partLength = packed.charAt(offset);
        continue;
      }
      // When the first block runs out, the loop restarts on the second with a new key and first
      // part length; it stops only after the second block.
      if (secondBlock) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      partLength = 13;
      offset = -1;
      key = 126;
      secondBlock = true;
    }
    strings = decoded;
    defaultMarker = strings[2];
  }
}
