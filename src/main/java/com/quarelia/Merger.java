package com.quarelia;

public interface Merger {
	VariableSet merge(VariableSet first, VariableSet second) throws EvalException;
}
