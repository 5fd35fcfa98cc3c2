package com.quarelia.datamodel;

import java.io.IOException;
import java.util.Properties;

import com.quarelia.util.ContextException;
import com.quarelia.util.res.Resource;

/**
 * An operation over the model kept in a resource: resolve() finds the model where this kind of operation keeps it,
 * checks it and holds it until stop().
 */
public abstract class BaseOperation {

	/** Reads the model kept in a resource. */
	public static final Loader loader = new Loader();

	private StoredModel model;

	/** The resource this operation keeps its model in, or null where none is set. */
	protected abstract Resource getStore();

	/** The model of the store, checked: found once, then held until stop(). */
	public StoredModel resolve() throws ContextException {
		if (model == null) {
			Resource store = getStore();
			StoredModel found = store == null ? null : loader.load(store);
			ItemList<StoredModel> models = new ItemList<>(found == null ? new StoredModel[0] : new StoredModel[]{found});
			checkNotEmpty(models);
			checkVersion(models);
			model = models.first();
		}
		return model;
	}

	public abstract void checkNotEmpty(ItemList<StoredModel> models) throws ContextException;

	public abstract void checkVersion(ItemList<StoredModel> models) throws ContextException;

	/** The installation that the operation's runs use: the chosen R installation ({@link BlockOperation#R_CONFIG}), or null. */
	public PairNode getPair() {
		return BlockOperation.R_CONFIG.getEntry();
	}

	/** Lets go of the model resolved, so that the next resolve() reads the store again. */
	public void stop() {
		model = null;
	}

	public static class Loader {

		/** The model kept in the resource, or null where there is none; the version it records is its info. */
		public StoredModel load(Resource resource) throws ContextException {
			if (resource == null || !resource.exists())
				return null;
			Properties properties;
			try {
				properties = resource.loadProperties();
			} catch (IOException e) {
				throw new ContextException(e.getMessage(), e);
			}
			String version = properties == null ? null : properties.getProperty("version");
			return new StoredModel(resource, new ModelInfo(new AppVersion(version == null ? "" : version)));
		}
	}
}
