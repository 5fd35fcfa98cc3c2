package com.quarelia;

import java.io.Serializable;

import com.quarelia.bean.Provider;
import com.quarelia.util.ValueUtils;

/**
 * Writes a value through an option accessor, either scoped at a node or into the preferences of binding scopes.
 */
public class PreferenceBinding2<T> implements PreferenceTarget {
  private static final String[] strings;

  static {
    String[] decoded = new String[6];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = 11;
    int key = 82;
    boolean lastPart = false;
    int pos = -1;
    if (packedLength > 0) while (true) {
      pos++;
      decoded[count++] = unmask(packed.substring(pos, pos + chunkLength), key);
      pos += chunkLength;
      if (pos < packedLength) {
        chunkLength = packed.charAt(pos);
        continue;
      }
      if (lastPart) break;
      lastPart = true;
      packed = "";
      packedLength = packed.length();
      chunkLength = 2;
      key = 93;
      pos = -1;
    }
    strings = decoded;
  }

  // Restores a masked string constant
  private static String unmask(String chunk, int key) {
    int[] mask = {4, 10, 120, 29, 30, 78, 16};
    char[] chars = chunk.toCharArray();
    int i = 0;
    do {
      chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
      i++;
    } while (i < chars.length);
    return new String(chars).intern();
  }

  protected final DataTable2 node;
  protected final OptionValue<T> accessor;
  protected final ValueNode key;
  protected final T value;

  public PreferenceBinding2(DataTable2 node, OptionValue<T> accessor, T value) {
    this(node, node, accessor, value);
  }

  /**
   * As {@link #PreferenceBinding2(DataTable2, OptionValue, Object)}, for an option held as a Property (BooleanEditor's
   * secondary provider); the options that are kept on tables are OptionValues.
   */
  @SuppressWarnings("unchecked")
  public PreferenceBinding2(DataTable2 node, Property<T> accessor, Object value) {
    this(node, node, (OptionValue<T>) accessor, (T) value);
  }

  @Override
  public String toString() {
    OptionValue c = accessor;
    Object v = value;
    Serializable serializable = this.value == null ? strings[3] : this.value.getClass();
    String[] strings = PreferenceBinding2.strings;


    return (c + strings[2] + v) + strings[4] + serializable;


  }

  public PreferenceBinding2(DataTable2 node, PropertyNode key, OptionValue<T> accessor, T value) {
    this.node = node == null ? null : node.getRoot();
    this.key = key.getPrimaryView();
    this.accessor = accessor;
    this.value = value;
  }

  @Override
  public void open() {
    writeValue(node, accessor, key, value);
  }

  @Override
  public void close() {
    ViewHandler vh = ViewHandler.forContext(node);
    for (ColumnRule cr : vh.getColumnRules()) {
      RootPreferences rp = cr.getOrCreatePreferences();
      if (rp == null) continue;
      PreferencesMap sr = rp.rootPreferencesMap;
      bind(sr);
    }
  }

  @Override
  public void bind(PreferencesMap scope) {
    writeValueTo(accessor, key, value, scope);
  }

  /** Removes the value at the node and in the preferences of each column rule that has them. */
  @Override
  public void clear() {
    accessor.setValue(node, key, null);
    ViewHandler vh = ViewHandler.forContext(node);
    for (ColumnRule cr : vh.getColumnRules()) {
      RootPreferences rp = cr.getOrCreatePreferences();
      if (rp == null) continue;
      accessor.setValue(key.withOwner(rp.rootPreferencesMap), null);
    }
  }

  @SuppressWarnings("unchecked")
  static <T> void writeValue(DataTable2 node, OptionValue<T> accessor, ValueNode key, T value) {
    Object current = accessor.getValue(key);
    if (ValueUtils.equalObjects(current, value)) return;
    Object def = accessor.getDefault();
    if (ValueUtils.equalObjects(def, value)) {
      accessor.setValue(node, key, null);
      return;
    }
    if (value instanceof Provider) {
      value = (T) ((Provider) value).get2();
    }
    accessor.setValue(node, key, value);
  }

  @SuppressWarnings("unchecked")
  public static <T> void writeValueTo(OptionValue<T> accessor, ValueNode key, T value, PreferencesMap scope) {
    ValueNode vn = key.withOwner(scope);
    Object current = accessor.getValue(vn);
    if (ValueUtils.equalObjects(current, value)) return;
    Object def = accessor.getDefault();
    if (ValueUtils.equalObjects(def, value)) {
      accessor.setValue(vn, null);
      return;
    }
    if (value instanceof Provider) {
      value = (T) ((Provider) value).get2();
    }
    accessor.setValue(vn, value);
  }

  /**
   * Applies a change of the given kind, made by the named command in its context, to a rule's preferences: a reset
   * ({@link ChangeType#COMMAND_RESET}) drops the option values that the preferences keep for the command's view (the
   * context, where it is one); the other kinds leave the preferences as they are.
   */
  public static void apply(ChangeType type, Object commandContext, String command, PreferencesMap preferences) {
    if (type != ChangeType.COMMAND_RESET || preferences == null) return;
    if (commandContext instanceof PanelDescriptor) {
      preferences.setAggregator((PanelDescriptor) commandContext, null);
    }
  }

  @Override
  public boolean isReady() {
    Object current = accessor.getValue(key);
    return ValueUtils.equalNumeric(current, value);
  }

  @Override
  public boolean accepts(ChangeEvent2 event) {
    if (!event.isRelevant()) return false;
    // Check whether the event concerns this accessor and key
    return event.matchesValue(accessor, key);
  }

  @Override
  public void select(String prefix) {
    if (isReady()) return;
    Object current = accessor.getValue(key);

    System.err.println(prefix + this);
    System.err.println(prefix + strings[0] + current + strings[5] + (current == null ? strings[1] : current.getClass()) + "");
  }
}
