package com.quarelia.datamodel;

/**
 * Why a model of a {@link ModelSet} refused its input: the model's link type and the outcome of the chunk of data it
 * could not take ({@link Chunk.Status}).
 */
public class FailureInfo {

	public final LinkType linkType;
	public final Chunk.Status status;

	public FailureInfo(LinkType linkType, Chunk.Status status) {
		this.linkType = linkType;
		this.status = status;
	}
}
