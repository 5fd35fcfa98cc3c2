package com.quarelia;

/**
 * A part of a document that a block visitor can walk through. The hook stands under two
 * names: the containers call {@link #accept}, the bean parts (DeviceRefList, FieldLink,
 * DeepCopyBase) write it as {@link #applyChange}; a part that holds nothing to visit
 * (ViewCollection) changes nothing.
 */
public interface Visitable {

	/** Lets the visitor see this part and what it holds; true where the visitor changed something. */
	default boolean accept(BlockVisitor visitor) throws FilterException {
		return applyChange(visitor);
	}

	/** Lets a change of names run through this part; true where it took the change. A part that names nothing takes none. */
	default boolean accepts(ResolverBase resolver) throws FilterException {
		return false;
	}

	/** The beans' name for {@link #accepts(ResolverBase)} (as the options write it); a part that names nothing takes none. */
	default boolean applyChange(ResolverBase resolver) throws FilterException {
		return false;
	}

	/** The parts' name for {@link #accept}; a part with nothing to visit changes nothing. */
	default boolean applyChange(BlockVisitor visitor) throws FilterException {
		return false;
	}
}
