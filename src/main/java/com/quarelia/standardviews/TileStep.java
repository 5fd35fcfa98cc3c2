package com.quarelia.standardviews;

import java.util.function.Consumer;

/** A step of a tile view's refresh: the handler that the refresh task hands the step's current value to. */
class TileStep<T>
{
	final Consumer<T> handler;

	T value;

	TileStep(Consumer<T> handler, T value)
	{
		this.handler = handler;
		this.value = value;
	}
}
