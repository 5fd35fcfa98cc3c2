/*
 * Converts one named column of a DataTable between long-array and double-array storage, then
 * stores the column with this object's type name, pref type and format pattern. execute finds the
 * column, takes a snapshot of its current data and metadata first when isNavigating is set,
 * converts, writes the result through setColumnData, and records the snapshot only after that
 * write succeeds. capture records the same kind of snapshot on its own. Equality, hashing and
 * copying all cover the same four public fields.
 */
package com.quarelia;

import java.awt.Component;
import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ClassNames;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;

public class DataColumnPreference extends ActionExecutor<DataColumnPreference> {
  /**
   * Filled once by the static block below; entry 0 is the message pattern for describe, entries 1
   * and 2 wrap the column name in the missing-column error, and entry 3 is the
   * unsupported-conversion error.
   */
  private static final String[] decryptedStrings;

  
  // Decodes the string table
  static {
    final String[] strings = new String[4];
    int currentIdx = 0;
    String S = "";
    int length = S.length();
    char chunkLength = '\u0013';
    int pos = -1;
    if (S.length() == 0) decryptedStrings = strings; else outer:
    while (true) {
      int key = 119;
      ++pos;
      String currentKey = S.substring(pos, pos + chunkLength);
      int lastDecrypt = -1;
      while (true) {
        char[] crypted = currentKey.toCharArray();
        int cryptedIdx = 0, cryptedLen = crypted.length;
        do {
          char c = crypted[cryptedIdx];
          char decrypted;
          switch (cryptedIdx % 7) {
	          case 0:
	            decrypted = '[';
	            break;
	          case 1:
	            decrypted = '/';
	            break;
	          case 2:
	            decrypted = '1';
	            break;
	          case 3:
	            decrypted = 'D';
	            break;
	          case 4:
	            decrypted = '\r';
	            break;
	          case 5:
	            decrypted = '5';
	            break;
	          default:
	            decrypted = '2';
          }
          crypted[cryptedIdx] = (char) (c ^ key ^ decrypted);
          cryptedIdx++;
        } while (cryptedLen > cryptedIdx);
        String idx = new String(crypted).intern();
        switch (lastDecrypt) {
	        case 0:
	          strings[currentIdx++] = idx;
	          pos += chunkLength;
	          if (pos < length) {
	            chunkLength = S.charAt(pos);
	            break;
	          }
	          decryptedStrings = strings;
	          break outer;
	        default:
	          strings[currentIdx++] = idx;
	          pos += chunkLength;
	          if (pos < length) {
	            chunkLength = S.charAt(pos);
	            continue outer;
	          }
	          S = "";
	          length = S.length();
	          chunkLength = '\u0017';
	          pos = -1;
        }
        key = 7;
        ++pos;
        currentKey = S.substring(pos, pos + chunkLength);
        lastDecrypt = 0;
      }
    }
  }

  public String name;
  public String dataTypeClassName;
  public String prefType;

  @Alias("manualFormatPattern")
  public String dateFormatPattern;

  public DataColumnPreference() {
  }

  /**
   * The type is checked by ArrayFactory.checkType before any field is set, and only its class name
   * is stored, so execute must resolve it again with classForName.
   */
  public DataColumnPreference(String name, Class dataType, String prefType, String dateFormatPattern) {
    ArrayFactory.checkType(dataType);
    this.name = name;
    this.dataTypeClassName = ClassNames.getClassName(dataType);
    this.prefType = prefType;
    this.dateFormatPattern = dateFormatPattern;
  }

  @Override
  protected void execute(DataTable changeSet, boolean isNavigating, boolean contentSwitching, DataTable2 calcContext, OrderedName listener, TaskNode tn, Component owner, ItemHolder2 am) throws ContextException {
    String[] selection = ActionMetadata.getItems();
    // A negative index means the change set has no such column, so the conversion stops with a
    // ContextException that names it.
    int col = changeSet.indexOf(name);
    if (col < 0)
      throw passThrough(name);

    // The snapshot is taken before setColumnData runs so that it holds the column as it was before
    // the conversion.
    PreferenceItem restore = null;
    if (isNavigating)
      restore = createSnapshot(changeSet);

    Class fromType = changeSet.getColumnType(col);
    Class toType = ClassNames.classForName(dataTypeClassName);

    long[] newData;
    // Exactly two directions are handled, long to double and double to long; any other pair of
    // types, including converting a type to itself, throws IllegalArgumentException.
    if (fromType == TypeTokens.LONG_ARRAY_TYPE && toType == TypeTokens.DOUBLE_ARRAY_TYPE) {
      newData = changeSet.getTaskNode(col).finishIfActive();
    } else if (fromType == TypeTokens.DOUBLE_ARRAY_TYPE && toType == TypeTokens.LONG_ARRAY_TYPE) {
      newData = changeSet.getTaskNode(col).collectLongs();
    } else throw new IllegalArgumentException(decryptedStrings[3]);

    changeSet.setColumnData(col, newData, toType, prefType, dateFormatPattern, listener);

    // Nothing is recorded if any earlier step threw, so a failed conversion leaves no snapshot
    // behind.
    if (restore != null)
      record(restore);
  }

  /**
   * A ChangeSet is passed where createSnapshot needs a DataTable, so the language requires
   * ChangeSet to be a DataTable type.
   */
  public void capture(ChangeSet cs) {
    PreferenceItem snapshot = createSnapshot(cs);
    record(snapshot);
  }

