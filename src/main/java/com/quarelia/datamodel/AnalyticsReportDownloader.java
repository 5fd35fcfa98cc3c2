package com.quarelia.datamodel;

import com.eyeblaster.api.IAnalyticsDataService;
import com.eyeblaster.api.V1.DataContracts.ReportBase;
import com.eyeblaster.api.V2.DataContracts.JobStatus;
import com.eyeblaster.api.message.GetAnalyticsReportAsURLRequest;
import com.eyeblaster.api.message.GetAnalyticsReportJobStatusRequest;
import com.eyeblaster.api.message.InitiateAnalyticsReportJobRequest;
import com.eyeblaster.api.message.InitiateAnalyticsReportJobResponse;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TextUtil;
import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.Files2;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Runs analytics report jobs and loads the finished reports.
 */
public class AnalyticsReportDownloader extends AnalyticsServiceBase {

    /**
     * Parses each string as an int.
     */
    public static int[] parseIntList(final List<String> strings) {
        final int[] ints = new int[strings.size()];
        final String sharedKey = ReportSourceBase.getSharedKey();
        int i = 0;
        while (i < strings.size()) {
            ints[i] = Integer.parseInt(strings.get(i));
            i++;
            if (sharedKey == null) {
                break;
            }
        }
        return ints;
    }

    /**
     * Runs the report job, downloads the report and hands it to the XML loader.
     *
     * @param url
     * @param report
     * @param callback
     * @param node
     * @throws Exception
     */
    public static void exportReport(final String url, final ReportBase report, final AbstractScopedParams callback, final TaskNode node) throws Exception {

        // Download the report
        final IAnalyticsDataService service = createService(url);
        final String reportURL = awaitReportUrl(service, report, node);
        final Resource plainXML = Files2.fromPath(reportURL);

        XmlParserLoader.instance.load(plainXML, lookupStrings[0], callback);
    }

    /**
     * @param service
     * @param reportParams
     * @param node
     * @return
     * @throws IOException
     */
    private static String awaitReportUrl(final IAnalyticsDataService service, final ReportBase reportParams, final TaskNode node) throws IOException {

        // Initiate
        final InitiateAnalyticsReportJobRequest request = new InitiateAnalyticsReportJobRequest(reportParams);
        final String sharedKey = ReportSourceBase.getSharedKey();
        final InitiateAnalyticsReportJobResponse response = service.initiateReportJob(request);

        int attempt = 0;

        while (true) {
            // Poll every 1s
            Errors.enforceNoStall();
            try {
                Thread.sleep(1000);
            } catch (final InterruptedException e1) {
                throw new WrappedException(e1);
            }

            // Report status
            if (node != null) {
                node.setIndeterminate(Messages.format(lookupStrings[3], new Object[] {++attempt}));
            }

            // Refresh status
            final JobStatus status = fetchJobStatus(service, response.getAnalyticsReport());
            if (TextUtil.equalIgnoreCase(status.getValue(), lookupStrings[4])) {
                throw new IOException(Messages.get(lookupStrings[2]));
            }

            // Retrieve the report
            if (!TextUtil.equalIgnoreCase(status.getValue(),
                                          lookupStrings[1])) {
                if (sharedKey != null) {
                    continue;
                }
            }
            return service.getReportAsURL(new GetAnalyticsReportAsURLRequest(response.getAnalyticsReport())).getURL();
        }
    }

    /**
     * @param service
     * @param report
     * @return
     * @throws RemoteException
     */
    private static JobStatus fetchJobStatus(final IAnalyticsDataService service, final ReportBase report) throws RemoteException {
        return service.getReportJobStatus(new GetAnalyticsReportJobStatusRequest(report)).getStatus();
    }

    // Statics

    private static final String[] lookupStrings;

    static {
        String[] decoded = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char segmentLength = '\u0007';
        int pos = -1;
        if (packed.length() == 0) lookupStrings = decoded; else outer:
        while (true) {
            int key = 52;
            pos++;
            String segment = packed.substring(pos, pos + segmentLength);
            int phase = -1;
            while (true) {
                char[] chars = segment.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 53;
                            break;
                        case 1:
                            mask = 80;
                            break;
                        case 2:
                            mask = 118;
                            break;
                        case 3:
                            mask = 126;
                            break;
                        case 4:
                            mask = 16;
                            break;
                        case 5:
                            mask = 127;
                            break;
                        default:
                            mask = 124;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (phase) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += segmentLength) < packedLength) {
                            segmentLength = packed.charAt(pos);
                            break;
                        }
                        lookupStrings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += segmentLength) < packedLength) {
                            segmentLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = ""
                                .length();
                        segmentLength = '\u001f';
                        pos = -1;
                        break;
                }
                key = 100;
                pos++;
                segment = packed.substring(pos, pos + segmentLength);
                phase = 0;
            }
        }
    }
}
