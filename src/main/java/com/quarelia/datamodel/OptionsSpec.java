package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

import com.quarelia.FieldMeta;
import com.quarelia.util.ValidationException;

/**
 * One kind of report that a report source can run ({@link ArticleQueryType}, {@link CommentQueryType}): the stage
 * that fetches it, the fields it gives, and how it follows the block upstream of it.
 */
public abstract class OptionsSpec<OPTIONS> {

	/** The stage that runs this kind of report for the given options. */
	public abstract AbstractStage createFetcher(OPTIONS options, ExecutionContext2<RedditOptions> context);

	/** The fields that the report gives for the given options. */
	public abstract List<FieldMeta> getFields(OPTIONS options);

	/** Takes the fields of the upstream block into the options, where the report reads from it. */
	public abstract void applyUpstreamBlock(OPTIONS options, OPTIONS upstreamOptions, ArrayList<ArrayList<FieldMeta>> upstream,
			ArrayList<ArrayList<FieldMeta>> downstream, boolean changed);

	/** The sources of the fields that the report gives. */
	public abstract List<NamedSource> getFieldSources(OPTIONS options);

	/** Checks the options of the block before the report runs. */
	public void prepare(Block blk, OPTIONS options) throws ValidationException {
	}
}
