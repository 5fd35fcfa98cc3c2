/*
 * Turns one campaign performance report per campaign into rows of a shared output sink.
 * copyRequest fills the options from saved report settings, fetchRows returns only the column
 * list, and execute runs the full export. execute writes the header once, loads the campaigns that
 * match the filters, then for each campaign builds a PerformanceReport for the same date range,
 * downloads it into a MapTableResult and hands it to processCampaign. processCampaign converts
 * each raw row into cells in the same field order as the header, so header and rows must come from
 * the same fields list.
 */
package com.quarelia.datamodel;

import com.eyeblaster.api.V1.DataContracts.CampaignInfo;
import com.eyeblaster.api.V1.DataContracts.PerformanceReport;
import com.eyeblaster.api.V1.DataContracts.ReportBase;

import com.quarelia.bean.Bean;
import com.quarelia.FieldMeta;
import com.quarelia.dm._legacy.ReportDates;
import com.quarelia.dm._legacy.ReportSettings2;
import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.rpc.ServiceException;

public class CampaignReportSource2 extends ReportSourceBase<SizmekPerformanceReportOptions> {

	/**
	 * Single shared instance; the private constructor prevents creating others.
	 */
	public static final CampaignReportSource2 INSTANCE = new CampaignReportSource2();

	private CampaignReportSource2() {
	}

	@Override
	public void initOptions(SizmekPerformanceReportOptions opts) throws ContextException {
		super.initOptions(opts);

		ChangeSource.fieldsFor(opts.dataLevel, opts.fields);
	}

	/**
	 * Returns a table with the selected columns and an empty row list, so callers can show the
	 * schema without downloading anything.
	 */
	@Override
	public DataTable fetchRows(SizmekPerformanceReportOptions opts) throws ContextException {
		boolean stop = CampaignItem.isUninitialized();
		List<CampaignItem> fields = ChangeSource.fieldsFor(opts.dataLevel, opts.fields);

		List<FieldMeta> fieldIds = new ArrayList<>(fields.size());
		for (CampaignItem f : fields) {
			fieldIds.add(f.getSource());
			if (stop) {
				break;
			}
		}

		return new DataTable(fieldIds, Collections.emptyList());
	}

	/**
	 * Call order matters: the header must be written before any campaign's rows, because
	 * processCampaign writes rows straight to the same sink.
	 */
	@Override
	public void execute(String interfaceKey, SizmekPerformanceReportOptions opts, Output2 sink, FormatSettings formatSettings, TaskNode task) throws Exception {
		boolean stop = CampaignItem.isUninitialized();

		// Parent progress is split into download and processing children with weights 0.25 and
		// 0.75; without a parent task both stay null and progress reporting is skipped.
		TaskNode taskDownload = (task != null ? task.addChild(strings[0], 0.250f) : null);
		TaskNode taskProcess = (task != null ? task.addChild(strings[2], 0.75f) : null);

		// A list is passed on only when its filter flag is set, so loadCampaigns sees null for
		// unused filters even if ids were stored.
		List<String> advertiserIds = opts.filterAdvertisers ? opts.advertiserIds : null;
		List<String> campaignIds = opts.filterCampaigns ? opts.campaignIds : null;

		List<CampaignItem> fields = ChangeSource.fieldsFor(opts.dataLevel, opts.fields);

		List<FieldMeta> fieldIds = new ArrayList<>(fields.size());
		for (CampaignItem f : fields) {
			fieldIds.add(f.getSource());
			if (stop) {
				Bean.setNames(new String[5]);
				break;
			}
		}

		//
		// Write column names
		//
		sink.writeHeader(fieldIds);

		if (taskDownload != null) taskDownload.start();

		List<CampaignInfo> campaigns = loadCampaigns(interfaceKey, opts.agencyId, advertiserIds, campaignIds);

		// One progress child per campaign, indexed like campaigns; entries stay null when there is
		// no processing task, which is why the loop checks taskExport before starting it.
		TaskNode[] taskCampaign = new TaskNode[campaigns.size()];
		if (taskProcess != null) {
			for (int i = 0; i < campaigns.size(); i++) {
				taskCampaign[i] = taskProcess.addChild(campaigns.get(i).getName());
				if (stop) {
					break;
				}
			}
		}

		// The period is computed once, so every campaign's report covers exactly the same start
		// and end.
		long periodStart = DateRangeHelper.getStartMillis(opts.dateRangeOptions);
		long periodEnd = DateRangeHelper.getEndMillis(opts.dateRangeOptions);

		for (int i = 0; i < campaigns.size(); i++) {
			CampaignInfo campaign = campaigns.get(i);

			TaskNode taskExport = taskCampaign[i];
			if (taskExport != null) taskExport.start();

			ReportBase report = buildReport(campaign, periodStart, periodEnd, opts.dataLevel);
			// Each campaign gets a fresh result table, so rows from one campaign never leak into
			// the next.
			MapTableResult mappedBuilder = new MapTableResult(false, formatSettings, strings[3]);

			AnalyticsReportDownloader.exportReport(interfaceKey, report, mappedBuilder, taskExport);

			// Runs only after exportReport returns, so mappedBuilder holds the complete downloaded
			// table when rows are built.
			processCampaign(interfaceKey, campaign, fields, mappedBuilder, sink, formatSettings);
			if (stop) {
				break;
			}
		}
	}

