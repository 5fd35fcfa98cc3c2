package com.quarelia;

/**
 * The item of a transformation step ({@link TransformationPanel}): the table that the transformation groups and
 * computes, which {@link TransformOperation#bind(TransformSpec)} binds the operation to.
 */
public class TransformSpec extends LoadableSpec {
}
