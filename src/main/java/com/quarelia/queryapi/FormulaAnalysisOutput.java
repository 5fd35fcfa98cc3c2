/*
 * Carries the outcome of analysing a formula: the parsed expression tree, the formula text that
 * was analysed, and an error message with its character range. There are two forms of equality,
 * and they differ only in how the expression tree is compared: nested comparison under a
 * NullResultPolicy, or the node's own isEqualTo. The other four fields are compared with equals in
 * both forms. The copy constructor and copyFields build a fresh ExpressionNode from the source
 * tree and assign the String and Integer fields directly.
 */
package com.quarelia.queryapi;

@com.quarelia.bean.TypeInfo(group=("QueryApi"), value=("FormulaAnalysisOutput"))
@com.quarelia.bean.TypeReference(value=FormulaMeasureAnalysisOutput.class)
@com.quarelia.bean.restapi.ApiNameAnnotation(value="Response body for the /formula-analysis endpoint. Defines the result of a formula analysis request.")
@com.quarelia.bean.ComponentTypeAnnotation()
public abstract class FormulaAnalysisOutput extends FormulaAnalysisNode {

  /**
   * The root expression node for the formula
   */
  public ExpressionNode node;
  /**
   * User friendly error message
   */
  public String error;
  /**
   * Inclusive zero-offset position of the start of the error
   */
  public Integer errorStartPosition;
  /**
   * Exclusive zero-offset position of the end of the error
   */
  public Integer errorEndPosition;
  /**
   * The input formula, which may differ from the original formula requested
   */
  public String formula;

  public FormulaAnalysisOutput() {
  }
  @Override
  @com.quarelia.bean.MethodAnnotation()
  public boolean isEqualToNested(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested) {
    // Each field passes when both sides are the same reference, which covers both being null, or
    // when both are non-null and equal. A null on only one side fails. The tree is compared
    // through BeanUtils3.equalBeansNested with the caller's policy.
    FormulaAnalysisOutput other = (FormulaAnalysisOutput) obj;
    Object fieldL = this.node;
    Object fieldR = other.node;
    if (!(fieldL == fieldR || (null != fieldL && null != fieldR && com.quarelia.bean.BeanUtils3.equalBeansNested(this.node, other.node, filterForNested)))) {
      return false;
    }
    fieldL = this.error;
    fieldR = other.error;
    if (!(fieldL == fieldR || (null != fieldL && null != fieldR && fieldL.equals(fieldR)))) {
      return false;
    }
    fieldL = this.errorStartPosition;
    fieldR = other.errorStartPosition;
    if (!(fieldL == fieldR || (null != fieldL && null != fieldR && fieldL.equals(fieldR)))) {
      return false;
    }
    fieldL = this.errorEndPosition;
    fieldR = other.errorEndPosition;
    if (!(fieldL == fieldR || (null != fieldL && null != fieldR && fieldL.equals(fieldR)))) {
      return false;
    }
    fieldL = this.formula;
    fieldR = other.formula;
    if (!(fieldL == fieldR || (null != fieldL && null != fieldR && fieldL.equals(fieldR)))) {
      return false;
    }
    return true;
  }
  @Override
  @com.quarelia.bean.MethodAnnotation()
  public boolean isEqualTo(com.quarelia.bean.Bean obj) {
    FormulaAnalysisOutput other = (FormulaAnalysisOutput) obj;
    Object fieldL = this.node;
    Object fieldR = other.node;
    // Unlike the nested form, this compares the tree by calling the left node's isEqualTo on the
    // right node.
    if (!(fieldL == fieldR || (null != fieldL && null != fieldR && this.node.isEqualTo((com.quarelia.bean.Bean) other.node)))) {
      return false;
    }
    fieldL = this.error;
    fieldR = other.error;
    if (!(fieldL == fieldR || (null != fieldL && null != fieldR && fieldL.equals(fieldR)))) {
      return false;
    }
    fieldL = this.errorStartPosition;
    fieldR = other.errorStartPosition;
    if (!(fieldL == fieldR || (null != fieldL && null != fieldR && fieldL.equals(fieldR)))) {
      return false;
    }
    fieldL = this.errorEndPosition;
    fieldR = other.errorEndPosition;
    if (!(fieldL == fieldR || (null != fieldL && null != fieldR && fieldL.equals(fieldR)))) {
      return false;
    }
    fieldL = this.formula;
    fieldR = other.formula;
    if (!(fieldL == fieldR || (null != fieldL && null != fieldR && fieldL.equals(fieldR)))) {
      return false;
    }
    return true;
  }
  @Override
  @com.quarelia.bean.MethodAnnotation()
  public int hashCode() {
    // Folds the five fields in declaration order using the usual multiplier of 31, with a null
    // field adding 0. When every field is null the result is 31 to the fifth power, which is
    // 28629151.
    int result = 1;
    result = 31 * result + ((null == node) ? 0 : node.hashCode());
    result = 31 * result + ((null == error) ? 0 : error.hashCode());
    result = 31 * result + ((null == errorStartPosition) ? 0 : errorStartPosition.hashCode());
    result = 31 * result + ((null == errorEndPosition) ? 0 : errorEndPosition.hashCode());
    result = 31 * result + ((null == formula) ? 0 : formula.hashCode());
    return result;
  }

  /**
   * The marker argument only tells this constructor apart from the others, and it is passed upward
   * as null.
   */
  public FormulaAnalysisOutput(FormulaAnalysisOutput copyFrom, com.quarelia.bean.ArgumentHolder marker) {
    super(copyFrom, null);
    // The tree is rebuilt through ExpressionNode's copy constructor rather than assigned. The
    // remaining fields are immutable values and are assigned as they are.
    this.node = ((null == copyFrom.node) ? null : new ExpressionNode(copyFrom.node, null));
    this.error = copyFrom.error;
    this.errorStartPosition = copyFrom.errorStartPosition;
    this.errorEndPosition = copyFrom.errorEndPosition;
    this.formula = copyFrom.formula;
  }

  @com.quarelia.bean.MethodAnnotation()
  protected void copyFields(FormulaAnalysisOutput copyFrom) {
    // Calls the parent first so that fields are filled from the top of the hierarchy down. The
    // steps mirror the copy constructor but apply to an object that already exists.
    super.copyFields(copyFrom);
    this.node = ((null == copyFrom.node) ? null : new ExpressionNode(copyFrom.node, null));
    this.error = copyFrom.error;
    this.errorStartPosition = copyFrom.errorStartPosition;
    this.errorEndPosition = copyFrom.errorEndPosition;
    this.formula = copyFrom.formula;
  }

}
