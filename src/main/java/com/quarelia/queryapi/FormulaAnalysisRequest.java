/*
 * Holds the list of formula analysis inputs sent in one request. It supplies equality, hashing and
 * copying over that single list, which starts out empty.
 */
package com.quarelia.queryapi;

import java.util.ArrayList;

@com.quarelia.bean.TypeInfo(group=("QueryApi"), value=("FormulaAnalysesInput"))
@com.quarelia.bean.restapi.ApiNameAnnotation(value="Request body for the /formula-analysis endpoint. Defines the configuration of a formula analysis request.")
@com.quarelia.bean.ComponentTypeAnnotation()
public final class FormulaAnalysisRequest extends com.quarelia.bean.restapi.ReflectiveBean {

  /**
   * Formula Analysis Inputs
   */
  @com.quarelia.bean.FieldTagThree()
  @com.quarelia.bean.FieldMarkerF()
  public ArrayList<FormulaAnalysisInput3> inputs;

  public FormulaAnalysisRequest() {
    // The list starts non-null so callers can add inputs straight away. A copy can still hold null
    // if the source list was null.
    this.inputs = new ArrayList<FormulaAnalysisInput3>();
  }
  @Override
  @com.quarelia.bean.MethodAnnotation()
  public boolean isEqualToNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
    FormulaAnalysisRequest other = (FormulaAnalysisRequest) obj;
    ArrayList<FormulaAnalysisInput3> fieldL = this.inputs;
    ArrayList<FormulaAnalysisInput3> fieldR = other.inputs;
    // The lists match when they are the same reference. Otherwise both must be non-null, of the
    // same runtime class, and equal element by element under BeanUtils3.equalCollectionsNested
    // with the given policy.
    return fieldL == fieldR || (null != fieldL && null != fieldR && fieldL.getClass() == fieldR.getClass() && com.quarelia.bean.BeanUtils3.equalCollectionsNested(fieldL, fieldR, filterForNested));
  }
  @Override
  @com.quarelia.bean.MethodAnnotation()
  public boolean isEqualTo(com.quarelia.bean.Bean obj) {
    FormulaAnalysisRequest other = (FormulaAnalysisRequest) obj;
    ArrayList<FormulaAnalysisInput3> fieldL = this.inputs;
    ArrayList<FormulaAnalysisInput3> fieldR = other.inputs;
    return fieldL == fieldR || (null != fieldL && null != fieldR && fieldL.getClass() == fieldR.getClass() && com.quarelia.bean.BeanUtils3.equalCollections(fieldL, fieldR));
  }
  @Override
  @com.quarelia.bean.MethodAnnotation()
  public int hashCode() {
    int result = 1;
    // Uses the list's own hashCode, which depends on element order. An empty list gives 31 + 1 =
    // 32, and a null list gives 31.
    result = 31 * result + ((null == inputs) ? 0 : inputs.hashCode());
    return result;
  }

  public FormulaAnalysisRequest(FormulaAnalysisRequest copyFrom, com.quarelia.bean.ArgumentHolder marker) {
    super();
    // A null source list stays null. Otherwise the new list comes from ListCopier.copyList.
    this.inputs = ((null == copyFrom.inputs) ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.inputs));
  }

  @com.quarelia.bean.MethodAnnotation()
  protected void copyFields(FormulaAnalysisRequest copyFrom) {
    this.inputs = ((null == copyFrom.inputs) ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.inputs));
  }

  @Override
  @com.quarelia.bean.MethodAnnotation()
  public com.quarelia.bean.Bean copy() {
    // Goes through the copy constructor, passing a null marker.
    FormulaAnalysisRequest result = new com.quarelia.queryapi.FormulaAnalysisRequest(this, null);
    return result;
  }

}
