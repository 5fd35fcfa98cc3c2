package com.quarelia.datamodel;

import java.util.Set;

import com.quarelia.ItemInfo;
import com.quarelia.Licence;

/**
 * The data source of a participating block ({@link AbstractDataSource#create}): the block's rows as the block runner
 * gives them, for the scopes its request context asks for; paths resolve through the session's fields.
 */
class RemoteSource extends AbstractDataSource {

	protected final OAuthRequestContext context;

	protected final TextSource session;

	RemoteSource(OAuthRequestContext context, ItemInfo primaryConfig, ItemInfo secondaryConfig, TextSource session) {
		super(primaryConfig, secondaryConfig, context.workflow);
		this.context = context;
		this.session = session;
	}

	@Override
	public String getDescription() {
		return context.requestFactory.getName();
	}

	@Override
	protected DataTable doExecute(BlockRunner triples, String selection, Position2 position) throws LoadFailure, Exception {
		return triples.run(context.requestFactory.getName(), selection, position);
	}

	@Override
	public boolean isAllowed(BlockRunner triples, Set<String> selection, Licence licence) {
		return context.getScopes().containsAll(selection);
	}

	@Override
	public void prepare(BlockRunner triple) {
	}

	@Override
	public BlockMeta buildSettings(boolean preview, boolean refresh) {
		return null;
	}

	@Override
	public Block getSettings() {
		return context.requestFactory;
	}

	@Override
	public boolean isSupported(String newType) {
		return true;
	}

	@Override
	protected void reset() {
	}

	@Override
	public String resolvePath(String resourceName) {
		return session == null ? resourceName : session.resolve(resourceName, resourceName);
	}
}
