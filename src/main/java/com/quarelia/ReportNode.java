package com.quarelia;

import com.quarelia.bean.Bean;

public class ReportNode extends AbstractBinaryExpression {

  public ReportNode(Item left, Token2 operator, Item right) {
    super(left, operator, right);
  }

  @Override
  protected Item combine(Item left, Item right) {

    return new ReportNode(left, copyToken(getOperator()), right);
  }

  @Override
  protected BaseOperation execute() {
    return new ComparisonOperation(this);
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
  public Item self() {

    return this;
  }

}
