/*
 * Static helpers that call the DFA Reporting API through a DfaReportingClient's service and turn
 * the responses into this package's types: user profiles, compatible report fields tagged by
 * ConversionPaths category, dimension values and saved reports. Dimension-value and report
 * listings hand paging to DimensionValuePager and ReportPager with fixed limits. Several methods
 * read the shared DfaReportingClient mode, and listDimensionValues may advance it. A two-entry
 * string table decoded when the class loads is exposed only as copies through copyStrings.
 */
package com.quarelia.dm._legacy;

import com.google.api.client.util.DateTime;
import com.google.api.services.dfareporting.model.CompatibleFields;
import com.google.api.services.dfareporting.model.Dimension;
import com.google.api.services.dfareporting.model.DimensionFilter;
import com.google.api.services.dfareporting.model.DimensionValue;
import com.google.api.services.dfareporting.model.DimensionValueRequest;
import com.google.api.services.dfareporting.model.FloodlightReportCompatibleFields;
import com.google.api.services.dfareporting.model.Metric;
import com.google.api.services.dfareporting.model.PathToConversionReportCompatibleFields;
import com.google.api.services.dfareporting.model.ReachReportCompatibleFields;
import com.google.api.services.dfareporting.model.Report;
import com.google.api.services.dfareporting.model.ReportCompatibleFields;
import com.google.api.services.dfareporting.model.UserProfile;
import com.google.api.services.dfareporting.model.UserProfileList;
import com.quarelia.bean.Bean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DfaReportHelper {

    /**
     * Builds a new two-element array on every call, so callers cannot replace entries in the
     * shared table; the String objects themselves are shared.
     */
    public static String[] copyStrings() {
        String[] r = new String[2];
        r[0] = strings[0];
        r[1] = strings[1];
        return r;
    }

    private static final String[] strings;
    // Decodes the string table.
    static {
        String encoded = "";
        int len = encoded.length();
        int key = 111;
        int xori = -1;
        int i = 0;
        String[] stringlist = new String[2];
        // The first chunk's length is preset here; each later length is read from the character
        // that follows the previous chunk, which is why xori is advanced by one before every
        // substring.
        char chunkLen = ',';
        if (encoded.length() > 0) while (true) {
            xori++;
            char[] chars = encoded.substring(xori, xori + chunkLen).toCharArray();
            int ci = 0;
            do {
                int mask;
                switch (ci % 7) {
                    case 0:
                        mask = 110;
                        break;
                    case 1:
                        mask = 124;
                        break;
                    case 2:
                        mask = 62;
                        break;
                    case 3:
                        mask = 37;
                        break;
                    case 4:
                        mask = 116;
                        break;
                    case 5:
                        mask = 78;
                        break;
                    default:
                        mask = 46;
                        break;
                }
                // Each character is XORed with key XOR a mask chosen by index modulo 7, a cycle
                // that restarts at the start of every chunk.
                chars[ci] = (char) (chars[ci] ^ (key ^ mask));
                ci++;
            } while (ci < chars.length);
            stringlist[i++] = new String(chars).intern();
            xori += chunkLen;
            if (xori < len) {
                chunkLen = encoded.charAt(xori);
                continue;
            }
            break;
        }
        strings = stringlist;
    }

    /**
     * Issues one userProfiles().list() call and wraps each returned UserProfile in a
     * DfaUserProfile, keeping the response order.
     */
    public static List<DfaUserProfile> listUserProfiles(DfaReportingClient client) throws IOException {
        int mode = DfaReportingClient.getMode();

        // Construct and execute the request to return a list of all user profiles visible to the caller.
        UserProfileList profiles = client.getService().userProfiles().list().execute();

        // Wrap into our DfaUserProfile class
        List<DfaUserProfile> list = new ArrayList<>();
        for (UserProfile profile : profiles.getItems()) {
            DfaUserProfile item = new DfaUserProfile(profile);
            list.add(item);
            if (mode != 0) break;
        }
        return list;
    }

    /**
     * Queries the fields compatible with the given report under a profile and flattens each
     * category in the response into TypedName pairs, each tagged with the ConversionPaths constant
     * for the list it came from. Categories the response leaves null are skipped entirely.
     */
    public static ArrayList<TypedName> listCompatibleFields(DfaReportingClient client, long profileId, Report report) throws IOException {
        CompatibleFields compatibleFields_rep = client.getService().reports().compatibleFields().query(profileId, report).execute();
        int mode = DfaReportingClient.getMode();

        ArrayList<TypedName> list = new ArrayList<>();
        // Entries are appended block by block in a fixed order: standard, then Floodlight,
        // path-to-conversion and finally reach fields.
        ReportCompatibleFields f = compatibleFields_rep.getReportCompatibleFields();
        if (f != null) {
            for (Dimension d : f.getDimensions()) {
                list.add(new TypedName(ConversionPaths.STANDARD_DIMENSION, d.getName()));
                if (mode == 0) break;
            }
            for (Metric d : f.getMetrics()) {
                list.add(new TypedName(ConversionPaths.STANDARD_METRIC, d.getName()));
                if (mode == 0) break;
            }
            for (Dimension d : f.getDimensionFilters()) {
                list.add(new TypedName(ConversionPaths.STANDARD_DIMENSION_FILTER, d.getName()));
                if (mode == 0) break;
            }
            for (Metric d : f.getPivotedActivityMetrics()) {
                list.add(new TypedName(ConversionPaths.STANDARD_PIVOTED_ACTIVITY_METRICS, d.getName()));
                if (mode == 0) break;
            }
        }

        // Floodlight fields carry no pivoted metrics list, so only three blocks run here.
        FloodlightReportCompatibleFields flc_rep = compatibleFields_rep.getFloodlightReportCompatibleFields();
        if (flc_rep != null) {
            for (Dimension d : flc_rep.getDimensions()) {
                list.add(new TypedName(ConversionPaths.FLOODLIGHT_DIMENSION, d.getName()));
                if (mode == 0) break;
            }
            for (Metric d : flc_rep.getMetrics()) {
                list.add(new TypedName(ConversionPaths.FLOODLIGHT_METRICS, d.getName()));
                if (mode == 0) break;
            }
            for (Dimension d : flc_rep.getDimensionFilters()) {
                list.add(new TypedName(ConversionPaths.FLOODLIGHT_DIMENSION_FILTER, d.getName()));
                if (mode == 0) break;
            }
        }

        // Path-to-conversion fields split dimensions into conversion and per-interaction lists and
        // add custom Floodlight variables, each with its own tag.
        PathToConversionReportCompatibleFields paths_rep = compatibleFields_rep.getPathToConversionReportCompatibleFields();
        if (paths_rep != null) {
            for (Dimension d : paths_rep.getConversionDimensions()) {
                list.add(new TypedName(ConversionPaths.PATH_TO_CONVERSION_DIMENSIONS, d.getName()));
                if (mode == 0) break;
            }
            for (Dimension d : paths_rep.getPerInteractionDimensions()) {
                list.add(new TypedName(ConversionPaths.PATH_TO_CONVERSION_PER_INTERACTION_DIMENSIONS, d.getName()));
                if (mode == 0) break;
            }
            for (Metric d : paths_rep.getMetrics()) {
                list.add(new TypedName(ConversionPaths.PATH_TO_CONVERSION_METRICS, d.getName()));
                if (mode == 0) break;
            }
            for (Dimension d : paths_rep.getCustomFloodlightVariables()) {
                list.add(new TypedName(ConversionPaths.PATH_TO_CONVERSION_CUSTOM_FLOODLIGHT_VARIABLES, d.getName()));
                if (mode == 0) break;
            }
        }

        // Reach fields add reach-by-frequency and pivoted activity metric lists on top of the
        // usual dimensions, metrics and filters.
        ReachReportCompatibleFields f2 = compatibleFields_rep.getReachReportCompatibleFields();
        if (f2 != null) {
            for (Dimension d : f2.getDimensions()) {
                list.add(new TypedName(ConversionPaths.REACH_DIMENSION, d.getName()));
                if (mode == 0) break;
            }
            for (Metric d : f2.getMetrics()) {
                list.add(new TypedName(ConversionPaths.REACH_METRIC, d.getName()));
                if (mode == 0) break;
            }
            for (Dimension d : f2.getDimensionFilters()) {
                list.add(new TypedName(ConversionPaths.REACH_DIMENSION_FILTER, d.getName()));
                if (mode == 0) break;
            }
            for (Metric d : f2.getReachByFrequencyMetrics()) {
                list.add(new TypedName(ConversionPaths.REACH_BY_FREQUENCY_METRIC, d.getName()));
                if (mode == 0) break;
            }
            for (Metric d : f2.getPivotedActivityMetrics()) {
                list.add(new TypedName(ConversionPaths.REACH_PIVOTED_ACTIVITY_METRIC, d.getName()));
                if (mode == 0) break;
            }
        }

        return list;
    }

    /**
     * Builds a DimensionValueRequest for one dimension over a date range and loads every page of
     * matching values. Filters pair each given filter dimension's name with each of its values,
     * plus an optional search filter on the requested dimension itself. An IOException from
     * loading passes through handle, which returns the same exception.
     */
    public static List<ConfigurableSetting> listDimensionValues(DfaReportingClient client, long profileId, String dimensionName, long startDateMillis, long endDateMillis, com.quarelia.dm._legacy.Dimension[] filters, String searchString) throws IOException {
        // Request the values of the given dimension.
        DimensionValueRequest req = new DimensionValueRequest();
        int mode = DfaReportingClient.getMode();

        // Setup the date range
        req.setStartDate(new DateTime(true, startDateMillis, 0));
        // DateTime(true, millis, 0) marks each bound as date-only with a zero-minute time-zone
        // shift, so only the calendar day of each timestamp is sent.
        req.setEndDate(new DateTime(true, endDateMillis, 0));
        req.setDimensionName(dimensionName);

	// Declare filters
	List<DimensionFilter> fl = new ArrayList<>();
        // A null filters array adds no dimension filters; otherwise each filter dimension adds one
        // DimensionFilter per value, all using that dimension's name.
        if (filters != null) {
            for (com.quarelia.dm._legacy.Dimension g : filters) {
                    for (ConfigurableSetting dv : g.values) {
                            DimensionFilter f = new DimensionFilter();
                            f.setDimensionName(g.dimensionName);
                            f.setValue(dv.value);
                            fl.add(f);
                            if (mode == 0) break;
                    }
                    if (mode == 0) break;
            }
        }
        // The search string becomes a filter on the requested dimension itself, and null skips it.
        if (searchString != null) {
            DimensionFilter f = new DimensionFilter();
            f.setDimensionName(dimensionName);
            f.setValue(searchString);
            fl.add(f);
        }
        // Only send the filters if there are any.
        if (fl.size() > 0) {
                // Left unset when the list is empty, so the request then carries no filters field
                // at all.
                req.setFilters(fl);
        }

        PagedLoader helper = new DimensionValuePager(req, dimensionName);
        try {
            List<ConfigurableSetting> list = helper.loadAll(client, profileId, 1000, 100);
            // When Bean has no registry instance, the shared client mode is set to one more than
            // the value read at the start of this call.
            if (Bean.getRegistryInstance() == null) DfaReportingClient.setMode(1 + mode);
            return list;
        } catch(IOException ie) {
            // handle returns its argument unchanged, so callers receive the original IOException.
            throw handle(ie);
        }
    }

    /**
     * Copies id, dimension name and value into a new API DimensionValue; no other fields are set.
     */
    public static DimensionValue toDimensionValue(ConfigurableSetting f) {
        DimensionValue v = new DimensionValue();
        v.setId(f.id);
        v.setDimensionName(f.dimensionName);
        v.setValue(f.value);
        return v;
    }

    /**
     * Creates a new ReportPager on every call and loads all pages with limits 50 and 10, against
     * 1000 and 100 for dimension values.
     */
    public static List<Report2> listReportValues(DfaReportingClient drc, long profileId) throws IOException {
        ReportPager helper = new ReportPager();
        return helper.loadAll(drc, profileId, 50, 10);
    }

    /**
     * Single point through which listDimensionValues rethrows load failures; it passes the
     * exception through unchanged.
     */
    private static IOException handle(IOException e) {
        return e;
    }

}
