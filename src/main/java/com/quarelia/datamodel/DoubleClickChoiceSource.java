package com.quarelia.datamodel;

import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.List;
import java.util.Locale;

/**
 * The base of the DoubleClick choice sources that list the values of a dimension ({@link ActivityGroupSource},
 * {@link DimensionSource}, {@link DimensionValuesSource}): a {@link Clock2} lister under the names these sources use.
 */
public abstract class DoubleClickChoiceSource extends Clock2 {

	/** The name under which fields ask for this source. */
	public abstract String getName();

	/** Lists the choices for the request's options beans with the client of their DoubleClick connection. */
	protected abstract List<ChoiceMeta> queryItems(List<ReflectiveBean> argsFromConnection, DfaReportingClient client, Locale langCode) throws Exception;

	@Override
	public String getTypeName() {
		return getName();
	}

	@Override
	protected List<ChoiceMeta> listItems(final List<ReflectiveBean> settings, final DfaReportingClient client, final Locale locale) throws Exception {
		return queryItems(settings, client, locale);
	}

	/** The id of the user profile that the options chose. */
	protected long getProfileId(final DoubleClickOptions options) {
		return resolveProfileId(options);
	}
}
