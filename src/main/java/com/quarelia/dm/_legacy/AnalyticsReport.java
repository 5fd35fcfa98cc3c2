/*
 * Holds an editable analytics report definition: connection details and response, profiles,
 * dimension and metric names, a filter rule set, segments, a date period and a record cap, plus
 * the bean equality, hashing and copying that the framework calls. connectionResponse is the piece
 * of state that several methods share: isModified reports it, reset clears it, and validate
 * rejects the report without it. User-facing text comes from the messages table, which the static
 * initialiser fills once through unpack and keyAt before any instance method can read it.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FeatureFlags;
import com.quarelia.pub.FieldEditors;
import com.quarelia.DatePeriod;
import com.quarelia.Executable;
import com.quarelia.FieldValue;
import com.quarelia.RuleSet;
import com.quarelia.Node3;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.AppException;
import com.quarelia.util.Localizer;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

import java.awt.Component;

import javax.swing.Action;

public class AnalyticsReport extends Bean implements FieldValue, StatefulEditable {

    /**
     * Copied through its own copy constructor in copies; compared by reference identity first,
     * then by the bean comparison helpers.
     */
    public ConnectionDetails2 connectionDetails;

    /**
     * Non-null means the report counts as modified; reset sets it back to null, and validate
     * requires it.
     */
    public PlainCopyable connectionResponse;

    public AnalyticsProfile[] profiles;

    public String reportName;

    /**
     * Optional, but validate allows at most 7 entries.
     */
    public String[] dimensionNames;

    /**
     * Required by validate, with between 1 and 10 entries.
     */
    public String[] metricNames;

    public RuleSet filterSet;

    public AnalyticsSegment[] segments;

    public DatePeriod datePeriod;

    /**
     * Defaults to 10000 in the no-arg constructor; it is the only primitive field, so it is
     * compared directly and added to the hash without a null check.
     */
    public int maxRecords;

    // Packed message table, decoded when the class is initialised
    private static final String[] messages;

    static {
        // Seven slots are allocated; the second unpack call receives the first call's return
        // value, so its strings land in the slots right after the first batch.
        String[] decoded = new String[7];
        int count = unpack("", 16, 68, decoded, 0);
        unpack("", 24, 95, decoded, count);
        messages = decoded;
    }

    @Override
    public Node3 getDataType() {
        // Returns a new node object on each call, so callers should not rely on identity between
        // calls.
        return new AnalyticsReportNode();
    }

    @Override
    public Executable derive(boolean forTask) {
        return null;
    }

    @Override
    public String toString() {
        // Shows the translated field name rather than the field values, so two different reports
        // print the same way.
        return getFieldName();
    }

    @Override
    public String getLabel() {
        return Localizer.translate(messages[0]);
    }

    @Override
    public String getFieldName() {
        return Localizer.translate(messages[3]);
    }

    @Override
    public Resource getPath() {
        return null;
    }

    @Override
    public boolean isNullable() {
        return true;
    }

    @Override
    public boolean isModified() {
        // Tracks only connectionResponse; changes to other fields do not make this return true.
        return connectionResponse != null;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void reset() {
        connectionResponse = null;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isVisible() {
        // Visibility follows the global legacy feature flag and does not depend on this report's
        // state.
        return FeatureFlags.isLegacyEnabled();
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public FieldValue editIn(Component parent) throws AppException {
        // Editing is handed to FieldEditors, which receives this instance and the parent
        // component.
        return FieldEditors.edit(this, parent);
    }

    @Override
    public Action[] createActions(Component parent) {
        return null;
    }

    @Override
    public void validate() throws AppException {
        // Checks run in a fixed order and the first failure throws, so only one message is
        // reported; for example, a report with no connection response and no metrics fails here
        // and never reaches the metric check.
        if (connectionResponse == null) throw new ValidationException(messages[5]);
        if (profiles == null || profiles.length == 0) throw new ValidationException(messages[1]);
        // A null dimensionNames passes; only a non-null array longer than 7 fails, so 7 names pass
        // and 8 throw.
        if (dimensionNames != null && dimensionNames.length > 7) throw new ValidationException(messages[4]);
        // Both null and empty metric arrays are rejected here before the upper-bound check, so an
        // array of 11 metrics passes this line and fails on the next.
        if (metricNames == null || metricNames.length == 0) throw new ValidationException(messages[2]);
        if (metricNames != null && metricNames.length > 10) throw new ValidationException(messages[6]);
    }

    @Override
    @MethodAnnotation
    public boolean equalsWithFilter(Bean other, NullResultPolicy filterForNested) {
        // other must be an AnalyticsReport; any other Bean type makes this cast throw
        // ClassCastException.
        AnalyticsReport that = (AnalyticsReport) other;
        // Every reference field follows the same pattern: the same reference (including both null)
        // counts as equal, exactly one null means unequal, and otherwise the filtered helper
        // decides, with filterForNested passed down unchanged.
        if (this.connectionDetails != that.connectionDetails) {
            if (this.connectionDetails == null || that.connectionDetails == null) return false;
            if (!BeanUtils3.equalsWithFilter(this.connectionDetails, that.connectionDetails, filterForNested)) return false;
        }
        if (this.connectionResponse != that.connectionResponse) {
            if (this.connectionResponse == null || that.connectionResponse == null) return false;
            if (!BeanUtils3.equalsWithFilter(this.connectionResponse, that.connectionResponse, filterForNested)) return false;
        }
        if (this.profiles != that.profiles) {
            if (this.profiles == null || that.profiles == null) return false;
            if (!BeanUtils3.equalsWithFilter(this.profiles, that.profiles, filterForNested)) return false;
        }
        // Strings are compared with equals and do not use the filter.
        if (this.reportName != that.reportName) {
            if (this.reportName == null || that.reportName == null) return false;
            if (!this.reportName.equals(that.reportName)) return false;
        }
        if (this.dimensionNames != that.dimensionNames) {
            if (this.dimensionNames == null || that.dimensionNames == null) return false;
            if (!BeanUtils3.equalsWithFilter(this.dimensionNames, that.dimensionNames, filterForNested)) return false;
        }
        if (this.metricNames != that.metricNames) {
            if (this.metricNames == null || that.metricNames == null) return false;
            if (!BeanUtils3.equalsWithFilter(this.metricNames, that.metricNames, filterForNested)) return false;
        }
        if (this.filterSet != that.filterSet) {
            if (this.filterSet == null || that.filterSet == null) return false;
            if (!BeanUtils3.equalsWithFilter(this.filterSet, that.filterSet, filterForNested)) return false;
        }
        if (this.segments != that.segments) {
            if (this.segments == null || that.segments == null) return false;
            if (!BeanUtils3.equalsWithFilter(this.segments, that.segments, filterForNested)) return false;
        }
        if (this.datePeriod != that.datePeriod) {
            if (this.datePeriod == null || that.datePeriod == null) return false;
            if (!BeanUtils3.equalsWithFilter(this.datePeriod, that.datePeriod, filterForNested)) return false;
        }
        if (this.maxRecords != that.maxRecords) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean deepEquals(Bean other) {
        // This has the same cast precondition and null/identity pattern as equalsWithFilter, but
        // nested beans are compared with their own deepEquals and arrays with
        // BeanUtils3.deepEquals, so no filter is involved.
        AnalyticsReport that = (AnalyticsReport) other;
        if (this.connectionDetails != that.connectionDetails) {
            if (this.connectionDetails == null || that.connectionDetails == null) return false;
            // connectionDetails is cast to Bean to call the Bean-typed deepEquals.
            if (!this.connectionDetails.deepEquals((Bean) that.connectionDetails)) return false;
        }
        if (this.connectionResponse != that.connectionResponse) {
            if (this.connectionResponse == null || that.connectionResponse == null) return false;
            if (!this.connectionResponse.deepEquals((Bean) that.connectionResponse)) return false;
        }
        if (this.profiles != that.profiles) {
            if (this.profiles == null || that.profiles == null) return false;
            if (!BeanUtils3.deepEquals(this.profiles, that.profiles)) return false;
        }
        if (this.reportName != that.reportName) {
            if (this.reportName == null || that.reportName == null) return false;
            if (!this.reportName.equals(that.reportName)) return false;
        }
        if (this.dimensionNames != that.dimensionNames) {
            if (this.dimensionNames == null || that.dimensionNames == null) return false;
            if (!BeanUtils3.deepEquals(this.dimensionNames, that.dimensionNames)) return false;
        }
        if (this.metricNames != that.metricNames) {
            if (this.metricNames == null || that.metricNames == null) return false;
            if (!BeanUtils3.deepEquals(this.metricNames, that.metricNames)) return false;
        }
        if (this.filterSet != that.filterSet) {
            if (this.filterSet == null || that.filterSet == null) return false;
            if (!this.filterSet.deepEquals(that.filterSet)) return false;
        }
        if (this.segments != that.segments) {
            if (this.segments == null || that.segments == null) return false;
            if (!BeanUtils3.deepEquals(this.segments, that.segments)) return false;
        }
        if (this.datePeriod != that.datePeriod) {
            if (this.datePeriod == null || that.datePeriod == null) return false;
            if (!this.datePeriod.deepEquals(that.datePeriod)) return false;
        }
        if (this.maxRecords != that.maxRecords) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        // Each field, in declaration order, updates result as 31 * result + fieldHash, with null
        // counting as 0; int overflow simply wraps. Arrays are hashed through
        // BeanUtils3.hashCodeOf rather than by reference, so arrays that compare equal element by
        // element can hash the same.
        int result = 1;
        result = prime * result + ((connectionDetails == null) ? 0 : connectionDetails.hashCode());
        result = prime * result + ((connectionResponse == null) ? 0 : connectionResponse.hashCode());
        result = prime * result + ((profiles == null) ? 0 : BeanUtils3.hashCodeOf(profiles));
        result = prime * result + ((reportName == null) ? 0 : reportName.hashCode());
        result = prime * result + ((dimensionNames == null) ? 0 : BeanUtils3.hashCodeOf(dimensionNames));
        result = prime * result + ((metricNames == null) ? 0 : BeanUtils3.hashCodeOf(metricNames));
        result = prime * result + ((filterSet == null) ? 0 : filterSet.hashCode());
        result = prime * result + ((segments == null) ? 0 : BeanUtils3.hashCodeOf(segments));
        result = prime * result + ((datePeriod == null) ? 0 : datePeriod.hashCode());
        result = prime * result + (maxRecords);
        return result;
    }

    /**
     * reportName, dimensionNames, metricNames and datePeriod stay null by default. filterSet
     * starts as an empty rule set rather than null. A fresh instance therefore fails validate at
     * the first check because connectionResponse is null.
     */
    public AnalyticsReport() {
        connectionDetails = null;
        connectionResponse = null;
        profiles = null;
        filterSet = new RuleSet();
        segments = null;
        maxRecords = 10000;
    }

    /**
     * Builds a copy in which nested beans get new instances through their copy constructors. Bean
     * arrays are cloned and then passed, together with the original array, to
     * ListCopier.copyElements. String arrays are only cloned, and reportName is shared because
     * String is immutable. The marker argument is not read.
     */
    public AnalyticsReport(AnalyticsReport copyFrom, ArgumentHolder marker) {
        connectionDetails = (copyFrom.connectionDetails == null) ? null : new ConnectionDetails2(copyFrom.connectionDetails, null);
        connectionResponse = (copyFrom.connectionResponse == null) ? null : new PlainCopyable(copyFrom.connectionResponse, null);
        // The cast is needed because copyElements is given the original and a clone of the array,
        // and its result is cast back to the array type.
        profiles = (AnalyticsProfile[]) ((copyFrom.profiles == null) ? null : ListCopier.copyElements(copyFrom.profiles, copyFrom.profiles.clone()));
        reportName = copyFrom.reportName;
        dimensionNames = (copyFrom.dimensionNames == null) ? null : copyFrom.dimensionNames.clone();
        metricNames = (copyFrom.metricNames == null) ? null : copyFrom.metricNames.clone();
        filterSet = (copyFrom.filterSet == null) ? null : new RuleSet(copyFrom.filterSet, null);
        segments = (AnalyticsSegment[]) ((copyFrom.segments == null) ? null : ListCopier.copyElements(copyFrom.segments, copyFrom.segments.clone()));
        datePeriod = (copyFrom.datePeriod == null) ? null : new DatePeriod(copyFrom.datePeriod, null);
        maxRecords = copyFrom.maxRecords;
    }

    @MethodAnnotation
    protected void copyValuesFrom(AnalyticsReport copyFrom) {
        connectionDetails = (copyFrom.connectionDetails == null) ? null : new ConnectionDetails2(copyFrom.connectionDetails, null);
        connectionResponse = (copyFrom.connectionResponse == null) ? null : new PlainCopyable(copyFrom.connectionResponse, null);
        profiles = (AnalyticsProfile[]) ((copyFrom.profiles == null) ? null : ListCopier.copyElements(copyFrom.profiles, copyFrom.profiles.clone()));
        reportName = copyFrom.reportName;
        dimensionNames = (copyFrom.dimensionNames == null) ? null : copyFrom.dimensionNames.clone();
        metricNames = (copyFrom.metricNames == null) ? null : copyFrom.metricNames.clone();
        filterSet = (copyFrom.filterSet == null) ? null : new RuleSet(copyFrom.filterSet, null);
        segments = (AnalyticsSegment[]) ((copyFrom.segments == null) ? null : ListCopier.copyElements(copyFrom.segments, copyFrom.segments.clone()));
        datePeriod = (copyFrom.datePeriod == null) ? null : new DatePeriod(copyFrom.datePeriod, null);
        maxRecords = copyFrom.maxRecords;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Passes null as the marker, as the copy constructor does not read it.
        return new AnalyticsReport(this, null);
    }

    // Decodes length-prefixed chunks of the packed string into out, starting at count
    private static int unpack(String packed, int chunkLength, int seed, String[] out, int count) {
        int pos = -1;
        if (packed.length() == 0) return count;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                // Each character is XORed with the seed combined with a key that repeats every 7
                // positions; the index restarts at 0 for each chunk.
                chars[index] ^= (char) (seed ^ keyAt(index));
                index++;
            } while (index < chars.length);
            // The returned count is one past the last slot written, so callers can chain further
            // batches into the same array.
            out[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packed.length()) {
                return count;
            }
            chunkLength = packed.charAt(pos);
        }
    }

    /**
     * Returns one of seven fixed values chosen by index % 7, so index 7 uses the same key as index
     * 0.
     */
    private static int keyAt(int index) {
        switch (index % 7) {
            case 0:
                return 62;
            case 1:
                return 113;
            case 2:
                return 79;
            case 3:
                return 114;
            case 4:
                return 58;
            case 5:
                return 19;
            default:
                return 106;
        }
    }

}
