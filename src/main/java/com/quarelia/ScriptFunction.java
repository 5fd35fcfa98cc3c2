package com.quarelia;

public interface ScriptFunction {

  public void execute(ExpressionNode self, CallStack callStack) throws EvalException;

  public Object invoke(Object[] arguments, ExpressionNode self, CallStack callStack) throws ExpressionException;

}
