package com.quarelia;

public interface Resolvable {

	/** Lets the resolver rename what the value refers to; true where that changed it (a bean's fields are walked as BeanTraverser walks them). */
	default boolean resolve(ResolverBase resolver) throws FilterException {
		return this instanceof com.quarelia.bean.Bean && BeanTraverser.traverse((com.quarelia.bean.Bean<?>) this, resolver);
	}

	/** The resolver's renaming under the name that MultipleGuidelines overrides: as {@link #resolve(ResolverBase)}. */
	default boolean applyReplacement(ResolverBase resolver) throws FilterException {
		return resolve(resolver);
	}

	/** The resolver's renaming under the name that MultipleRegionsGuideline overrides: as {@link #resolve(ResolverBase)}. */
	default boolean apply(ResolverBase resolver) throws FilterException {
		return resolve(resolver);
	}

	/** The resolver's renaming under the name that content.TextValue overrides: as {@link #resolve(ResolverBase)}. */
	default boolean applyChange(ResolverBase resolver) throws FilterException {
		return resolve(resolver);
	}
}
