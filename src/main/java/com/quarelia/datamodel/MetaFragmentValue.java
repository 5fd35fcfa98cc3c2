/*
 * Wraps a single BlockMeta so it can be handled as a bean. The constructors take it from a Block
 * or directly, and the two equality methods compare it with BeanUtils3.deepEquals under a
 * NullResultPolicy or with BlockMeta.isEqualTo. hashCode folds it, and copy() builds a new
 * BlockMeta from the source through its copy constructor.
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

@TypeInfo(value = "WorkflowBlockMetaFragmentValue", group = "DataManagerApi")
@ApiMarker
public class MetaFragmentValue extends ReflectiveBean {
  public BlockMeta meta;

  public MetaFragmentValue() {}
  
  public MetaFragmentValue(Block block) {
    // Reads block.meta, so a null block throws NullPointerException; the BlockMeta reference is
    // shared, not copied.
    this(block.meta);
  }
  
  public MetaFragmentValue(BlockMeta meta) {
    this.meta = meta;
  }

  @MethodAnnotation
  @Override
  public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested)
  {
    MetaFragmentValue other = (MetaFragmentValue) obj;
    if (meta != other.meta
        && (meta == null || other.meta == null || !BeanUtils3.deepEquals(meta, other.meta, filterForNested)))
      return false;
    return true;
  }
  
  @MethodAnnotation
  @Override
  public boolean isEqualTo(Bean obj)
  {
    MetaFragmentValue other = (MetaFragmentValue) obj;
    if (meta != other.meta && (meta == null || other.meta == null || !meta.isEqualTo(other.meta)))
      return false;
    return true;
  }
  
  @MethodAnnotation
  @Override
  public int hashCode()
  {
    final int PRIME = 31;
    int result = 1;
    // A null meta hashes to 31*1+0 = 31.
    result = PRIME * result + (meta == null ? 0 : meta.hashCode());
    return result;
  }
  
  @MethodAnnotation
  @Override
  public Bean copy()
  {
    return new MetaFragmentValue(this, null);
  }

  public MetaFragmentValue(MetaFragmentValue copyFrom, ArgumentHolder marker) {
    copyFieldsFrom(copyFrom);
  }
  
  @MethodAnnotation
  protected void copyFieldsFrom(MetaFragmentValue copyFrom) {
    this.meta = (copyFrom.meta == null ? null : new BlockMeta(copyFrom.meta, null));
  }
  
}
