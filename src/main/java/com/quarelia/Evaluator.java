package com.quarelia;

public interface Evaluator {
	
	public void evaluate(Symbol symbol, EvalContext context) throws TypeCheckException;

}
