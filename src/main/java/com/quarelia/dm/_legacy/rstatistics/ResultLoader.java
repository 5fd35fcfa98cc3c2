/*
 * A background worker that loads Items from a Resource for an ItemPicker and wraps each one in an
 * ItemEntry. loadItems fetches the list and requires every item's script type to be the picker's
 * context. A non-Item element in the fetched list becomes a CodedException. applyResults then
 * shows the entries against the current selection, appends them and passes the model on. The
 * static block fills the NM message strings before any instance exists.
 */
package com.quarelia.dm._legacy.rstatistics;

import com.quarelia.DelegatingWorker2;
import com.quarelia.ListHelper;
import com.quarelia.util.ContextualException;
import com.quarelia.util.CodedException;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ResultLoader extends DelegatingWorker2<Resource, List<ItemEntry>, ItemEntry> {

  final ItemPicker owner;

  ResultLoader(ItemPicker owner) {
    this.owner = owner;
  }

  @Override
  protected ListHelper createHelper() {
    return new ListHelper<ItemEntry>(this, new RowHeightTable(this, this));
  }

  @Override
  protected List<ItemEntry> loadItems(TaskNode c, Resource r) throws Exception {

    int[] fm = ItemPicker.getFlags();

    try {
      List<?> result = ItemStore.fetchList(r);
      ArrayList<ItemEntry> out = new ArrayList<ItemEntry>();
      Iterator<?> iterator = result.iterator();
      do {
        if (!iterator.hasNext()) {
          return out;
        }
        // A non-Item element throws ClassCastException here; the outer handler turns it into a
        // CodedException built from NM[1].
        Item item = (Item) iterator.next();
        try {
          // This is a reference comparison, so the script type must be the same object held in
          // owner.context. Otherwise loading stops with a message naming both types.
          if (item.getScriptType() != owner.context) {
            String errorMessege = Messages.format(NM[0], owner.context.getName(),
                    item.getScriptType().getName());
            throw new ContextualException(errorMessege);
          }
        } catch (ClassCastException e) {
          throw e;
        }
        // Entries are created with a null first argument; only the Item is attached.
        ItemEntry ie = new ItemEntry(null, item);
        out.add(ie);
      } while (fm != null);
      return out;
    } catch (ClassCastException e1) {
      throw new CodedException(NM[1]);
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public List<ItemEntry> convertItems(Object list) {
    return (List<ItemEntry>) list;
  }

  @Override
  protected void applyResults(Resource r, List<ItemEntry> result) {
    showItems(result, this.getSelection());
    appendItems(result);
    accept(getModel());
  }
  private static final String[] NM;

  static {
    String[] nm = new String[2];
    int index = 0;

    // Length-prefixed segments, each XOR-ed with a fixed key and a 7-step mask
    String encoded = "";
    int length = encoded.length();
    char segmentLength = 'W';
    int pos = -1;
    if (encoded.length() > 0) while (true) {
      pos++;
      // Each segment starts one char past pos and runs segmentLength chars. The first length is
      // fixed here, and later lengths come from the char that follows each segment.
      char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
        case 0:
          mask = 0x2D;
          break;
        case 1:
          mask = 0x46;
          break;
        case 2:
          mask = 0x1E;
          break;
        case 3:
          mask = 0x5C;
          break;
        case 4:
          mask = 0x0F;
          break;
        case 5:
          mask = 0x26;
          break;
        default:
          mask = 0x50;
          break;
        }
        // The mask cycles every seven positions. Example: j = 9 gives 9 % 7 = 2, so mask 0x1E and
        // XOR value 0x1E ^ 8 = 0x16.
        chars[j] = (char) (chars[j] ^ (8 ^ mask));
        j++;
      } while (j < chars.length);
      nm[index++] = new String(chars).intern();
      if ((pos += segmentLength) >= length) {
        break;
      }
      // The length char is read here, and the pos++ at the top of the loop steps over it before
      // the next substring.
      segmentLength = encoded.charAt(pos);
    }
    NM = nm;
  }
}
