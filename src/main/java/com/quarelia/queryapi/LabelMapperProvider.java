package com.quarelia.queryapi;

import com.quarelia.DatabaseVendorConnectionOptions;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The label mapper of a database connection's vendor (see {@link LabelMapper}): vendors whose drivers report labels
 * in their own form register their mapper by the class of their connection options; a connection of any other vendor
 * has no provider, and its query uses the {@link DefaultLabelMapper}.
 */
public final class LabelMapperProvider {

	private static final Map<Class<?>, LabelMapper> MAPPERS = new LinkedHashMap<Class<?>, LabelMapper>();

	private final LabelMapper mapper;

	private LabelMapperProvider(LabelMapper mapper) {
		this.mapper = mapper;
	}

	/** Registers the label mapper of the vendor whose connections have options of the given class. */
	public static synchronized void register(Class<? extends DatabaseVendorConnectionOptions> optionsClass, LabelMapper mapper) {
		MAPPERS.put(optionsClass, mapper);
	}

	/** The provider of the connection's vendor, or null where the vendor registered no mapper. */
	public static synchronized LabelMapperProvider create(DatabaseVendorConnectionOptions connection) {
		for (Map.Entry<Class<?>, LabelMapper> entry : MAPPERS.entrySet()) {
			if (entry.getKey().isInstance(connection)) return new LabelMapperProvider(entry.getValue());
		}
		return null;
	}

	/** The vendor's label mapper. */
	public LabelMapper getContext() {
		return mapper;
	}
}
