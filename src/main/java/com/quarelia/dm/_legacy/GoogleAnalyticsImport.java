/*
 * Turns the crawler's page list into a compact column table and, when the crawl config turns on
 * Google Analytics import, joins it with an Analytics report on the page field. importAnalytics is
 * the entry point: it fills one array per PageField, builds and configures the DataTable, then
 * hands it to joinAnalyticsData. That method calls fetchAnalyticsReport, which chooses profiles
 * through getProfiles, loads the report and has fillProfileValues rewrite its page column.
 * Progress tasks are optional and every step accepts a null task tree; Interrupts.check runs
 * between the build, fetch and join phases.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.JoinConfig;
import com.quarelia.FieldCompareCondition;
import com.quarelia.ArrayFactory;
import com.quarelia.ConnectionSettings2;
import com.quarelia.RecordJoiner;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.Interrupts;
import com.quarelia.util.TaskNode;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.ResourceLoader2;

import java.awt.Component;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

class GoogleAnalyticsImport extends LinkUtils {

	// encoded message keys and texts, decoded once when the class is loaded
	private static final String[] STRINGS;

	private static final int[] MASK = { 30, 119, 92, 104, 64, 115, 86 };

	static {
		var decoded = new String[17];
		var count = 0;
		count = decodeAll("", '?', 6, decoded, count);
		decodeAll("", '\f', 62, decoded, count);
		STRINGS = decoded;
	}

	// each chunk is prefixed by its length; chars are XORed with the key and a rotating mask
	private static int decodeAll(String encoded, char firstLength, int key, String[] out, int count) {
		var length = encoded.length();
		var chunk = firstLength;
		var pos = -1;
		if (encoded.length() == 0) return count;
		while (true) {
			pos++;
			var chars = encoded.substring(pos, pos + chunk).toCharArray();
			var i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ MASK[i % 7]));
				i++;
			} while (i < chars.length);
			out[count++] = new String(chars).intern();
			if ((pos += chunk) < length) {
				chunk = encoded.charAt(pos);
			} else {
				return count;
			}
		}
	}
	
	public static DataTable importAnalytics(Component ui, TaskNode taskTree, SiteCrawler results, FormatSettings tz) throws Exception {
		
		// see what we need to do
		var taskAnal = taskTree!=null? taskTree.startChild(Messages.get(STRINGS[4])) : null;
		// The join task is only created when Analytics import is enabled, so with import off only
		// the conversion task appears.
		var taskJoin = taskTree!=null && results.config.importGoogleAnalytics? taskTree.addChild(Messages.get(STRINGS[9])) : null;
		
		// convert our rich page data into a minimal table so that it is easier to
		// join with data from Google Analytics
		var pages = results.getPages();
		var records = pages.size();
		var data = createColumnArrays(records);
		var r = 0;
		var pool = new ConnectionSettings2();
		for(var p : pages) {
			
			// progress notification
			if(taskAnal!=null) taskAnal.setProgressRatio(r+1, pages.size());
			
			// copy value into column
			for(var f : PageField.values()) {
				// A null value leaves the array's default in that row. Only STRING, INTEGER and
				// DATE fields are copied; other types stay at their defaults.
				var v = f.getValue(p);
				if(v==null) continue;
				if(f.dataType==TypeTokens.STRING) {
					((String[])data[f.x])[r] = pool.intern((String)v);
				} else if(f.dataType==TypeTokens.INTEGER || f.dataType==TypeTokens.DATE) {
					((long[])data[f.x])[r] = (Long)v;
				}
			}
			r++;
		}

		// create table
		var pageSchema = new DataTable(PageField.getFieldNames(), PageField.getFieldTypes(), data, results.config, pages.size(), results.listener);
		// Field settings can only be applied once the table exists, so configuration runs after
		// construction.
		for(var f : PageField.values()) {
			f.configure(pageSchema);
		}

		// check whether to continue
		Interrupts.check();

		// start joining
		if(taskJoin!=null) taskJoin.start();

		// perform the join with google analytics
		return joinAnalyticsData(taskJoin, ui, results, pageSchema, tz);
	}
	
	/**
	 * The result is indexed by each field's x, so those indexes must cover 0 to the number of
	 * fields minus 1 with no gaps, or slots are left null or overwritten.
	 */
	private static Object[] createColumnArrays(int records) {
		var columns = new Object[PageField.values().length];
		for(var f : PageField.values()) {
			var type = f.dataType;
			var a = ArrayFactory.create(type, null, records);
			columns[f.x] = a;
		}
		return columns;
	}
	
	/**
	 * taskTree here is the join task from importAnalytics, so the fetch and join steps appear as
	 * its children. With import off, or when no report comes back, the page table is returned
	 * unchanged.
	 */
	private static DataTable joinAnalyticsData(TaskNode taskTree, Component ui, SiteCrawler results, DataTable pageSchema, FormatSettings tz) throws Exception {
		if(!results.config.importGoogleAnalytics) return pageSchema;
		
		// see what we need to do
		var taskAnal = taskTree!=null? taskTree.startChild(Messages.get(STRINGS[7])) : null;
		var taskJoin = taskTree!=null? taskTree.addChild(Messages.get(STRINGS[15])) : null;

		// start fetching analytics data
		if(taskAnal!=null) taskAnal.start();

		// fetch google analytics data
		var analData = fetchAnalyticsReport(ui, taskAnal, results, tz);

		// check whether to continue
		Interrupts.check();

		// start joining
		if(taskJoin!=null) taskJoin.start();

		if(analData==null) {
			// did not import anything
			return pageSchema;
		}

		// setup join criteria
		var joinConfig = new JoinConfig();
		var criteria = new FieldCompareCondition();
		criteria.leftFieldName = PageField.PAGE.name;
		// Crawled pages are matched to report rows by comparing the page field with the report
		// field whose name comes from the registry lookup.
		criteria.rightFieldName = ItemRegistry.INSTANCE.lookupValue(STRINGS[3]);
		joinConfig.joinCriteria = new ArrayList<>();
		joinConfig.joinCriteria.add(criteria);

		// perform the join with data from google analytics
		var dataTable = RecordJoiner.joinTables(tz, joinConfig, taskJoin, pageSchema, analData);
		dataTable.applySettings(results.config);
		return dataTable;
	}
	/**
	 * The task returned by startChild is not kept, and the connect and find tasks are added under
	 * taskTree itself. When no profile matches, the method returns null before either task starts.
	 */
	private static DataTable fetchAnalyticsReport(Component ui, TaskNode taskTree, SiteCrawler results, FormatSettings tz) throws Exception {
		if(taskTree!=null) taskTree.startChild(Messages.get(STRINGS[5]));
		var taskConn = taskTree!=null? taskTree.addChild(Messages.get(STRINGS[2])) : null;
		var taskFind = taskTree!=null? taskTree.addChild(Messages.get(STRINGS[13])) : null;

		// retrieve google analytics profiles that correspond with crawled pages
		var profiles = getProfiles(results);
		if(profiles.size()==0) return null;

		// start
		if(taskConn!=null) taskConn.start();

		// download google analytics data and convert into a table
		var report = new AnalyticsReport();
		report.connectionDetails = results.config.googleAnalyticsConnectionDetails;
		report.connectionResponse = results.config.googleAnalyticsConnectionResponse;
		report.profiles = profiles.toArray(new AnalyticsProfile[0]);
		TagDefinition tagDef = TagFieldRegistry.octonaryDefinition;
		report.reportName = tagDef.name;
		report.dimensionNames = tagDef.dimensions;
		report.metricNames = tagDef.metrics;
		report.datePeriod = results.config.googleAnalyticsDatePeriod;
		// This caps the report at 10000 rows, so larger sites get only part of their data.
		report.maxRecords = 10000;
		
		var reportResults = new AnalyticsReportNode().load(report, taskConn, ui, tz);
		var analData = reportResults.source;
		if(taskFind!=null) taskFind.start();
		// fillProfileValues changes page values in analData in place, before the join in
		// joinAnalyticsData uses them.
		fillProfileValues(profiles, analData, results);
		return analData;
	}
	/**
	 * Profiles listed in the config win outright. Otherwise the Analytics API is asked for every
	 * profile, and a profile is kept when its host name matches a crawled page's host.
	 */
	private static List<AnalyticsProfile> getProfiles(SiteCrawler results) throws Exception {
		if(results.config.googleAnalyticsProfiles!=null && results.config.googleAnalyticsProfiles.length>0) {
			return Arrays.asList(results.config.googleAnalyticsProfiles);
		}

		var profileHostNames = new TreeSet<String>();
		for(var p : results.getPages()) {
			if(p.hostName!=null) profileHostNames.add(p.hostName);
		}

		var p = new ArrayList<AnalyticsProfile>();
		List<AnalyticsProfile> possibleProfiles = AnalyticsApi.listProfiles(results.config.googleAnalyticsConnectionDetails, results.config.googleAnalyticsConnectionResponse);
		var profileDomains = new TreeSet<String>();
		for(var pp : possibleProfiles) {
			var h = pp.getHostName();
			if(h==null) continue;
			// add returns false for a host already seen, so only the first profile listed for each
			// host can be kept.
			if(profileDomains.add(h)) {
				if(profileHostNames.contains(h)) {
					p.add(pp);
				}
			}
		}
		// With no match, the user sees both host lists side by side, and an empty list is still
		// returned, which makes fetchAnalyticsReport return null.
		if(p.size()==0) {
			var title = Messages.get(STRINGS[10]);
			var mess =
				Messages.get(STRINGS[12]) + STRINGS[1]
				+ Messages.get(STRINGS[8]) + STRINGS[14]
				+ com.quarelia.util.TextUtil.join(profileHostNames, STRINGS[11]) + STRINGS[14]
				+ Messages.get(STRINGS[0]) + STRINGS[14]
				+ com.quarelia.util.TextUtil.join(profileDomains, STRINGS[16]);
			MessageDialogs.showMessage(null, title, mess);
		}
		return p;
	}
	/**
	 * For each profile, the base URL of the loaded profile page is put in front of every row's
	 * page value, and the result is normalized and written back. Each profile's pass covers every
	 * row of the same table.
	 */
	private static void fillProfileValues(List<AnalyticsProfile> profiles, DataTable analTable, SiteCrawler results) {
		for(var p : profiles) {
			try {
				var profileUrl = UrlUtil.toUrl(p.profileName);
				var profilePage = ResourceLoader2.load(profileUrl);
				var u = analTable.getFieldIndex(ItemRegistry.INSTANCE.lookupValue(STRINGS[6]));
				// A missing field, or one at index 0, skips the profile.
				if(u<=0) continue;
				for(var ii=0; ii<analTable.getRowCount(); ii++) {
					if(profilePage==null) continue;
					var ddd = analTable.getStringValue(u, ii);
					if(ddd.equals("")) ddd = "";

					// overwrite the Google page with the "preferred" page instead
					var dd = profilePage.getBaseUrl();
					var ddddd = dd + ddd;
					analTable.setStringValue(u, ii, results.normalizeUrl(ddddd), (DataTable2) null);
				}
			} catch (MalformedURLException e) {
			}
		}
	}
}
