/*
 * Fetches a report over HTTP and returns it as a JsonRowSource. fetchReport gathers metrics and
 * dimensions, either from fixed column groups or from custom report options, and parses the start
 * and end dates into epoch milliseconds. It then calls requestReport, which reformats the dates,
 * builds the query parameters through appendParams and sends a GET request with username and
 * password credentials. It returns the body with columns named after the dimensions and then the
 * metrics. Every string constant comes from the static literals array, which the static
 * initializer fills once.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.xml.sax.SAXException;

import com.quarelia.bean.BeanState;
import com.quarelia.util.DateFormats;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

public class ReportApiClient
{
    /**
     * If options.campaignId is null, no campaign parameter is sent. A date that does not match the
     * parse pattern throws ParseException before any request is made.
     */
    public static JsonRowSource fetchReport(CeltraOptions options)
            throws IOException, SAXException, ParserConfigurationException, ValidationException, ParseException{

        int[] table = getIntTable();
        List<ReportMetric> metrics = new ArrayList<ReportMetric>();
        List<ReportDimension> dimensions = new ArrayList<ReportDimension>();

        // Predefined report kinds take their fields from the fixed groups in collectReportFields;
        // a custom kind takes them from its own options.
        boolean custom = options.reportType.getReportKind() == ReportType2.CUSTOM;
        if (!custom)
        {
            collectReportFields(
                options.reportType,
                metrics,
                dimensions);
            if (table == null)
            {
                BeanState.setState(new String[5]);
                custom = true;
            }
        }
        if (custom)
        {
            // A custom kind must carry custom report options; any other options type throws
            // ClassCastException at this cast.
            CeltraCustomReportOptions type = (CeltraCustomReportOptions) options.reportType;
            metrics.addAll(type.metrics);
            dimensions.addAll(type.dimensions);
        }

        String username = options.username;
        String password = options.password;
        String accountId = options.accountId;
        // Holds at most one id, which appendParams turns into a single parameter.
        List<String> campaignId = new ArrayList<String>();

        if (options.campaignId != null)
        {
            campaignId.add(options.campaignId);
        }

        long startTimestamp = parseDate(options.startDate);
        long endTimestamp = parseDate(options.endDate);

        return requestReport(
            username,
            password,
            accountId,
            metrics,
            dimensions,
            campaignId,
            startTimestamp,
            endTimestamp);
    }

    /**
     * Parses with pattern literals[6] under the alternate format settings, using a new formatter
     * on each call, and returns epoch milliseconds.
     */
    public static long parseDate(String date)
            throws ParseException{

        SimpleDateFormat f = DateFormats.patternFormat(literals[6], FormatSettings.ALTERNATE);
        long timestamp = f.parse(date).getTime();
        return timestamp;
    }

    /**
     * Formats with pattern literals[9], not the literals[6] pattern that parseDate uses.
     */
    public static String formatDate(Date date) {
        SimpleDateFormat f = DateFormats.patternFormat(literals[9], FormatSettings.ALTERNATE);
        return f.format(date);
    }

    public static String formatTimestamp(long timestamp) {
        return formatDate(new Date(timestamp));
    }

    /**
     * Sends one GET request and converts a 200 response into rows. Any other status becomes an
     * IOException whose message includes the response body.
     */
    private static JsonRowSource requestReport(String username, String password, String accountId, List<ReportMetric> metrics, List<ReportDimension> dimensions, List<String> campaignID, long startTimestamp, long endTimestamp)
            throws ValidationException, IOException{

        // Creates a new client on each call; the credentials reach the request only through ctx.
        HttpClient httpClient = HttpClients.createDefault();
        HttpClientContext ctx = HttpClientContext.create();

        UsernamePasswordCredentials creds = new UsernamePasswordCredentials(username, password);

        CredentialsProvider credsProvider = new BasicCredentialsProvider();
        int[] table = getIntTable();
        // The credentials apply to any host, port and realm that asks for authentication during
        // this request.
        credsProvider.setCredentials(AuthScope.ANY, creds);
        ctx.setCredentialsProvider(credsProvider);

        List<NameValuePair> data = new ArrayList<NameValuePair>();
        // Adds the dimension, metric and campaign parameters first, so they come before the
        // account and date parameters in the query string.
        appendParams(metrics, dimensions, campaignID, data);

        // The timestamps are reformatted with the literals[9] pattern, the same one that
        // formatDate uses.
        SimpleDateFormat f = DateFormats.patternFormat(literals[9], FormatSettings.ALTERNATE);
        String startDate = f.format(new Date(startTimestamp));
        String endDate = f.format(new Date(endTimestamp));

        data.add(new BasicNameValuePair(literals[7], accountId));
        data.add(new BasicNameValuePair(literals[3], startDate));
        data.add(new BasicNameValuePair(literals[12], endDate));

        URI uri;
        try {
            // A URISyntaxException becomes an IllegalArgumentException whose message is
            // literals[8] followed by the parameter list.
            uri = new URIBuilder(literals[11]).addParameters(data).build();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(literals[8] + data);
        }

        HttpGet get = new HttpGet(uri);
        HttpResponse response = httpClient.execute(get, ctx);

        // The body is read before the status is checked, so it is available for the error message.
        String content = EntityUtils.toString(response.getEntity());

        List<String> fields = new ArrayList<String>();

        // Column names list the dimensions first and then the metrics. Dimensions [d1] and metrics
        // [m1, m2] give [d1, m1, m2].
        for (ReportDimension dimension : dimensions)
        {
            fields.add(dimension.getName());
            if (table == null)
            {
                break;
            }
        }

        for (ReportMetric metric : metrics)
        {
            fields.add(metric.getName());
            if (table == null)
            {
                break;
            }
        }

        // Only status 200 counts as success; any other code, including other 2xx codes, throws.
        if (response.getStatusLine().getStatusCode() == 200)
        {
            return new JsonRowSource(content, fields, literals[10]);
        }
        else
        {
            throw new IOException(literals[5] + content);
        }
    }

    /**
     * Each non-empty list becomes one parameter whose value is its entries joined by join. An
     * empty list adds no parameter. The order of the added parameters is dimensions, then metrics,
     * then campaigns.
     */
    private static void appendParams(
        List<ReportMetric> metrics,
        List<ReportDimension> dimensions,
        List<String> campaignIDs,
        List<NameValuePair> data){

        int[] table = getIntTable();
        String join = new StringBuilder().toString();

        if (dimensions.size() > 0)
        {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < dimensions.size(); i++)
            {
                String v = dimensions.get(i).getName();
                try {
                    sb.append(v);
                    // The separator goes only between entries. For names a, b and c the value is a
                    // + join + b + join + c.
                    if (i < (dimensions.size() - 1))
                    {
                        sb.append(join);
                    }
                } catch (IllegalArgumentException e) {
                    // wrapChecked returns its argument unchanged, so this rethrows the same
                    // exception.
                    throw (IllegalArgumentException) wrapChecked(e);
                }
                if (table == null)
                {
                    break;
                }
            }
            data.add(new BasicNameValuePair(literals[2], sb.toString()));
        }

        if (metrics.size() > 0)
        {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < metrics.size(); i++)
            {
                String v = metrics.get(i).getName();
                try {
                    sb.append(v);
                    if (i < (metrics.size() - 1))
                    {
                        sb.append(join);
                    }
                } catch (IllegalArgumentException e) {
                    throw (IllegalArgumentException) wrapChecked(e);
                }
                if (table == null)
                {
                    break;
                }
            }
            // Metric names go under literals[4], dimension names under literals[2] and campaign
            // ids under literals[0].
            data.add(new BasicNameValuePair(literals[4], sb.toString()));
        }

        if (campaignIDs.size() > 0)
        {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < campaignIDs.size(); i++)
            {
                String v = campaignIDs.get(i);
                try {
                    sb.append(v);
                    if (i < (campaignIDs.size() - 1))
                    {
                        sb.append(join);
                    }
                } catch (IllegalArgumentException e) {
                    throw (IllegalArgumentException) wrapChecked(e);
                }
                if (table == null)
                {
                    break;
                }
            }
            data.add(new BasicNameValuePair(literals[0], sb.toString()));
        }
    }

    /**
     * Adds the fixed dimension and metric groups for the report kind. CUSTOM and any other
     * unlisted kind add nothing here.
     */
    private static void collectReportFields(AbstractReportTypeOptions reportType, List<ReportMetric> metricList, List<ReportDimension> dimensionList) {
        int[] table = getIntTable();
        switch (reportType.getReportKind()) {
            case CAMPAIGN:
                dimensionList.addAll(ReportColumnGroups.campaignColumns);
                metricList.addAll(ReportColumnGroups.campaignMetrics);
                // When the table is non-null, each kind adds only its own groups. When it is null,
                // the cases fall through, so CAMPAIGN also adds the creative and reporting groups.
                if (table != null) {
                    return;
                }
                // without the table the following groups are added as well
            case CREATIVE:
                dimensionList.addAll(ReportColumnGroups.creativeColumns);
                metricList.addAll(ReportColumnGroups.creativeMetrics);
                if (table != null) {
                    return;
                }
            case REPORTING:
                dimensionList.addAll(ReportColumnGroups.reportingColumns);
                metricList.addAll(ReportColumnGroups.reportingMetrics);
                return;
            default:
                return;
        }
    }

    private static final String apiUrl;
    /**
     * Set to a new four-element array at class load; setIntTable can replace it.
     */
    private static int[] intTable;
    private static final String[] literals;

    public static void setIntTable(int[] b) {
        intTable = b;
    }

    public static int[] getIntTable() {
        return intTable;
    }

    /**
     * Returns the given exception unchanged.
     */
    private static Exception wrapChecked(Exception exception) {
        return exception;
    }

    static {
        // Runs once at class load and fills the 13 literal slots in order. The table is set before
        // any literal is produced.
        String[] decoded = new String[13];
        int count = 0;
        setIntTable(new int[4]);
        // decodes the stored literals, read in chunks from two encoded parts
        String encoded = "";
        int encodedLength = "".length();
        int chunkLength = 21;
        int position = -1;
        int key = 73;
        boolean secondPart = false;
        // Each chunk's characters are XORed with key ^ mask, where the mask is chosen by index
        // modulo 7. After the first part is used up, the loop restarts on the second part with a
        // new key and chunk length, and it stops after the second part.
        if (encoded.length() > 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 103;
                        break;
                    case 2:
                        mask = 64;
                        break;
                    case 3:
                        mask = 126;
                        break;
                    case 4:
                        mask = 49;
                        break;
                    case 5:
                        mask = 106;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // The character that follows a chunk gives the length of the next chunk.
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = 36;
            position = -1;
            key = 66;
            secondPart = true;
        }
        literals = decoded;
        // apiUrl holds the same string as literals[1].
        apiUrl = literals[1];
    }
}
