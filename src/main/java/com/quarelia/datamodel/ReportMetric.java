/*
 * Lists the metrics a report request can ask for. Each constant carries a lower camel case field
 * name that ReportDimension.fieldName derives from the constant's name. fromNames turns a list of
 * requested names back into constants, accepting either the field name or the constant name, and
 * stops on the first name it can't place.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.quarelia.util.AppException;

/**
 * The report metric values that the data model tells apart (beside {@link ReportDimension}).
 */
public enum ReportMetric {
	REQUESTED_IMPRESSIONS,
	SERVED_IMPRESSIONS,
	SERVED_IMPRESSIONS_DETERMINED_CORE_VIEW,
	SERVED_IMPRESSIONS_UNDETERMINED_CORE_VIEW,
	CORE_VIEWABLE_IMPRESSIONS,
	CORE_NON_VIEWABLE_IMPRESSIONS,
	SERVED_IM_DETERMINED_IAB_VIEW,
	SERVED_IM_UNDETERMINED_IAB_VIEW,
	IAB_VIEWABLE_IMPRESSIONS,
	IAB_NON_VIEWABLE_IMPRESSIONS,
	AD_EXPANSIONS,
	INTENTIONAL_AD_EXPANSIONS,
	CORE_VIEWABLE_RATE,
	CORE_MEASURED_RATE,
	IAB_VIEWABLE_RATE,
	IAB_MEASURED_RATE,
	AD_EXPANSION_RATE,
	UNIT_ENGAGEMENT_RATE,
	TIME_SPENT,
	AD_ENGAGEMENTS,
	CUSTOM_EVENT_OCCURENCES,
	WEBSITE_OPENS,
	APP_STORE_OPENS,
	VIDEO_PLAY_ATTEMPTS,
	PHONE_CALLS,
	FACEBOOK_SHARE_ATTEMPTS,
	FACEBOOK_SHARE_SUCCESSES,
	TWITTER_PROFILE_OPENS,
	TWEET_ATTEMPTS,
	FORM_SUBMISSION_ATTEMPTS,
	FORM_SUBMISSION_SUCCESSES,
	PIN_ON_PINTEREST,
	TWITTER_SHARE_ATTEMPTS,
	WHATSAPP_SHARE_ATTEMPTS,
	ATTRIBUTED_CONVERSIONS,
	CONVERSION_RATE;

	/**
	 * Declared volatile, so a value set by one thread is seen by others that read it.
	 */
	private static volatile String flag;

	private final String name;

	ReportMetric() {
		// For example, SERVED_IMPRESSIONS gives servedImpressions and
		// SERVED_IM_DETERMINED_IAB_VIEW gives servedImDeterminedIabView.
		this.name = ReportDimension.fieldName(name());
	}

	/** The field name that a report request asks for. */
	public String getName() {
		return name;
	}

	/** The metrics of the given field names (or constant names), in their order. */
	public static List<ReportMetric> fromNames(final Collection<String> names) throws AppException {
		final List<ReportMetric> metrics = new ArrayList<>(names.size());
		for (final String n : names) {
			ReportMetric found = null;
			for (final ReportMetric m : values()) {
				// Each name is compared with every constant's field name and constant name. Either
				// timeSpent or TIME_SPENT finds TIME_SPENT, while timespent finds nothing, since
				// the comparison is case-sensitive.
				if (m.name.equals(n) || m.name().equals(n)) {
					found = m;
					break;
				}
			}
			// An unknown name throws, carrying that name, and no partial list is returned.
			// Duplicate names give duplicate entries, and the order of the input is kept.
			if (found == null)
				throw new AppException(n);
			metrics.add(found);
		}
		return metrics;
	}

	public static String getFlag() {
		return flag;
	}

	public static void setFlag(final String value) {
		flag = value;
	}
}
