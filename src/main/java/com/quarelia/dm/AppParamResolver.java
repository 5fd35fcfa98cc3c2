package com.quarelia.dm;

import com.quarelia.ComponentIcon;
import com.quarelia.ObjectFieldVisitor;
import com.quarelia.ParamRegistry;
import com.quarelia.ValueText;
import com.quarelia.datamodel.CachedResolver;
import com.quarelia.datamodel.ParamTemplate;
import com.quarelia.queryapi.AbstractDialect;
import com.quarelia.util.ParamException;

import java.util.Map;

/**
 * Replaces the app parameters of a template ({@link TemplateEvaluator}) by their values: each is looked up in the
 * given parameters and taken from the cache where it has a cached value, formatted for the query dialect.
 */
public final class AppParamResolver {

	private AppParamResolver() {
	}

	/**
	 * @param cache     the cached parameter values, or null
	 * @param params    the parameters the names are looked up in
	 * @param visitor   told of each parameter used, or null
	 * @param requestor the SQL dialect the template is written for
	 */
	public static ParamTemplate resolve(Map cache, ParamRegistry params, ObjectFieldVisitor visitor, ParamTemplate template,
			ComponentIcon requestor, AbstractDialect dialect) throws ParamException, ValueText {
		return template.injectAppParams(visitor, new CachedResolver(cache, dialect, params));
	}
}
