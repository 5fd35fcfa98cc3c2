package com.quarelia;

import java.util.HashMap;
import java.util.Iterator;

import org.jdom2.Element;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.Marker;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.Provider;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ObjectWriter;

/**
 *
 * One item in the {@link ProjectModel4}, which holds the {@link Record}s for that item.
 *
 */
@Marker
public final class IndexedEntry implements BeanSerializer {

  int index;

  ProjectModel4 settings;

  int lastIndex = -1;

  final HashMap<Preference,Record> entries = new HashMap<>();

  private static final String[] STRINGS;

  static {

    String[] ss = new String[13];

    int n = 0;

    String str = "";
    int length = "".length();
    char c = '\u0004';
    int i = -1;
    int op = 120;
    boolean last = false;
    if (str.length() != 0) for (;;) {
      i++;
      char[] cs = str.substring(i, i + c).toCharArray();

      int j = 0;
      do {
        int k;
        switch (j % 7) {
          case 0:
            k = 37;
            break;
          case 1:
            k = 44;
            break;
          case 2:
            k = 48;
            break;
          case 3:
            k = 34;
            break;
          case 4:
            k = 64;
            break;
          case 5:
            k = 72;
            break;
          default:
            k = 96;
            break;
        }
        cs[j] = (char) (cs[j] ^ (op ^ k));
        j++;
      } while (j < cs.length);

      ss[n++] = new String(cs).intern();

      i += c;
      if (i < length) {
        c = str.charAt(i);
        continue;
      }

      if (last) break;

      // continue with the second block
      str = "";
      length = "".length();
      c = '\u0003';
      i = -1;
      op = 29;
      last = true;
    }

    STRINGS = ss;
  }

  public IndexedEntry(int index, ProjectModel4 settings) {
    this.index = index;
    this.settings = settings;
  }

  public IndexedEntry() {
  }
 

  @Override
  public Provider get2() {
    IndexedEntry me = new IndexedEntry();
    me.index = index;
    me.settings = settings;
    me.lastIndex = lastIndex;
    me.entries.putAll(entries);
    return me;
  }

  @Override
  public IndexedEntry clone() {
    return (IndexedEntry) get2();
  }

  public int getLastIndex() {
    return lastIndex;
  }

  public void setLastIndex(int lastIndex) {
    this.lastIndex = lastIndex;
  }

  public int getIndex() {
    return index;
  }

  /**
   * Copy field values from another IndexedEntry, without removing existing keys from this values map.
   */
  public void copyFrom(IndexedEntry that) {
    this.index = that.index;
    if (that.settings != null) this.settings = that.settings;
    this.lastIndex = that.lastIndex;
    this.entries.putAll(that.entries); // just adds (overwrite) keys, doesn't remove
  }

  /**
   * Print values to System.err
   */
  void dumpDebug(String prefix) {
    int useFlags[] = PreferenceAccessor.getFlags();
    System.err.println(prefix + STRINGS[6] + index + STRINGS[10] + lastIndex);
    for (Iterator<Preference> it = entries.keySet().iterator(); it.hasNext();) {
      Preference field = it.next();
      Record value = entries.get(field);
      System.err.println(prefix + STRINGS[11] + field + STRINGS[0] + value);
      if (useFlags != null) break;
    }
  }

  /**
   * Get entry information for block, creating it if required.
   */
  public Record getOrCreate(Preference field) {
    Record record = entries.get(field);
    if (record == null) {
      record = field.createRecord(this.index);
      entries.put(field, record);

      if (record.key instanceof DeferredValue) {
        this.settings.addDeferredRecord(record);
      } else if (field.equals(ItemRegistry4.ITEM_C)) {
        this.settings.addItemRecord(record);
      }
    }
    return record;
  }

  /**
   * Get entry information for block, or null if not present.
   */
  Record get(Preference field) {
    return entries.get(field);
  }

  /**
   * The record (cell) this item holds for the field, or null where it holds none.
   */
  Record lookup(Preference field) {
    return entries.get(field);
  }

  @Override
  public int hashCode() {
    return index;
  }

  @Override
  public boolean equals(Object obj) {
    return (obj instanceof IndexedEntry) && (((IndexedEntry) obj).index == this.index);
  }

  @Override
  public String toString() {
    int index = this.index;
    return STRINGS[4] + index;
  }

  @Override
  public void save(final ObjectWriter stream3) {
    int flags[] = PreferenceAccessor.getFlags();
    stream3.writeInt(this.index);
    stream3.writeInt(this.lastIndex);
    for (Iterator<Preference> it = this.entries.keySet().iterator(); it.hasNext();) {
      Preference pref = it.next();
      Preference field = pref;
      stream3.writeString(field.id);
      if (flags != null) break;
    }
  }

  @Override
  public NamedElement resolve(SerializerOptions opt) {
    int[] flags = PreferenceAccessor.getFlags();
    NamedElement e = new NamedElement(this, opt);
    e.setAttribute(STRINGS[9], String.valueOf(this.index));
    e.setAttribute(STRINGS[12], String.valueOf(this.lastIndex));
    for (Iterator<Preference> it = this.entries.keySet().iterator(); it.hasNext();) {
      Preference pref = it.next();
      Preference field = pref;
      Element e2 = new Element(STRINGS[5]);
      e.addContent(e2);
      e2.setAttribute(STRINGS[3], field.id);
      if (flags != null) break;
    }
    return e;
  }

  @Override
  public void load(SerializerOptions opt, Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException {

    index = Integer.parseInt(e.getAttributeValue(STRINGS[8]));

    int[] flags = PreferenceAccessor.getFlags();
    lastIndex = Integer.parseInt(e.getAttributeValue(STRINGS[7]));

    entries.clear();

    for (Iterator<Element> it = (e.getChildren(STRINGS[2])).iterator(); it.hasNext();) {
      Element e2 = it.next();

      Preference field = ProviderRegistry2.find(e2.getAttributeValue(STRINGS[1]));
      if (field != null) {
        entries.put(field, field.createRecord(index));
      }
      if (flags != null) break;
    }
  }

  public void setSettings(ProjectModel4 settings) {
    this.settings = settings;
  }
  
  void applySettings(ProjectModel4 m) {
    setSettings(m);
  }

}
