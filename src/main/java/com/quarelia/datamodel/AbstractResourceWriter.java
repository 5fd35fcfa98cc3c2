package com.quarelia.datamodel;

import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * Writes what an input holds (its writers of type W) to a resource.
 *
 * @param <I> the input that holds the content
 * @param <W> the writers that the input holds
 */
public abstract class AbstractResourceWriter<I, W> {

	protected final I input;
	protected final Resource resources;

	public AbstractResourceWriter(I input, Resource resources) {
		this.input = input;
		this.resources = resources;
	}

	/** Writes the input to the resource. */
	public abstract void process() throws IOException;
}
