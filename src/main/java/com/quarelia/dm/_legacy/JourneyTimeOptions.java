/*
 * Builds journey-time requests for a location service and turns the replies into point records.
 * The work runs through buildResult: it groups the input locations, then for each origin it sends
 * the destinations in batches of at most BATCH_SIZE. Each batch is built by buildJson and
 * buildToJson, posted with postJson, and its reply is read back by addLegs and addLeg into one
 * shared RangeQuery. When every batch is done, applyFlags tags the coordinate columns of the
 * finished ChangeSet. The six public option fields feed the requests and are also covered by the
 * equality, hashing and copy methods.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ActionOption;
import com.quarelia.ChangeSet;
import com.quarelia.DataTable2;
import com.quarelia.CoordinateSystem;
import com.quarelia.GeometryType;
import com.quarelia.OverlayIdAction;
import com.quarelia.QueryOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.FilterFlags;
import com.quarelia.fields.DestinationColumn;
import com.quarelia.fields.OriginColumn;
import com.quarelia.util.CodedException;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ValidationException;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JourneyTimeOptions extends LocationServiceOptions<ServiceKind, JourneyTimeOptions, ServiceSettings> {
    
    /**
     * Largest number of destinations sent in one request. For example, an origin with 10
     * destinations is sent as batches of 4, 4 and 2.
     */
    private static final int BATCH_SIZE = 4;

    public JourneyTimeOptions() {}

    @Override
    public ServiceKind getData() {
        return ServiceKind.JOURNEY_TIMES;
    }

    @Override
    public void validate() throws ValidationException {
        super.validate();
        checkDuration( travelDuration,             travelDurationUnit );
        checkDateTime( dateTime,                   startTime );
        checkTimeZone( timeZoneID );
        checkTransportMode( transportMode );
    }
    
    @Override
    protected ChangeSet buildResult(TaskNode t, DataTable2 input, FormatSettings timedim, Credentials accesskeys) throws Exception {
        List<ReferencedException>      locations  = getLocations( input );
        // Stops before any grouping or network call when the input gives no locations.
        if ( locations.isEmpty() ) {
            throw new CodedException( strings[10] );
        }
        LocationGroups locs = groupLocations( locations );
        RootNode index = locs.getRoot();
       
        RangeQuery res = createOptions( timedim );
       
        // repeat the journey times query for every batch
        int numsteps = countBatches( locs, BATCH_SIZE );
        int step = 0;
        // Each entry pairs one location with the set of locations it is measured against. Which
        // side is the origin depends on index, and buildJson decides that.
        for ( Map.Entry<VersionedValue, Set<VersionedValue>> v: locs.entries() ) {
            VersionedValue from                = v.getKey();
            Iterator<VersionedValue> it         = v.getValue().iterator();
            // A do-while is used so that the emptiness check below handles an entry whose set is
            // empty, instead of sending a request with no destinations.
            do {
                
                LinkedHashSet<VersionedValue> subset = new LinkedHashSet<VersionedValue>();
                while( it.hasNext() && (subset.size() < BATCH_SIZE) ) {
                    subset.add( it.next() );
                }
                if ( subset.isEmpty() ) {
                    break;
                }
                
                // step counts requests across all entries, so progress runs from 0 up toward
                // numsteps, the total from countBatches.
                if ( t != null ) {
                    t.setProgressRatio( step++, numsteps, Messages.get( strings[24] ) );
                }

                // Called once before each request, so the guard runs between batches and not only
                // once per call.
                Errors.enforceNoStall();
                JSONObject reqdata = buildJson( accesskeys, index, from, subset );
                JSONObject rsp     = postJson( strings[22], reqdata, accesskeys );
                // addLegs gets the entry's whole set and not just subset, because it only uses it
                // to look up locations by the labels that come back in the reply.
                addLegs( res, rsp, index, v.getKey(), v.getValue() );
            } 
            while( it.hasNext() );
        }
       
        ChangeSet changes = res.createRecord( (ActionOption) null );
        applyFlags( changes );
        return changes;
    }

    /**
     * Each column is looked up by name and changed only when findColumn finds it (a result of zero
     * or more), so a missing column is skipped without error.
     */
    private void applyFlags( ChangeSet changes ) {
        int cCrossOverFlab              = changes.findColumn( strings[28] );
        if ( cCrossOverFlab >= 0 ) {
            FilterFlags.TableRefresher.refresh( changes, cCrossOverFlab, true );
        }

        // The same default coordinate system object is attached to both the destination column and
        // the origin column.
        CoordinateSystem coordinatesystem = CoordinateSystem.createDefault();

        int cDIntFlag                   = changes.findColumn( strings[19] );
        if ( cDIntFlag >= 0 ) {
            DestinationColumn.mark( changes, cDIntFlag, true );
            FilterFlags.coordinateSystemAttribute.set( changes, cDIntFlag, coordinatesystem );
        }

        int cOriginFlag                 = changes.findColumn( strings[12] );
        if ( cOriginFlag >= 0 ) {
            OriginColumn.mark( changes, cOriginFlag, true );
            FilterFlags.coordinateSystemAttribute.set( changes, cOriginFlag, coordinatesystem );
        }
    }
    
    /**
     * Every meta field is kept. Overlay ids are reused from destinationOverlayIdCol when that
     * column is set, and are not used at all when it is null.
     */
    private RangeQuery createOptions(FormatSettings timedim) {
        QueryOptions queryoptions = new QueryOptions();
        queryoptions.includeAllMetaFields = true;
        
        if(destinationOverlayIdCol==null) {
            queryoptions.overlayIdAction     = OverlayIdAction.NONE;
        }
        else {
            queryoptions.overlayIdAction     = OverlayIdAction.USE_EXISTING;
            queryoptions.overlayIdField      = destinationOverlayIdCol;
        }
        
        return new RangeQuery( timedim, queryoptions, GeometryType.POINT );
    }
   
    @Override
    public void handleResult(ChangeSet changes, FormatSettings timedim) {
        super.handleResult( changes, timedim );
        travelDuration          = 60.0;
        travelDurationUnit      = TimeUnit2.MINUTES;
        startTime               = true; 
        dateTime                = new Date();
        timeZoneID              = timedim.timeZone.getID();
        transportMode           = ChangeSource.PUBLIC_TRANSPORT;
    }

    /**
     * startTime and index together decide which locations go in the shared locations object and
     * which are sent as targets. For example, with startTime true and INDEX_ORIGINS, the subset
     * goes in o and from becomes the one s2t target. The direction that is not used is sent as an
     * empty object.
     */
    private JSONObject buildJson(Credentials accesskeys, RootNode index, VersionedValue from, Set<VersionedValue> tolocs) throws JSONException {
        JSONObject req = new JSONObject();
        
        JSONObject s2t,t2s,o;
        if ( startTime ) {
            if ( index == RootNode.INDEX_ORIGINS ) {
                o = buildLocationsJson( tolocs );
                s2t = buildToJson( Collections.singleton(from) );    
            }
            else  {
                o   = buildLocationsJson( Collections.singleton(from) );    
                s2t = buildToJson( tolocs );
            }
            t2s = new JSONObject();
        }
        else {
            if ( index == RootNode.INDEX_ORIGINS ) {
                o   = buildLocationsJson( Collections.singleton(from) );    
                t2s = buildToJson( tolocs );
            }
            else {
                o   = buildLocationsJson( tolocs );
                t2s = buildToJson( Collections.singleton(from) );
            }    
            s2t = new JSONObject();
        }
        req.put( strings[13], s2t );
        req.put( strings[9],  t2s );
        req.put( strings[0],  o );
        return req;
    }
    
    /**
     * One target object is built for each location, keyed by its label. If two locations share a
     * label, the later one replaces the earlier one. The duration, the modes array and the
     * formatted time are worked out once and shared by every entry.
     */
    private JSONObject buildToJson( Collection<VersionedValue> tolocs ) throws JSONException {
        JSONArray modes = new JSONArray( Arrays.asList( strings[11], strings[4] ) );

        String timestr  = formatDateTime(dateTime, timeZoneID);
        
        int duration = travelDurationUnit.convert( travelDuration );
        
        JSONObject o = new JSONObject();
        for (VersionedValue loc: tolocs) {
            JSONObject tolocJson = new JSONObject();
            tolocJson.put( strings[14],       duration );
            tolocJson.put( strings[17], toJsonPair(loc.coordX, loc.coordY) );     
            tolocJson.put( strings[29],  transportMode.getCode() );
            tolocJson.put( strings[5],   modes );
            // The same time string goes under one of two keys, and startTime chooses which.
            if( startTime ) {
                tolocJson.put( strings[27],      timestr );
            }
            else {
                tolocJson.put( strings[16],  timestr );
            }
            o.put( loc.label, tolocJson );
        }
       
        return o;
    }
   
    /**
     * Locations are found by label. Because from is put in first, a location in tolocs with the
     * same label replaces it in the map.
     */
    private void addLegs( RangeQuery res, JSONObject rsp, RootNode index, VersionedValue from, Set<VersionedValue> tolocs ) throws JSONException {
        Map<String,VersionedValue> locmap = new HashMap<String, VersionedValue>();
        locmap.put( from.label, from );
        for( VersionedValue loc: tolocs ) {
            locmap.put( loc.label, loc );
        }
       
        JSONObject os2t = rsp.getJSONObject( strings[2] );
        String[] os2tKeys = JSONObject.getNames( os2t );
        // JSONObject.getNames returns null for an object with no keys, so an empty section adds no
        // rows.
        if ( os2tKeys != null ) {
            for( String orskey: os2tKeys ) {
                
                VersionedValue  orsloc   = locmap.get( orskey );
                // A reply entry that lacks the nested object is skipped here. The second section
                // below reads the nested object with getJSONObject, which throws JSONException
                // when it is missing.
                JSONObject ods2t = JsonFields.optJSONObject( os2t.getJSONObject( orskey ), strings[26] );
                if ( ods2t == null )  {
                    continue;
                }
                String[] ods2tKeys = JSONObject.getNames( ods2t );
                if ( ods2tKeys == null ) {
                    continue;
                }
                for (String dstkey: ods2tKeys ) {
                    
                    VersionedValue  dstsloc   = locmap.get( dstkey );
                    JSONObject m = ods2t.getJSONObject( dstkey );
                    
                    int duration    = m.getInt( strings[15] );
                    int distance    = m.getInt( strings[8] );
                    
                    addLeg( res, orsloc, dstsloc,    duration, distance );
                }
            }
        }

        // In this section the outer key is looked up as the destination and the inner key as the
        // origin. This is the reverse of the section above.
        JSONObject ot2s = rsp.getJSONObject( strings[20] );
        String[] ot2sKeys = JSONObject.getNames( ot2s );
        if ( ot2sKeys != null ) {
            for( String orskey: ot2sKeys ) {
                
                VersionedValue  dstsloc   = locmap.get( orskey );
                JSONObject ods2t = ot2s.getJSONObject( orskey ).getJSONObject( strings[26] );
                String[] ods2tKeys = JSONObject.getNames( ods2t );
                if ( ods2tKeys == null ) {
                    continue;
                }
                for( String dstkey: ods2tKeys ) {
                    
                    VersionedValue  orsloc   = locmap.get( dstkey );
                    JSONObject m = ods2t.getJSONObject( dstkey );

                    int duration    = m.getInt( strings[4] );
                    int distance    = m.getInt( strings[ 11] );

                    addLeg( res, orsloc,       dstsloc,      duration, distance );
                }
            }
        }
    }

    /**
     * Each leg becomes one point with no geometry of its own. The origin and destination payloads
     * and coordinates are stored as extra attributes, in insertion order.
     */
    private void addLeg(RangeQuery res, VersionedValue orsloc, VersionedValue dstsloc, long duration, long distance) {
        LinkedHashMap<String, Object> extra = new LinkedHashMap<String, Object>();
        extra.put( strings[ 7],  orsloc.payload     );
        extra.put( strings[21],  orsloc.coordY );
        extra.put( strings[ 1],  orsloc.coordX   );
        
        extra.put( strings[30],  dstsloc.payload    );
        extra.put( strings[ 3],  dstsloc.coordY);
        extra.put( strings[23],  dstsloc.coordX  );
        // Zero or negative values are left out, so a reported duration of 0 gives a row without
        // that attribute.
        if ( duration>0 ) {
            extra.put( strings[ 6], duration );
        }
        if ( distance>0 ) {
            extra.put( strings[25], distance );
        }

        // The point's own coordinates are NaN. Positions are read only from the extra attributes.
        res.addPoint( null, null, Double.NaN, Double.NaN, extra );
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
        if ( !super.isEqualToNested(obj, filterForNested) ) {
            return false;
        }
        final JourneyTimeOptions other = (JourneyTimeOptions) obj;
        if (travelDuration == null) {
            if (other.travelDuration != null) {
                return false;
            }
        }
        else if (!travelDuration.equals(other.travelDuration)) {
            return false;
        }
        if (travelDurationUnit != other.travelDurationUnit) {
            return false;
        }
        if (startTime != other.startTime) {
            return false;
        }
        if (dateTime == null) {
            if (other.dateTime != null) {
                return false;
            }
        }
        else if (other.dateTime == null || !dateTime.getClass().equals(other.dateTime.getClass())              ||  !dateTime.equals(other.dateTime)) {
            return false;
        }
        if (timeZoneID == null) {
            if (other.timeZoneID != null) {
                return false;
            }
        }
        else if (!timeZoneID.equals(other.timeZoneID)) {
            return false;
        }
        if (transportMode != other.transportMode) {
            return false;
        }
        return true;
    }
    
    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        if ( !super.isEqualTo(obj) ) {
            return false;
        }
        final JourneyTimeOptions other = (JourneyTimeOptions) obj;
        if (travelDuration == null) {
            if (other.travelDuration != null) {
                return false;
            }
        }
        else if (!travelDuration.equals(other.travelDuration)) {
            return false;
        }
        if (travelDurationUnit != other.travelDurationUnit) {
            return false;
        }
        if (startTime != other.startTime) {
            return false;
        }
        if (dateTime == null) {
            if (other.dateTime != null) {
                return false;
            }
        }
        else if (other.dateTime == null || !dateTime.getClass().equals(other.dateTime.getClass())              ||  !dateTime.equals(other.dateTime)) {
            return false;
        }
        if (timeZoneID == null) {
            if (other.timeZoneID != null) {
                return false;
            }
        }
        else if (!timeZoneID.equals(other.timeZoneID)) {
            return false;
        }
        if (transportMode != other.transportMode) {
            return false;
        }
        return true;
    }
    
    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((travelDuration == null) ? 0 : travelDuration.hashCode());
        result = prime * result + ((travelDurationUnit == null) ? 0 : travelDurationUnit.ordinal());
        result = prime * result + (startTime ? 1231 : 1237);
        result = prime * result + ((dateTime == null) ? 0 : dateTime.hashCode());
        result = prime * result + ((timeZoneID == null) ? 0 : timeZoneID.hashCode());
        result = prime * result + ((transportMode == null) ? 0 : transportMode.ordinal());
        return result;
    }

    /**
     * The mutable Date is cloned so that the copy and the source never share one instance. The
     * other fields are immutable values or enums and are assigned directly.
     */
    public JourneyTimeOptions(JourneyTimeOptions copyFrom, ArgumentHolder marker) {
        super(copyFrom,null);
        this.travelDuration         = copyFrom.travelDuration;
        this.travelDurationUnit     = copyFrom.travelDurationUnit;
        this.startTime              = copyFrom.startTime;
        this.dateTime               = (Date) (copyFrom.dateTime     ==null  ? null : copyFrom.dateTime.clone());
        this.timeZoneID             = copyFrom.timeZoneID;
        this.transportMode          = copyFrom.transportMode;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(JourneyTimeOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);

        this.travelDuration         = copyFrom.travelDuration;
        this.travelDurationUnit     = copyFrom.travelDurationUnit;
        this.startTime              = copyFrom.startTime;
        this.dateTime               = (Date) (copyFrom.dateTime     ==null  ? null : copyFrom.dateTime.clone());
        this.timeZoneID             = copyFrom.timeZoneID;
        this.transportMode          = copyFrom.transportMode;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new JourneyTimeOptions(this,null);
    }

    /**
     * These are public, mutable option values. validate checks them, and buildJson, buildToJson,
     * equality, hashing and copying all read them.
     */
    public        Double           travelDuration;
    public        TimeUnit2        travelDurationUnit;
    /**
     * When true, buildJson sends the targets in the s2t object and buildToJson uses the first time
     * key. When false, it uses the t2s object and the second key.
     */
    public        boolean          startTime;
    public        Date             dateTime;
    public        String           timeZoneID;
    public        ChangeSource     transportMode;

    private static final String originKey, destinationKey, modeKey, labelKey; 
    private static final String[] strings;
    static {
        // The table has to be filled before the four aliases below can index into it.
        strings                         = decodeStrings();
        originKey                       = strings[18];
        destinationKey                  = strings[23];
        modeKey                         = strings[30];
        labelKey                        = strings[3];
    }
    
    // decodes the string table: two packed blocks, each entry prefixed by its length
    private static String[] decodeStrings() {
        String[] decoded = new String[31];
        int index = 0;
        String data = "";
        int length = data.length();
        int size = 6;
        int pos = -1;
        int base = 110;
        boolean secondBlock = false;
        if (data.length() > 0) while (true) {
            pos++;
            decoded[index++] = decode(data.substring(pos, pos + size), base);
            if ((pos += size) < length) {
                size = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            length = data.length();
            size = 4;
            pos = -1;
            base = 31;
            secondBlock = true;
        }
        return decoded;
    }

    /**
     * Each character is XORed with base ^ key, where key repeats every 7 positions, so running the
     * same step again gives back the input. The result is interned, so equal entries share one
     * instance.
     */
    private static String decode(String part, int base) {
        char[] chars = part.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 14;
                    break;
                case 4:
                    key = 73;
                    break;
                case 5:
                    key = 98;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[i] ^= (char) (base ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
