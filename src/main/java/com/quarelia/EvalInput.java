package com.quarelia;

/**
 * What an {@link EvalResolver} resolves: the input of an evaluation.
 */
public interface EvalInput {
}
