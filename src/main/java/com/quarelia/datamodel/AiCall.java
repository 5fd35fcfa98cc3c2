package com.quarelia.datamodel;

/**
 * A function that works on a block of data: it answers the rows and columns of the block that it takes on
 * ({@link Chunk}). The models of a campaign report ({@link CampaignReportSource}) are such functions of a span of data.
 *
 * @param <DATA_TYPE> the block of data it works on
 */
public interface AiCall<DATA_TYPE extends Dimensions> {

	Chunk convert(DATA_TYPE data);
}
