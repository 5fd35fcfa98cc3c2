package com.quarelia;

/**
 * A bean part that follows a change of a definition's name (a {@link ResolverBase}) under the
 * name {@link #followDefinition} (LinkFollowSettings). The {@link Visitable} hook that the bean
 * traversal calls hands the visitor on to it.
 */
public interface DefinitionFollower extends Visitable {

	/** Follows the renamed definition where this part names it; true where it changed. */
	boolean followDefinition(ResolverBase definition) throws FilterException;

	@Override
	default boolean applyChange(BlockVisitor visitor) throws FilterException {
		return followDefinition(visitor);
	}
}
