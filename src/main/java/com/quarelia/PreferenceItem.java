/*
 * Records a change that replaces one column of a DataTable with a stored array of long, double or
 * String values, along with the column's type, sort order and format pattern. fromColumn snapshots
 * a column into such an item, and execute writes the stored values back into the column. When
 * asked to record, execute first snapshots the column's current state into a second PreferenceItem
 * and passes it to record after the write, so the prior state can be reapplied the same way.
 * Equality, hashing and copying all cover the same five fields.
 */
package com.quarelia;

import java.awt.Component;
import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ContextException;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

public class PreferenceItem extends ActionExecutor<PreferenceItem> {

  /**
   * Column name; execute looks it up again in the table each time, so the item holds no column
   * index.
   */
  public String name;
  /**
   * The values execute writes, wrapped by element type; getPayload yields the array handed to
   * setColumnData.
   */
  public FieldSpan newData;
  /**
   * Column type kept as a name and turned back into a Class by RenameFieldAction.classForName on
   * every execute.
   */
  public String dataTypeClassName;
  /**
   * The column's sort order as read from its metadata, written back together with the data.
   */
  public String prefType;

  /**
   * Format pattern for the column, also known by the alias manualFormatPattern.
   */
  @Alias("manualFormatPattern")
  public String dateFormatPattern;

  public PreferenceItem() {
  }
  
  /**
   * Picks the wrapper by runtime array type: long[] and double[] get their own wrappers, and any
   * other value, null included, is cast to String[].
   */
  public PreferenceItem(final String name, final Object newData, final Class dataTypeClass, final String prefType, final String manualFormatPattern) {
    this.name = name;
    this.dataTypeClassName = RenameFieldAction.getClassName(dataTypeClass);
    this.prefType = prefType;
    this.dateFormatPattern = manualFormatPattern;
    if (newData instanceof long[]) {
      this.newData = new LongArrayValue("", 0, (long[])newData);
    } else if (newData instanceof double[]) {
      this.newData = new DoubleArrayValue("", 0, (double[])newData);
    } else {
      this.newData = new StringArrayValue("", 0, (String[])newData);
    }
  }

  /**
   * Snapshots one column so the item can later restore exactly these values. A name that gives an
   * index below zero throws a RuntimeException whose message is built from the first two labels
   * around the column name.
   */
  public static PreferenceItem fromColumn(final DataTable cs, final String colName) {

    // Extract the new data specified in the column
    final int colIndex = cs.getColumnIndex(colName);
    if (colIndex < 0) {
      throw new RuntimeException(labels[0] + colName + labels[1]);
    }

    final Object newData;
    {
      final Object array = cs.getColumnData(colIndex);
      if (array instanceof double[]) {
        // Make a copy of the double array so it is not mutable
        newData = ((double[])array).clone();
      } else if (array instanceof long[]) {
        // Make a copy of the long array so it is not mutable
        newData = ((long[])array).clone();
      } else {
        // Make a copy of the string array so it is not mutable
        newData = ((String[])array).clone();
      }
    }
    final String prefType = cs.getColumnMeta(colIndex).getSortOrder();
    final String manualFormatPattern = cs.getColumnMeta(colIndex).getFormatPattern();

    return new PreferenceItem(colName, newData, cs.getColumnType(colIndex), prefType, manualFormatPattern);
  }


