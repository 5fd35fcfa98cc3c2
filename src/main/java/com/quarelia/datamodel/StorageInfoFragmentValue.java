/*
 * Bean wrapper around one BlockStorageInfo from a Block, following the same pattern as the other
 * fragment values: deep comparison under a NullResultPolicy, direct isEqualTo comparison, a
 * one-field hash, and a copy built through the copy constructor.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "WorkflowBlockStorageInfoFragmentValue", group = "DataManagerApi")
@ApiMarker
public class StorageInfoFragmentValue extends ReflectiveBean {
  public BlockStorageInfo storageInfo;

  public StorageInfoFragmentValue() {}
  
  public StorageInfoFragmentValue(Block block) {
    // Shares the block's BlockStorageInfo reference; a null block throws NullPointerException.
    this.storageInfo = block.storageInfo;
  }
  
  @MethodAnnotation
  @Override
  public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested)
  {
    StorageInfoFragmentValue other = (StorageInfoFragmentValue) obj;
    // Two nulls count as equal and exactly one null as unequal; otherwise BeanUtils3.deepEquals
    // decides using filterForNested.
    if (storageInfo != other.storageInfo
        && (storageInfo == null || other.storageInfo == null || !BeanUtils3.deepEquals(storageInfo,
            other.storageInfo, filterForNested)))
      return false;
    return true;
  }
  
  @MethodAnnotation
  @Override
  public boolean isEqualTo(Bean obj)
  {
    StorageInfoFragmentValue other = (StorageInfoFragmentValue) obj;
    if (storageInfo != other.storageInfo
        && (storageInfo == null || other.storageInfo == null || !storageInfo
            .isEqualTo(other.storageInfo)))
      return false;
    return true;
  }
  
  @MethodAnnotation
  @Override
  public int hashCode()
  {
    final int PRIME = 31;
    int result = 1;
    result = PRIME * result + (storageInfo == null ? 0 : storageInfo.hashCode());
    return result;
  }
  
  @MethodAnnotation
  @Override
  public Bean copy()
  {
    return new StorageInfoFragmentValue(this, null);
  }

  public StorageInfoFragmentValue(StorageInfoFragmentValue copyFrom, ArgumentHolder marker) {
    copyFieldsFrom(copyFrom);
  }
  
  @MethodAnnotation
  protected void copyFieldsFrom(StorageInfoFragmentValue copyFrom) {
    // Copies through storageInfo.copy() and casts the Bean result back to BlockStorageInfo, so a
    // copy() returning another type would throw ClassCastException; a null source stays null.
    this.storageInfo = (copyFrom.storageInfo == null ? null : (BlockStorageInfo) copyFrom.storageInfo.copy());
  }
}
