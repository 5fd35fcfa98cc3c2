/*
 * Declares a named, ranked function that an evaluator invokes with an argument array.
 */
package com.quarelia;

import com.quarelia.util.LocalizedException2;

public interface EvaluatorFunction {
	public Object invoke(Object[] args, AbstractEvaluator evaluator) throws LocalizedException2;
	public String getName();
	public int getRank();
}