  /**
   * Order matters here. The old state is copied before setColumnData overwrites it, and the
   * snapshot is passed to record only after the write returns, so a write that throws leaves
   * nothing recorded. With record false, no snapshot is taken and nothing is recorded.
   */
  @Override
  protected void execute(final DataTable cs, final boolean record, final boolean abort, final DataTable2 context, final OrderedName logicalPath, final TaskNode taskNode, final Component $ctx, final ItemHolder2 ad) throws ContextException {
    // Extract the column from the ChangeSet
    final int colIndex = cs.getColumnIndex(name);
    // An unknown column raises the checked ContextException here, not the RuntimeException used by
    // fromColumn.
    if (colIndex < 0) {
      throw notFound(name);
    }

    // Resolve the data type from its stored class name
    final Class dataType = RenameFieldAction.classForName(dataTypeClassName);
    
    Errors.enforceNoStall();
    // Get the old data set in the column and also its prefType
    final PreferenceItem action;
    if (record) {
      final Object array = cs.getColumnData(colIndex);
      final Object oldData;
      if (array instanceof double[]) {
        // Make a copy of the double array so it is not mutable
        oldData = ((double[])array).clone();
      } else if (array instanceof long[]) {
        // Make a copy of the long array so it is not mutable
        oldData = ((long[])array).clone();
      } else {
        // Make a copy of the string array so it is not mutable
        oldData = ((String[])array).clone();
      }
      final String prefType = cs.getColumnMeta(colIndex).getSortOrder();
      final String manualFormatPattern = cs.getColumnMeta(colIndex).getFormatPattern();
      action = new PreferenceItem(name, oldData, cs.getColumnType(colIndex), prefType, manualFormatPattern);
    } else {
      action = null;
    }
    
    Errors.enforceNoStall();
    // prefType and dateFormatPattern here are this item's fields; the locals of the same names
    // belong to the snapshot built in the record branch.
    cs.setColumnData(colIndex, newData.getPayload(), dataType, prefType, 
      dateFormatPattern, logicalPath);
    if (null != action) {
      record(action);
    }
  }

  /** The failure of a change whose column is not in the change set; it names the column. */
  private static ContextException notFound(final String name) {
    return new ContextException(name);
  }

  @Override
  public String describe() {
    return Messages.format(labels[2], name);
  }
  
  /**
   * A single column write, not a group of actions.
   */
  @Override
  public boolean isComposite() {
    return false;
  }
  
  
  /**
   * Three message texts: the two pieces of the column-not-found message in fromColumn and the
   * describe format.
   */
  private static final String[] labels;
  static {
    final String[] decoded = new String[3];
    int l = 0;
    final String data = "";
    final int len = data.length();
    // The first chunk has a fixed length of 23 characters. Each later chunk's length is read from
    // the character just before it, and each chunk becomes one interned entry of decoded, in
    // order.
    int chunkLen = '\u0017';
    int i = -1;
    if (len > 0) for (;;) {
      i++;
      final char[] buf = data.substring(i, i + chunkLen).toCharArray();
      int j = 0;
      // Each character is XOR-ed with 5 and a key chosen by its position
      do {
        final int key;
        switch (j % 7) {
          case 0:
            key = 102;
            break;
          case 1:
            key = 32;
            break;
          case 2:
            key = 95;
            break;
          case 3:
            key = 81;
            break;
          case 4:
            key = 50;
            break;
          case 5:
            key = 120;
            break;
          default:
            key = 77;
            break;
        }
        // The key cycles every 7 characters and restarts at position 0 for each chunk; applying
        // the same XOR twice gives back the input.
        buf[j] = (char) (buf[j] ^ (5 ^ key));
        j++;
      } while (j < buf.length);
      decoded[l++] = new String(buf).intern();
      // Each following chunk is prefixed by its length
      if ((i += chunkLen) < len) {
        chunkLen = data.charAt(i);
        continue;
      }
      break;
    }
    labels = decoded;
  }

  /**
   * Matches the five fields one by one. Two nulls or the same reference count as equal, and a
   * single null does not. newData must also have the same runtime class and is then compared by
   * BeanUtils3.deepEquals under the given policy.
   */
  @Override
  @MethodAnnotation
public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
  final PreferenceItem other = (PreferenceItem) obj;
    if (name == other.name) {
    } else {
    	if (name == null) {
    		return false;
    	}
    	if (other.name == null) {
    		return false;
    	}
    	if (!name.equals(other.name)) {
    		return false;
    	}
  	}
    if (newData == other.newData) {
    } else {
    	if (newData == null) {
    		return false;
    	}
    	if (other.newData == null) {
    		return false;
    	}
    if (newData.getClass() != other.newData.getClass()) {
    		return false;
    	}
    		if (!BeanUtils3.deepEquals(newData, other.newData, filterForNested)) {
    		return false;
    	}
  	}
    if (dataTypeClassName == other.dataTypeClassName) {
    } else {
    	if (dataTypeClassName == null) {
    		return false;
    	}
    	if (other.dataTypeClassName == null) {
    		return false;
    	}
    	if (!dataTypeClassName.equals(other.dataTypeClassName)) {
    		return false;
    	}
  	}
    if (prefType == other.prefType) {
    } else {
    	if (prefType == null) {
    		return false;
    	}
    	if (other.prefType == null) {
    		return false;
    	}
    	if (!prefType.equals(other.prefType)) {
    		return false;
    	}
  	}
    if (dateFormatPattern == other.dateFormatPattern) {
    } else {
    	if (dateFormatPattern == null) {
    		return false;
    	}
    	if (other.dateFormatPattern == null) {
    		return false;
    	}
    	if (!dateFormatPattern.equals(other.dateFormatPattern)) {
    		return false;
    	}
  	}
  return true;
  }

  /**
   * Same checks as matchesNested, except that newData is compared with its own isSameAs, so no
   * null-result policy takes part.
   */
  @Override
  @MethodAnnotation
