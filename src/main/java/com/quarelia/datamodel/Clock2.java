package com.quarelia.datamodel;

import com.quarelia.ItemRegistry3;
import com.quarelia.Resolver3;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiService;

import java.util.List;
import java.util.Locale;

/**
 * The base of the DoubleClick (Campaign Manager) choice listers ({@link ReportLister}, {@link ActivityLister}): the
 * first options bean of the request is the block's {@link DoubleClickOptions}, whose saved OAuth connection opens the
 * reporting client that the lister lists its choices with. (com.quarelia.Clock2 is the licence clock, another thing.)
 */
public abstract class Clock2 implements RestApiService {

	private static int count;

	/** The name under which fields ask for this lister. */
	public abstract String getTypeName();

	/** Lists the choices for the request's options beans with the client of their DoubleClick connection. */
	protected abstract List<ChoiceMeta> listItems(List<ReflectiveBean> settings, DfaReportingClient client, Locale locale) throws Exception;

	/** The id of the user profile that the options chose. */
	protected long resolveProfileId(final DoubleClickOptions options) {
		return Long.parseLong(options.profile);
	}

	@Override
	public String getName2() {
		return getTypeName();
	}

	@Override
	public ArrayCache getDescriptor() {
		return ArrayCache.HOURLY;
	}

	@Override
	public List<ChoiceMeta> parseDocuments(final List<ReflectiveBean> documents, final String name, final Locale locale, final String context) throws Exception {
		final DoubleClickOptions options = (DoubleClickOptions) documents.get(0);
		final Resolver3 runner = WorkflowHelper.createRunner(ItemRegistry3.REGISTRY.getItemByName(name));
		return listItems(documents, new DfaReportingClient(runner, options.oauthOptions.oauthConnectionIds.get(0)), locale);
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	/** The counter that DoubleClickOptions.hashCode reads and sets. */
	public static int getCount() {
		return count;
	}

	public static void setCount(final int value) {
		count = value;
	}
}
