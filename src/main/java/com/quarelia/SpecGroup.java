package com.quarelia;

/**
 * A node of the spec tree that holds specs: the parent a {@link Spec} is made in.
 */
public class SpecGroup extends SpecNode {
}
