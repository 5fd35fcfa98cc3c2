package com.quarelia.dm._legacy;

import com.quarelia.pub.EditorFactory;

import java.util.ArrayList;

/**
 * The column of a {@link LegacyModelChecker} that holds the address that the opened model came from or links to.
 */
class UrlBinding extends Binding {
	final LegacyModelChecker host;

	UrlBinding(LegacyModelChecker host, String code, String name,
			Class<?> type, Character source) {
		super(host, code, name, type, source);
		this.host = host;
	}

	@Override
	protected Object evaluate(final EditorFactory context) {
		final ArrayList<String> urls = new ArrayList<String>();
		final String url = context.getMeta().getUrl();
		if (url != null)
			urls.add(url);
		return urls;
	}

}
