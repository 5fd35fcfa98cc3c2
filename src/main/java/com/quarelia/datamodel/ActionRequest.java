/*
 * A bean describing a request to a data manager: the manager's name, a request type, a list of
 * nested beans and an optional block name. run() resets the bean list to a single
 * SchemaValidateDataOptions. equals, equalsContent and hashCode compare or hash all four fields.
 * The copy constructor, copyFieldsFrom and copy pass the bean list through ListCopier.copy and
 * assign the other three fields by reference.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagFour;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.ThrowingAction;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

@TypeInfo(group = "DataManagerApi", value = "ActionRequest")
public class ActionRequest extends ReflectiveBean implements ThrowingAction {

  public String managerName;
  public RequestType requestType;
  /**
   * Nested beans. A null list is a distinct state: equals treats it as unequal to an empty list.
   */
  @FieldTagFour @ApiMarker @RestFieldOptions(ReflectiveBean.class) public ArrayList<Object> beans;
  /**
   * Optional. A null value equals only another null.
   */
  public String blockNameOrNull;

  public ActionRequest() {}
  
  @Override
  public void run() {
	    // Replaces any existing list rather than appending to it, so after run() the request
	    // carries exactly one bean.
	    this.beans = new ArrayList<>();
	    this.beans.add(new SchemaValidateDataOptions());
	  }

  @Override
  @MethodAnnotation
  public boolean equals(final Bean obj, final NullResultPolicy filterForNested) {
    // Precondition: obj must be an ActionRequest, or this cast throws ClassCastException.
    ActionRequest other = (ActionRequest) obj;
    // The reference check lets two nulls or the same string pass. Otherwise both values must be
    // non-null and equal.
    if (managerName != other.managerName
        && (managerName == null || other.managerName == null || !managerName.equals(other.managerName))) {
      return false;
    }
    // Identity comparison is enough because RequestType values are enum constants, as the
    // ordinal() call in hashCode shows.
    if (requestType != other.requestType) {
      return false;
    }
    // The lists must have the same runtime class before their elements are compared. An ArrayList
    // therefore never equals a list of a subclass that holds the same beans.
    if (beans != other.beans && (beans == null || other.beans == null || beans.getClass() != other.beans.getClass()
        || !BeanUtils3.compareCollections(beans, other.beans, filterForNested))) {
      return false;
    }
    if (blockNameOrNull != other.blockNameOrNull && (blockNameOrNull == null || other.blockNameOrNull == null
        || !blockNameOrNull.equals(other.blockNameOrNull))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public boolean equalsContent(final Bean obj) {
    ActionRequest other = (ActionRequest) obj;
    if (managerName != other.managerName
        && (managerName == null || other.managerName == null || !managerName.equals(other.managerName))) {
      return false;
    }
    if (requestType != other.requestType) {
      return false;
    }
    // Same checks as equals, but the collections are compared without a NullResultPolicy.
    if (beans != other.beans && (beans == null || other.beans == null || beans.getClass() != other.beans.getClass()
        || !BeanUtils3.compareCollections(beans, other.beans))) {
      return false;
    }
    if (blockNameOrNull != other.blockNameOrNull && (blockNameOrNull == null || other.blockNameOrNull == null
        || !blockNameOrNull.equals(other.blockNameOrNull))) {
      return false;
    }
    return true;
  }

  @Override
  @MethodAnnotation
  public int hashCode() {
    final String source = StringSource.get();
    // Folds the fields with the multiplier 31, and the enum contributes its ordinal. Example: all
    // fields null except a requestType of ordinal 2 gives 31, then 31*31+2=963, then 963*31=29853,
    // then 29853*31=925443.
    int result = (((1 * 31 + (managerName == null ? 0 : managerName.hashCode())) * 31
        + (requestType == null ? 0 : requestType.ordinal())) * 31 + (beans == null ? 0 : beans.hashCode())) * 31
        + (blockNameOrNull == null ? 0 : blockNameOrNull.hashCode());
    if (source != null) {
      Bean.validateNames(new String[1]);
    }
    return result;
  }

  /**
   * The marker is not read. It only selects this copy constructor over the no-argument one.
   */
  public ActionRequest(final ActionRequest copyFrom, final ArgumentHolder marker) {
    managerName = copyFrom.managerName;
    requestType = copyFrom.requestType;
    beans = copyFrom.beans == null ? null : ListCopier.copy(copyFrom.beans);
    blockNameOrNull = copyFrom.blockNameOrNull;
  }

  @MethodAnnotation
  protected void copyFieldsFrom(final ActionRequest copyFrom) {
    managerName = copyFrom.managerName;
    requestType = copyFrom.requestType;
    beans = copyFrom.beans == null ? null : ListCopier.copy(copyFrom.beans);
    blockNameOrNull = copyFrom.blockNameOrNull;
  }

  @Override
  @MethodAnnotation
  public Bean copy() {
    return new ActionRequest(this, null);
  }
}
