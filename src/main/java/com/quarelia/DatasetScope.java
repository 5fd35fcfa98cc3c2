package com.quarelia;

/**
 * How much of a data set an AI integration may see, from nothing to the
 * full data. Each scope includes the ones before it.
 */
public enum DatasetScope {
	NONE,
	SCHEMA,
	SAMPLE_RECORDS,
	CELLS,
	FULL_DATASETS;

	/** The table that maps the ordinals of this enum to the case numbers of switches over it. */
	private static int[] state;

	public static int[] getState() {
		return state;
	}

	public static void setState(int[] newState) {
		state = newState;
	}

	/**
	 * The scope that a context allows: a scope itself, or the scope of an AI integration.
	 */
	static DatasetScope scopeOf(Object context) {
		if (context instanceof DatasetScope) {
			return (DatasetScope) context;
		}
		if (context instanceof AbstractAiIntegration) {
			return ((AbstractAiIntegration) context).getExecutor();
		}
		return null;
	}

	/**
	 * Whether the context allows at least this scope.
	 */
	public boolean appliesTo(Object context) {
		final DatasetScope allowed = scopeOf(context);
		return allowed != null && allowed.ordinal() >= ordinal();
	}

	public boolean accepts(Object context) {
		return appliesTo(context);
	}

	/**
	 * Whether the provider may be given what this scope lets through: nothing needs no provider, any data an
	 * enabled one.
	 */
	public boolean isCompatibleWith(AiProviderBase provider) {
		return this == NONE || (provider != null && !provider.isDisabled());
	}
}
