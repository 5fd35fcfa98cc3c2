package com.quarelia;

/**
 * A FontAdapter that can be limited to changeset values with particular keys.
 */
public abstract class ScopeConverter implements FontAdapter {

	/**
	 * The default ScopeConverter.
	 */
	public static final ScopeConverter IDENTITY = new DefaultValueHandler();
	
	/**
	 * Get a ScopeConverter for the given key.
	 */
	public static final ScopeConverter of(String expected) {
		return new NamedBinding(expected);
	}

	protected ScopeConverter() {}
	
	/**
	 * Determine if a change with the given key can pass through this ScopeConverter.
	 */
	protected abstract boolean matches(Object key);
	
	@Override
	public ServerToClientMsg adapt(ServerToClientMsg msg) {
		if (msg==null) return null;
		ServerToClientMsg outbound = (ServerToClientMsg) msg.copy();
		if (outbound.changeset!=null) {
			outbound.changeset.changes.removeIf((change) -> {
				return !matches(change.key);
			});
			outbound.changeset.changes.forEach((change) -> {
				if (change.oldValue!=null) {
					change.oldValue = convertValue(change.key, change.oldValue);
				}
				if (change.newValue!=null) {
					change.newValue = convertValue(change.key, change.newValue);
				}
				ModelValues.copy(change.oldValue);
				ModelValues.copy(change.newValue);
			});
			Changesets.removeIgnorable(outbound.changeset);
			if (outbound.changeset.changes.isEmpty()) {
				outbound.changeset = null;
			}
		}
		if (outbound.serverModel != null) {
			outbound.serverModel = convertModel((ReportStore) outbound.serverModel);
			ModelValues.copy(outbound.serverModel);
		}
		return outbound;
	}
	
	/**
	 * If necessary, convert one of this ScopeConverter's values.
	 * By default the value is returned unchanged.
	 */
	protected Object convertValue(Object key, Object value) {
		return value;
	}
	
	/**
	 * Convert an outbound {@link ReportStore}.
	 */
	protected abstract Object convertModel(ReportStore model);

	@Override
	public <C extends Changeset> C adapt(final C inbound) {
		if (inbound == null) return null;
		inbound.changes.forEach((change) -> {
			if (!matches(change.key)) {
				throw new IllegalStateException();
			}
		});
		return inbound;
	}
	
	
}
