/*
 * Connects to the Criteo advertiser SOAP API to read an account's campaigns and categories and to
 * run report jobs whose XML result becomes a DataTable. Every public entry point first builds an
 * authenticated stub, and all later calls in that entry point go through it. A report is built,
 * scheduled, polled once a second until it completes, downloaded as XML, turned into rows, and
 * then given campaign names and localized column titles. Text constants come from a static string
 * table that is filled when the class loads, before any method can run.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.criteo.advertising.API.v201010.Campaign;
import com.criteo.advertising.API.v201010.CampaignSelectors;
import com.criteo.advertising.API.v201010.Category;
import com.criteo.advertising.API.v201010.CategorySelectors;
import com.criteo.advertising.API.v201010.CriteoAdvertiserAPILocator;
import com.criteo.advertising.API.v201010.CriteoAdvertiserAPISoapStub;
import com.criteo.advertising.API.v201010.JobStatus;
import com.criteo.advertising.API.v201010.ReportColumn;
import com.criteo.advertising.API.v201010.ReportJob;
import com.criteo.advertising.API.v201010.ReportSelector;
import com.criteo.advertising.API.v201010.ReportType;
import com.quarelia.DataTable;
import com.quarelia.SeeAlso;
import com.quarelia.TableParser;
import com.quarelia.AbstractNode;
import com.quarelia.FilterFlags;
import com.quarelia.bean.BeanXml;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.Locales;
import com.quarelia.util.Localizer;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.rpc.ServiceException;
import javax.xml.soap.SOAPException;

import org.apache.axis.message.SOAPHeaderElement;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CriteoReportClient {
	/**
	 * The four column-name fields are aliases into the strings table; they are assigned only after
	 * the table is filled in the static block.
	 */
	private static final String[] strings; private static final String campaignIdColumn; private static final String campaignNameColumn; private static final String categoryNameColumn; private static final String categoryIdColumn;
	static {
		// string table: each segment holds length-prefixed chunks, masked with a per-segment key
		String[] decoded = new String[33];
		// count is the next free slot in decoded, so entries from later segments follow those of
		// earlier ones in one index sequence.
		int count = 0;
		String[] segments = { "", "" };
		// segmentKeys and firstLengths are parallel to segments; index n of each belongs to
		// segment n.
		int[] segmentKeys = { 70, 12 };
		int[] firstLengths = { 8, 21 };
		for (int segment = 0; segment < segments.length; segment++) {
			String data = segments[segment];
			int length = data.length();
			// The first chunk's length comes from firstLengths; every later length is the
			// character that ends the previous chunk.
			int chunkLength = firstLengths[segment];
			// pos starts at -1 so that the pos++ at the top of each pass lands on the first chunk
			// character, and on later passes steps over the length character.
			int pos = -1;
			if (data.length() > 0) do {
				pos++;
				// With a first length of 8, this reads characters 0 to 7; pos then becomes 8, the
				// character at index 8 gives the next length n, and the next pass reads indices 9
				// through 8+n.
				decoded[count++] = decode(data.substring(pos, pos + chunkLength), segmentKeys[segment]);
				pos += chunkLength;
				if (pos < length)
					chunkLength = data.charAt(pos);
			} while (pos < length);
		}
		// The alias fields below must be assigned after this line, because they read entries of
		// strings.
		strings = decoded;
		campaignNameColumn = strings[16];
		categoryNameColumn = strings[19];
		categoryIdColumn = strings[15];
		campaignIdColumn = strings[10];
	}

	/**
	 * Each character is XORed with the segment key combined with a mask picked by position modulo
	 * 7, so the eighth character (i = 7) reuses the first mask; the result is interned.
	 */
	private static String decode(String chunk, int key) {
		int[] masks = { 28, 56, 82, 94, 117, 64, 109 };
		char[] chars = chunk.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ (key ^ masks[i % 7]));
		return new String(chars).intern();
	}

	/**
	 * Fetches Account information - associated Criteo Campaigns & Categories
	 */
	public static AccountData fetchAccountData(ResourceHost host) throws Exception {
		// The same stub, with its header already set, is used for both list calls, so
		// authentication happens once per account fetch.
		CriteoAdvertiserAPISoapStub stub = createAuthenticatedStub(host);
		List<AdCampaign> campaigns = loadCampaigns(stub);
		List<CategorySummary> categories = loadCategories(stub);
		return new AccountData(host, campaigns, categories);
	}

	/** Authenticates with Criteo API, returns authenticated stub */
	private static CriteoAdvertiserAPISoapStub createAuthenticatedStub(ResourceHost host) throws ServiceException, RemoteException, SOAPException {
		CriteoAdvertiserAPISoapStub stub = (CriteoAdvertiserAPISoapStub) new CriteoAdvertiserAPILocator().getCriteoAdvertiserAPISoap();
		// clientLogin returns a long that is sent back as decimal text in a child header, so a
		// return of 120 becomes "120".
		long timezoneOffset = stub.clientLogin(host.username, host.password, strings[31]);
		SOAPHeaderElement campaignsHeader = new SOAPHeaderElement(strings[14], strings[7]);
		SOAPHeaderElement timezoneHeader = new SOAPHeaderElement(strings[27], strings[17], String.valueOf(timezoneOffset));
		SOAPHeaderElement tokenHeader = new SOAPHeaderElement(strings[27], strings[0], host.appToken);
		SOAPHeaderElement demoHeader = new SOAPHeaderElement(strings[27], strings[11], strings[21]);
		// The three child elements go inside one header element, and that element is set on the
		// stub before it is returned; any call made earlier would lack them.
		campaignsHeader.addChild(timezoneHeader);
		campaignsHeader.addChild(tokenHeader);
		campaignsHeader.addChild(demoHeader);
		stub.setHeader(campaignsHeader);
		return stub;
	}

	/**
	 * Converts each campaign returned for an empty selector into an AdCampaign, keeping the
	 * response order; status is stored as the enum's string value.
	 */
	private static List<AdCampaign> loadCampaigns(CriteoAdvertiserAPISoapStub stub) throws ServiceException, RemoteException, SOAPException {
		CampaignSelectors selectors = new CampaignSelectors();
		List<AdCampaign> campaigns = new ArrayList<AdCampaign>(); 
	
		for (Campaign nativeCampaign : stub.getCampaigns(selectors)) {
			// parse from native campaign
			AdCampaign adCampaign = new AdCampaign();
			adCampaign.campaignID = nativeCampaign.getCampaignID();
			adCampaign.campaignName = nativeCampaign.getCampaignName();
			adCampaign.budgetID = nativeCampaign.getBudgetID();
			adCampaign.remainingDays = nativeCampaign.getRemainingDays();
			adCampaign.status = nativeCampaign.getStatus().getValue();
			campaigns.add(adCampaign);
		}
		return campaigns;
	}
	/**
	 * Copies each category returned for an empty selector into a CategorySummary, keeping the
	 * response order.
	 */
	private static List<CategorySummary> loadCategories(CriteoAdvertiserAPISoapStub stub) throws ServiceException, RemoteException, SOAPException {
		CategorySelectors selectors = new CategorySelectors();
		List<CategorySummary> categories = new ArrayList<CategorySummary>(); 
		for (Category nativeCategory : stub.getCategories(selectors)) {
			CategorySummary category = new CategorySummary();
			category.categoryID = nativeCategory.getCategoryID();
			category.categoryName = nativeCategory.getCategoryName();
			category.averagePrice = nativeCategory.getAvgPrice();
			category.numberOfProducts = nativeCategory.getNumberOfProducts();
			category.selected = nativeCategory.isSelected();
			categories.add(category);
		}
		return categories;

	}
	/** performs a Report job on Criteo and returns report data */
	public static DataTable runReport(
			TaskNode task,
			ResourceHost host, 
			CategorySummary[] categories, 
			AdCampaign[] campaigns,
			ReportTarget type, // CATEGORY or CAMPAIGN 
			AggregationKind aggregationType,
			long startMillis, 
			long endMillis, 
			ReportColumnKind[] reportColumns, 
			FormatSettings format) throws Exception {
		// Create task nodes
		TaskNode authTask = task == null ? null : task.addChild(strings[25], 0.1f);
		// The three child weights add up to 1.0, with waiting given 0.8. When task is null, no
		// progress nodes are created and each step simply runs.
		TaskNode buildJobTask = task == null ? null : task.addChild(strings[18], 0.1f);
		TaskNode waitForJobTask = task == null ? null : task.addChild(strings[3], 0.8f);
		// Authenticate
		if(authTask!=null) authTask.start();
		CriteoAdvertiserAPISoapStub stub = createAuthenticatedStub(host);
		// Create report job
		if(buildJobTask!=null) buildJobTask.start();
		// Building the job needs no network access; only authentication before it and waiting
		// after it call the service.
		ReportJob job = buildReportJob(categories, campaigns, type, aggregationType, startMillis, endMillis, reportColumns);
		// Execute report job
		if(waitForJobTask!=null) waitForJobTask.start();
		return waitForReport(waitForJobTask, stub, job, format);
	}

	/** Constructs a Criteo ReportJob object per parameters */
	private static ReportJob buildReportJob(
			CategorySummary[] categories, 
			AdCampaign[] campaigns, 
			ReportTarget type, // CATEGORY or CAMPAIGN
			AggregationKind aggregationType, 
			long startTimestamp, 
			long endTimestamp, 
			ReportColumnKind[] reportcolumns) {
		ReportJob job = new ReportJob();
		ReportSelector selector = new ReportSelector();
		job.setReportSelector(selector);
		// Set report type
		job.setReportType(type.internalType);
		// The ID filter is set only when the target matches and the array is non-empty; otherwise
		// the selector carries no category IDs.
		if (type==ReportTarget.CATEGORY && categories != null && categories.length > 0) {
			// Set selected categories
			int[] categoryIDs = new int[categories.length];
			for (int i = 0; i < categories.length; i++){
				categoryIDs[i] = categories[i].categoryID;
			}
			selector.setCategoryIDs(categoryIDs);
		}
		// Campaign IDs are added only for a campaign report with at least one campaign, in the
		// order the array gives them.
		if (type==ReportTarget.CAMPAIGN && campaigns != null && campaigns.length > 0) {
			// Set selected campaigns
			int[] campaignIDs = new int[campaigns.length];
			for (int i = 0; i < campaigns.length; i++)
				campaignIDs[i] = campaigns[i].campaignID;
			selector.setCampaignIDs(campaignIDs);
		}
		// Set time grouping
		job.setAggregationType(aggregationType.internalType);
		// Set start & end date
		SimpleDateFormat simpleDateFormat = DateFormatCache.getZonedDateFormat(getReportTimeZone());
		job.setStartDate(simpleDateFormat.format(new Date(startTimestamp)));
		job.setEndDate(simpleDateFormat.format(new Date(endTimestamp)));
		// Set columns
		ReportColumn[] columns = new ReportColumn[reportcolumns.length];
		for (int i = 0; i < reportcolumns.length; i++) 
			columns[i] = reportcolumns[i].internalValue;
		job.setSelectedColumns(columns);
		job.setIsResultGzipped(false);
		return job;
	}

	/** Runs report job on Criteo already authenticated stub */
	@SeeAlso("com.quarelia.bean.xml.XMLUtils.getXMLDocument(java.io.InputStream)")
	private static DataTable waitForReport(TaskNode task, CriteoAdvertiserAPISoapStub stub, ReportJob job, FormatSettings format) throws Exception {
		// These nodes split the parent task passed from runReport into scheduling, waiting and
		// fetching, weighted 0.1, 0.8 and 0.1.
		TaskNode scheduleJobTask = task == null ? null : task.addChild(strings[9], 0.1f);
		TaskNode waitForJobTask = task == null ? null : task.addChild(strings[20], 0.8f);
		TaskNode fetchReportTask = task == null ? null : task.addChild(strings[29], 0.1f);
		// submit job request
		if(scheduleJobTask!=null) scheduleJobTask.start();
		long jobID = stub.scheduleReportJob(job).getJobID();
		if(waitForJobTask!=null) waitForJobTask.start();
		// i counts polls; with the one-second sleep it is roughly the number of seconds waited,
		// and it is shown in the progress text.
		int i = 0;
		// poll the job status once a second
		while (true) {
			i++;
			JobStatus status = stub.getJobStatus(jobID);
			if (status == JobStatus.Completed) {
				break;
			} else if (status == JobStatus.Failed) {
				throw new RuntimeException(strings[8] + jobID);
			} else if (status == JobStatus.Pending) {
				if(waitForJobTask!=null) waitForJobTask.setIndeterminate("" + i + strings[6]);
			}else if (status == JobStatus.InProgress) {
				if(waitForJobTask!=null) waitForJobTask.setIndeterminate("" + i + strings[32]);
			}else {
				throw new RuntimeException(strings[13] + status.getValue());
			}
			// An interrupt during this sleep ends the wait with an InterruptedException, which
			// leaves the method as its declared Exception.
			Thread.sleep(1000);
		}
		if(fetchReportTask!=null) fetchReportTask.start();
		// Get XML report
		String reportDownloadURL = stub.getReportDownloadUrl(jobID);
		Resource xmlResource = ResourceLoader2.load(reportDownloadURL);
		InputStream xmlInstream = null;
		try {
			xmlInstream = xmlResource.openStream((TaskNode) null);
			Document xmlDocument = BeanXml.parseXml(xmlInstream);
			Element xmlRoot = xmlDocument.getDocumentElement();
			return parseReport(stub, job, xmlDocument, format);					
		}finally {
			if (xmlInstream != null)
				try {
					xmlInstream.close();
				} catch (Exception ignored) {}
		}
			
	}

	/** XML Report to DataTable - column structure depends on report type */
	private static DataTable parseReport(CriteoAdvertiserAPISoapStub stub, ReportJob job, Document xmlDocument, FormatSettings format) throws Exception {
		// Parse data
		TableParser parser = new TableParser(format);
		Element xmlRoot = xmlDocument.getDocumentElement(); 
		Element xmlReportTable = BeanXml.requireChild(xmlRoot, strings[22]);
		Element xmlTableColumns = BeanXml.requireChild(xmlReportTable, strings[1]);
		NodeList columnElements = xmlTableColumns.getElementsByTagName(strings[2]);
		// parse column names
		List<String> columns = new ArrayList<String>();
		// add campaign or category specific name columns
		if (job.getReportType() == ReportType.Campaign) {
			columns.add(campaignNameColumn);
			columns.add(strings[4]);
		}else if (job.getReportType() == ReportType.Category) {
			columns.add(categoryIdColumn);
			columns.add(strings[30]);
			columns.add(categoryNameColumn);
		}
		// add user selected columns 
		for (int col = 0; col < columnElements.getLength(); col++) {
			Element column = (Element) columnElements.item(col);
			columns.add(column.getAttribute(strings[26]));
		}
		// add column names to table
		parser.addRow(columns);
		// parse values
		Element xmlTableData = BeanXml.requireChild(xmlReportTable, strings[5]);
		NodeList rowElements = xmlTableData.getElementsByTagName(strings[24]);
		for (int row = 0; row < rowElements.getLength(); row++) {
			Element rowInstance = (Element) rowElements.item(row);
			List<String> values = new ArrayList<String>();
			// Each cell is read from the row attribute named after its column; a missing attribute
			// gives an empty string under DOM rules. For example, a campaign report with two
			// column elements reads four attributes per row.
			for (String column : columns) values.add(rowInstance.getAttribute(column));
			parser.addRow(values);
		}
		// get report as DataTable
		DataTable reportTable = parser.toDataTable(null, null);
		// include campaign names
		fillCampaignNames(stub, reportTable);
		return reportTable;
	}
	
	/** Clears the flag on two fixed columns, adds a campaign name column next to the campaign column and localizes column titles */
	private static void fillCampaignNames(CriteoAdvertiserAPISoapStub stub, DataTable reportTable) throws Exception {
			
		// clear the flag on the fixed report columns
		for (String columnName : new String[]{strings[12], strings[23]}) {
			AbstractNode column = reportTable.getColumn(columnName);
			
			if (column != null)
				try {
					// A NumberFormatException from setting the flag is passed through
					// wrapException and thrown, which ends the whole report.
					FilterFlags.setFlag(column, false);
				}
				catch (NumberFormatException e) {
					throw wrapException(e);
				}
		}
		
		// strings[16] is the same entry as campaignNameColumn, which parseReport adds only for
		// campaign reports, so category reports skip the lookup here.
		AbstractNode campaignColumn = reportTable.getColumn(strings[16]);
		if (campaignColumn != null) {
			List<AdCampaign> campaignList = loadCampaigns(stub);
			// map campaign IDs to names
			Map<Integer, String> campaignIDtoName = new HashMap<Integer, String>();
			for (AdCampaign nc : campaignList)
				campaignIDtoName.put(nc.campaignID, nc.campaignName);
			
			// get names of campaign IDs
			String campaignName[] = new String[reportTable.getRowCount()];
			for (int row = 0; row < reportTable.getRowCount(); row++)
			{
				Object cidObject = reportTable.getValue(campaignColumn.getIndex(), row);
				if(cidObject!=null) {
					try {
					int campaignID = Integer.parseInt(cidObject.toString());
					campaignName[row] = campaignIDtoName.get(campaignID);
					}catch (NumberFormatException nfe) {}
				}
			}
			// add names
			reportTable.insertColumn(
					campaignColumn.getIndex()+1, 
					strings[28], 
					TypeTokens.stringType, 
					null, 
					campaignName, 
					null, 
					false);
		}

		// localize locale specific column titles
		for (int i=0; i<reportTable.getColumnCount(); i++) {
			String oldTitle = reportTable.getColumnTitle(i);
			String newTitle = Localizer.localize(oldTitle, Locales.defaultLocale);
			reportTable.renameColumn(i, newTitle, null);
		}
	}
	
	public static TimeZone getReportTimeZone() {
		return SystemTimeZones.fixedZone;
	}
	
	/**
	 * Returns the exception it is given unchanged, so the caller rethrows the original
	 * NumberFormatException.
	 */
	private static Exception wrapException(Exception e) {
		return e;
	}
}
