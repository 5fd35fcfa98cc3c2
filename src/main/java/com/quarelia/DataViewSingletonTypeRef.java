/*
 * A container with exactly one element, a DataCell at index 0, plus an optional display name that
 * is localized each time it is read.
 */
package com.quarelia;

@com.quarelia.bean.BeanName("DataViewSingletonTypeRef")
public class DataViewSingletonTypeRef extends Container2
{
  private final String displayName;
  public final DataCell singletonRef = new DataCell(0, this);

  public DataViewSingletonTypeRef(String typeName, String displayName)
  {
    super(typeName);
    this.displayName = displayName;
  }

  @Override public boolean isSingleton()
  {
    return true;
  }

  /**
   * Only index 0 is valid; any other index throws IllegalStateException.
   */
  @Override public DataCell getElement(int index)
  {
    if (index != 0)
      throw new IllegalStateException();
    return this.singletonRef;
  }

  @Override public DataViewSingletonTypeRef getSelf()
  {
    return this;
  }

  @Override public String getDisplayName()
  {
    // A null display name is returned as null and is not localized.
    return this.displayName == null ? null : com.quarelia.util.Messages.localize(this.displayName);
  }

  /**
   * The copy gets its own DataCell, because the field initializer runs again for the new instance.
   */
  @Override public Key2 copy()
  {
    return new DataViewSingletonTypeRef(typeName, displayName);
  }

  private static int[] cache;

  static
  {
    if (getCache() != null)
      setCache(new int[5]);
  }

  public static void setCache(int[] cache)
  {
    DataViewSingletonTypeRef.cache = cache;
  }

  public static int[] getCache()
  {
    return cache;
  }
}
