package com.quarelia;

/**
 * A filter operation of a token (the base of DisabledToken): a {@link FilterOperation} under the name its
 * subclasses give it, as DisabledTokenItem extends FilterOperation itself.
 */
class StandardToken extends FilterOperation {

	StandardToken(AbstractToken type, String literal, boolean standalone, Object payload) {
		super(type, literal, standalone, payload);
	}
}
