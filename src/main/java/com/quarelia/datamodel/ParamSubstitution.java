package com.quarelia.datamodel;

import com.quarelia.ComponentIcon;
import com.quarelia.ObjectFieldVisitor;
import com.quarelia.ParamRegistry;
import com.quarelia.dm.AppParamResolver;
import com.quarelia.queryapi.AbstractDialect;
import com.quarelia.queryapi.FormulaVariable;
import com.quarelia.util.AppException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts the values of the app parameters into a live query's custom SQL (QueryDataSource2): the query's variables that
 * may be injected into a live query come first, then the project's parameters ({@link AppParamResolver}).
 */
final class ParamSubstitution {

	private ParamSubstitution() {
	}

	static ParamTemplate substitute(List<FormulaVariable> variables, ParamRegistry params, ObjectFieldVisitor visitor,
			ParamTemplate template, ComponentIcon owner, AbstractDialect dialect) throws AppException {
		Map<String, Object> values = null;
		if (variables != null) {
			values = new HashMap<>();
			for (FormulaVariable v : variables) {
				if (v.enableLiveQueryInjection) {
					values.put(v.name, v.value);
				}
			}
		}
		return AppParamResolver.resolve(values, params, visitor, template, owner, dialect);
	}
}
