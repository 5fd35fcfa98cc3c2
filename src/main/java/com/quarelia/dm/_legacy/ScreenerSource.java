/*
 * Holds a legacy screener query, made of a user ID, a data set and filter conditions, and runs it
 * through an Apache Axis client stub. runScreener converts the filters, sends the request with
 * credentials from LegacyConfig and turns the returned identifiers into a one-column DataTable.
 * createReport validates the screener and refreshes the config's connection before making a
 * ReportModel keyed by the data set. The generated equality, hash and copy members cover all three
 * fields, comparing and hashing the filter array by content, and messages and property names come
 * from a string table filled in the static initializer.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ArgumentStore;
import com.sandp.sdk.schema.Filter;
import com.sandp.sdk.schema.GDSSDK;
import com.sandp.sdk.schema.GDSSDKServiceLocator;
import com.sandp.sdk.schema.SDKScreenerInputRequest;
import com.sandp.sdk.schema.SDKScreenerServiceRequest;
import com.quarelia.DataTable;
import com.quarelia.ReportModel;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ContextException;
import com.quarelia.util.DialogFactory;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.LineSplitter;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValidationException;
import com.quarelia.queryapi.ProgressMonitor;

import java.util.ArrayList;

import org.apache.axis.client.Stub;

public class ScreenerSource extends Bean<ScreenerSource> {
	public static final String NAME = "";
	public static final String DESCRIPTION = "";
	public String userID;
	public String dataset;
	/**
	 * validate requires at least one entry; runScreener reads the length directly, so a null array
	 * there throws NullPointerException.
	 */
	public LegacyFilterCondition[] filters;
	
	public ScreenerSource() {
		// A new screener starts on entry 1 of the string table as its data set, so only userID and
		// filters must be set before validate passes.
		dataset = LOOKUP_STRINGS[1];
	}
	public void validate() throws ContextException {
		if (userID==null) {
			throw new ValidationException(LOOKUP_STRINGS[7]);
		}
		if (dataset==null) {
			throw new ValidationException(LOOKUP_STRINGS[0]);
		}
		// An empty array is rejected the same way as a null one.
		if (filters==null || filters.length==0) {
			throw new ValidationException(LOOKUP_STRINGS[4]);
		}
	}
	@Override @GeneratedMember public boolean equalsValue(Bean other) {
		ScreenerSource a = this;
		ScreenerSource b = (ScreenerSource) other;
		if (!(a.userID==b.userID || (a.userID!=null&&b.userID!=null&&a.userID.equals(b.userID)))) {
			return false;
		}
		if (!(a.dataset==b.dataset || (a.dataset!=null&&b.dataset!=null&&a.dataset.equals(b.dataset)))) {
			return false;
		}
		// Arrays are compared element by element through equalsValueDeep, since == only matches
		// the same array instance.
		if (!(a.filters==b.filters || (a.filters!=null&&b.filters!=null&&BeanUtils3.equalsValueDeep(a.filters, b.filters)))) {
			return false;
		}
		return true;
	}
	@Override @GeneratedMember public Bean copy() {
		return new ScreenerSource(this, null);
	}
	
	public DataTable runScreener(TaskNode task, LegacyConfig config, FormatSettings format) throws Exception {
		// A system property applies to the whole JVM, not just this call, and is set before the
		// service locator is created.
		System.setProperty(LOOKUP_STRINGS[6], LOOKUP_STRINGS[9]);
		Filter[] filters1 = new Filter[filters.length];
		String[] args = ArgumentStore.getArgs();
		for (int i=0; i<filters.length; i++) {
			// Each condition is converted by its own toFilter and keeps its position in the
			// request.
			filters1[i] = filters[i].toFilter();
			if (args==null) {
				break;
			}
		}
		SDKScreenerInputRequest request = new SDKScreenerInputRequest(userID, dataset, filters1);
		SDKScreenerServiceRequest input = new SDKScreenerServiceRequest(request);
		// The port is cast to the Axis Stub so the username and password from config can be set as
		// call properties before the request is sent.
		GDSSDK port = new GDSSDKServiceLocator().getGDSSDKPort();
		((Stub)port)._setProperty(LOOKUP_STRINGS[2], config.username);
		((Stub)port)._setProperty(LOOKUP_STRINGS[8], config.password);
		String[] identifiers = port.SDKScreenerService(input).getServiceOutput().getIdentifiers();
		if (identifiers==null) {
			// A null identifier list is reported as a validation failure instead of producing an
			// empty table.
			throw new ValidationException(LOOKUP_STRINGS[5]);
		}
		ArrayList<Object> identifiers1 = new ArrayList(); 
		for (String x : identifiers) {
			// Each returned string is split on newlines and every piece becomes its own row, so
			// the row count is the number of pieces, not of returned strings.
			for (String y : LineSplitter.split(x, false, false, "\n")) {
				identifiers1.add(y);
				if (args==null) {
					break;
				}
			}
			if (args==null) {
				break;
			}
		}
		// A single column named by entry 3 holds every row in one String[], with
		// identifiers1.size() as the row count.
		DataTable table = new DataTable(
			new String[]{LOOKUP_STRINGS[3]},
			new Class[]{TypeTokens.STRING_ARRAY},
			new Object[]{identifiers1.toArray(new String[0])},
			identifiers1.size(),
			format
		);
		if (getRegistryInstance()==null) {
			ArgumentStore.setArgs(new String[2]);
		}
		return table;
	}
	/**
	 * The report of this screener, opened as a document: the screener and its connection are checked first, then a
	 * new report model is made under the screener's data set.
	 */
	public ReportModel createReport(ProgressMonitor progress, LegacyConfig config, DialogFactory dialogFactory) throws Exception {
		// Validated first, so the connection is only refreshed for a complete screener.
		validate();
		config.refreshConnection();
		ReportModel report = new ReportModel();
		// The report is keyed by the data set, which the no-argument constructor already fills.
		report.reportId = dataset;
		return report;
	}
	private static final String[] LOOKUP_STRINGS;
	static {
		// Ten entries: the first call fills from index 0 and returns the next free index, where
		// the second call continues.
		String[] strings = new String[10];
		int count = decodeStrings("", '\u0014', 32, strings, 0);
		decodeStrings("", '$', 1, strings, count);
		LOOKUP_STRINGS = strings;
	}
	// Decodes length-prefixed entries of the source into the target array, returning the next free index.
	private static int decodeStrings(String source, int firstLength, int mask, String[] target, int index) {
		// The first entry's length comes from the caller and each later entry is preceded by one
		// length character; every character is XORed with mask ^ a key that repeats every seven
		// positions.
		int length = firstLength;
		int position = 0;
		if (source.length() == 0) return index;
		while (true) {
			char[] chars = source.substring(position, position + length).toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
					case 0: key = 52; break;
					case 1: key = 39; break;
					case 2: key = 65; break;
					case 3: key = 54; break;
					case 4: key = 84; break;
					case 5: key = 92; break;
					default: key = 27; break;
				}
				chars[i] = (char) (chars[i] ^ (mask ^ key));
				i++;
			} while (i < chars.length);
			target[index++] = new String(chars).intern();
			position += length;
			if (position >= source.length()) {
				return index;
			}
			length = source.charAt(position);
			position++;
		}
	}
	@Override @GeneratedMember public boolean equalsNested(Bean x, NullResultPolicy filter) {
		ScreenerSource a = this;
		ScreenerSource b = (ScreenerSource) x;
		if (!(a.userID==b.userID || (a.userID!=null&&b.userID!=null&&a.userID.equals(b.userID)))) {
			return false;
		}
		if (!(a.dataset==b.dataset || (a.dataset!=null&&b.dataset!=null&&a.dataset.equals(b.dataset)))) {
			return false;
		}
		// Filter arrays are compared element by element with the caller's policy rather than by
		// reference.
		if (!(a.filters==b.filters || (a.filters!=null&&b.filters!=null&&BeanUtils3.equalsDeep(a.filters, b.filters, filter)))) {
			return false;
		}
		return true;
	}
	@Override @GeneratedMember public int hashCode() {
		int hash = 1;
		hash = hash * 31 + ((userID == null) ? 0 : userID.hashCode());
		hash = hash * 31 + ((dataset == null) ? 0 : dataset.hashCode());
		// hashCodeDeep hashes the array by content, because an array's own hashCode depends on its
		// identity and would break agreement with the equality methods.
		hash = hash * 31 + ((filters == null) ? 0 : BeanUtils3.hashCodeDeep(filters));
		return hash;
	}
	@GeneratedMember protected void copyFieldsFrom(ScreenerSource source) {
		this.userID = source.userID;
		this.dataset = source.dataset;
		// The array is cloned and passed with the source to ListCopier.copy, whose result becomes
		// this screener's filters.
		this.filters = (source.filters == null) ? null : ListCopier.copy(source.filters, source.filters.clone());
	}
	/**
	 * The second parameter is never read and only sets this signature apart; copy passes null.
	 */
	public ScreenerSource(ScreenerSource source, ArgumentHolder dummy) {
		this.userID = source.userID;
		this.dataset = source.dataset;
		this.filters = (source.filters == null) ? null : ListCopier.copy(source.filters, source.filters.clone());
	}
}
