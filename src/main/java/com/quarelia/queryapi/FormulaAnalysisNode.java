/*
 * Serves as the base of the formula analysis response beans and has no fields of its own. It
 * supplies the equality, hashing and copy hooks that subclasses extend with their own fields.
 */
package com.quarelia.queryapi;

@com.quarelia.bean.TypeInfo(group=("QueryApi"), value=("FormulaAnalysisOutputNode"))
@com.quarelia.bean.restapi.ApiNameAnnotation(value="Response body for the /formula-analysis endpoint. Defines the result of a formula analysis request.")
@com.quarelia.bean.TypeReference(value=FormulaMeasureAnalysisOutput.class)
@com.quarelia.bean.ComponentTypeAnnotation()
public abstract class FormulaAnalysisNode extends com.quarelia.bean.restapi.ReflectiveBean {

  public FormulaAnalysisNode() {
  }
  /**
   * With no fields to compare, any two nodes of this type are equal. The cast throws
   * ClassCastException if obj is some other bean type.
   */
  @Override
  @com.quarelia.bean.MethodAnnotation()
  public boolean isEqualToNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
    FormulaAnalysisNode other = (FormulaAnalysisNode) obj;
    return true;
  }
  @Override
  @com.quarelia.bean.MethodAnnotation()
  public boolean isEqualTo(com.quarelia.bean.Bean obj) {
    FormulaAnalysisNode other = (FormulaAnalysisNode) obj;
    return true;
  }
  /**
   * The hash is constant because there are no fields, so every instance hashes to 1.
   */
  @Override
  @com.quarelia.bean.MethodAnnotation()
  public int hashCode() {
    int result = 1;
    return result;
  }

  /**
   * The copy constructor and copyFields copy nothing at this level. Subclasses call them first and
   * then copy their own fields.
   */
  public FormulaAnalysisNode(FormulaAnalysisNode copyFrom, com.quarelia.bean.ArgumentHolder marker) {
  }

  @com.quarelia.bean.MethodAnnotation()
  protected void copyFields(FormulaAnalysisNode copyFrom) {
  }

}
