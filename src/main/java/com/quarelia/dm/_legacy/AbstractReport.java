package com.quarelia.dm._legacy;

import com.google.api.client.util.DateTime;
import com.google.api.services.dfareporting.model.DateRange;
import com.google.api.services.dfareporting.model.Report;
import com.quarelia.DateSelection;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.ContextualException;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

import java.io.IOException;
import java.util.List;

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
}