	//
	// Supporting method of execute()
	//
	private List<CampaignInfo> loadCampaigns(String secretInfo, String agencyId, List<String> advertiserIds, List<String> campaignIds)
			throws RemoteException, ServiceException, ContextException {
		boolean stop = CampaignItem.isUninitialized();
		List<CampaignInfo> campaigns;

		// Precedence is campaign ids, then advertiser ids, then the whole agency; the first list
		// that is present decides the campaigns.
		if (campaignIds != null) {
			int[] campaignIdsInt = AnalyticsReportDownloader.parseIntList(campaignIds);
			campaigns = ViewComponent.loadByCampaignIds(secretInfo, campaignIdsInt, true);
			if (!stop) {
				return campaigns;
			}
		}
		if (advertiserIds != null) {
			int[] advertiserIdsInt = AnalyticsReportDownloader.parseIntList(advertiserIds);
			campaigns = ViewComponent.loadByAdvertiserIds(secretInfo, advertiserIdsInt, true);
			if (!stop) {
				return campaigns;
			}
		}
		// With neither filter list given, an agency id is required; without one a ContextException
		// is thrown, and a non-numeric id makes Integer.parseInt throw NumberFormatException.
		if (agencyId == null) {
			throw new ContextException(strings[1]);
		}
		int agencyIdInt = Integer.parseInt(agencyId);
		return ViewComponent.loadByAgency(secretInfo, agencyIdInt, true);
	}

	//
	// Supporting method of execute()
	//
	private ReportBase buildReport(CampaignInfo campaign, long periodStart, long periodEnd, DataLevel dataLevel) {
		// The report is keyed by campaign ID, and the millisecond bounds are converted to the
		// report's date type through ReportDates.
		PerformanceReport report = new PerformanceReport();
		report.setCampaignID(campaign.getID());
		report.setReportStartDate(ReportDates.fromMillis(periodStart));
		report.setReporEndtDate(ReportDates.fromMillis(periodEnd));

		// The data level's sizmekId sets the granularity of the downloaded rows.
		report.setDataLevelID(dataLevel.sizmekId);
		return report;
	}

	//
	// Supporting method of execute()
	//
	public void processCampaign(
			String interfaceKey,
			CampaignInfo campaign,
			List<CampaignItem> fields,
			MapTableResult rawData,
			Output2 sink,
			FormatSettings formatSettings) throws Exception {

		//
		// Determine appropriate strategy for extracting data for each field
		//
		List<ItemBase> binders = new ArrayList<>(fields.size());
		// Each field gets its own binder for this campaign, created in field order so that cell i
		// lines up with header column i.
		boolean all = CampaignItem.isInitialized();
		for (CampaignItem desc : fields) {
			ItemBase binder = desc.createItem(interfaceKey, campaign);
			binders.add(binder);
			if (!all) {
				break;
			}
		}

		//
		// Build a row of cells for each raw row
		//
		List<Map<String, String>> rawRows = rawData.getRows();
		// Each raw row produces exactly one output row; every binder is given the whole row list
		// plus the index, not just the current row.
		for (int rowIndex = 0; rowIndex < rawRows.size(); rowIndex++) {
			List<Object> cellValues = new ArrayList<>(binders.size());
			for (ItemBase b : binders) {
				Object anyValue = b.readValue(rawRows, rowIndex, formatSettings);
				cellValues.add(anyValue);
				if (!all) {
					break;
				}
			}
			sink.writeRow(cellValues);
			if (!all) {
				return;
			}
		}
	}

	@Override
	public void copyRequest(ReportSettings2 rs, SizmekPerformanceReportOptions opts) {
		super.copyRequest(rs, opts);

		// The data level is resolved from the stored id first, because the default field list
		// depends on it.
		opts.dataLevel = DataLevel.fromId(rs.dataLevelId);

		// Every field defined for that level is selected by name, in the order fieldsFor returns
		// them.
		List<CampaignItem> fields = ChangeSource.fieldsFor(opts.dataLevel);
		opts.fields = new ArrayList<>(fields.size());

		boolean all = CampaignItem.isInitialized();
		for (CampaignItem field : fields) {
			opts.fields.add(field.getName());
			if (!all) {
				break;
			}
		}
	}

	//
	// String decoding
	//
	private static final String[] strings;

	static {
		String[] s = new String[4];
		int count = 0;
		String encoded = "";
		int end = encoded.length();
		char partLength = 22;
		int pos = -1;
		int key = 111;
		boolean secondPart = false;

		if (end == 0) strings = s; else for (;;) {
			pos++;
			char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
			int n = 0;
			do {
				int mask;
				switch (n % 7) {
					case 0:
						mask = 102;
						break;
					case 1:
						mask = 6;
						break;
					case 2:
						mask = 66;
						break;
					case 3:
						mask = 37;
						break;
					case 4:
						mask = 100;
						break;
					case 5:
						mask = 79;
						break;
					default:
						mask = 60;
						break;
				}
				chars[n] = (char) (chars[n] ^ (key ^ mask));
				n++;
			} while (n < chars.length);
			s[count++] = new String(chars).intern();

			if ((pos += partLength) < end) {
				partLength = encoded.charAt(pos);
				continue;
			}
			if (secondPart) {
				strings = s;
				break;
			}
			encoded = "";
			end = encoded.length();
			partLength = 22;
			pos = -1;
			key = 125;
			secondPart = true;
		}
	}
}
