/*
 * Concrete analysis result for a formula measure. It adds no fields, so equality, hashing and
 * field copying all come from FormulaAnalysisOutput.
 */
package com.quarelia.queryapi;

@com.quarelia.bean.TypeInfo(group=("QueryApi"), value=("FormulaMeasureAnalysisOutput"))
@com.quarelia.bean.restapi.ApiNameAnnotation(value="Analysis result for a formula measure")
@com.quarelia.bean.ComponentTypeAnnotation()
public class FormulaMeasureAnalysisOutput extends FormulaAnalysisOutput {

  public FormulaMeasureAnalysisOutput() {
  }
  public FormulaMeasureAnalysisOutput(FormulaMeasureAnalysisOutput copyFrom, com.quarelia.bean.ArgumentHolder marker) {
    super(copyFrom, null);
  }

  @com.quarelia.bean.MethodAnnotation()
  protected void copyFields(FormulaMeasureAnalysisOutput copyFrom) {
    super.copyFields(copyFrom);
  }

  @Override
  @com.quarelia.bean.MethodAnnotation()
  public com.quarelia.bean.Bean copy() {
    // Returns this exact type. The copy constructor hands off to the parent, which rebuilds the
    // expression tree.
    FormulaMeasureAnalysisOutput result = new com.quarelia.queryapi.FormulaMeasureAnalysisOutput(this, null);
    return result;
  }

}
