/*
 * Holds one optional reason string and gives it field-wise equality, a hash built from that field,
 * and copying through a copy constructor that duplicate() calls.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.restapi.AbstractEmptyBean;

public class IncompleteDetails extends AbstractEmptyBean {

public IncompleteDetails() {}

public String reason;

 @Override
 @MethodAnnotation
 public boolean fieldsEqualFiltered(Bean obj, NestedFilter filterForNested) {
     IncompleteDetails other = (IncompleteDetails) obj;
     // A shared reference, which includes both being null, counts as equal; otherwise a null on
     // only one side, or different text, returns false.
     if (reason != other.reason && (reason == null || other.reason == null || !reason.equals(other.reason))) {
         return false;
     }
     return true;
 }

 @Override
 @MethodAnnotation
 public boolean fieldsEqual(Bean obj) {
     IncompleteDetails other = (IncompleteDetails) obj;
     if (reason != other.reason && (reason == null || other.reason == null || !reason.equals(other.reason))) {
         return false;
     }
     return true;
 }

 @Override
 @MethodAnnotation
 public int hashCode() {
     // Seeded with 1*31, so a null reason hashes to 31, while reason "a" gives 31 + 97 = 128.
     return 1 * 31 + (reason == null ? 0 : reason.hashCode());
 }

 public IncompleteDetails(IncompleteDetails copyFrom, CopyMarker marker) {
     super(copyFrom, null);
     reason = copyFrom.reason;
 }

 @MethodAnnotation
 protected void copyFieldsFrom(IncompleteDetails copyFrom) {
     super.copyFieldsFrom(copyFrom);
     reason = copyFrom.reason;
 }

 @Override
 @MethodAnnotation
 public Bean duplicate() {
     // Passes this as the copy source, so the new instance takes this instance's reason.
     return new IncompleteDetails(this, null);
 }

}
