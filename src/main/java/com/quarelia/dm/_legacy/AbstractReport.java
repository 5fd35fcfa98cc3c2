package com.quarelia.dm._legacy;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.util.BackOff;
import com.google.api.client.util.DateTime;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.dfareporting.Dfareporting;
import com.google.api.services.dfareporting.model.DateRange;
import com.google.api.services.dfareporting.model.File;
import com.google.api.services.dfareporting.model.Report;
import com.quarelia.ChangeSet;
import com.quarelia.DateSelection;
import com.quarelia.FieldValue;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.ContextualException;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

/**
 * A DFA report request of one {@link ChoiceType}: the settings that all report kinds share
 * (date range, whether the report is kept on the server under a name), set by the
 * report's {@link AbstractReportPanel}.
 */
public abstract class AbstractReport<D extends ChoiceType<D, R, C>, R extends AbstractReport<D, R, C>, C extends AbstractReportPanel<D, R, C>> extends Bean {

	public boolean saveReportToServer;

	public String serverReportName;

	public DateRangeEnum relativeDateRange;

	/** The dates of the report when {@link #relativeDateRange} is {@link DateRangeEnum#CUSTOM}. */
	public DateSelection customDateRange;

	public AbstractReport() {
	}

	public AbstractReport(AbstractReport<D, R, C> source, ArgumentHolder marker) {
		copyFrom(source);
	}

	protected void copyFrom(AbstractReport<D, R, C> source) {
		this.saveReportToServer = source.saveReportToServer;
		this.serverReportName = source.serverReportName;
		this.relativeDateRange = source.relativeDateRange;
		this.customDateRange = source.customDateRange == null ? null : (DateSelection) source.customDateRange.copy();
	}

	public abstract D getReportType();

	public abstract void validate() throws ContextualException;

	/** The request of the report service for this report. */
	protected abstract Report toReport();

	/** The fields that the reporting service finds compatible with this report. */
	public List<TypedName> listFields(DfaReportingClient client, long profileId) throws IOException {
		return DfaReportHelper.listCompatibleFields(client, profileId, toReport());
	}

	/** The date range of the report service for this report's dates. */
	protected DateRange getDateRange() {
		DateRange range = new DateRange();
		if (relativeDateRange == DateRangeEnum.CUSTOM && customDateRange != null) {
			range.setStartDate(new DateTime(true, customDateRange.getStartTime(SystemTimeZones.fixedZone), null));
			range.setEndDate(new DateTime(true, customDateRange.getEndTime(), null));
		} else if (relativeDateRange != null) {
			range.setRelativeDateRange(relativeDateRange.name());
		}
		return range;
	}

	/**
	 * Runs this report for the profile and reads the rows of its file. The report is made on the server under its
	 * {@link #serverReportName} where it is kept there ({@link #saveReportToServer}), else under a unique name, and then
	 * deleted.
	 */
	public ChangeSet fetch(TaskNode task, DfaReportingClient client, long profileId, boolean synchronous,
			FormatSettings settings) throws Exception {
		final Report report = toReport();
		report.setName(saveReportToServer ? serverReportName : UUID.randomUUID().toString());
		final long reportId = client.getService().reports().insert(profileId, report).execute().getId();
		try {
			return fetchServerReport(task, client, profileId, reportId, synchronous, settings);
		} finally {
			if (!saveReportToServer) {
				client.getService().reports().delete(profileId, reportId).execute();
			}
		}
	}

	/**
	 * Runs the report of the given id that the profile holds on the server, waits (backing off) until its file can be
	 * downloaded, and reads the rows of the file (CSV).
	 */
	public static ChangeSet fetchServerReport(TaskNode task, DfaReportingClient client, long profileId, long reportId,
			boolean synchronous, FormatSettings settings) throws Exception {
		final Dfareporting service = client.getService();
		File file = service.reports().run(profileId, reportId).setSynchronous(synchronous).execute();
		final ExponentialBackOff backOff = new ExponentialBackOff.Builder().setInitialIntervalMillis(10000)
				.setMaxIntervalMillis(600000).setMaxElapsedTimeMillis(18000000).build();
		while (file.getUrls() == null || file.getUrls().getApiUrl() == null) {
			final long wait = backOff.nextBackOffMillis();
			if (wait == BackOff.STOP) {
				throw new IOException(file.getStatus());
			}
			Thread.sleep(wait);
			file = service.reports().files().get(profileId, reportId, file.getId()).execute();
		}
		try (InputStream in = service.getRequestFactory().buildGetRequest(new GenericUrl(file.getUrls().getApiUrl()))
				.execute().getContent()) {
			final CsvReader reader = new CsvReader(settings, ',', '"', false);
			reader.parseStream(in);
			return reader.search((FieldValue) null).toChangeSet();
		}
	}
}
