package com.quarelia.datamodel;

import com.google.api.services.dfareporting.model.CompatibleFields;
import com.google.api.services.dfareporting.model.Report;
import com.quarelia.bean.restapi.RestApiService;
import com.quarelia.util.DataException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.Errors;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Provides mechanism for post processing of the file after the java client for
 * doubleclick provides an InputStream to a file.
 */
public abstract class AbstractReportRunner<OPTIONS extends CustomReportOptions> extends ReportOptionsKind<OPTIONS> {

  private static final String[] STRINGS;

  static {
    String[] decoded = new String[4];
    int count = unpack("", '\u000e', 23, decoded, 0);
    unpack("", '\u000f', 26, decoded, count);
    STRINGS = decoded;
  }

	@Override
	public List<RestApiService> getDefaultFilters() {
		List<RestApiService> filters = super.getDefaultFilters();
		filters.add(ActivityLister.INSTANCE);
		filters.add(ActivityGroupSource.INSTANCE);
		filters.add(DimensionValuesSource.INSTANCE);
		filters.add(DimensionSource.FLOODLIGHT_CONFIG_ID);
		filters.add(DimensionSource.RICH_MEDIA_EVENT);
		return filters;
	}
  public abstract String getReportType();

  
  public Map<String,List<String>> fetchData(DfaReportingClient c, long profileId) throws DataException, IOException {
	  Report result = new Report();
	  result.setType(getReportType());
	  configure(result);
	  CompatibleFields compatibleFields = c.queryCompatibleFields(profileId,result);
	  return parseFields(compatibleFields);
  }
  protected abstract void configure(Report r);

  protected abstract Map<String,List<String>> parseFields(CompatibleFields f);
  
  /**
   * @param options
   *            the connector output options such as data formatting
   * @param progress
   *            operation progress monitor
   */
  @Override
  public void run(DfaReportingClient doubleClickReportingClient, long profileId, OPTIONS options, FormatSettings formatSettings, TaskNode progress, Output2 output) throws Exception {

    TaskNode configProgress = progress != null ? progress.addChild(STRINGS[2], 0.2f) : null;
    TaskNode executeProgress = progress != null ? progress.addChild(STRINGS[1], 0.60f) : null;
    TaskNode downloadProgress = progress != null ? progress.addChild(STRINGS[0], 0.20f) : null;

    Report report = new Report();
    report.setType(getReportType());
    applyOptions(report, options);
    if (options.saveReportToServer) {
      report.setName(options.reportName);
    } else {
      String uuid = UUID.randomUUID().toString().replaceAll("", "");
      report.setName(STRINGS[3] + uuid);
    }

    if (configProgress!=null)
    	configProgress.start();
    long reportId = doubleClickReportingClient.insertReport(profileId, report);
    Errors.resetContext();
    InputStream is = null;
    try {
      try {
      	if (executeProgress != null)
      		executeProgress.start();
      	is = doubleClickReportingClient.downloadReportFile(profileId, reportId, options.synchronous, executeProgress);
      	Errors.resetContext();
      	if (downloadProgress != null)
      		downloadProgress.start();
      	process(is, formatSettings, output);
      }
      finally {
      	if (is!=null) {
      		try { is.close(); } catch (IOException x) {}
      	}
      }
    }
    finally {
      if (!options.saveReportToServer) {
        doubleClickReportingClient.deleteReport(profileId, reportId);
      }
    }
  }

  protected abstract void applyOptions(Report report, OPTIONS options);

  /**
   * Splits a length-prefixed packed string into its parts, unmasks each part
   * and stores it in out from index count on.
   * @return the index after the last stored part.
   */
  private static int unpack(String packed, char firstLength, int key, String[] out, int count) {
    char partLength = firstLength;
    int offset = -1;
    if (packed.isEmpty()) return count;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + partLength).toCharArray();
      int j = 0;
      do {
        chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
        j++;
      } while (j < chars.length);
      out[count++] = new String(chars).intern();
      offset += partLength;
      if (offset >= packed.length()) {
        return count;
      }
      partLength = packed.charAt(offset);
    }
  }

  private static int mask(int index) {
    switch (index % 7) {
      case 0:
        return 123;
      case 1:
        return 18;
      case 2:
        return 37;
      case 3:
        return 71;
      case 4:
        return 68;
      case 5:
        return 106;
      default:
        return 29;
    }
  }

}
