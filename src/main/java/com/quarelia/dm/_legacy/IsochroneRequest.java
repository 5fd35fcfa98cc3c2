/*
 * Builds an isochrone request for a remote shapes service and turns its polygon reply into area
 * records. buildResult collects the context's points, labels each by its index, and posts them
 * through appendShapes, in batches of four for individual shapes or in one call for a union or
 * intersection. buildRequestJson writes one traveller event per label plus the chosen service
 * model, and parseResults uses the same labels to find each answer before addFeatures adds its
 * points to a RangeQuery. handleResult resets the fields to defaults, validate checks them, and
 * the copy and equality members cover every request field.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ActionOption;
import com.quarelia.ChangeSet;
import com.quarelia.DataTable2;
import com.quarelia.GeometryType;
import com.quarelia.OverlayIdAction;
import com.quarelia.OverlayParseOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.CodedException;
import com.quarelia.util.Messages;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IsochroneRequest extends BaseRequest
    <ExportType, IsochroneRequest, RequestOptions>
{
    /**
     * Table of request keys, paths and message codes that the whole class indexes by position; the
     * static initializer fills it before any other member can use it.
     */
    private static final String[] strings10;
    /**
     * The type of isochrones to request.
     */
    public ResultType resultType;
    /**
     * The isochrone duration.
     */
    public Double travelDuration;
    /**
     * The isochrone duration units.
     */
    public TimeUnit2 travelDurationUnit;
    /**
     * Whether to model starting or finishing time.
     */
    public boolean startTime;
    /**
     * The starting or finishing time.
     */
    public Date dateTime;
    /**
     * The time zone ID used to format the date/time.
     */
    public String timeZoneID;
    /**
     * How the traveller will move.
     */
    public ChangeSource transportMode;
    /**
     * Whether to return smooth polygons.
     */
    public boolean smooth;
    /**
     * Whether to simplify the output.
     */
    public boolean simplify;
    /**
     * Maximum number of points to return for each polygon.
     */
    public Integer maxPoints;

    /**
     * Set from strings10[5] once the table has been filled.
     */
    private static final String typeKey;

    /**
     * Set from strings10[7] once the table has been filled.
     */
    private static final String idKey;

    /**
     * Number of shapes sent per service call when each shape is requested on its own; union and
     * intersection results ignore it.
     */
    private static final int SHAPES_PER_BATCH = 4;

    @Override
    protected ChangeSet buildResult(TaskNode task, DataTable2 context, FormatSettings options, Credentials credentials) throws Exception {
        // Each record supplies one geometry to become an isochrone origin; with no records there
        // is nothing to send, so the method fails with a coded error.
        List<? extends ShapeRecord> shapeRecords = buildPoints(context);
        if (shapeRecords.isEmpty()) throw new CodedException(strings10[9]);

        // convert shape records to shape entries with unique labels
        List<ShapeEntry> shapeEntries = new ArrayList<ShapeEntry>();
        for (int i=0; i<shapeRecords.size(); i++) {
            ShapeRecord shapeRecord = shapeRecords.get(i);
            // The position in the list becomes the label ("0", "1", ...), so labels are unique
            // within a run and serve as keys to match each request entry with its answer.
            String label = Integer.toString(i);
            shapeEntries.add(new ShapeEntry(label, shapeRecord.geometry));
        }

        // A single RangeQuery collects the points from every batch, so all batches end up in one
        // record.
        RangeQuery analysisRequest = createOverlayOptions(options);

        // make shapes service request
        if (resultType == ResultType.INDIVIDUAL_SHAPES) {
            // Example: 10 shapes give ceil(10 / 4) = 3 batches, covering indices 0 to 3, 4 to 7
            // and 8 to 9; the last batch is cut short by the Math.min bound.
            int batchCount = (int) Math.ceil((double) shapeEntries.size() / (double) SHAPES_PER_BATCH);
            for (int i=0; i<batchCount; i++) {
                // append another set of results
                List<ShapeEntry> batch = shapeEntries.subList(i * SHAPES_PER_BATCH, Math.min(shapeEntries.size(), (i+1) * SHAPES_PER_BATCH));
                // Progress is reported before each batch is sent, so it moves through 0/3, 1/3 and
                // 2/3 for three batches.
                if (task != null) task.setProgressRatio(i, batchCount, Messages.get(strings10[6]));
                // The batch is a subList view over shapeEntries, so that list must not change in
                // size while the loop runs.
                appendShapes(analysisRequest, credentials, batch);
            }
        } else {
            // append one set of results
            appendShapes(analysisRequest, credentials, shapeEntries);
        }
        // The record is built only after every batch has been appended.
        return analysisRequest.createRecord((ActionOption) null);
    }

    protected void appendShapes(RangeQuery analysisRequest, Credentials credentials, List<ShapeEntry> shapeEntries) throws JSONException, Exception {
        // build api request
        JSONObject requestJson = buildRequestJson(shapeEntries, credentials);
        // The reply is posted to the service path in strings10[1] and the result object is read
        // from under strings10[25]; when that key is absent, the batch adds no points and no error
        // is raised.
        JSONObject responseJson = JsonFields.optJSONObject(postJson(strings10[1], requestJson, credentials), strings10[25]);
        if (responseJson != null) parseResults(analysisRequest, responseJson, shapeEntries);
    }

    /**
     * For individual shapes, each output shape needs an id: the existing origin id column is
     * reused when originOverlayIdCol is set, and new ids are created otherwise; union and
     * intersection results carry no id.
     */
    private RangeQuery createOverlayOptions(FormatSettings options) {
        // set up analysis options
        OverlayParseOptions overlayOptions = new OverlayParseOptions();
        overlayOptions.includeAllMetaFields = true;
        if (resultType == ResultType.INDIVIDUAL_SHAPES) {
            overlayOptions.overlayIdAction = originOverlayIdCol != null ?
                OverlayIdAction.USE_EXISTING : OverlayIdAction.CREATE_NEW;
            overlayOptions.overlayIdField = originOverlayIdCol;
        } else {
            overlayOptions.overlayIdAction = OverlayIdAction.NONE;
        }
        RangeQuery analysisRequest = new RangeQuery(options, overlayOptions, GeometryType.AREA);
        return analysisRequest;
    }

    private JSONObject buildRequestJson(List<ShapeEntry> shapeEntries, Credentials credentials) throws JSONException {
        final JSONObject requestJson = new JSONObject();
        requestJson.put(strings10[10], strings10[23]);
        requestJson.put(strings10[2], smooth);
        // The duration is converted once by its unit and shared by every traveller event;
        // travelDurationUnit and travelDuration must be non-null here, which validate checks
        // through checkDuration.
        final int travelerEventDuration = travelDurationUnit.convertDuration(travelDuration);
        final JSONObject travelerEvents = new JSONObject();
        for (ShapeEntry shapeEntry : shapeEntries) {
            final JSONObject travelerEvent = new JSONObject();
            travelerEvent.put(strings10[12], toJsonPair(shapeEntry.x, shapeEntry.y));
            // startTime picks which key carries the formatted time, so the same instant is sent
            // either as a departure or as an arrival.
            travelerEvent.put(startTime ? strings10[17] : strings10[3], formatDateTime(dateTime, timeZoneID));
            travelerEvent.put(strings10[8], travelerEventDuration);
            travelerEvent.put(strings10[14], transportMode.getCode());
            // Events are keyed by label, so the service answers with results under those same
            // labels.
            travelerEvents.put(shapeEntry.label, travelerEvent);
        }
        requestJson.put(strings10[15], travelerEvents);
        // All three service models are always written; only the one matching resultType has
        // content, and the other two are empty objects.
        final JSONObject serviceModelIndividual = resultType == ResultType.INDIVIDUAL_SHAPES ?
            buildIndividualJson(shapeEntries) : new JSONObject();
        requestJson.put(strings10[16], serviceModelIndividual);
        final JSONObject serviceModelIntersection = resultType == ResultType.INTERSECTION ?
            buildPolygonJson(shapeEntries) : new JSONObject();
        requestJson.put(strings10[0], serviceModelIntersection);
        final JSONObject serviceModelUnion = resultType == ResultType.UNION ?
            buildPolygonJson(shapeEntries) : new JSONObject();
        requestJson.put(strings10[22], serviceModelUnion);
        return requestJson;
    }

    /**
     * Union and intersection share this shape: one settings object listing every traveller label,
     * so the service merges all the isochrones into one polygon set.
     */
    private JSONObject buildPolygonJson(List<ShapeEntry> shapeEntries)
        throws JSONException {
        JSONObject requestJson = new JSONObject();
        requestJson.put(strings10[21], simplify);
        // A null maxPoints is sent as 0.
        requestJson.put(strings10[4], maxPoints != null ? maxPoints.intValue() : 0);
        JSONArray travelerIds = new JSONArray();
        for (ShapeEntry shapeEntry : shapeEntries) travelerIds.put(shapeEntry.label);
        requestJson.put(strings10[11], travelerIds);

        JSONObject polygonJson = new JSONObject();
        polygonJson.put(strings10[7], requestJson);
        return polygonJson;
    }

    /**
     * Unlike buildPolygonJson, this writes one settings object per label, so each origin gets its
     * own polygon.
     */
    private JSONObject buildIndividualJson(List<ShapeEntry> _originPoints) throws JSONException {
        JSONObject individualJson = new JSONObject();
        for (ShapeEntry shapeEntry : _originPoints) {
            JSONObject requestJson = new JSONObject();
            requestJson.put(strings10[18], simplify);
            requestJson.put(strings10[13], maxPoints != null ? maxPoints.intValue() : 0);
            individualJson.put(shapeEntry.label, requestJson);
        }
        return individualJson;
    }

    private void parseResults(RangeQuery analysisRequest, JSONObject responseJson, List<ShapeEntry> shapeEntries) throws JSONException {
        // numFeatures is local, so the sequence ids given here start again at 0 on each call,
        // which means once per batch.
        long numFeatures = 0;
        if (resultType == ResultType.INDIVIDUAL_SHAPES) {
            // parse several different results
            for (ShapeEntry shapeEntry : shapeEntries) {
                // Each origin's answer is found by the label it was sent under.
                JSONObject individualResult = responseJson.getJSONObject(shapeEntry.label);
                if (individualResult == null) continue;
                // With an origin id column, every point of a shape carries that shape's overlayId
                // in the column and has no sequence id; without one, shapes are numbered 0, 1, 2
                // in list order.
                if (originOverlayIdCol != null) {
                    Long sequenceId = null;
                    LinkedHashMap<String,Object> additionalFields = new LinkedHashMap<String,Object>();
                    additionalFields.put(originOverlayIdCol, shapeEntry.overlayId);
                    addFeatures(analysisRequest, individualResult, sequenceId, additionalFields);
                } else {
                    Long sequenceId = numFeatures++;
                    addFeatures(analysisRequest, individualResult, sequenceId, null);
                }
            }
        } else {
            // parse one big result
            final JSONObject surfaceBoundaries = responseJson.getJSONObject(strings10[24]);
            Long sequenceId = null;
            addFeatures(analysisRequest, surfaceBoundaries, sequenceId, null);
        }
    }

    /**
     * Adds the points of every ring in a single result to the analysis request.
     * @param _surfaceBoundaries The result holding an array of rings, each an array of [x,y] points
     * @param sequenceId The sequence id, or null
     * @param additionalFields Extra field values for the added points, or null
     *
     * @throws JSONException
     */
    private void addFeatures(RangeQuery analysisRequest, JSONObject _surfaceBoundaries, Long sequenceId, LinkedHashMap<String, Object> additionalFields) throws JSONException {
        // The array under strings10[19] holds rings; each ring is an array of [x, y] pairs read by
        // index 0 and index 1.
        final JSONArray proposedOverlayFeatures = _surfaceBoundaries.getJSONArray(strings10[19]);
        for (int ringIdx=0; ringIdx<proposedOverlayFeatures.length(); ringIdx++) {
            JSONArray proposedOverlayRing = proposedOverlayFeatures.getJSONArray(ringIdx);

            // Give each ring its own id when the result has more than one ring
            Long ringId = proposedOverlayFeatures.length() > 1 ? Long.valueOf(ringIdx) : null;
            // Every point of the ring is added in order with the same sequence id, ring id and
            // extra fields.
            for (int polyIdx=0; polyIdx<proposedOverlayRing.length(); polyIdx++) {
                JSONArray proposedOverlayPoly = proposedOverlayRing.getJSONArray(polyIdx);

                analysisRequest.addPoint(
                    sequenceId, ringId,
                    proposedOverlayPoly.getDouble(0), proposedOverlayPoly.getDouble(1),
                    additionalFields
                );
            }
        }
    }

    @Override
    public void handleResult(ChangeSet resultChangeSet, FormatSettings options) {
        // Defaults are applied after the base class has handled the result, so these values
        // replace anything set there: a 60-minute journey that starts now, by public transport,
        // using the time zone from the supplied options.
        super.handleResult(resultChangeSet, options);
        resultType = ResultType.INDIVIDUAL_SHAPES;
        travelDuration = 60d;
        travelDurationUnit = TimeUnit2.MINUTES;
        startTime = true;
        dateTime = new Date();
        // options.timeZone must be non-null here.
        timeZoneID = options.timeZone.getID();
        transportMode = ChangeSource.PUBLIC_TRANSPORT;
        smooth = false;
        simplify = false;
        maxPoints = null;
    }

    @Override
    public ExportType getData() {
        // Every request returns the same shared ExportType instance.
        return ExportType.INSTANCE;
    }

    @Override
    public void validate() throws ValidationException {
        // Base checks run first; then resultType must be set, followed by the duration, date/time,
        // time zone and transport mode checks.
        super.validate();
        if (resultType == null) throw new CodedException(strings10[20]);
        checkDuration(travelDuration, travelDurationUnit);
        // The date is checked together with startTime, because that flag decides whether it is a
        // start or a finish time.
        checkDateTime(dateTime, startTime);
        checkTimeZone(timeZoneID);
        checkTransportMode(transportMode);
    }

    public IsochroneRequest() {
    }

    /**
     * Copy constructor: the base class copies its own state, and then each field here is copied
     * one by one.
     */
    public IsochroneRequest(IsochroneRequest _source, ArgumentHolder _argumentHolder) {
        super(_source, null);
        resultType = _source.resultType;
        travelDuration = _source.travelDuration;
        travelDurationUnit = _source.travelDurationUnit;
        startTime = _source.startTime;
        // Date is mutable, so it is cloned to stop the copy and the source from sharing one
        // instance; the enums, Strings and boxed numbers are immutable and are copied by
        // reference.
        dateTime = _source.dateTime == null ? null : (Date) _source.dateTime.clone();
        timeZoneID = _source.timeZoneID;
        transportMode = _source.transportMode;
        smooth = _source.smooth;
        simplify = _source.simplify;
        maxPoints = _source.maxPoints;
    }

    @MethodAnnotation
    protected void copyFields(IsochroneRequest _source) {
        super.copyFieldsFrom(_source);
        resultType = _source.resultType;
        travelDuration = _source.travelDuration;
        travelDurationUnit = _source.travelDurationUnit;
        startTime = _source.startTime;
        dateTime = _source.dateTime == null ? null : (Date) _source.dateTime.clone();
        timeZoneID = _source.timeZoneID;
        transportMode = _source.transportMode;
        smooth = _source.smooth;
        simplify = _source.simplify;
        maxPoints = _source.maxPoints;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Built with the copy constructor, so the copy holds its own Date.
        return new IsochroneRequest(this, null);
    }

    @Override
    @MethodAnnotation
    public boolean equalsShallow(Bean _object) {
        // The base comparison runs first; the cast below relies on it having already rejected
        // objects of another type.
        if (!super.equalsShallow(_object)) return false;
        IsochroneRequest that = (IsochroneRequest) _object;

        if (resultType != that.resultType) return false;
        if (travelDuration == null) {
            if (that.travelDuration != null) return false;
        } else if (!travelDuration.equals(that.travelDuration)) return false;
        if (travelDurationUnit != that.travelDurationUnit) return false;
        if (startTime != that.startTime) return false;
        // Two dates are equal only if both are null, or both are of the same runtime class and
        // equal; a Date subclass never equals a plain Date here.
        if (dateTime == null) {
            if (that.dateTime != null) return false;
        } else if (that.dateTime == null || dateTime.getClass() != that.dateTime.getClass()) return false;
        else if (!dateTime.equals(that.dateTime)) return false;
        if (timeZoneID == null) {
            if (that.timeZoneID != null) return false;
        } else if (!timeZoneID.equals(that.timeZoneID)) return false;
        if (transportMode != that.transportMode) return false;
        if (smooth != that.smooth) return false;
        if (simplify != that.simplify) return false;
        if (maxPoints == null) {
            if (that.maxPoints != null) return false;
        } else if (!maxPoints.equals(that.maxPoints)) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean _object, NullResultPolicy _nullResultPolicy) {
        // Compares the same fields in the same way as equalsShallow, after the base class's nested
        // comparison with the given null policy.
        if (!super.equalsNested(_object, _nullResultPolicy)) return false;
        IsochroneRequest that = (IsochroneRequest) _object;

        if (resultType != that.resultType) return false;
        if (travelDuration == null) {
            if (that.travelDuration != null) return false;
        } else if (!travelDuration.equals(that.travelDuration)) return false;
        if (travelDurationUnit != that.travelDurationUnit) return false;
        if (startTime != that.startTime) return false;
        if (dateTime == null) {
            if (that.dateTime != null) return false;
        } else if (that.dateTime == null || dateTime.getClass() != that.dateTime.getClass()) return false;
        else if (!dateTime.equals(that.dateTime)) return false;
        if (timeZoneID == null) {
            if (that.timeZoneID != null) return false;
        } else if (!timeZoneID.equals(that.timeZoneID)) return false;
        if (transportMode != that.transportMode) return false;
        if (smooth != that.smooth) return false;
        if (simplify != that.simplify) return false;
        if (maxPoints == null) {
            if (that.maxPoints != null) return false;
        } else if (!maxPoints.equals(that.maxPoints)) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Folds each field compared by equalsShallow into the base hash with multiplier 31, so
        // equal requests hash the same.
        final int prime = 31;
        int hashCode = super.hashCode();
        // Enums are hashed by ordinal and nulls count as 0, which keeps the hash stable from run
        // to run.
        hashCode = hashCode * prime + (resultType == null ? 0 : resultType.ordinal());
        hashCode = hashCode * prime + (travelDuration == null ? 0 : travelDuration.hashCode());
        hashCode = hashCode * prime + (travelDurationUnit == null ? 0 : travelDurationUnit.ordinal());
        // Booleans map to 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
        hashCode = hashCode * prime + (startTime ? 1231 : 1237);
        hashCode = hashCode * prime + (dateTime == null ? 0 : dateTime.hashCode());
        hashCode = hashCode * prime + (timeZoneID == null ? 0 : timeZoneID.hashCode());
        hashCode = hashCode * prime + (transportMode == null ? 0 : transportMode.ordinal());
        hashCode = hashCode * prime + (smooth ? 1231 : 1237);
        hashCode = hashCode * prime + (simplify ? 1231 : 1237);
        hashCode = hashCode * prime + (maxPoints == null ? 0 : maxPoints.hashCode());
        return hashCode;

    }

    // decodes the class's string table
    static {
        // The table has room for 26 entries, matching the highest index used above, strings10[25].
        String[] decoded = new String[26];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = 13;
        int position = -1;
        int shift = 8;
        boolean lastPart = false;
        // Each pass reads one chunk of chunkLength characters, XORs every character with shift XOR
        // a key that cycles through seven values by index, and stores the result as the next
        // interned entry.
        if (data.length() > 0) while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 2;
                        break;
                    case 1:
                        key = 112;
                        break;
                    case 2:
                        key = 39;
                        break;
                    case 3:
                        key = 67;
                        break;
                    case 4:
                        key = 79;
                        break;
                    case 5:
                        key = 33;
                        break;
                    default:
                        key = 61;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (shift ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // After a chunk, the character at the current position gives the length of the next
            // chunk, so lengths and contents alternate within the data.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // The loop covers two data parts: when the first part runs out, it switches to the
            // second with its own shift and first chunk length, and it stops when the second part
            // is done.
            if (lastPart) {
                break;
            }
            lastPart = true;
            data = "";
            dataLength = "".length();
            chunkLength = 3;
            position = -1;
            shift = 13;
        }
        // The lookup keys are assigned only after the table is complete, since both are read from
        // it.
        strings10 = decoded;
        idKey = strings10[7];
        typeKey = strings10[5];
    }
}
