/*
 * Combo box that remembers recent entries, most recent first. It stores them through KeyValueStore
 * under keys formed from the prefix, an underscore and the slot index, from 0 up to maxItems minus
 * 1. The constructor loads the list, and suggest filters it by the typed prefix. rememberCurrent
 * moves the typed text to the front, trims the list and saves it.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Iterator;

import com.quarelia.util.Locales;
import com.quarelia.util.ThreadLocalFormat;

public class RememberingDropDown extends LookupComboBox implements ComboOwner {

  private final String keyPrefix;
  private final int maxItems;
  private final ArrayList items = new ArrayList();

  public RememberingDropDown(String keyPrefix, int maxItems, ThreadLocalFormat format, String formatName) {
    super(null, format, formatName);
    this.keyPrefix = keyPrefix;
    // Both fields must be set before loadItems runs, because it reads them to build the keys.
    this.maxItems = maxItems;
    this.loadItems();
  }

  public RememberingDropDown(String keyPrefix) {
    // Keeps up to 20 entries, with no format.
    this(keyPrefix, 20, null, null);
  }

  /** Makes the drop-down's text field wide enough for the given number of characters (as {@link #setEditorColumns(int)}). */
  public void setColumnCount(int columns) {
    setEditorColumns(columns);
  }

  /** Makes the drop-down's text field wide enough for the given number of characters (as {@link #setEditorColumns(int)}). */
  public void setDisplayColumns(int columns) {
    setEditorColumns(columns);
  }

  /** The text typed in the drop-down (as {@link #getEditorText()}). */
  public String getText() {
    return getEditorText();
  }

  /**
   * A null or blank text gives every entry. Otherwise the entries whose lower-case form starts
   * with the trimmed, lower-cased text are kept in list order, so "ab" matches "Abc" but not
   * "xab".
   */
  @Override
  public Object[] suggest(String currentText, int offset, long requestId) {
    int stateFlag = LookupComboBox.getSeedMarker();
    if (currentText == null) {
      return this.items.toArray();
    }
    currentText = currentText.trim();
    if (currentText.length() == 0) {
      return this.items.toArray();
    }
    currentText = currentText.toLowerCase(Locales.SEARCH);
    ArrayList suggestions = new ArrayList(this.items.size());
    Iterator items = this.items.iterator();
    while (items.hasNext()) {
      String item = (String) items.next();
      String cleanItem = item.toLowerCase(Locales.SEARCH);
      if (cleanItem.startsWith(currentText)) {
        suggestions.add(item);
      }
      if (stateFlag != 0) {
        break;
      }
    }
    return suggestions.toArray();
  }

  /**
   * Every typed character is accepted.
   */
  @Override
  public boolean acceptChar(char ch) {
    return true;
  }

  /**
   * Entries are matched ignoring case, so remembering "Foo" while "foo" is stored leaves only
   * "Foo", at the front. With maxItems 3 and the list [a, b, c], remembering "d" gives [d, a, b]
   * once the last entry is dropped.
   */
  public void rememberCurrent() {
    int stateFlag = LookupComboBox.getSeedMarker();
    String text = this.getEditorText();
    text = text.trim();
    // Empty text, or text longer than 8192 characters, is not stored.
    if (text.length() == 0 || text.length() > 8192) {
      return;
    }

    String cleanText = text.toLowerCase(Locales.SEARCH);
    Iterator items = this.items.iterator();
    while (items.hasNext()) {
      String cleaItem = ((String) items.next()).toLowerCase(Locales.SEARCH);
      if (cleaItem.equals(cleanText)) items.remove();
      if (stateFlag != 0) {
        break;
      }
    }
    this.items.add(0, text);

    while (this.items.size() > this.maxItems) {
      this.items.remove(this.items.size() - 1);
      if (stateFlag != 0) {
        break;
      }
    }
    this.saveItems();
  }

  /**
   * Missing and blank slots are skipped, so later entries move up to fill the gaps.
   */
  protected void loadItems() {
    int loopFlag = LookupComboBox.getSeed();
    this.items.clear();
    for (int n = 0; n < this.maxItems; n++) {
      String val = KeyValueStore.getValue(this.keyPrefix + "_" + n, null);
      if (val != null) {
        val = val.trim();
        if (val.length() != 0) {
          this.items.add(val);
        }
      }
      if (loopFlag == 0) {
        break;
      }
    }
  }

  /**
   * Slots past the end of the list are written with null rather than left as they were.
   */
  protected void saveItems() {
    int loopFlag = LookupComboBox.getSeed();
    for (int n = 0; n < this.maxItems; n++) {
      String value = null;
      if (n < this.items.size()) value = (String) this.items.get(n);
      KeyValueStore.putValue(this.keyPrefix + "_" + n, value);
      if (loopFlag == 0) {
        break;
      }
    }
  }
}
