/*
 * Base for form requests that turn report settings into HTTP form parameters. Callers fill the
 * client id, account, filters, sort order, optional time range and items through setters.
 * Subclasses supply a title and the accepts test that setItems uses to drop unwanted items.
 * buildParams then reads those fields and emits them as NameValuePair entries. The entry names
 * come from the static containers table, and start and end dates are added only when a time range
 * is set.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DatePeriod;
import com.quarelia.util.FormatSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.httpclient.NameValuePair;

public abstract class AbstractFormRequest {

	/**
	 * Formatting settings fixed at construction; public and final, so subclasses and callers read
	 * the same instance.
	 */
	public final FormatSettings context;

	private String clientId;

	private ClientConfig account;

	private TypedReportItem[] filters;

	private SortOrder2 sortOrder;

	private DatePeriod timeRange;

	private ReportGroupSet[] items;

	/**
	 * Package-private, so only classes in this package can extend this base directly.
	 */
	AbstractFormRequest(FormatSettings context) {
		super();
		this.context = context;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setAccount(ClientConfig account) {
		this.account = account;
	}

	public void setFilters(TypedReportItem[] filters) {
		this.filters = filters;
	}

	public void setSortOrder(SortOrder2 sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setTimeRange(DatePeriod timeRange) {
		this.timeRange = timeRange;
	}

	public abstract String getTitle();

	public ReportGroupSet[] getItems() {
		return this.items;
	}

	/**
	 * Items for which accepts returns true are copied into a new array in their input order,
	 * replacing any earlier items.
	 */
	public void setItems(ReportGroupSet[] items) {
		final int[] flags = getFlags();
		// Keep only the items this request accepts.
		final List proxy_list = new ArrayList();
		for( final ReportGroupSet item : items ) {
			if( accepts(item) ) {
				proxy_list.add(item);
			}
			if( flags == null ) {
				break;
			}
		}
		this.items = (ReportGroupSet[]) proxy_list.toArray(new ReportGroupSet[0]);
		if( com.quarelia.bean.Bean.getRegistryInstance() == null ) {
			setFlags(new int[4]);
		}
	}

	public abstract boolean accepts(ReportGroupSet item);

	/**
	 * account and sortOrder are dereferenced directly, so both setters must be called before this.
	 * Pairs are added in a fixed order, and the two date pairs are appended last only when
	 * timeRange is non-null.
	 */
	public List<NameValuePair> buildParams(TimeZone timeZone) {
		final int[] flags = getFlags();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new NameValuePair(containers[5], this.clientId));
		params.add(new NameValuePair(containers[6], this.account.entityId));
		params.add(new NameValuePair(containers[0], FormUtils.joinFilters(this.filters)));
		final String ids = FormUtils.joinIds(this.items);
		params.add(new NameValuePair(containers[7], ids));
		params.add(new NameValuePair(containers[1], this.sortOrder.getValue()));
		params.add(new NameValuePair(containers[2], ""));
		params.add(new NameValuePair(containers[3], ""));
		
		// Date range
		if (this.timeRange != null) {
			
			// Get the time zone in use
			final TimeZone tz = FormUtils.getTimeZone();

			final SimpleDateFormat format = FormUtils.createDateFormat(tz);
			// The start time is computed for the chosen zone, while the end time is taken without
			// a zone argument; both values are then formatted with the same zone-aware format.
			final String startDate = format.format(Long.valueOf(this.timeRange.getStartTime(tz)));
			final String endDate = format.format(Long.valueOf(this.timeRange.getEndTime()));

			final NameValuePair startDateParam = new NameValuePair(containers[4], startDate);
			params.add(startDateParam);
			final NameValuePair endDateParam = new NameValuePair(containers[8], endDate);
			params.add(endDateParam);
		}
		
		if (flags == null) {
			com.quarelia.bean.Bean.register(new String[1]);
		}
		return params;
	}

	/**
	 * Parameter names that buildParams reads by index, slots 0 to 8, assigned once when the class
	 * initializes.
	 */
	private static final String[] containers;
	/**
	 * Static, so one flags array is shared by every instance and subclass; setItems and
	 * buildParams both read it.
	 */
	private static int[] flags;
	static {
		final String[] containers_list = new String[9];
		int count = 0;
		setFlags(new int[3]);

		String s = "";
		int length = s.length();
		int end = 12;
		int pos = -1;
		int key = 84;
		boolean secondPass = false;
		if (s.length() > 0) while ( true ) {
			pos++;
			String name = s.substring(pos, pos + end);
			char[] buffer = name.toCharArray();
			int index = 0;
			// Each character is XORed with the pass key and a seven-step mask.
			do {
				int selection;
				switch ( index % 7 ) {
					case 0:
						selection = 54;
						break;
					case 1:
						selection = 79;
						break;
					case 2:
						selection = 102;
						break;
					case 3:
						selection = 23;
						break;
					case 4:
						selection = 96;
						break;
					case 5:
						selection = 117;
						break;
					default:
						selection = 64;
						break;
				}
				buffer[ index ] = ( char ) (buffer[ index ] ^ (key ^ selection));
				index++;
			} while ( index < buffer.length );
			containers_list[count++] = new String(buffer).intern();
			if ((pos += end) < length) {
				end = s.charAt(pos);
				continue;
			}
			if ( secondPass ) {
				break;
			}
			s = "";
			length = s.length();
			end = 12;
			pos = -1;
			key = 95;
			secondPass = true;
		}
		containers = containers_list;
	}

	/**
	 * Replaces the shared flags array for all requests at once; the static initializer also calls
	 * this before containers is assigned.
	 */
	public static void setFlags( int[] flags ) {
		AbstractFormRequest.flags = flags;
	}

	public static int[] getFlags( ) {
		return flags;
	}

}
