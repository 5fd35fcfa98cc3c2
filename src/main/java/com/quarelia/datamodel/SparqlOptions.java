/*
 * Holds a SPARQL query text and the connection settings it goes with, on top of the state
 * inherited from BlockOptions. The connection settings are compared, hashed and copied as a nested
 * bean. The query is a plain string, edited as code with the text/sparql MIME type.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.FieldType2;

@TypeInfo(group = "DataManagerApi", value = "SparqlOptions")
public class SparqlOptions extends BlockOptions {

    @ColumnSpec(
            label = "Connection"
    )
    public SparqlConnectionOptions connectionOptions;

    @ColumnSpec(
            fieldType = FieldType2.CODE,
            label = "Query",
            mimeType = "text/sparql"
    )
    public String query;

    public SparqlOptions() {
        // Only the connection settings get a default; query stays null until it is set.
        connectionOptions = new SparqlConnectionOptions();
    }

    @Override
    @GeneratedMember
    public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
        if (!super.equalsFiltered(obj, filterForNested)) {
            return false;
        }
        SparqlOptions other = (SparqlOptions) obj;
        // Nested settings are compared through BeanComparison with the caller's filter, and the
        // query uses the same null-safe string test as the other fields.
        if (connectionOptions != other.connectionOptions && (connectionOptions == null
                || other.connectionOptions == null
                || !BeanComparison.equalsNested(connectionOptions, other.connectionOptions, filterForNested))) {
            return false;
        }
        if (query != other.query && (query == null || other.query == null || !query.equals(other.query))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public boolean equalsBean(Bean obj) {
        if (!super.equalsBean(obj)) {
            return false;
        }
        SparqlOptions other = (SparqlOptions) obj;
        if (connectionOptions != other.connectionOptions && (connectionOptions == null
                || other.connectionOptions == null
                || !connectionOptions.equalsBean((Bean) other.connectionOptions))) {
            return false;
        }
        if (query != other.query && (query == null || other.query == null || !query.equals(other.query))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedMember
    public int hashCode() {
        int[] intFlags = IntFlags.get();
        // Combines the parent hash, then the connection settings, then the query, multiplying by
        // 31 at each step, with null counting as 0.
        int hash = (super.hashCode() * 31 + (connectionOptions == null ? 0 : connectionOptions.hashCode())) * 31
                + (query == null ? 0 : query.hashCode());
        if (intFlags != null) {
            Bean.setFlags(new String[5]);
        }
        return hash;
    }

    public SparqlOptions(SparqlOptions copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        int[] intFlags = IntFlags.get();
        int[] savedIntFlags = intFlags;
        // The connection settings are duplicated through their copy constructor, so the copy and
        // the source do not share them.
        connectionOptions = copyFrom.connectionOptions == null ? null : new SparqlConnectionOptions(copyFrom.connectionOptions, null);
        query = copyFrom.query;
        if (Bean.getFlags() == null) {
            IntFlags.set(new int[5]);
        }
    }

    @GeneratedMember
    protected void assignFrom(SparqlOptions copyFrom) {
        super.assignFrom(copyFrom);
        // Overwrites this instance's fields from copyFrom after the parent's assignFrom, again
        // building new connection settings rather than sharing them.
        connectionOptions = copyFrom.connectionOptions == null ? null : new SparqlConnectionOptions(copyFrom.connectionOptions, null);
        query = copyFrom.query;
    }

    @Override
    @GeneratedMember
    public Bean copy() {
        // Returns a deep copy built by the copy constructor.
        return new SparqlOptions(this, null);
    }
}
