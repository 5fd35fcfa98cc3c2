/*
 * Adds persistent sort settings to CoreViewCustomOptions for a pivot view, held in one nested
 * field. Copying chains to the superclass, then replaces sortData with a new PersistentSortOptions
 * built from the source. Equality and hashing in this class consult only sortData.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(name = "CustomPivotView",
          value = "PersistentPivotOptions")
public class PivotViewOptions extends CoreViewCustomOptions
{
  /**
   * A new pivot view starts with a default sort object rather than null, so it is not equal to an
   * instance whose sortData was set to null.
   */
  public PivotViewOptions()
  {
    sortData = new PersistentSortOptions();
  }
  @Override @MethodAnnotation
  public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested)
  {
    final PivotViewOptions other = (PivotViewOptions)obj;
    {
      // Identical references pass, and a null on one side fails. Otherwise
      // BeanUtils3.isEqualNested compares the two sort objects with the policy passed through.
      if (sortData != other.sortData && (sortData == null || other.sortData == null || !BeanUtils3.isEqualNested(sortData, other.sortData, filterForNested))) {
         return false;
      }
    }
    return true;
  }
  @Override @MethodAnnotation
  public Bean copy()
  {
    return new PivotViewOptions(this, null);
  }

  @Override @MethodAnnotation
  public boolean isEqualTo(Bean obj)
  {
    final PivotViewOptions other = (PivotViewOptions)obj;
    {
      if (sortData != other.sortData && (sortData == null || other.sortData == null || !sortData.isEqualTo((Bean)other.sortData))) {
         return false;
      }
    }
    return true;
  }

  @Override @MethodAnnotation
  public int hashCode()
  {
    // With sortData null the result is 31 * 1 + 0 = 31.
    int hashCode = 1;
    hashCode = 31 * hashCode + (sortData != null ? sortData.hashCode() : 0);
    return hashCode;
  }
  public PivotViewOptions(final PivotViewOptions copyFrom, CopyMarker marker)
  {
    super(copyFrom, null);
    // A null source sortData stays null; otherwise a new instance is built through the
    // PersistentSortOptions copy constructor.
    this.sortData = copyFrom.sortData == null ? null : new PersistentSortOptions(copyFrom.sortData, null);
  }

  @MethodAnnotation
  protected void copyFieldsFrom(final PivotViewOptions copyFrom)
  {
    super.copyFieldsFrom(copyFrom);

    this.sortData = copyFrom.sortData == null ? null : new PersistentSortOptions(copyFrom.sortData, null);
  }

  @FieldTagThree
  public PersistentSortOptions sortData;
}
