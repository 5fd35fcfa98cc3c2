package com.quarelia.datamodel;

import com.quarelia.Feature;
import com.quarelia.Handler;
import com.quarelia.OAuthOptions;
import com.quarelia.bean.restapi.RestApiType;
import com.quarelia.util.DataException;

import java.util.ArrayList;
import java.util.List;

/**
 * The handler of a source block ({@link NodeHandler} with no inputs; FolderLocationHandler): where it reads from, the
 * readers of that place, the options it carries over from a previous version of the block, and the results that its
 * reading gives ({@link #createResultsSource}).
 */
public abstract class SourceNodeHandler<OPTIONS extends BlockOptions> extends NodeHandler<OPTIONS> {

	/** Carries the options that a new version of the block keeps over from the previous one. */
	protected abstract void copyOptions(BlockWrapper<OPTIONS> src, BlockWrapper<OPTIONS> dst);

	/**
	 * The update that detects the reader options of the place that the options name (DataFormat.createUpdate), or null
	 * where there is none to detect.
	 */
	public abstract PresetUpdate buildReaders(Handler h, String cacheKey, OPTIONS previousOptions, OPTIONS previousEffectiveOptions);

	/** How the options are resolved for a run. */
	public abstract OptionsPolicy<OPTIONS, ?> getPolicy();

	/** The results that reading the source gives. */
	public abstract ResultsSource<OPTIONS> createResultsSource(NodeContext<OPTIONS> context);

	/** The place that the options name, as it is shown; null where they name none. */
	public abstract String describeLocation(OPTIONS options);

	/** The types that the block publishes in the REST API. */
	public abstract List<RestApiType> getRestApiTypes();

	/** The features that blocks of this kind need. */
	public List<Feature> getRequiredFeatures() {
		return new ArrayList<>();
	}

	/** The OAuth sign-in that the place of the options needs; null for a place without one. */
	public OAuthOptions getOauthOptions(OPTIONS options) {
		return null;
	}

	/** A source's results are those of its reading ({@link #createResultsSource}). */
	@Override
	public NodeResults<OPTIONS> createResults(NodeContext<OPTIONS> context) throws DataException {
		return createResultsSource(context);
	}
}
