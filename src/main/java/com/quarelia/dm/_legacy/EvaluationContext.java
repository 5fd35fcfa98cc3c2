package com.quarelia.dm._legacy;

/**
 * The state of a model in which the type and the values of its parameters are worked out.
 */
public interface EvaluationContext {
}
