package com.quarelia;

public abstract class BaseDataItem implements Term {

  protected BaseDataItem(RenderContext context) {
    this.context = context;
  }

  public final RenderContext context;

  @Override
public final BaseDataItem getRoot() {
    return this;
  }

  @Override
  public Object adapt(Class destType) {
    return format(true, false, Integer.MAX_VALUE, null);
  }

  /** The filter that selects the rows that the item stands for (its context) in the table of its render context. */
  public AbstractCachedBitSet createNode() {
    return new CacheOne(context.getTable(), getContext());
  }

  /** The table whose rows the item stands for: the table of its render context. */
  public DataTable2 getPendingTable() {
    return context.getTable();
  }

  public boolean hasChildren() {
    return false;
  }

  /**
   * The item's text in a path of items (a split path's label), as {@link #format} gives it: expanded when the path is
   * zoomed in full, without its labels where they are excluded, up to maxLength characters.
   */
  public String describe(boolean zoomFull, boolean excludeLabels, int maxLength, java.util.List<? extends BaseOptions> prefixes) {
    return format(!excludeLabels, zoomFull, maxLength, prefixes);
  }

  public boolean isVisible() {
    return false;
  }

  public abstract Object getValue();

  @Override
  public int getKind() {
    return -1;
  }

  public boolean isEmpty() {
    return false;
  }

  /** The index of the measure that the item stands for, or -1 where it names none: its kind (see {@link #getKind()}). */
  public int getMeasureIndex() {
    return getKind();
  }

  private static String label;

  static {
    if (getLabel() != null) setLabel("");
  }

  public static void setLabel(String aFieldValue) {
    label = aFieldValue;
  }

  public static String getLabel() {
    return label;
  }

}
