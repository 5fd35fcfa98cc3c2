package com.quarelia.datamodel;

import com.quarelia.AppParameter;
import com.quarelia.queryapi.AbstractDialect;

import java.util.Map;

/**
 * Gives the text of an app parameter of a {@link ParamTemplate} (see {@link CachedResolver}): from the cache of the
 * run's variables or from the parameter's own value, in the form the term takes (a name the query dialect renders
 * as an identifier, else a literal value).
 */
final class ParamEvaluator {

	private ParamEvaluator() {
	}

	/** The cached value of the parameter {@code ref}, in the term's form; null where the cache holds none. */
	static String resolveCached(final Map cache, final String ref, final TermForm form, final AbstractDialect queryService) {
		final Object value = cache.get(ref);
		return value == null ? null : format(String.valueOf(value), form, queryService);
	}

	/** The parameter's own value, in the term's form; null for an unknown parameter or one without a value. */
	static String evaluate(final AppParameter param, final TermForm form, final AbstractDialect queryService) {
		if (param == null || param.value == null || param.value.isValueNull()) {
			return null;
		}
		return format(param.value.asString(), form, queryService);
	}

	private static String format(final String text, final TermForm form, final AbstractDialect queryService) {
		if (queryService == null) {
			return text;
		}
		return form == TermForm.IDENTIFIER ? queryService.renderName(text) : queryService.quoteString(text);
	}
}
