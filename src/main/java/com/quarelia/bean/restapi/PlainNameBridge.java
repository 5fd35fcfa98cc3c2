package com.quarelia.bean.restapi;

/**
 * The bridge that the named binders ({@link JsonBinder#typeFilterA} and the others made with a name) go through for the
 * names of types and fields: the program keeps no other names for them, so each name stays as the bean gives it,
 * under every binder's name.
 */
final class PlainNameBridge extends RestApiBridge {

	@Override
	public String resolveName(final String key, final String binderName) {
		return key;
	}

	@Override
	public String lookupKey(final String typeName) {
		return typeName;
	}

	@Override
	public String lookupName(final String jsonName) {
		return jsonName;
	}
}
