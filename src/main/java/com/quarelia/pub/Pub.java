package com.quarelia.pub;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/** State that the workspaces of the program share. */
final class Pub {

	/** The workspace contexts that were already seen (their tables logged when first opened). */
	static final Contexts contexts = new Contexts();

	private Pub() {
	}

	/** The set of known contexts, held by their views (a context is forgotten with its view). */
	static final class Contexts {

		private final Set<Object> known = Collections.newSetFromMap(
				Collections.synchronizedMap(new WeakHashMap<Object, Boolean>()));

		boolean isKnown(final PropertyNode context) {
			return this.known.contains(context.getBaseView());
		}

		void setKnown(final PropertyNode context, final boolean known) {
			if (known) {
				this.known.add(context.getBaseView());
			} else {
				this.known.remove(context.getBaseView());
			}
		}
	}
}
