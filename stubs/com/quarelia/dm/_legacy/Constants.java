/*
 * Stand-in for the lost client of the fourth report kind of the remote brand-report web service that FormatRegistry
 * registers (an AbstractRemoteSource: title, address, data type, request parameters and response parser). The
 * service is an outside one that no registry serves and is not reachable from here: the title, address and data
 * type are hidden strings the build does not hold (they stay empty), the requests carry no parameters of their own
 * and a page of the answer has no rows.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.DatePeriod;
import com.quarelia.util.FormatSettings;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;

public class Constants extends AbstractRemoteSource {

	public static final Constants INSTANCE = new Constants();

	/**
	 * The names of the columns that the report's header row holds (RequiredValuesFilter writes from that row on): hidden
	 * names the build does not hold, so none is required and the first row is the header.
	 */
	public static final String[] REQUIRED_FIELDS = new String[0];

	/** The hidden title, address and data type of the report kind; the build does not hold them. */
	private static final String[] strings = new String[3];

	@Override
	public String getTitle() {
		return strings[0];
	}

	@Override
	public String getUrl() {
		return strings[1];
	}

	@Override
	public String getDataType() {
		return strings[2];
	}

	@Override
	public List<NameValuePair> buildDatePeriodParams(DatePeriod dp) {
		return new ArrayList<NameValuePair>();
	}

	@Override
	public List<NameValuePair> getBaseParams() {
		return new ArrayList<NameValuePair>();
	}

	@Override
	public List<NameValuePair> buildPageParams(int pageNum, int pageSize) {
		return new ArrayList<NameValuePair>();
	}

	@Override
	protected IndexedItem<DataTable> parseResponse(InputStream inp, FormatSettings dtctx) {
		return new IndexedItem<DataTable>(new DataTable(), -1);
	}
}
