/*
 * Binds a list of LoadableSpec items to an option definition. The constructor splits each item
 * into parallel lists of names, writers, loaders, handlers and readers. Subclasses check these
 * lists in checkConfig, and getOptionArray and getFixedValues resolve them into ResolvedOption
 * arrays. validate checks the item count against the definition's bounds before it calls the
 * subclass check. An active flag is stored only for enabled bindings, and every binding shares one
 * static resource base.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractOptionBinding<
    D extends AbstractDataset<D, O, C>, 
    O extends AbstractDatasetView<D, O, C>, 
    C extends AbstractOptionBinding<D, O, C>
    > extends ValidatedComponent {

  /**
   * May be null; getLogger then falls back to the system-wide log context.
   */
  public final com.quarelia.pub.EditorFactory source;
  protected final List<LoadableSpec> items;
  protected final List<ChangeSetProvider> values;
  protected final List<ChangeSetProvider> handlers;
  protected final List<ChangeSetProvider> options;
  protected final List<ChangeSetProvider> descriptors;
  protected final List<String> names;
  protected final SortedValueSource settings;
  public final boolean enabled;

  private boolean active; //only set when enabled is true

  private static final String[] TEXTS;

  // Unpacks the encoded string table.
  static {
    String[] decoded = new String[2];
    int count = 0;
    int[] mask = {3, 69, 40, 44, 13, 32, 124};
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = '2';
    int offset = -1;
    if (packed.length() > 0) while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        chars[pos] = (char) (chars[pos] ^ (27 ^ mask[pos % 7]));
      } while (++pos < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(offset);
    }
    TEXTS = decoded;
  }
  
  public AbstractOptionBinding(Callback4 parent, com.quarelia.pub.EditorFactory source, List<LoadableSpec> items, SortedValueSource settings, boolean enabled) {
    super(parent);
    this.source = source;
    this.enabled = enabled;
    this.items = items;
    // All the lists are filled in one pass below, so index i in each list refers to the same item.
    this.values = new ArrayList<ChangeSetProvider>(items.size());
    this.options = new ArrayList<ChangeSetProvider>(items.size());
    this.handlers = new ArrayList<ChangeSetProvider>(items.size());
    this.descriptors = new ArrayList<ChangeSetProvider>(items.size());
    this.names = new ArrayList<String>(items.size());
    for (LoadableSpec item : items) {
      names.add(item.name);
      values.add(item.writer);
      options.add(item.loader);
      // The handler is the item's writer, unless that writer is an UnsupportedProvider; then the
      // loader is used instead.
      handlers.add(item.writer instanceof UnsupportedProvider ? item.loader : item.writer);
      descriptors.add(item.reader);
    }
    this.settings = settings;
  }

  @Override
  protected final void validate() throws ValidationException {
    if (values.size() != options.size()) throw new IllegalArgumentException(TEXTS[0]+values.size()+""+names.size());
    // The item count must lie within the definition's bounds, inclusive; with a minimum of 1 and a
    // maximum of 3, four items throw IllegalArgumentException.
    if (names.size() < getDefinition().getMinOptionCount() || names.size() > getDefinition().getMaxOptionCount()) throw new IllegalArgumentException(TEXTS[1]+names.size());
    try {
      // Checked option errors from the subclass surface as ValidationException, while the bound
      // checks above throw unchecked exceptions.
      checkConfig();
    } catch (OptionException ex) {
      throw new ValidationException(ex);
    }
  }
  
  protected abstract void checkConfig() throws OptionException, ValidationException;
  
  public final void setValueOrDefault(O view) {
    // A null view is replaced by the definition's default view, built for this binding's enabled
    // state.
    if (view == null) view = getDefinition().createDefaultView(enabled);
    setValue(view);
  }
  
  protected abstract void setValue(O configuration);
  
  public void setActive(boolean active) {
    // Calls on a disabled binding are ignored, so active stays false and isActive reports false.
    if (enabled) this.active = active;
  }
  
  public boolean isActive() {
    if (!enabled) return false;
    if (!active) return false;
    return true;
  }
  
  public abstract D getDefinition();
  
  public abstract O getCurrentValue() throws com.quarelia.util.ValueUnavailableException;

  public ResolvedOption[] getOptionArray() {
    try {
      return ValueResolver.resolveFromList(options, null, getLogger());
    } catch (RuntimeException ex) {
      throw ex;
    } catch (OptionException ex) {
      throw new RuntimeException(ex);
    }
  }
  
  public boolean isFixed() {
    // True only when no writer is an UnsupportedProvider; an empty list counts as fixed.
    for (Object o : values) {
      if (o instanceof UnsupportedProvider) return false;
    }
    return true;
  }

  public ResolvedOption[] getFixedValues() {
    try {
      // Returns null rather than a partial array when any writer is unsupported.
      return isFixed()? ValueResolver.resolveFromList(values, null, getLogger()) : null;
    } catch (RuntimeException ex) {
      throw ex;
    } catch (OptionException ex) {
      throw new RuntimeException(ex);
    }
  }
  
  public List<ChangeSetProvider> getValueList() {
    // Hands out the internal list itself, so a caller's changes affect this binding.
    return values;
  }
  
  public com.quarelia.util.LogContext getLogger() {
	return null == this.source ? com.quarelia.util.LogContext.systemCurrent() : this.source.getLogContext();
    }
  
  /**
   * Static, so setResourceBase affects every binding in the process.
   */
  private static String resourceBase;

  public static void setResourceBase(String resourceBase) {
    AbstractOptionBinding.resourceBase = resourceBase;
  }

  public static String getResourceBase() {
    return resourceBase;
  }
  
}
