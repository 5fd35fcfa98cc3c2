/*
 * Holds a single list of UsageTrackingRequest items and defines equality, hashing and copying over
 * that list. The no-argument constructor starts the list empty rather than null. The copy paths
 * keep a null list null and otherwise hand the list to ListCopier.copy.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="UsageTrackingApi", value="MultipleUsageTrackingRequest")
public class MultipleUsageTrackingRequest extends ReflectiveBean {
  
  @FieldTagThree
  @FieldMarkerF
  public ArrayList<UsageTrackingRequest> trackingRequests;
  
  
  public MultipleUsageTrackingRequest() {
    this.trackingRequests = new ArrayList<>();
  }
  
    @com.quarelia.bean.MethodAnnotation
    @Override
  public boolean isEqualTo(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
      MultipleUsageTrackingRequest other;
      other = (MultipleUsageTrackingRequest) (Object) obj;
      // A null list equals only another null list, and the two lists must have exactly the same
      // runtime class. The final answer then comes from BeanUtils3.getField, and this overload
      // also passes filterForNested on to it.
      if(this.trackingRequests != other.trackingRequests) if(this.trackingRequests == null || other.trackingRequests == null || this.trackingRequests.getClass() != other.trackingRequests.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.trackingRequests, other.trackingRequests, filterForNested)) return false;
      return true;
  }
  
    @com.quarelia.bean.MethodAnnotation
    @Override
  public boolean isEqualTo(com.quarelia.bean.Bean obj) {
      MultipleUsageTrackingRequest other;
      other = (MultipleUsageTrackingRequest) (Object) obj;
      if(this.trackingRequests != other.trackingRequests) if(this.trackingRequests == null || other.trackingRequests == null || this.trackingRequests.getClass() != other.trackingRequests.getClass() || !com.quarelia.bean.BeanUtils3.getField(this.trackingRequests, other.trackingRequests)) return false;
      return true;
  }
  
    @com.quarelia.bean.MethodAnnotation
    @Override
  public int hashCode() {
      int result = 1;
      // ArrayList.hashCode folds the element hashes in the List way. An empty list gives 1, so
      // this method returns 31 + 1 = 32, while a null list gives 31.
      result = 31 * result + (this.trackingRequests == null ? 0 : this.trackingRequests.hashCode());
    
      return result;
  }
  
      public MultipleUsageTrackingRequest(MultipleUsageTrackingRequest copyFrom, com.quarelia.bean.ArgumentHolder marker) {
    // A null source list stays null instead of becoming empty. Otherwise the new list comes from
    // ListCopier.copy, and how deep that copy goes is decided there.
    this.trackingRequests = (copyFrom.trackingRequests==null?null:com.quarelia.bean.ListCopier.copy(copyFrom.trackingRequests));
  }
  
    @com.quarelia.bean.MethodAnnotation
    protected void copyFieldsFrom(MultipleUsageTrackingRequest copyFrom) {
    this.trackingRequests = (copyFrom.trackingRequests==null?null:com.quarelia.bean.ListCopier.copy(copyFrom.trackingRequests));
  }
  
    @com.quarelia.bean.MethodAnnotation
    @Override
  public com.quarelia.bean.Bean copy() {
      return new MultipleUsageTrackingRequest(this, null);
  }
  
}
