/*
 * Extends AbstractProjectAutomation with one serialized list, reportBlockNames, and keeps bean
 * equality, hashing and copying aware of it. Each operation runs the parent's version first and
 * then handles the list. The two equalsBean overloads compare the list only after the parent's
 * fields match, and hashCode folds it into the parent's hash. The copy constructor, copyFields and
 * deepCopy copy the list along with the parent's state.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

import java.util.ArrayList;
import java.util.List;

@TypeInfo(group="DataManagerApi", value="BasicProjectAutomation")
@BeanOptions(
  serialization=Visibility.INCLUDE, 
  deserialization=Visibility.INCLUDE,
  naming=Visibility.EXCLUDE
)
public class BasicProjectAutomation extends AbstractProjectAutomation {

@FieldTagThree
@FieldMarkerF
public ArrayList<String> reportBlockNames = new ArrayList<>();

public BasicProjectAutomation() {}

@Override
public List<String> getPropertyNames() { return reportBlockNames; }

@Override
@MethodAnnotation
public boolean equalsBean(Bean obj, NullResultPolicy filterForNested) {
  if (!super.equalsBean(obj, filterForNested)) {
    return false;
  }
  // Precondition: obj must be a BasicProjectAutomation, or this cast throws ClassCastException.
  BasicProjectAutomation other = (BasicProjectAutomation) obj;
  // The same reference, including both null, counts as equal. Exactly one null, or two different
  // list classes, means unequal. Otherwise BeanUtils3.contentEquals decides, with filterForNested
  // passed through.
  if (reportBlockNames != other.reportBlockNames && (reportBlockNames == null || other.reportBlockNames == null
      || reportBlockNames.getClass() != other.reportBlockNames.getClass()
      || !BeanUtils3.contentEquals(reportBlockNames, other.reportBlockNames, filterForNested))) {
    return false;
  }
  return true;
}

@Override
@MethodAnnotation
public boolean equalsBean(Bean obj) {
  if (!super.equalsBean(obj)) {
    return false;
  }
  BasicProjectAutomation other = (BasicProjectAutomation) obj;
  // Same test as the filtered overload, but without filterForNested.
  if (reportBlockNames != other.reportBlockNames && (reportBlockNames == null || other.reportBlockNames == null
      || reportBlockNames.getClass() != other.reportBlockNames.getClass()
      || !BeanUtils3.contentEquals(reportBlockNames, other.reportBlockNames))) {
    return false;
  }
  return true;
}

@Override
@MethodAnnotation
public int hashCode() {
  // An empty ArrayList hashes to 1, so a bean with no report block names gives super.hashCode() *
  // 31 + 1, and a null list gives super.hashCode() * 31.
  return super.hashCode() * 31 + (reportBlockNames == null ? 0 : reportBlockNames.hashCode());
}

public BasicProjectAutomation(BasicProjectAutomation copyFrom, ArgumentHolder marker) {
  super(copyFrom, null);
  // A null source list stays null and is never passed to ListCopier.copy.
  reportBlockNames = copyFrom.reportBlockNames == null ? null : ListCopier.copy(copyFrom.reportBlockNames);
}

@MethodAnnotation
protected void copyFields(BasicProjectAutomation copyFrom) {
  // Parent fields are copied before this class's own, in the same order as the copy constructor.
  super.copyFields(copyFrom);
  reportBlockNames = copyFrom.reportBlockNames == null ? null : ListCopier.copy(copyFrom.reportBlockNames);
}

@Override
@MethodAnnotation
public Bean deepCopy() {
  return new BasicProjectAutomation(this, null);
}
}
