/*
 * Setting that holds one string choice from a list of option keys and stores it in KeyValueStore
 * under the inherited key, with prefKey serving as the default value. Reads go through a one-entry
 * cache that setValue clears before writing and notifying listeners.
 */
package com.quarelia;

import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

public class ChoicePreference extends Setting<ChoicePreference> {

  private final String prefKey;
  public final String[] optionKeys;
  private final String[] optionLabels;
  public final boolean showExtraItem;

  public ChoicePreference(String name, String label, String hint, String prefKey, String[] optionKeys, String[] optionLabels, boolean enabled, boolean showExtraItem) {
    super(name, label, hint, enabled);
    this.prefKey = prefKey;
    this.optionKeys = optionKeys;
    this.optionLabels = optionLabels;
    this.showExtraItem = showExtraItem;
  }

  /**
   * The index must be valid for optionKeys. An explicit label wins when the label array exists and
   * its slot is non-null; otherwise the key is resolved through Messages.
   */
  public String getLabel(int index) {
    if (optionLabels != null) {
      String ol = optionLabels[index];
      if (ol != null) {
        return ol;
      }
    }
    return Messages.getString(optionKeys[index]);
  }

  public String getPrefKey() {
    return prefKey;
  }

  @Override
  public boolean isDefault() {
    return ValueUtils.equalObjects(getValue(), getPrefKey());
  }

  @Override
  protected void restoreDefault() {
    setValue(getPrefKey());
  }

  @Override
  public Object getValueAsObject() {
    return getValue();
  }

  private boolean cached = false;
  private String cachedValue = null;

  public String getValue() {
    // The first call reads the store with prefKey as the fallback, and later calls return that
    // result until setValue clears the flag.
    if (!cached) {
      cachedValue = KeyValueStore.getValueWithProperty(key, getPrefKey());
      cached = true;
    }
    return cachedValue;
  }

  public void setValue(String value) {
    // Clearing the cache first makes the next getValue reread the store, so listeners notified
    // below see the new value.
    cached = false;
    KeyValueStore.putValue(key, value);
    Setting.notifyChanged(new Setting[]{this});
  }
}
