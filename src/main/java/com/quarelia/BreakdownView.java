/*
 * Abstract task base for a view that splits a table's rows by a breakdown. The constructor
 * resolves a column's value type and a RowSource accessor. doExecute has the subclass build its
 * items and stores them as an array, which the item getters then read. Those getters throw
 * IllegalStateException unless isCancelled() reports true. Subclasses supply buildItems and
 * createCell, and createValues wraps that cell in BreakdownValues.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.Task2;
import com.quarelia.util.WrappedException;

import java.awt.Color;
import java.util.List;

public abstract class BreakdownView extends Task2 implements Holder, Model
{
  public final PositionInfo source;
  public final DataTable2 definition;
  public final int index;
  public final Breakdown column;
  public final RenderContext context;
  public final Class valueType;
  protected final RowSource accessor;
  /**
   * Set only by doExecute, so it stays null until the task has executed.
   */
  private IndexedItem[] items;
  protected final Color color;
  /**
   * Filled once by the static block below; entry 2 becomes the task name, and entries 0 and 1 are
   * the getters' error texts.
   */
  private static final String[] errorMessages;

  static {
	  String[] result = new String[3];
	  int n = 0;
	  String src = ""; //$NON-NLS-1$
	  int srcLength = src.length();
	  char step = 10;
	  char[] charArray;
	  int kk, k, mask;
	  if (srcLength > 0) for (int pos = -1; ;) {
		  pos += 1;
		  charArray = src.substring(pos, pos + step).toCharArray();

		  // The first character is always decoded, the rest while in range
		  for (kk = 94, k = 0; k == 0 || k < charArray.length; k += 1) {
			  switch(k % 7) {
				  case 0:
					  mask = 57;
					  break;
				  case 1:
					  mask = 20;
					  break;
				  case 2:
					  mask = 61;
					  break;
				  case 3:
					  mask = 127;
					  break;
				  case 4:
					  mask = 79;
					  break;
				  case 5:
					  mask = 78;
					  break;
				  default:
					  mask = 123;
					  break;
			  }
			  charArray[k] = (char)(charArray[k] ^ (kk ^ mask));
		  }

		  result[n++] = new String(charArray).intern();

		  pos += step;
		  if (pos < srcLength) {
			  step = src.charAt(pos);
		  } else {
			  break;
		  }
	  }
	  errorMessages = result;
  }

  protected BreakdownView(final PositionInfo source, final Breakdown column, final DataTable2 definition, final int index, final RenderContext context) {
    // The task name is errorMessages[2] followed by the breakdown's string form.
    super(errorMessages[2] + column); //$NON-NLS-1$
    final String label = BaseDataItem.getLabel();
    this.source = source;
    this.column = column;
    try {
      this.definition = definition;
      this.index = index;
      this.context = context;
      this.color = Constants.getColor((PanelSource)definition);
      // For a negative index the accessor is sized by the table's row count; with a null label
      // valueType stays null and the constructor returns before the column lookup below.
      if (index < 0) {
        final RowSource rows = RowSource.ofSize(definition.getRowCount());
        if (label == null) {
          this.valueType = null;
          this.accessor = rows;
          return;
        }
        try {
          Bean.validate(new String[3]);
        } catch (IllegalStateException e) {
          throw unwrap(e);
        }
      }
    } catch (IllegalStateException checkLabel) {
      try {
        throw unwrap(checkLabel);
      } catch (IllegalStateException rethrown) {
        throw unwrap(rethrown);
      }
    }

    // For a column index, the value type and the column's model come from the table; when the
    // context is enabled the model's filter is used instead, so the accessor reads filtered
    // values.
    this.valueType = definition.getColumnClass(index);
    ColumnModel dataModel = definition.getColumn(index).getModel();
    if (context.isEnabled()) {
      dataModel = dataModel.getFilter();
    }
    this.accessor = RowSource.create(dataModel, column);
  }

  public ChartType getColumnType() {
	    return column.type;
  }

  /** The breakdown level that the view splits its rows by. */
  public Breakdown getBreakdown() {
    return this.column;
  }

  public BreakdownView asBaseView() {
    return this;
  }

  public abstract List<IndexedItem> buildItems();

  @Override
  protected void doExecute() throws WrappedException {
    // Each execution builds a fresh list and copies it into an array that replaces any earlier
    // one.
    final List<IndexedItem> list = this.buildItems();
    this.items = list.toArray(new IndexedItem[list.size()]);
  }

  public abstract CellRenderer createCell(DataTable2 p0, int p1);

  /** The groups of the breakdown on the column of the table, as its cell ({@link #createCell}) gives them (PropertyBinding's bounds). */
  public ValueHolder createValues(final DataTable2 table, final int column) {
    // The cell from createCell must be an AbstractValue, or this cast throws ClassCastException.
    return new BreakdownValues((AbstractValue) createCell(table, column));
  }

  public int getItemCount() {
    try {
      // The items may be read only once isCancelled() reports true; otherwise
      // IllegalStateException is thrown with errorMessages[0].
      if (!isCancelled()) {
        throw new IllegalStateException(errorMessages[0]);
      }
    } catch (IllegalStateException cancel) {
      throw unwrap(cancel);
    }
    return this.items.length;
  }

  public IndexedItem getItem(final int row) {
    try {
      if (!isCancelled()) {
        // Same check, with errorMessages[1]; row is not range checked here, so a value outside 0
        // to getItemCount()-1 throws ArrayIndexOutOfBoundsException.
        throw new IllegalStateException(errorMessages[1]);
      }
    } catch (IllegalStateException cancel) {
      throw unwrap(cancel);
    }
    return this.items[row];
  }

  public IndexedItem[] getItems() {
    try {
      if (!isCancelled()) {
        throw new IllegalStateException(errorMessages[0]);
      }
    } catch (IllegalStateException cancel) {
      throw unwrap(cancel);
    }
    // Returns the stored array itself, so changes the caller makes to it are seen by getItem and
    // getItemCount.
    return this.items;
  }

  public PositionInfo getSource() {
    return this.source;
  }

  public RowSource getAccessor() {
    return this.accessor;
  }

  /** The value of the given row of the breakdown's column, as {@link RowSource#get(int, Stamp)} gives it. */
  public Stamp valueAt(final int row, final Stamp alloc) {
    return this.accessor.get(row, alloc);
  }

  @Override
  public WrapperKey getPayload() {
    // Delegates to the render context given at construction.
    return this.context.getPayload();
  }
  
  /**
   * Returns its argument unchanged, so each throw of its result rethrows the original exception.
   */
  private static IllegalStateException unwrap(IllegalStateException ise) {
    return ise;
  }
}
