package com.quarelia;

/**
 * What an {@link EvalResolver} resolves its {@link EvalInput} to: the result of an evaluation.
 */
public interface EvalResult {
}
