/*
 * Stores a hex string derived from a block content's bytes, so block contents can be compared and
 * carried as a single string. Equality, hash and copy all reduce to that one string.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.BinaryCodec;

@TypeInfo(value = "WorkflowBlockContentHashFragmentValue", group = "DataManagerApi")
@ApiMarker
public class WorkflowBlockContentHashFragmentValue extends ReflectiveBean {
    public String hash;

    public WorkflowBlockContentHashFragmentValue(){
    }

  /**
   * The hash is fixed at construction; a null blockContent leaves it null.
   */
  public WorkflowBlockContentHashFragmentValue(BlockContent blockContent) {
    this.hash = hashOf(blockContent);
  }

  /**
   * Returns null for null input; otherwise it hex-encodes the bytes from getContentBytes. The
   * parameter is typed Response2 but is cast to BlockContent, so any other Response2 passed here
   * throws ClassCastException.
   */
  public static String hashOf(Response2 blockContent) {
    if (blockContent==null) {
      return null;
    }
    return BinaryCodec.toHex(((BlockContent) blockContent).getContentBytes());
  }





  @MethodAnnotation
  @Override public boolean equalsNested(Bean obj, NullResultPolicy p) {
    WorkflowBlockContentHashFragmentValue other = (WorkflowBlockContentHashFragmentValue) obj;
    if (!( this.hash==other.hash || ( this.hash!=null && other.hash!=null &&( this.hash.equals(other.hash)) ) )) return false;
    return true;
  }
  @MethodAnnotation
  @Override public boolean equalsFields(Bean obj) {
    WorkflowBlockContentHashFragmentValue other = (WorkflowBlockContentHashFragmentValue) obj;
    if (!( this.hash==other.hash || ( this.hash!=null && other.hash!=null &&( this.hash.equals(other.hash)) ) )) return false;
    return true;
  }
  /**
   * With a null hash the result is 31*1+0 = 31; otherwise it is 31 plus the string's hash.
   */
  @MethodAnnotation
  @Override public int hashCode() {
    int result = 1;
    result = 31*result + ( this.hash==null? 0: this.hash.hashCode() );
    return result;
  }

                              /**
                               * Sharing the string is enough because String is immutable. holder
                               * is not read.
                               */
                              public WorkflowBlockContentHashFragmentValue(WorkflowBlockContentHashFragmentValue copyFrom, ArgumentHolder holder) {
                                this.hash = copyFrom.hash;
                              }
                              @MethodAnnotation
                              protected void copyFieldsFrom(WorkflowBlockContentHashFragmentValue copyFrom) {
                                this.hash = copyFrom.hash;
                              }
                              @MethodAnnotation
                              @Override public Bean copy() {
                                return new WorkflowBlockContentHashFragmentValue(this, null);
                              }

}