public boolean isSameAs(Bean obj) {
  final PreferenceItem other = (PreferenceItem) obj;
    if (name == other.name) {
    } else {
    	if (name == null) {
    		return false;
    	}
    	if (other.name == null) {
    		return false;
    	}
    	if (!name.equals(other.name)) {
    		return false;
    	}
  	}
    if (newData == other.newData) {
    } else {
    	if (newData == null) {
    		return false;
    	}
    	if (other.newData == null) {
    		return false;
    	}
    if (newData.getClass() != other.newData.getClass()) {
    		return false;
    	}
    		if (!newData.isSameAs((Bean) other.newData)) {
    		return false;
    	}
  	}
    if (dataTypeClassName == other.dataTypeClassName) {
    } else {
    	if (dataTypeClassName == null) {
    		return false;
    	}
    	if (other.dataTypeClassName == null) {
    		return false;
    	}
    	if (!dataTypeClassName.equals(other.dataTypeClassName)) {
    		return false;
    	}
  	}
    if (prefType == other.prefType) {
    } else {
    	if (prefType == null) {
    		return false;
    	}
    	if (other.prefType == null) {
    		return false;
    	}
    	if (!prefType.equals(other.prefType)) {
    		return false;
    	}
  	}
    if (dateFormatPattern == other.dateFormatPattern) {
    } else {
    	if (dateFormatPattern == null) {
    		return false;
    	}
    	if (other.dateFormatPattern == null) {
    		return false;
    	}
    	if (!dateFormatPattern.equals(other.dateFormatPattern)) {
    		return false;
    	}
  	}
  return true;
  }

  /**
   * Combines the five fields with multiplier 31, counting null as 0; with all fields null the
   * result is 1*31^5 = 28629151.
   */
  @Override
  @MethodAnnotation
public int hashCode() {
  int hash = 1;
    hash = hash*31 + (name==null?0:name.hashCode());
    hash = hash*31 + (newData==null?0:newData.hashCode());
    hash = hash*31 + (dataTypeClassName==null?0:dataTypeClassName.hashCode());
    hash = hash*31 + (prefType==null?0:prefType.hashCode());
    hash = hash*31 + (dateFormatPattern==null?0:dateFormatPattern.hashCode());
  return hash;
  }

  /**
   * Copies newData through its copy() so the new item owns its own wrapper; the String fields are
   * shared because strings are immutable.
   */
  public PreferenceItem(final PreferenceItem copyFrom, ArgumentHolder marker) {
    super(copyFrom,null);
    this.name = (copyFrom.name);
    this.newData = (copyFrom.newData==null?null:(FieldSpan)copyFrom.newData.copy());
    this.dataTypeClassName = (copyFrom.dataTypeClassName);
    this.prefType = (copyFrom.prefType);
    this.dateFormatPattern = (copyFrom.dateFormatPattern);
  }

  /**
   * Applies the same field copy as the copy constructor to an existing instance, after the
   * superclass has copied its own state.
   */
  @MethodAnnotation
protected void copyFieldsFrom(final PreferenceItem copyFrom) {
  super.copyFieldsFrom(copyFrom);
    this.name = (copyFrom.name);
    this.newData = (copyFrom.newData==null?null:(FieldSpan)copyFrom.newData.copy());
    this.dataTypeClassName = (copyFrom.dataTypeClassName);
    this.prefType = (copyFrom.prefType);
    this.dateFormatPattern = (copyFrom.dateFormatPattern);
  }

  /**
   * Returns an independent item built by the copy constructor.
   */
  @Override
  @MethodAnnotation
public Bean copy() {
  return new PreferenceItem(this,null);
  }


}
