package com.quarelia.datamodel;

import com.quarelia.ContextSupplier;
import com.quarelia.DatabaseVendorConnectionOptions;
import com.quarelia.EvaluationException;
import com.quarelia.dm.TemplateEvaluator;
import com.quarelia.queryapi.QueryBinding;
import com.quarelia.util.ContextException;

/**
 * Evaluates the custom SQL of a database connection with its parameters put in ({@link TemplateEvaluator}): the
 * connection's database type asks for it, in the SQL dialect of the connection.
 */
final class Evaluator {

	private Evaluator() {
	}

	@SuppressWarnings("unchecked")
	static String evaluate(String sql, DatabaseVendorConnectionOptions connection, ContextSupplier contextSupplier) throws ContextException {
		try {
			return TemplateEvaluator.evaluate(sql, connection.getVendorType().createSession(connection),
					QueryBinding.create(connection).getContext(), contextSupplier);
		} catch (EvaluationException e) {
			throw new ContextException(e.getMessage(), e);
		}
	}
}
