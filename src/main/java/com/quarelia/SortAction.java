/*
 * Defines a sort step that holds an ordered list of field names, each paired with an ascending
 * flag at the same index, and turns a single input table into a sorted one. performChanges drops
 * field names that findName cannot resolve against the action parameters and keeps the flags
 * aligned by index. runAction then sorts through a SortedView and returns the result of
 * ArrayFactory.createCopy on it. The equality, hash and copy members each cover the same two
 * fields, fields and ascending.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StringList;
import com.quarelia.util.Errors;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.FormatSettings;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SortAction extends AbstractDatasetView<SortStepType, SortAction, ActionData> {
  /**
   * Field names in sort-key order; ascending must have an entry at every index this array uses.
   */
  public StringList fields;
  public boolean[] ascending;

  public SortAction() {
  }

  @Override
  public SortStepType getDataset() {
    return SortStepType.INSTANCE;
  }

  @Override
  public boolean isSearchable() {
    return true;
  }

  /**
   * Prunes unresolvable sort keys. For example, with fields [a, b, c], flags [true, false, true],
   * replace mode active and b unresolved, the result is fields [a, c] with flags [true, true].
   */
  @Override
  protected void performChanges(ValueResolver actionParams, boolean options) throws ActionException, ProcessingException, com.quarelia.util.ContextualException {
    boolean replace = SortMode.isActive();
    // With no fields there is nothing to sort on, so the flags are cleared to match.
    if(this.fields == null) this.ascending = null;
    else {
      List<String> newFieldNames = new ArrayList();
      List<Boolean> newAscending = new ArrayList();

      for(int i = 0; i < this.fields.array.length; ++i) {
        String f = this.fields.array[i];
        // Reads ascending by the same index i, so a flags array shorter than fields would throw
        // here.
        if(findName(actionParams, f, null) != null) {
          newFieldNames.add(f);
          newAscending.add(this.ascending[i]);
        }

        // Outside replace mode only the first field is examined.
        if(!replace) {
          break;
        }
      }

      // Fields and flags are rebuilt only when some name was dropped; otherwise the existing
      // arrays stay as they are.
      if(this.fields.size() != newFieldNames.size()) {
        this.fields = new StringList(newFieldNames);
        this.ascending = new boolean[newAscending.size()];

        for(int j = 0; j < newAscending.size(); ++j) {
          this.ascending[j] = newAscending.get(j).booleanValue();
          if(!replace) {
            break;
          }
        }
      }
    }

  }

  @Override
  public void applyOptions(boolean options) throws ProcessingException {
  }

  @Override
  protected DataTable runAction(ValueResolver actionParams, boolean options, FormatSettings localeContext) throws ActionException {
    DataTable source = actionParams.resolveSingle();
    // A null field list becomes an empty key array rather than being passed on as null.
    String[] fieldNames = this.fields != null?this.fields.array:new String[0];
    // The stall check runs both before and after the sort view is built.
    Errors.enforceNoStall();
    SortedView view = new SortedView(source, fieldNames, this.ascending, null);
    Errors.enforceNoStall();
    return ArrayFactory.createCopy(view);
  }

  private static final String unsupportedMessage;

  // Decodes the message thrown by throwUnsupported.
  static {
    char[] chars = "".toCharArray();
    int index = 0;
    // The loop alternates two steps through this flag: one changes the current char and advances
    // the index, the other checks whether the end is reached. An empty array skips the loop
    // entirely.
    boolean decodeNext = chars.length <= 1;
    String decoded;
    if(chars.length == 0) decoded = new String(chars).intern(); else while(true) {
      if(decodeNext) {
        int key;
        switch(index % 7) {
          case 0:
            key = 100;
            break;
          case 1:
            key = 55;
            break;
          case 2:
            key = 14;
            break;
          case 3:
            key = 19;
            break;
          case 4:
            key = 105;
            break;
          case 5:
            key = 82;
            break;
          default:
            key = 19;
            break;
        }
        // Each char is XORed with 16 combined with a key picked by the index modulo 7.
        chars[index] = (char)(chars[index] ^ (16 ^ key));
        index++;
        decodeNext = false;
        continue;
      }
      if(chars.length <= index) {
        decoded = new String(chars).intern();
        break;
      }
      decodeNext = true;
    }
    unsupportedMessage = decoded;
  }

  @Override
  protected ActionExecutor createExecutor(ActionOption... options) {
    throw new RuntimeException(unsupportedMessage);
  }

  @Override
  public String describeChanges(ActionExecSettings result) {
    return null;
  }

  @Override
  @MethodAnnotation
  public boolean isEqualNested(Bean obj, NullResultPolicy filterForNested) {
    if(!super.isEqualNested(obj, filterForNested)) {
      return false;
    } else {
      SortAction x = (SortAction)obj;
      // References are compared first, so two nulls or the same list count as equal; otherwise
      // both must be non-null, of the same class and nested-equal.
      if(this.fields != x.fields) {
        if(this.fields == null || x.fields == null || this.fields.getClass() != x.fields.getClass() || !BeanUtils3.equalsNested(this.fields, x.fields, filterForNested)) {
          return false;
        }
      }

      // The same three-way rule applies here: same reference is equal, exactly one null is
      // unequal, otherwise element comparison decides.
      if(this.ascending == x.ascending) {
        return true;
      } else if(this.ascending != null && x.ascending != null) {
        return !BeanUtils3.equalsNested(this.ascending, x.ascending, filterForNested)?false:true;
      } else {
        return false;
      }
    }
  }

  @Override
  @MethodAnnotation
  public boolean isEqual(Bean obj) {
    if(!super.isEqual(obj)) {
      return false;
    } else {
      SortAction x = (SortAction)obj;
      if(this.fields != x.fields) {
        if(this.fields == null || x.fields == null || this.fields.getClass() != x.fields.getClass() || !this.fields.isEqual(x.fields)) {
          return false;
        }
      }

      if(this.ascending == x.ascending) {
        return true;
      } else if(this.ascending != null && x.ascending != null) {
        return !BeanUtils3.arraysEqual(this.ascending, x.ascending)?false:true;
      } else {
        return false;
      }
    }
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    int result = super.hashCode();
    result = 31 * result + (this.fields == null?0:this.fields.hashCode());
    // Arrays.hashCode gives 0 for a null array, matching the null handling used for fields.
    result = 31 * result + Arrays.hashCode(this.ascending);
    return result;
  }

  /**
   * The marker argument is not read; it only separates this copy constructor from the no-argument
   * one.
   */
  public SortAction(SortAction copyFrom, ArgumentHolder marker) {
    super(copyFrom, null);
    this.fields = (StringList)(copyFrom.fields == null?null:copyFrom.fields.copy());
    // clone gives this instance its own flags array, so later writes to it do not reach copyFrom.
    this.ascending = copyFrom.ascending == null?null:copyFrom.ascending.clone();
  }

  @MethodAnnotation
  protected void copyStateFrom(SortAction copyFrom) {
    super.copyValues(copyFrom);
    this.fields = (StringList)(copyFrom.fields == null?null:copyFrom.fields.copy());
    this.ascending = copyFrom.ascending == null?null:copyFrom.ascending.clone();
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new SortAction(this, (ArgumentHolder)null);
  }
}
