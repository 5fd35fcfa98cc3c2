/*
 * Builds AdWords report definitions from AdwordsOptions, downloads them as CSV into a temporary
 * resource, and checks requested field names against the report type's field definitions. Sessions
 * come from createSession; the field methods describe or check the requested columns;
 * downloadReport fetches the data. downloadReport builds a ReportDefinition from the options
 * (fields, date range, report type) and sets a reporting configuration on the passed session, so
 * the session stays changed afterwards. Error messages, progress labels, the date pattern and the
 * temp resource name come from a static string table filled once when the class loads.
 */
package com.quarelia.datamodel;

import com.google.api.ads.adwords.axis.v201802.cm.ApiException;
import com.google.api.ads.adwords.axis.v201802.cm.ReportDefinitionField;
import com.google.api.ads.adwords.lib.client.AdWordsSession;
import com.google.api.ads.adwords.lib.client.reporting.ReportingConfiguration;
import com.google.api.ads.adwords.lib.jaxb.v201802.DateRange;
import com.google.api.ads.adwords.lib.jaxb.v201802.DownloadFormat;
import com.google.api.ads.adwords.lib.jaxb.v201802.ReportDefinition;
import com.google.api.ads.adwords.lib.jaxb.v201802.ReportDefinitionDateRangeType;
import com.google.api.ads.adwords.lib.jaxb.v201802.ReportDefinitionReportType;
import com.google.api.ads.adwords.lib.jaxb.v201802.Selector;
import com.google.api.ads.adwords.lib.utils.ReportDownloadResponse;
import com.google.api.ads.adwords.lib.utils.ReportDownloadResponseException;
import com.google.api.ads.adwords.lib.utils.ReportException;
import com.google.api.ads.adwords.lib.utils.v201802.ReportDownloader;
import com.quarelia.FieldMeta;
import com.quarelia.Resolver3;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.AppException;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.DateFormats;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class AdWordsReports
{

    /**
     * Asks the factory for a session for the first OAuth connection id only, so any further ids
     * are ignored. An empty id list fails at get(0) with IndexOutOfBoundsException.
     */
    public static AdWordsSession createSession(AdWordsSessionFactory f, Resolver3 cx, AdwordsOptions opts)
        throws AppException, IOException
    {
        String connId = opts.oauthOptions.oauthConnectionIds.get(0);
        AdWordsSession session = f.getSession(cx, connId, opts);
        return session;
    }

    /**
     * Puts two fixed string columns, named from the string table, ahead of the requested fields,
     * so each requested field sits two positions later. For reportFields [A, B] the result is
     * [fixed, fixed, A, B].
     */
    public static List<FieldMeta> getReportColumnsWithDefaults(AdwordsOptions opts, AdWordsSession session)
        throws ApiException, RemoteException, IllegalArgumentException, AppException
    {
        List<FieldMeta> result = new ArrayList<>();
        result.add(new FieldMeta(strings[1], DataType2.STRING, new com.quarelia.queryapi.FieldExtMeta()));
        result.add(new FieldMeta(strings[7], DataType2.STRING, new com.quarelia.queryapi.FieldExtMeta()));
        result.addAll(getReportFields(opts, session));
        return result;
    }

    /**
     * Looks up each name of opts.reportFields, in that order, in the name-keyed metadata for the
     * report type. Duplicate names give duplicate entries. The first unknown name aborts with an
     * AppException carrying that name, so no partial list is returned.
     */
    public static List<FieldMeta> getReportFields(AdwordsOptions opts, AdWordsSession session)
        throws ApiException, RemoteException, IllegalArgumentException, AppException
    {
        List<FieldMeta> result = new ArrayList<>();

        Map<String, FieldMeta> fieldMetas = ReportFieldMapper.fieldsWithColumns(session, opts.reportTypeName);
        for (String fieldName : opts.reportFields) {
            FieldMeta fieldMeta = fieldMetas.get(fieldName);
            if (fieldMeta == null) {
                throw new AppException(strings[14] + fieldName + strings[0]);
            }
            result.add(fieldMeta);
        }

        return result;
    }

    /**
     * Returns normally only if every requested name exists for the report type and no requested
     * field lists another requested field among its exclusive fields. The first failure of either
     * check throws AppException.
     */
    public static void validateReportFields(AdwordsOptions opts, AdWordsSession session)
        throws AppException, ApiException, RemoteException, IllegalArgumentException
    {
        Map<String, ReportDefinitionField> fields = ReportFieldMapper.fieldsByName(session, opts.reportTypeName);
        for (String fieldName : opts.reportFields) {
            ReportDefinitionField field = fields.get(fieldName);
            if (field == null) {
                throw new AppException(strings[12] + fieldName + strings[3]);
            }

            // a requested field must not be combined with any of its exclusive fields
            String[] exclusiveFields = field.getExclusiveFields();
            if (exclusiveFields != null && exclusiveFields.length > 0) {
                // The int is only a found flag: it is 1 when any exclusive field of this one is
                // also requested. Example: with fields [X, Y] and X exclusive with Y, the check on
                // X throws before Y is reached.
                int fieldsPresentInAndExclusionSpec = Arrays.asList(exclusiveFields).stream().filter(exclude -> opts.reportFields.contains(exclude)).findFirst().isPresent() ? 1 : 0;
                if (fieldsPresentInAndExclusionSpec > 0) throw new AppException(strings[15]);
            }
        }
    }

    /**
     * Posts a progress label to rns before each step, when rns is not null. IOException from
     * loading the resource or saving the file is rewrapped as AppException with its message.
     * Report and response exceptions pass through unchanged.
     */
    public static Resource downloadReport(AdWordsSession session, AdwordsOptions opts, TaskNode rns)
            throws AppException, IOException, ReportException, ReportDownloadResponseException
    {

        if (rns != null)
            rns.setIndeterminate(strings[6]);

        ReportDefinition definition = buildReportDefinition(opts);

        if (rns != null)
            rns.setIndeterminate(strings[4]);

        // Replaces the reporting configuration on the passed session object before the downloader
        // is built on that session.
        ReportDownloader reportDownloader = createReportDownloader(session, opts);
        Resource temp;
        try {
            temp = ResourceLoader2.load(strings[10]);
            if (rns != null)
                rns.setIndeterminate(strings[16]);
            ReportDownloadResponse response = reportDownloader.downloadReport(definition);
            if (rns != null)
                rns.setIndeterminate(strings[11]);
            // temp is assigned inside the try and every IOException leaves through the catch, so
            // temp is always set when the method returns.
            response.saveToFile(temp.getFile().getPath());
        } catch (IOException e) {
            String msg2 = e.getLocalizedMessage();
            String msg3 = strings[2] + msg2;
            throw new AppException(msg3);
        }
        return temp;
    }

    /**
     * Selects opts.reportFields in their given order and requests CSV. The report name joins the
     * type name, a table separator and the current time in milliseconds.
     */
    private static ReportDefinition buildReportDefinition(AdwordsOptions opts) 
    {
        Selector selector = new Selector();
        selector.getFields().addAll(opts.reportFields);

        // create report definition
        ReportDefinition reportDefinition = new ReportDefinition();
        reportDefinition.setReportName(opts.reportTypeName + strings[13] + System.currentTimeMillis());

        // With a date filter, min and max come from the start and end of opts.dateRangeOptions
        // computed in the fixed zone. Without one, the range is ALL_TIME and the selector carries
        // no date range.
        if (opts.filterByDateRange) {

            reportDefinition.setDateRangeType(ReportDefinitionDateRangeType.CUSTOM_DATE);

            DateRange dateRange = new DateRange();

            long start0 = DateRangeHelper.getStartMillis(opts.dateRangeOptions, SystemTimeZones.fixedZone);
            long start1 = DateRangeHelper.getEndMillis(opts.dateRangeOptions, SystemTimeZones.fixedZone);

            dateRange.setMin(formatDate(new Date(start0)));
            dateRange.setMax(formatDate(new Date( start1)));
            selector.setDateRange(dateRange);
            
        } else {

            reportDefinition.setDateRangeType(ReportDefinitionDateRangeType.ALL_TIME);

        }
        
        reportDefinition.setSelector(selector);

        // fromValue throws IllegalArgumentException when no report type has this name as its
        // value.
        reportDefinition.setReportType(ReportDefinitionReportType.fromValue(opts.reportTypeName));
        reportDefinition.setDownloadFormat(DownloadFormat.CSV);

        return reportDefinition;
    }

    /**
     * opts.timeout is read as seconds and passed on as milliseconds, so 30 gives 30000. Zero or a
     * negative value falls back to 1000 ms. Whether zero-impression rows are included follows
     * opts.includeZeroImpressions.
     */
    private static ReportDownloader createReportDownloader(AdWordsSession session, AdwordsOptions opts)
    {
        // keep the column header, skip the report header and the summary
        ReportingConfiguration reportConfiguration = new ReportingConfiguration.Builder().skipReportHeader(true).skipColumnHeader(false).skipReportSummary(true).includeZeroImpressions(opts.includeZeroImpressions).build();
        session.setReportingConfiguration(reportConfiguration);

        ReportDownloader reportDownloader = new ReportDownloader(session);

        if (opts.timeout > 0)
            reportDownloader.setReportDownloadTimeout(opts.timeout * 1000);
        else
            reportDownloader.setReportDownloadTimeout(1000);

        return reportDownloader;
    }

    /**
     * Uses the table's date pattern under FormatSettings.ALTERNATE; both ends of a custom range
     * are formatted this way.
     */
    private static String formatDate(Date timestamp)
    {
        String formatted = DateFormats.patternFormat(strings[8], FormatSettings.ALTERNATE).format(timestamp);
        return formatted;
    }

    public static final String EMPTY_PREFIX = "";
    public static final String EMPTY_SUFFIX = "";
    /**
     * Static value, null until setArguments runs. The array is kept as given, so later changes by
     * the caller show through getArguments.
     */
    private static String[] arguments;

    private static final String LOCALIZED_PREFIX;
    private static final String LOCALIZED_SUFFIX;

    private static final String[] strings;
    // decodes the packed string table, which is stored in two parts
    static {
        // Reads the packed text in chunks. The first chunk length is set up front, and each later
        // length is the character right after the previous chunk. Each decoded chunk becomes the
        // next table entry.
        String[] decoded = new String[17];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        arguments = null;
        char chunkLength = '+';
        int pos = -1;
        int key = 118;
        boolean lastPart = false;
        if (packed.length() > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 14;
                        break;
                    case 2:
                        mask = 33;
                        break;
                    case 3:
                        mask = 5;
                        break;
                    case 4:
                        mask = 104;
                        break;
                    case 5:
                        mask = 61;
                        break;
                    default:
                        mask = 41;
                        break;
                }
                // XORs each character with the part's key combined with one of seven masks, picked
                // by the character's position in the chunk.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // When the first part runs out, the loop restarts on the second part with its own
            // start length and key. lastPart ends the loop after that part.
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = 'k';
            pos = -1;
            key = 65;
            lastPart = true;
        }
        strings = decoded;
        LOCALIZED_PREFIX = strings[5];
        LOCALIZED_SUFFIX = strings[9];
    }
    public static void setArguments(String[] args) {
        arguments = args;
    }
    public static String[] getArguments() {
        return arguments;
    }
}
