/*
 * Singleton query provider for ApacheOpenNlpEntityFinderOptions. It names HourlyIntervalProvider
 * as its single source, turns the configured model names into a plain list of names, and runs a
 * query by building an EntityExtractor over the given options. A static disabled flag is set to
 * true while the class loads and is exposed through setDisabled, getDisabled and isEnabled.
 * fetchNames reads this flag through isEnabled.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.AppException;

public class ModelNameProvider extends QueryProvider<ApacheOpenNlpEntityFinderOptions> {

	public static final ModelNameProvider INSTANCE = new ModelNameProvider();

	private ModelNameProvider() {
	}

	@Override
	public List<RestApiService> getSources() {
		return Collections.singletonList(HourlyIntervalProvider.INSTANCE);
	}

	@Override
	public List<String> fetchNames(ApacheOpenNlpEntityFinderOptions conn) throws AppException {
		// The flag is read once, before the loop, so a setDisabled call made during the loop has
		// no effect on this call.
		final boolean enabled = isEnabled();

		List<String> out = new ArrayList<>();
		for (ModelName modelName : ModelName.fromNames(conn.modelNames)) {
			out.add(modelName.name);
			if (enabled) break;
		}

		return out;
	}

	@Override
	public ReportDataSource execute(ApacheOpenNlpEntityFinderOptions model) throws Exception {

		return new EntityExtractor(model);
	}

	static { setDisabled(true); }
	/**
	 * This field has no initializer, so the true value set by the static block above is not reset
	 * when class initialization reaches this declaration.
	 */
	private static boolean disabled;
	public static void setDisabled(boolean value) { disabled = value; }
	public static boolean getDisabled() { return disabled; }
	public static boolean isEnabled() { return !getDisabled(); }
}
