package com.quarelia;

/**
 * A node of a tree of settings pages (specs): the context that a {@code SpecFactory<SpecNode, Spec>} makes its specs
 * for.
 */
public class SpecNode {
}
