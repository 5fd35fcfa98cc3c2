package com.quarelia;

import java.util.Set;

import com.quarelia.pub.Edition;

/** The kind of an embedded view element (RadioChoicePanel): the editions whose view kinds it offers to choose from. */
public abstract class ViewTemplate extends ElementType2<EmbeddedLookup> {

	/** The editions whose view kinds the element offers. */
	public final Set<Edition> kinds;

	protected ViewTemplate(Set<Edition> kinds) {
		this.kinds = kinds;
	}
}
