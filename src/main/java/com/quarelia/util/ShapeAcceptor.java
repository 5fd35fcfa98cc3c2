/*
 * Acceptor that accepts points outside its shape and hands points inside it to the fallback, or
 * every point when the shape is null. Without a fallback, those points are rejected. Objects go to
 * the fallback or are accepted.
 */
package com.quarelia.util;

import java.awt.Shape;

class ShapeAcceptor extends Acceptor {

	final TileGrid parent;
	final Shape shape;
	final Acceptor fallback;

	ShapeAcceptor(TileGrid parent, Shape shape, Acceptor fallback) {
		this.parent = parent;
		this.shape = shape;
		this.fallback = fallback;
	}

	@Override
	public boolean accepts(int x, int y) {
		if (shape == null || shape.contains(x, y)) {
			if (fallback != null) {
				return fallback.accepts(x, y);
			}
			return false;
		}
		return true;
	}

	@Override
	public boolean accepts(Object obj) {
		if (fallback != null) {
			return fallback.accepts(obj);
		}
		return true;
	}
}
