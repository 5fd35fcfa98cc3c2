/*
 * Abstract base for server request beans. Subclasses provide settings, validation, execution
 * against an old dataset with credentials, state application and result handling. This class adds
 * shared helpers: a JSON POST that adds credentials and turns a non-200 reply into an exception,
 * date formatting and parsing in a fixed zone, and null checks that throw CodedException. It also
 * shows a dialog when the old dataset already carries a coordinate system. Every message and key
 * text comes from STRINGS by index, and the static initializer fills it once.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.ChangeSet;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.CoordinateSystem;
import com.quarelia.StatusException;
import com.quarelia.GeoUtils;
import com.quarelia.ValueResolver;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.CodedException;
import com.quarelia.util.PathFilter;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.Encodings;
import com.quarelia.util.LocalizedException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UrlUtil;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AbstractServerRequest<D extends RequestSettings<D, S, C>, S extends AbstractServerRequest<D, S, C>, C extends RequestContext<D, S, C>> extends Bean {

    /**
     * The helpers look up their message and key texts here by fixed index, so the order of entries
     * must match those indexes.
     */
    private static final String[] STRINGS;

    // Decodes the packed string table used by this class.
    static {
        // Nineteen slots, matching the highest index used below, STRINGS[18].
        String[] table = new String[19];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        // Only the first chunk length is fixed here. After each chunk, the character at the next
        // offset of the packed text gives the following chunk's length.
        char chunkLength = '#';
        int offset = -1;
        // An empty packed text skips decoding entirely and publishes the table as allocated.
        if (packed.length() == 0) STRINGS = table;
        else outer: while (true) {
            int key = 112;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int savedMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int ready;
                if (charCount <= 1) {
                    ready = 0;
                } else {
                    ready = 1;
                }
                while (true) {
                    if (ready != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyCopy = currentKey;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            // intern() makes each decoded entry share storage with any equal
                            // string constant.
                            String value = new String(buffer).intern();
                            int limitSnapshot = limit;
                            // Mode -1 means the first packed source is being read. When it runs
                            // out, decoding resets to the second source with key 49 and mode 0.
                            // The end of that source publishes the table and leaves the outer
                            // loop.
                            switch (currentMode) {
                                case 0:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    STRINGS = table;
                                    break outer;
                                default:
                                    table[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u001a';
                                    offset = -1;
                                    break;
                            }
                            key = 49;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        ready = 0;
                        continue;
                    }
                    int xorKey = currentKey;
                    char[] source = buffer;
                    int position = index;
                    while (true) {
                        char[] target = source;
                        int targetIndex = position;
                        int baseKey = xorKey;
                        char original = source[position];
                        int mask;
                        // Each character is XORed with the chunk key combined with a mask from a
                        // seven-value cycle chosen by position, so position 7 reuses the mask of
                        // position 0.
                        switch (index % 7) {
                            case 0:
                                mask = 16;
                                break;
                            case 1:
                                mask = 78;
                                break;
                            case 2:
                                mask = 50;
                                break;
                            case 3:
                                mask = 113;
                                break;
                            case 4:
                                mask = 93;
                                break;
                            case 5:
                                mask = 22;
                                break;
                            default:
                                mask = 21;
                                break;
                        }
                        target[targetIndex] = (char) (original ^ (baseKey ^ mask));
                        index++;
                        // Both keys used here, 112 and 49, are nonzero, so after each character
                        // control returns to the length check above.
                        if (currentKey != 0) {
                            ready = 1;
                            break;
                        }
                        xorKey = currentKey;
                        source = buffer;
                        position = currentKey;
                    }
                }
            }
        }
    }

    public AbstractServerRequest() {}

    public abstract D getData();

    public abstract void validate() throws LocalizedException;

    public abstract DataTable execute(TaskNode node, DataTable2 oldDataset, FormatSettings formatOptions, Credentials credentials) throws Exception;

    public abstract void applyState(ValueResolver o, boolean d) throws StatusException, LocalizedException;

    public abstract void handleResult(ChangeSet dataTable, FormatSettings formatOptions);

    /**
     * Mutates the caller's JSON object by adding the username and password under fixed keys. It
     * then posts the object as a UTF-8 JSON body and parses the reply into a JSON object.
     */
    protected JSONObject postJson(String url, JSONObject schedule, Credentials credentials) throws Exception {
        boolean deferred = RequestSettings.isDeferred();
        schedule.put(STRINGS[11], credentials.username);
        schedule.put(STRINGS[2], credentials.password);
        PostMethod httpPost = HttpMethodFactory.createPost(UrlUtil.toUrl(url).toExternalForm());
        StringRequestEntity stringRequestEntity = new StringRequestEntity(schedule.toString(), PathFilter.JSON_MEDIA_TYPE, Encodings.UTF8.name());
        httpPost.setRequestEntity(stringRequestEntity);
        // A new HttpClient is created for every call, so no connection state is shared between
        // requests.
        HttpClient httpClient = new HttpClient();
        int status = httpClient.executeMethod(httpPost);
        String responseBodyAsString = httpPost.getResponseBodyAsString();
        // The body is parsed before the status is checked, so a non-JSON error reply fails here
        // with the parser's exception rather than the IOException below.
        JSONObject jobCreated = new JSONObject(responseBodyAsString);
        if (status != 200) {
            String errorCode = JsonFields.optString(jobCreated, STRINGS[18]);
            String errorMessage = JsonFields.optString(jobCreated, STRINGS[13]);
            // The localized exception is thrown only when the reply carries both an error code and
            // a message. It combines message, separator and code; otherwise the whole raw body
            // goes into an IOException.
            if ((errorCode != null) && (errorMessage != null)) {
                throw new LocalizedException2(STRINGS[8], errorMessage + STRINGS[6] + errorCode);
            }
            throw new IOException(STRINGS[7] + responseBodyAsString);
        }
        // The deferred flag was read on entry, so a change to it during the request does not
        // affect this step.
        if (!deferred) {
            Bean.record(new String[1]);
        }
        return jobCreated;
    }

    protected String formatDateTime(Date date, String pattern) {
        // The output always follows the format at STRINGS[14] in the fixed system zone, so the
        // result does not depend on the JVM default time zone.
        DateFormat simpleDateFormat = DateFormatCache.formatWithZone(STRINGS[14], SystemTimeZones.fixedZone);
        return simpleDateFormat.format(date);
    }

    /**
     * Reshapes the text so the part before '+' has the length the cached format expects, then
     * parses it in the fixed zone.
     */
    protected java.util.Date parseDateTime(String date) throws ParseException {
        boolean strictSpecification = RequestSettings.isStrict();

        // The '+' splits the text: before it are the date and fraction, from it on is the zone
        // offset.
        int index = date.indexOf('+');
        if (index < 0) {
            date = date.replace("", STRINGS[15]);
            // If there is still no '+', index is -1 and the substring call below throws
            // StringIndexOutOfBoundsException.
            index = date.indexOf('+');
        }
        // Pad the part before the zone offset to 23 characters
        String fractionPart = date.substring(0, index);
        while (fractionPart.length() < 23) {
            fractionPart += "";
            // In strict mode the padding loop makes at most one pass.
            if (strictSpecification) {
                break;
            }
        }
        String timezoneStuff = date.substring(index).replaceAll("", "");
        date = fractionPart + timezoneStuff;
        DateFormat formatter = DateFormatCache.formatWithZone(STRINGS[3], SystemTimeZones.fixedZone);
        final Date date1;
        try {
            date1 = formatter.parse(date);
            // The strict flag is flipped only after a successful parse, and only when no registry
            // instance exists.
            if (Bean.getRegistryInstance() == null) {
                RequestSettings.setStrict(!strictSpecification);
            }
        } catch (ParseException e) {
            // The formatter's ParseException reaches the caller unchanged, and the strict flag is
            // left untouched.
            throw e;
        }
        return date1;
    }

    /**
     * Element order follows the arguments; for example, (1.5, 2.0) gives an array with 1.5 at
     * index 0 and 2.0 at index 1.
     */
    protected JSONArray toJsonPair(double d1, double d2) {
        return new JSONArray(Arrays.asList(Double.valueOf(d1), Double.valueOf(d2)));
    }

    protected void checkDuration(Double value, TimeUnit2 units) {
        // The value is checked before the units, so when both are null the error raised is the
        // value one, STRINGS[10].
        if (value == null) {
            throw new CodedException(STRINGS[10]);
        }
        if (units == null) {
            throw new CodedException(STRINGS[4]);
        }
    }

    protected void checkDateTime(Date date, boolean required) {
        // A null date always throws: STRINGS[0] when required is true, STRINGS[9] otherwise. A
        // non-null date passes either way.
        if ((date == null) && required) {
            throw new CodedException(STRINGS[0]);
        }
        if (date == null) {
            throw new CodedException(STRINGS[9]);
        }
    }

    protected void checkTimeZone(String value) {
        // Only null is rejected; an empty string passes.
        if (value == null) {
            throw new CodedException(STRINGS[17]);
        }
    }

    protected void checkTransportMode(ChangeSource node) {
        // Rejects only a null node; any non-null source passes.
        if (node == null) {
            throw new CodedException(STRINGS[12]);
        }
    }

    protected void verifyAccess(DataTable2 oldDataset, String zoneDescriptor, String serverDescriptor) {
        // Looks up the coordinate system that the old dataset holds for the two descriptors.
        CoordinateSystem crs = GeoUtils.getSharedValue(oldDataset, zoneDescriptor, serverDescriptor);
        // When a system is set, a message dialog is shown with the title STRINGS[1]. The body is
        // the formatted STRINGS[16] with crs.describe(), then a space and STRINGS[5]; the method
        // then returns normally.
        if (!CoordinateSystem.isUnset(crs)) {
            MessageDialogs.showMessage(null, Messages.get(STRINGS[1]), Messages.format(STRINGS[16], new Object[]{crs.describe()}) + " " + Messages.get(STRINGS[5]));
        }
    }

    @Override
    @BeanGenerated
    public boolean deepEquals(Bean obj, NestedFilter filterForNested) {
        // The cast throws ClassCastException for a Bean of another type. With no fields declared
        // here, any two instances of this type compare equal.
        AbstractServerRequest other = (AbstractServerRequest) obj;
        return true;
    }

    @Override
    @BeanGenerated
    public boolean contentEquals(Bean obj) {
        AbstractServerRequest other = (AbstractServerRequest) obj;
        return true;
    }

    @Override
    @BeanGenerated
    public int hashCode() {
        // A constant hash stays consistent with the equality methods above, which treat all
        // instances as equal.
        return 1;
    }

    /**
     * Copy constructor taking a CopyMarker. It reads nothing from copyFrom because this class
     * holds no fields.
     */
    public AbstractServerRequest(AbstractServerRequest copyFrom, CopyMarker marker) {}

    @BeanGenerated
    protected void copyFields(AbstractServerRequest copyFrom) {}
}
