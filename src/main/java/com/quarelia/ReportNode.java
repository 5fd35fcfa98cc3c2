/*
 * Binary expression node built on AbstractBinaryExpression. combine makes a new ReportNode from
 * the given children and a token from copyToken(getOperator()). execute returns a new AddOperation
 * and createCompiledEvaluator returns a new AdditionOperation, and each receives this node. self
 * returns this instance.
 */
package com.quarelia;

import com.quarelia.bean.Bean;

public class ReportNode extends AbstractBinaryExpression {

  public ReportNode(TreeNode2 left, Token2 operator, TreeNode2 right) {
    super(left, operator, right);
  }

  @Override
  protected TreeNode2 combine(TreeNode2 left, TreeNode2 right) {

    return new ReportNode(left, copyToken(getOperator()), right);
  }

  @Override
  protected BaseOperation execute() {
    return new AddOperation(this);
  }

  @Override
  protected Operator createCompiledEvaluator() {
    return new AdditionOperation(this);
  }

  @Override
  protected void appendOperator(StringBuilder ret) {
    String prefix = TypeSignatureWriter.getSharedString();
    if (getOperatorInfo() == FormulaFormatter.CONCAT) {
      ret.append("");
      if (prefix != null) {
        ret.append("");
      } 
    } else {
      ret.append("");
    }
    if (Bean.getRegistryInstance() == null) {
      TypeSignatureWriter.setSharedString(""); 
    }
  }

  @Override
  public TreeNode2 self() {

    return this;
  }

}
