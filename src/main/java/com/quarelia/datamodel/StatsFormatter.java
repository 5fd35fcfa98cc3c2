package com.quarelia.datamodel;

import com.google.gson.JsonObject;

import java.time.Instant;

/**
 * Formats the timing statistics of one formula of a project's data group ({@link FormulaEvaluator2#logStats}) as
 * one log line: a JSON object with the project, the group, the formula, the time span of its evaluations, their
 * count and total time (in thousands and seconds, as the caller scales them), the deepest nesting level, and the
 * profile of its nested formulas where there is one.
 */
public final class StatsFormatter {

	private StatsFormatter() {
	}

	public static String format(final String projectName, final String projectId, final String groupName, final String groupId,
			final String formula, final Instant startTime, final Instant endTime, final double count, final double sum,
			final int maxLevel, final JsonObject profile) {
		final JsonObject line = new JsonObject();
		line.addProperty("projectName", projectName);
		line.addProperty("projectId", projectId);
		line.addProperty("groupName", groupName);
		line.addProperty("groupId", groupId);
		line.addProperty("formula", formula);
		line.addProperty("startTime", startTime == null ? null : startTime.toString());
		line.addProperty("endTime", endTime == null ? null : endTime.toString());
		line.addProperty("count", count);
		line.addProperty("sum", sum);
		line.addProperty("maxLevel", maxLevel);
		if (profile != null) {
			line.add("profile", profile);
		}
		return line.toString();
	}
}
