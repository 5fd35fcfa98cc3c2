package com.quarelia;

/**
 * Handles the marker values listed in {@link #matches(Object)}, delegating
 * conversion to the shared cache access.
 */
final class DefaultValueHandler extends ScopeConverter {

	/**
	 * Restricts handling to the special marker types this adapter understands.
	 *
	 * @param value value to inspect
	 * @return {@code true} when the value requires adaptation
	 */
	@Override
	protected boolean matches(Object value) {
		return ReferenceValueSet.isEmptyMarker(value)
				|| OriginHandler.isOriginMarker(value)
				|| LockHandler.isLockMarker(value)
				|| TemplateEntryStore.isTemplateKey(value)
				|| AbstractCacheAccess.instance.isCompatible(value);
	}

	/**
	 * Combines two values via the shared cache access.
	 */
	@Override
	protected Object convertValue(Object l, Object r) {
		return AbstractCacheAccess.instance.combine(l, r);
	}

	/**
	 * Converts a model via the shared cache access.
	 */
	@Override
	protected Object convertModel(ReportStore model) {
		return AbstractCacheAccess.instance.findRestService(model);
	}

}
