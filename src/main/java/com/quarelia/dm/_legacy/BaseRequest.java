/*
 * Base for server requests that work on point positions from a table. It stores three column names
 * (overlay id, longitude, latitude), pre-fills them from a result in handleResult, reconciles them
 * against a resolved table in applyState, and requires longitude and latitude in validate. execute
 * cannot be overridden, so access on the two coordinate columns is always checked before control
 * passes to the subclass's buildResult, which can call buildPoints to turn each row holding both
 * coordinates into a ShapeRecord. Equality, hashing and copying cover just the three column names.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.AbstractDatasetView;
import com.quarelia.AccessorFactory;
import com.quarelia.ChangeSet;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.StatusException;
import com.quarelia.GeoUtils;
import com.quarelia.ValueMapper2;
import com.quarelia.ValueResolver;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.CodedException;
import com.quarelia.util.ContextException;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

@SuppressWarnings("serial")
public abstract class BaseRequest<D extends RequestSettings<D, S, C>, S extends BaseRequest<D, S, C>, C extends RequestContext<D, S, C>>
        extends AbstractServerRequest<D, S, C> {

    /**
     * Optional column whose row value is attached to each point; when null, buildPoints attaches
     * null.
     */
    public String originOverlayIdCol;

    /**
     * Must be non-null for validate to pass.
     */
    public String originLongitudeCol;

    public String originLatitudeCol;

    /**
     * Messages thrown by checkRequiredColumns: index 0 for a missing longitude column, index 1 for
     * a missing latitude column; filled once when the class loads.
     */
    private static final String[] MESSAGES;

    // Decodes the packed message strings used by checkRequiredColumns
    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '/';
        int offset = -1;
        // Each pass takes chunkLength characters after the current offset, transforms them
        // position by position, stores the result in the next slot, then reads the next chunk's
        // length from the character that follows; the loop ends once the offset reaches the end of
        // the packed text.
        if (packed.length() > 0) while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 73;
                        break;
                    case 1:
                        key = 1;
                        break;
                    case 2:
                        key = 98;
                        break;
                    case 3:
                        key = 44;
                        break;
                    case 4:
                        key = 82;
                        break;
                    case 5:
                        key = 116;
                        break;
                    default:
                        key = 105;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (74 ^ key));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        MESSAGES = decoded;
    }

    @Override
    public void validate() throws ContextException {
        checkRequiredColumns();
    }

    /**
     * Longitude is checked first, so when both are null the longitude message is the one thrown;
     * CodedException leaves this method without a throws clause, so it is unchecked.
     */
    protected void checkRequiredColumns() {
        if (originLongitudeCol == null) {
            throw new CodedException(MESSAGES[0]);
        }
        if (originLatitudeCol == null) {
            throw new CodedException(MESSAGES[1]);
        }
    }

    @Override
    public void applyState(ValueResolver valueResolver, boolean clientSideLookup)
            throws StatusException, ContextException {

        // The type checks run on the stored names before lookup, so a column whose type GeoUtils
        // rejects is cleared and then handed to findName as null.
        DataTable table = valueResolver.resolveSingle();
        if (!GeoUtils.hasAllowedType(table, originLongitudeCol)) {
            originLongitudeCol = null;
        }
        if (!GeoUtils.hasAllowedType(table, originLatitudeCol)) {
            originLatitudeCol = null;
        }
        // All three names pass through findName with the same clientSideLookup flag, including the
        // overlay column, which has no type check.
        originOverlayIdCol = AbstractDatasetView.findName(valueResolver, originOverlayIdCol, clientSideLookup);
        originLongitudeCol = AbstractDatasetView.findName(valueResolver, originLongitudeCol, clientSideLookup);
        originLatitudeCol = AbstractDatasetView.findName(valueResolver, originLatitudeCol, clientSideLookup);

    }

    @Override
    public void handleResult(ChangeSet errorTable, FormatSettings options) {

        // Pre-select default column values

        this.originOverlayIdCol = GeoUtils.findIdentifier(errorTable);
        // These assignments replace any earlier column choices without checking them.
        this.originLongitudeCol = GeoUtils.lookupWithFallback(true, errorTable);
        this.originLatitudeCol = GeoUtils.lookupSecondary(true, errorTable);
    }

    @Override
    public final DataTable execute(TaskNode task, DataTable2 table, FormatSettings options, Credentials credentials)
            throws Exception {

        // Because execute is final, every subclass result is produced only after verifyAccess
        // returns; an exception from it stops the request before buildResult runs.
        verifyAccess(table, originLongitudeCol, originLatitudeCol);

        return buildResult(task, table, options, credentials);
    }

    protected abstract DataTable buildResult(TaskNode task, DataTable2 table, FormatSettings options,
            Credentials credentials) throws Exception;

    protected List<? extends ShapeRecord> buildPoints(DataTable2 table) {

        // LinkedHashSet keeps rows in table order and drops any record that ShapeRecord's equals
        // treats as already present.
        LinkedHashSet<ShapeRecord> geoms = new LinkedHashSet<>();

        final ValueMapper2 longitudes = getColumnValues(table, originLongitudeCol);
        final ValueMapper2 latitudes = getColumnValues(table, originLatitudeCol);

        final String overlayCol = originOverlayIdCol;
        // -1 stands for no overlay column, and each point then gets a null raw value.
        final int overlayIndex = overlayCol != null ? table.columnIndex(overlayCol) : -1;

        for (int row = 0; row < (table.getRowCount()); row++) {

            float lon = longitudes.getValue(row);
            float lat = latitudes.getValue(row);

            // -Float.MAX_VALUE marks a missing value
            if (lon == -Float.MAX_VALUE) {
                continue;
            }

            // A row missing either coordinate is skipped; for three rows with latitude missing in
            // row 1, points are made for rows 0 and 2, each keeping its table row index in
            // Coordinate2.
            if (lat == -Float.MAX_VALUE) {
                continue;
            }

            final Object rawValue = overlayIndex != -1 ? table.getValueAt(overlayIndex, row) : null;
            geoms.add(new ShapeRecord(new Coordinate2(row, rawValue, lon, lat)));

        }

        // The list is a fresh ArrayList in row order.
        return new ArrayList<>(geoms);

    }

    /**
     * Used for both the longitude and the latitude column despite the parameter name; the accessor
     * is built for the column index that table.columnIndex gives for the name.
     */
    protected ValueMapper2 getColumnValues(DataTable2 table, String originLongitudeCol2) {
        return AccessorFactory.createAccessor(table, table.columnIndex(originLongitudeCol2));
    }
    

    public BaseRequest() {
        super();
    }


    /**
     * The three column names are taken from obj as the same String references.
     */
    public BaseRequest(final BaseRequest<D,S,C> obj, ArgumentHolder argumentHolder) {
        super(obj, null);
        this.originOverlayIdCol = obj.originOverlayIdCol;
        this.originLongitudeCol = obj.originLongitudeCol;
        this.originLatitudeCol = obj.originLatitudeCol;
    }


    /**
     * Superclass state is copied first through copyFrom, then the three column names here.
     */
    protected @MethodAnnotation void copyFieldsFrom(final BaseRequest<D,S,C> obj) {
        super.copyFrom(obj);
        this.originOverlayIdCol = obj.originOverlayIdCol;
        this.originLongitudeCol = obj.originLongitudeCol;
        this.originLatitudeCol = obj.originLatitudeCol;
    }


    @Override
    @SuppressWarnings("unchecked")
    public @MethodAnnotation boolean isEqualToNested(Bean obj, NullResultPolicy filter) {
        // The cast is unchecked, and equality here compares only the three column names declared
        // in this class, each with the same null-safe rule.
        final BaseRequest<D,S,C> other = (BaseRequest<D,S,C>)obj;
        if (!(this.originOverlayIdCol==other.originOverlayIdCol)) {
            if (this.originOverlayIdCol == null) return false;
            if (other.originOverlayIdCol == null) return false;
            if (!this.originOverlayIdCol.equals(other.originOverlayIdCol)) return false;
        }
        if (!(this.originLongitudeCol==other.originLongitudeCol)) {
            if (this.originLongitudeCol == null) return false;
            if (other.originLongitudeCol == null) return false;
            if (!this.originLongitudeCol.equals(other.originLongitudeCol)) return false;
        }
        if (!(this.originLatitudeCol==other.originLatitudeCol)) {
            if (this.originLatitudeCol == null) return false;
            if (other.originLatitudeCol == null) return false;
            if (!this.originLatitudeCol.equals(other.originLatitudeCol)) return false;
        }
        return true;
    }


    @Override
    public @MethodAnnotation boolean isEqualTo(Bean obj) {
        final BaseRequest<D,S,C> other = (BaseRequest<D,S,C>)obj;
        if (!(this.originOverlayIdCol==other.originOverlayIdCol)) {
            if (this.originOverlayIdCol == null) return false;
            if (other.originOverlayIdCol == null) return false;
            if (!this.originOverlayIdCol.equals(other.originOverlayIdCol)) return false;
        }
        if (!(this.originLongitudeCol==other.originLongitudeCol)) {
            if (this.originLongitudeCol == null) return false;
            if (other.originLongitudeCol == null) return false;
            if (!this.originLongitudeCol.equals(other.originLongitudeCol)) return false;
        }
        if (!(this.originLatitudeCol==other.originLatitudeCol)) {
            if (this.originLatitudeCol == null) return false;
            if (other.originLatitudeCol == null) return false;
            if (!this.originLatitudeCol.equals(other.originLatitudeCol)) return false;
        }
        return true;
    }

    @Override
    public @MethodAnnotation int hashCode() {
        // With all three names null the result is ((1 * 31) * 31) * 31 = 29791; each non-null name
        // adds its hashCode at its step.
        int _hash = 1;
        _hash = 31 * _hash + (originOverlayIdCol==null ? 0 : originOverlayIdCol.hashCode());
        _hash = 31 * _hash + (originLongitudeCol==null ? 0 : originLongitudeCol.hashCode());
        _hash = 31 * _hash + (originLatitudeCol==null ? 0 : originLatitudeCol.hashCode());
        return _hash;
    }

}
