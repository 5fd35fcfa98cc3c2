package com.quarelia.dm._legacy;

import com.quarelia.AbstractDatasetView;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.GeoUtils;
import com.quarelia.StatusException;
import com.quarelia.ValueMapper2;
import com.quarelia.ValueResolver;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.ContextException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the routing requests between two points per row (transit routes, journey times): besides the origin
 * columns of {@link BaseRequest} it names the destination columns, reads each row into an origin/destination pair
 * and groups the pairs by one end, so that each service call covers one point and a batch of the other end.
 */
@SuppressWarnings("serial")
public abstract class LocationServiceOptions<D extends RequestSettings<D, S, C>, S extends LocationServiceOptions<D, S, C>, C extends RequestContext<D, S, C>>
        extends BaseRequest<D, S, C> {

    /** Groups the pairs by their origins. */
    protected static final ItemLookup startGrouping = new IndexLabelProvider();

    /** Groups the pairs by their destinations. */
    protected static final ItemLookup endGrouping = new IndexDestinationMapper();

    public String destinationOverlayIdCol;

    public String destinationLongitudeCol;

    public String destinationLatitudeCol;

    public LocationServiceOptions() {
        super();
    }

    public LocationServiceOptions(final LocationServiceOptions<D, S, C> obj, ArgumentHolder argumentHolder) {
        super(obj, argumentHolder);
        this.destinationOverlayIdCol = obj.destinationOverlayIdCol;
        this.destinationLongitudeCol = obj.destinationLongitudeCol;
        this.destinationLatitudeCol = obj.destinationLatitudeCol;
    }

    @Override
    public void applyState(ValueResolver valueResolver, boolean clientSideLookup)
            throws StatusException, ContextException {
        super.applyState(valueResolver, clientSideLookup);
        DataTable table = valueResolver.resolveSingle();
        if (!GeoUtils.hasAllowedType(table, destinationLongitudeCol)) {
            destinationLongitudeCol = null;
        }
        if (!GeoUtils.hasAllowedType(table, destinationLatitudeCol)) {
            destinationLatitudeCol = null;
        }
        destinationOverlayIdCol = AbstractDatasetView.findName(valueResolver, destinationOverlayIdCol, clientSideLookup);
        destinationLongitudeCol = AbstractDatasetView.findName(valueResolver, destinationLongitudeCol, clientSideLookup);
        destinationLatitudeCol = AbstractDatasetView.findName(valueResolver, destinationLatitudeCol, clientSideLookup);
    }

    /**
     * @return one pair per distinct (origin, destination) of the table's rows: the origin point and, as its key, the
     *         destination point; rows missing a coordinate are skipped
     */
    protected List<ReferencedException> getLocations(DataTable2 table) {
        LinkedHashSet<ReferencedException> pairs = new LinkedHashSet<>();
        ValueMapper2 originLongitudes = getColumnValues(table, originLongitudeCol);
        ValueMapper2 originLatitudes = getColumnValues(table, originLatitudeCol);
        ValueMapper2 destinationLongitudes = getColumnValues(table, destinationLongitudeCol);
        ValueMapper2 destinationLatitudes = getColumnValues(table, destinationLatitudeCol);
        int originIndex = originOverlayIdCol != null ? table.columnIndex(originOverlayIdCol) : -1;
        int destinationIndex = destinationOverlayIdCol != null ? table.columnIndex(destinationOverlayIdCol) : -1;
        for (int row = 0; row < table.getRowCount(); row++) {
            float originLon = originLongitudes.getValue(row);
            float originLat = originLatitudes.getValue(row);
            float destinationLon = destinationLongitudes.getValue(row);
            float destinationLat = destinationLatitudes.getValue(row);
            // -Float.MAX_VALUE marks a missing value
            if (originLon == -Float.MAX_VALUE || originLat == -Float.MAX_VALUE
                    || destinationLon == -Float.MAX_VALUE || destinationLat == -Float.MAX_VALUE) {
                continue;
            }
            Object originId = originIndex != -1 ? table.getValueAt(originIndex, row) : null;
            Object destinationId = destinationIndex != -1 ? table.getValueAt(destinationIndex, row) : null;
            pairs.add(new ReferencedException(new Coordinate2(row, originId, originLon, originLat),
                    new Coordinate2(row, destinationId, destinationLon, destinationLat)));
        }
        return new ArrayList<>(pairs);
    }

    /** @return the pairs grouped by the end the grouping names */
    protected LocationGroups groupLocations(List<ReferencedException> pairs, ItemLookup grouping) {
        return new LocationGroups(pairs, grouping);
    }

    /** @return the pairs grouped by the end with fewer points, which takes the fewest service calls */
    protected LocationGroups groupLocations(List<ReferencedException> pairs) {
        LocationGroups byOrigin = groupLocations(pairs, startGrouping);
        LocationGroups byDestination = groupLocations(pairs, endGrouping);
        return byDestination.size() < byOrigin.size() ? byDestination : byOrigin;
    }

    /** @return the number of service calls the groups take with at most batchSize points a call */
    protected int countBatches(LocationGroups groups, int batchSize) {
        int count = 0;
        for (Map.Entry<VersionedValue, Set<VersionedValue>> entry : groups.entries()) {
            count += (entry.getValue().size() + batchSize - 1) / batchSize;
        }
        return count;
    }

    /** @return the points by their labels, each as its (x, y) pair */
    protected JSONObject buildLocationsJson(Collection<VersionedValue> locations) throws JSONException {
        JSONObject json = new JSONObject();
        for (VersionedValue location : locations) {
            json.put(location.label, toJsonPair(location.coordX, location.coordY));
        }
        return json;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(final LocationServiceOptions<D, S, C> obj) {
        super.copyFieldsFrom(obj);
        this.destinationOverlayIdCol = obj.destinationOverlayIdCol;
        this.destinationLongitudeCol = obj.destinationLongitudeCol;
        this.destinationLatitudeCol = obj.destinationLatitudeCol;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean obj, NullResultPolicy filter) {
        return super.isEqualToNested(obj, filter) && sameDestination(obj);
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        return super.isEqualTo(obj) && sameDestination(obj);
    }

    private boolean sameDestination(Bean obj) {
        final LocationServiceOptions<?, ?, ?> other = (LocationServiceOptions<?, ?, ?>) obj;
        return Objects.equals(destinationOverlayIdCol, other.destinationOverlayIdCol)
                && Objects.equals(destinationLongitudeCol, other.destinationLongitudeCol)
                && Objects.equals(destinationLatitudeCol, other.destinationLatitudeCol);
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = super.hashCode();
        hash = 31 * hash + Objects.hashCode(destinationOverlayIdCol);
        hash = 31 * hash + Objects.hashCode(destinationLongitudeCol);
        hash = 31 * hash + Objects.hashCode(destinationLatitudeCol);
        return hash;
    }
}
