/*
 * Keeps the stored settings of a deprecated report query so they can still be compared, hashed and
 * copied. Loading or fetching from it always fails by throwing LegacyError.fail(). Equality goes
 * field by field over connection details, internal query name and query. Copies run the superclass
 * copy first, then copy those fields. Two static helpers convert timestamps from a fixed system
 * zone.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.SeeAlso;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.ContextException;
import com.quarelia.util.DateTimeUtil;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TaskNode;

import java.util.Date;
import java.util.TimeZone;

@Deprecated
public class LegacyReportSource extends AbstractQuery<EmptyTemplate, LegacyReportSource, EmptyPanel> {

    public DataSourceConfig2 connectionDetails;

    @Deprecated
    public String queryNameInternal;

    @Deprecated
    public ReportDefinition4 query;


    public LegacyReportSource() {
    }


    @Override
    public EmptyTemplate getSource() {
        return EmptyTemplate.INSTANCE;
    }

    @Override
    public void load() throws ContextException {
        // Loading is unsupported, so callers get the exception from LegacyError.fail() instead of
        // any data.
        throw LegacyError.fail();
    }

    @Override
    public boolean isModified() {
        // Always false; with reset left empty, the editing state of this source never changes.
        return false;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void reset() {
    }

    @Override
    public DataTable fetch(TaskNode node, FormatSettings format) throws Exception {
        throw LegacyError.fail();
    }


    public static TimeZone getTimeZone() {
        return SystemTimeZones.fixedZone;
    }

    @SeeAlso("com.quarelia.util.regional.TimeZones._system()")
    public static Date fromTimestamp(long timestamp) {
        // Shifts the timestamp from SystemTimeZones.fixedZone into the system default zone via
        // DateTimeUtil.convertZone before wrapping it in a Date.
        long timestampInDefaultZone = DateTimeUtil.convertZone(SystemTimeZones.fixedZone, timestamp, SystemTimeZones.systemDefault());
        return new Date(timestampInDefaultZone);
    }


    @Override
    @MethodAnnotation
    public boolean filteredEquals(Bean obj, NestedFilter filterForNested) {
        LegacyReportSource other = (LegacyReportSource) obj;
        if (connectionDetails != other.connectionDetails && (connectionDetails == null
                || other.connectionDetails == null
                || !BeanUtils3.nestedEquals(connectionDetails, other.connectionDetails, filterForNested))) {
            return false;
        }
        if (queryNameInternal != other.queryNameInternal && (queryNameInternal == null
                || other.queryNameInternal == null || !queryNameInternal.equals(other.queryNameInternal))) {
            return false;
        }
        // Both queries must also have exactly the same runtime class, so two different query
        // subclasses with equal nested content still compare unequal.
        if (query != other.query && (query == null || other.query == null || query.getClass() != other.query.getClass()
                || !BeanUtils3.nestedEquals(query, other.query, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        LegacyReportSource other = (LegacyReportSource) obj;
        if (connectionDetails != other.connectionDetails && (connectionDetails == null
                || other.connectionDetails == null
                || !connectionDetails.contentEquals(other.connectionDetails))) {
            return false;
        }
        if (queryNameInternal != other.queryNameInternal && (queryNameInternal == null
                || other.queryNameInternal == null || !queryNameInternal.equals(other.queryNameInternal))) {
            return false;
        }
        if (query != other.query && (query == null || other.query == null || query.getClass() != other.query.getClass()
                || !query.contentEquals(other.query))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Besides computing the hash, this reads the counter from DataSourceType so it can be
        // bumped below. Each hashCode call made without shared bean state therefore changes that
        // counter.
        int counter = DataSourceType.getCounter();
        // Folds the three fields with multiplier 31, counting null as 0; with all fields null this
        // gives ((1*31)*31)*31 = 29791.
        int hash = ((1 * 31 + (connectionDetails == null ? 0 : connectionDetails.hashCode())) * 31
                + (queryNameInternal == null ? 0 : queryNameInternal.hashCode())) * 31
                + (query == null ? 0 : query.hashCode());
        // bump the shared counter when no shared state is set
        if (Bean.getSharedState() == null) {
            counter++;
            DataSourceType.setCounter(counter);
        }
        return hash;
    }

    public LegacyReportSource(LegacyReportSource copyFrom, CopyMarker marker) {
        // Superclass state is copied first. Connection details are then rebuilt through their copy
        // constructor, the query through its own copy(), and the name string is taken as is.
        super(copyFrom, null);
        connectionDetails = copyFrom.connectionDetails == null ? null : new DataSourceConfig2(copyFrom.connectionDetails, null);
        queryNameInternal = copyFrom.queryNameInternal;
        query = (ReportDefinition4) (copyFrom.query == null ? null : copyFrom.query.copy());
    }

    @MethodAnnotation
    protected void assignFrom(LegacyReportSource copyFrom) {
        // Mirrors the copy constructor but overwrites this existing instance, running
        // super.assignFrom first.
        super.assignFrom(copyFrom);
        connectionDetails = copyFrom.connectionDetails == null ? null : new DataSourceConfig2(copyFrom.connectionDetails, null);
        queryNameInternal = copyFrom.queryNameInternal;
        query = (ReportDefinition4) (copyFrom.query == null ? null : copyFrom.query.copy());
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new LegacyReportSource(this, null);
    }

}
