package com.quarelia.dm._legacy;

import com.eyeblaster.api.IAnalyticsDataService;
import com.eyeblaster.api.V1.DataContracts.ReportBase;
import com.eyeblaster.api.V2.DataContracts.JobStatus;
import com.eyeblaster.api.message.GetAnalyticsReportAsURLRequest;
import com.eyeblaster.api.message.GetAnalyticsReportJobStatusRequest;
import com.eyeblaster.api.message.InitiateAnalyticsReportJobRequest;
import com.eyeblaster.api.message.InitiateAnalyticsReportJobResponse;
import com.quarelia.DataTable;
import com.quarelia.DateTimeColumn;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.DataTableException;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;
import com.quarelia.FilterFlags;

import java.io.IOException;
import java.rmi.RemoteException;

/** Base class for handling generic aspects of fetching an analytics report from the server.
 * Subclasses implement the creation of a ReportBase object for their specific report request. 
 */
public abstract class AnalyticsReportFetcher {

	public DataTable fetchReport(TaskNode rootTask, IAnalyticsDataService analyticsDataService, FormatSettings vassignment) throws Exception {
		int flowState = FlowState.get();

		final TaskNode loadExternalDataTask = rootTask==null? null : rootTask.startChild(Messages.get(strings[5]));
		final TaskNode saxLoadTask = rootTask==null? null : rootTask.addChild(Messages.get(strings[8]));
		final TaskNode entriesTask = rootTask==null? null : rootTask.addChild(Messages.get(strings[0]));

		// Get URL of the entries document delivered back from the analytics service
		// Check progress on the job, wait for it to finish, get the report URL
		final String entriesUrl = runReportJob(loadExternalDataTask, analyticsDataService, vassignment);

		// Read entries document from the remote URL
		if (saxLoadTask != null) saxLoadTask.start();
		final SaxLoader saxLoader = new SaxLoader();
		final Resource entriesResource = ResourceLoader2.load( UrlUtil.toUrl(entriesUrl) );

		System.out.println( entriesResource.getDescription() );

		final DataTable entriesTable = saxLoader.load(entriesResource, saxLoadTask, vassignment).table;

		if (entriesTask != null) entriesTask.start();

		processEntries(entriesTable);

		if (Bean.getRegistryInstance() == null) {
			flowState++;
			FlowState.set(flowState);
		}

		// Return the entries table
		return entriesTable;
	}

	/** Runs a report job on the server, returns the URL of the resulting report entries. */
	private String runReportJob(TaskNode loadExternalDataTask, IAnalyticsDataService analyticsDataService, FormatSettings vassignment) throws IOException {
		int flowState = FlowState.get();

		final ReportBase reportBase = createReportBase(vassignment);

		// Initiate job
		final InitiateAnalyticsReportJobRequest initRequest = new InitiateAnalyticsReportJobRequest(reportBase);
		final InitiateAnalyticsReportJobResponse initResponse = analyticsDataService.initiateReportJob(initRequest);

		// Check job status until it is marked finished, or failed
		int tryIndex = 0;
		JobStatus jobStatus;
		while (true) {
			Errors.enforceNoStall();
			try { Thread.sleep(1000); } catch (Exception e) { /* Ignore */ }
			if (loadExternalDataTask != null) {
				loadExternalDataTask.setIndeterminate(Messages.format(strings[4], new Object[] { ++tryIndex }));
			}
			jobStatus = getJobStatus(analyticsDataService, initResponse.getAnalyticsReport());
			if (ValueUtils.matches(jobStatus.getValue(), strings[7])) {
				throw new IOException(Messages.get(strings[6]));
			}
			if (ValueUtils.matches(jobStatus.getValue(), strings[3]) || flowState != 0) {
				// Get report URL
				final GetAnalyticsReportAsURLRequest urlRequest = new GetAnalyticsReportAsURLRequest(initResponse.getAnalyticsReport());
				return analyticsDataService.getReportAsURL(urlRequest).getURL();
			}
		}
	}

	/** Construct ReportBase object specific to this report request. */
	protected abstract ReportBase createReportBase(FormatSettings vassignment);

	private static JobStatus getJobStatus(IAnalyticsDataService analyticsDataService, ReportBase reportBase) throws RemoteException {
		final GetAnalyticsReportJobStatusRequest statusRequest = new GetAnalyticsReportJobStatusRequest(reportBase);
		return analyticsDataService.getReportJobStatus(statusRequest).getStatus();
	}

	/** 
	 * Adjusts the columns whose titles contain one of the marker strings.
	 * @param table
	 * @throws Exception
	 */
	protected void processEntries(final DataTable table) throws Exception {
		int flowState = FlowState.get();

		final String[] titles = table.getColumnTitles();

		for (final String name : titles) {
			if (name.indexOf(strings[2]) != -1 || name.indexOf(strings[1]) != -1) {
				FilterFlags.setFlag(table.getColumn(name), false);
			}
			if (flowState != 0) {
				break;
			}
		}
	}

	/**
	 * Swaps the values of the two fields, but only if the first field is present in the table.
	 * @param table
	 * @param fieldName1
	 * @param fieldName2
	 * @throws DataTableException 
	 */
	protected static void writeField(DataTable table, String fieldName1, String fieldName2) throws DataTableException {

		if (table.indexOfColumn(fieldName1) < 0) {
			return;
		}

		DateTimeColumn.swapValues(table, fieldName1, fieldName2);
	}

	private static final String[] strings;

	// Decodes the strings packed into two strings, each with its own seed
	static {
		String[] decoded = new String[9];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u000f';
		int seed = 113;
		boolean secondPart = false;
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0: key = 65; break;
				case 1: key = 56; break;
				case 2: key = 52; break;
				case 3: key = 40; break;
				case 4: key = 5; break;
				case 5: key = 31; break;
				default: key = 42; break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
			} else if (!secondPart) {
				packed = "";
				packedLength = packed.length();
				chunkLength = '\u0006';
				offset = -1;
				seed = 98;
				secondPart = true;
			} else {
				break;
			}
		}
		strings = decoded;
	}
}
