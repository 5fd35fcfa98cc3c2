/*
 * Contract for turning an EvalInput into an EvalResult, possibly failing with EvalException.
 */
package com.quarelia;

public interface EvalResolver {
   EvalResult resolve(EvalInput input) throws EvalException;
}
