/*
 * Runs a report on a remote reporting service and returns its CSV result as a table.
 * createReportService builds a service stub carrying credential and token headers. runReport
 * submits a request, polls once a second until the report is complete or failed, then passes the
 * result URL to downloadReport, which fetches and parses the CSV. Progress is shown on optional
 * child task nodes, and message keys and header names come from the strings21 table built at class
 * load.
 */
package com.quarelia.dm._legacy;

import com.microsoft.advertising.v2.Shared.AtlasShared.UserCredentials;
import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.id.BasicHttpBinding_IReportExecutionServiceStub;
import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.id.IReportExecutionService;
import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.id.PollReportRequest;
import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.id.PollReportResponse;
import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.id.ReportExecutionServiceLocator;
import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.id.ReportSubmission;
import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.id.ReportSubmissionResponse;
import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml.ReportRequest;
import com.microsoft.advertising.v3.ReportingService.AtlasReportingService.ml.ReportStatus;
import com.quarelia.DataTable;
import com.quarelia.FieldValue;
import com.quarelia.SearchEngine;
import com.quarelia.util.Errors;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.rpc.ServiceException;

public class AtlasReports extends OrganizationFetcher {
  public AtlasReports() {
    super();
  }
  // Creates the reporting service
  public static IReportExecutionService createReportService(TokenSource auth) throws ServiceException {
    ReportExecutionServiceLocator locator = new ReportExecutionServiceLocator();
    UserCredentials userCreds = new UserCredentials();
    userCreds.setUserName(auth.username);
    userCreds.setPassword(auth.password);
    // The cast below assumes the locator returns the generated stub class; another implementation
    // would throw ClassCastException.
    IReportExecutionService r = locator.getBasicHttpBinding_IReportExecutionService();
    ((BasicHttpBinding_IReportExecutionServiceStub) r).setHeader(strings21[9], strings21[8], userCreds);
    ((BasicHttpBinding_IReportExecutionServiceStub) r).setHeader(strings21[1], strings21[2], auth.token);
    return r;
  }
  // Create and download a report
  public static DataTable runReport(TaskNode pb2, IReportExecutionService s, TokenSource auth, ReportRequest rr, FormatSettings co) throws DataFetchException, IOException {
    final TaskNode submitProgress;
    final TaskNode downloadProgress;
    final TaskNode pollProgress;
    // The three children are added in submit, poll, download order so they show in that order;
    // each is null when no parent is given, and every later use checks for null.
    submitProgress = pb2 == null ? null : pb2.addChild(Messages.get(strings21[0]));
    pollProgress = pb2 == null ? null : pb2.addChild(Messages.get(strings21[6]));
    downloadProgress = pb2 == null ? null : pb2.addChild(Messages.get(strings21[4]));
    final ReportSubmission rs = new ReportSubmission(rr);
    // Locking on the service object means only one submit-and-poll cycle runs at a time per shared
    // stub, so concurrent callers queue up.
    synchronized (s) {
      if (submitProgress != null) submitProgress.start();
      final ReportSubmissionResponse submitResponse = s.submitReport(rs);
      if (pollProgress != null) pollProgress.start();
      for (int n = 0;; ++n) {
        Errors.enforceNoStall();
        try {
          // Waiting before each poll, including the first, gives the server at least a second
          // after submission.
          Thread.sleep(1000);
        } catch (Exception ex) {
        }
        // The attempt number shown is n + 1, so the first poll reads as attempt 1.
        if (pollProgress != null) pollProgress.setIndeterminate(Messages.format(strings21[5], new Object[] { n + 1 }));
        PollReportRequest pollRequest = new PollReportRequest();
        pollRequest.setReportId(submitResponse.getReportId());
        final PollReportResponse pollResponse = s.pollReport(pollRequest);
        // Complete returns at once; Failed throws with the server's message. Pending and
        // InProgress only change the status text, and any other status loops again without a
        // message.
        if (pollResponse.getStatus() == ReportStatus.Complete) {
          final String url = pollResponse.getUrl();
          if (downloadProgress != null) downloadProgress.start();
          return downloadReport(downloadProgress, url, auth, co);
        } else {
          if (pollResponse.getStatus() == ReportStatus.Failed) throw new DataFetchException(pollResponse.getMessage());
          if (pollResponse.getStatus() == ReportStatus.Pending && pollProgress != null) pollProgress.setIndeterminate(Messages.get(strings21[7]));
          if (pollResponse.getStatus() == ReportStatus.InProgress && pollProgress != null) pollProgress.setIndeterminate(Messages.get(strings21[3]));
        }
      }
    }
  }
  // Download the finished report
  private static DataTable downloadReport(TaskNode pb2, final String aUrl, TokenSource auth, FormatSettings co) throws IOException {
    // The username and password are put into the URL itself, so the download authenticates without
    // separate headers.
    final String url = UrlUtil.withCredentials(aUrl, auth.username, auth.password).toString();
    final Resource res = ResourceLoader2.load(url);
    InputStream in = null;
    try {
      in = res.openStream(pb2);
      // The reader splits on commas with double-quote quoting; the result table comes from
      // searching it with a null value.
      final CsvReader reader = new CsvReader(co, ',', '"', false);
      reader.parseStream(in);
      return ((SearchEngine) reader).search((FieldValue) null);
    } finally {
      // The stream is closed on both normal and exceptional exit, and errors from close are
      // ignored so they do not replace the real result.
      if (in != null) {
        try {
          in.close();
        } catch (Exception ex) {
        }
      }
    }
  }

  private static final String[] strings21;
  static {
    // Constants are stored as length-prefixed chunks, each XOR-decoded with its blob key and a 7-step mask
    String[] decoded = new String[10];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    int chunkLength = 18;
    // pos starts at -1 because each pass adds 1 before reading: the first chunk starts at 0, and
    // later passes skip the length char that sits just before each chunk.
    int pos = -1;
    int key = 65;
    boolean lastBlob = false;
    if (blob.length() > 0) while (true) {
      pos++;
      char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
        case 0:
          mask = 13;
          break;
        case 1:
          mask = 45;
          break;
        case 2:
          mask = 126;
          break;
        case 3:
          mask = 87;
          break;
        case 4:
          mask = 24;
          break;
        case 5:
          mask = 44;
          break;
        default:
          mask = 27;
          break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      // After a chunk, the char at the new position gives the length of the next chunk; once the
      // first blob runs out, the loop switches to the second blob with its own first length and
      // key, and stops after that one ends.
      if ((pos += chunkLength) < blobLength) {
        chunkLength = blob.charAt(pos);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = 15;
      pos = -1;
      key = 58;
      lastBlob = true;
    }
    // Entries are filled in the order decoded, first blob then second, so each index in strings21
    // maps to one fixed chunk.
    strings21 = decoded;
  }
}