  private PreferenceItem createSnapshot(DataTable cs) {
    String[] selection = ActionMetadata.getItems();
    // Unlike execute, a missing column here throws an unchecked RuntimeException rather than a
    // ContextException.
    int col = cs.findColumn(name);
    if (col < 0)
      throw new RuntimeException(decryptedStrings[2] + name + decryptedStrings[1]);

    // The array is cloned so that later writes into the table's own array cannot change the
    // snapshot; any data that is neither double[] nor long[] is cast to String[], and a
    // ClassCastException follows for other types.
    Object data = cs.getColumnData(col);
    if (data instanceof double[])
      data = ((double[]) data).clone();
    else if (data instanceof long[])
      data = ((long[]) data).clone();
    else
      data = ((String[]) data).clone();

    // The sort order and format pattern are saved with the data so that the column's metadata is
    // kept as well as its values.
    String sortOrder = cs.getColumnMeta(col).getSortOrder();
	 String binding = cs.getColumnMeta(col).getFormatPattern();

	  return new PreferenceItem(name, data, cs.getColumnType(col), sortOrder, binding);
  }

  /** The failure of a conversion whose column is not in the change set; it names the column. */
  private static ContextException passThrough(String name) {
    return new ContextException(name);
  }

  @Override
  public String describe() {
    // The column name is the only argument given to the message pattern.
    return Messages.format(decryptedStrings[0], new Object[]{name});
  }

  @Override
  public boolean isLeaf() {
    return true;
  }


  /**
   * queryPolicy is not used, so the result matches equalsValue; obj is cast without a check, and a
   * bean of another class throws ClassCastException.
   */
  @Override
  @MethodAnnotation
  public boolean equalsWithFilter(Bean obj, NullResultPolicy queryPolicy) {
    DataColumnPreference other = (DataColumnPreference) obj;
    // Each field counts as equal when both references are the same, including both null; if only
    // one side is null, or equals fails, the result is false.
    if (name != other.name) {
      if (name == null)
        return false;
      if (other.name == null)
        return false;
      if (!name.equals(other.name))
        return false;
    }

    if (dataTypeClassName != other.dataTypeClassName) {
      if (dataTypeClassName == null)
        return false;
      if (other.dataTypeClassName == null)
        return false;
      if (!dataTypeClassName.equals(other.dataTypeClassName))
        return false;
    }

    if (prefType != other.prefType) {
      if (prefType == null)
        return false;
      if (other.prefType == null)
        return false;
      if (!prefType.equals(other.prefType))
        return false;
    }

    if (dateFormatPattern != other.dateFormatPattern) {
      if (dateFormatPattern == null)
        return false;
      if (other.dateFormatPattern == null)
        return false;
      // The last field decides the result directly, since no field comes after it.
      return dateFormatPattern.equals(other.dateFormatPattern);
    }

    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsValue(Bean obj) {
    // Uses the same unchecked cast and the same field-by-field null rules as equalsWithFilter.
    DataColumnPreference other = (DataColumnPreference) obj;
    if (name != other.name) {
      if (name == null)
        return false;
      if (other.name == null)
        return false;
      if (!name.equals(other.name))
        return false;
    }

    if (dataTypeClassName != other.dataTypeClassName) {
      if (dataTypeClassName == null)
        return false;
      if (other.dataTypeClassName == null)
        return false;
      if (!dataTypeClassName.equals(other.dataTypeClassName))
        return false;
    }

    if (prefType != other.prefType) {
      if (prefType == null)
        return false;
      if (other.prefType == null)
        return false;
      if (!prefType.equals(other.prefType))
        return false;
    }

    if (dateFormatPattern != other.dateFormatPattern) {
      if (dateFormatPattern == null)
        return false;
      if (other.dateFormatPattern == null)
        return false;
      return dateFormatPattern.equals(other.dateFormatPattern);
    }

    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    // Each field is folded in as hash times 31 plus its hash, with null counting as 0; when all
    // four fields are null the result is 31^4 = 923521.
    int hash = 1;
    hash = hash * 31+(name == null ? 0 : name.hashCode());
    hash = hash * 31+(dataTypeClassName == null ? 0 : dataTypeClassName.hashCode());
    hash = hash * 31+(prefType == null ? 0 : prefType.hashCode());
    hash = hash * 31+(dateFormatPattern == null ? 0 : dateFormatPattern.hashCode());
    return hash;
  }





  @MethodAnnotation
  protected void copyFieldsFrom(DataColumnPreference other) {
    // The superclass state is copied first, and then the four string references are shared with
    // other.
    super.copyFieldsFrom(other);
    name = other.name;//copy
    dataTypeClassName = other.dataTypeClassName;//copy
    prefType = other.prefType;//copy
    dateFormatPattern = other.dateFormatPattern;//copy
  }

  public DataColumnPreference(DataColumnPreference other, ArgumentHolder unused) {
    // Passes null to the superclass copy constructor in place of the ArgumentHolder, which this
    // constructor ignores.
    super(other, null);
    name = other.name;//copy
    dataTypeClassName = other.dataTypeClassName;//copy
    prefType = other.prefType;//copy
    dateFormatPattern = other.dateFormatPattern;//copy
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    // Builds the copy through the copy constructor, so it carries the same four field values as
    // this object.
    return new DataColumnPreference(this, null);
  }
}
