/*
 * Fetches currency exchange rates as JSON from a web service, either the latest rates or rates for
 * a given date, optionally for a chosen base and list of symbols. Its text constants are unpacked
 * once at class load into the STRINGS array and read by index throughout. Every public request
 * builds a URL and goes through fetch. fetch first checks whether the current access context
 * allows bundled data feeds; without that access, a counter shared by all instances allows a few
 * warned requests and then refuses. HTTP and JSON failures become ReportableExceptions when they
 * map to a known error; otherwise they are reported and null is returned.
 */
package com.quarelia.datamodel;

import com.google.api.client.http.HttpResponseException;
import com.quarelia.queryapi.FieldExtMeta;
import com.quarelia.queryapi.FieldExtMetaFactory;
import com.quarelia.util.AccessContexts;
import com.quarelia.util.DateFormats;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.GuardException;
import com.quarelia.util.Locales;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.ReportableException;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.WrappedException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenExchangeRatesClient {

    // Encoded string constants, unpacked when the class loads
    private static final String[] STRINGS = unpackStrings();
    
    public static final String HOST = "openexchangerates.org";
    public static final String EMPTY = "";
    public static final String RATES_PATH = "rates/*";
    public static final String HISTORICAL_PATH = "rates/*";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final SimpleDateFormat DATE_FORMATTER = DateFormats.patternFormat(STRINGS[6],
            FormatSettings.forTimeZone(SystemTimeZones.fixedZone));
    
    private static final int MAX_RETRIES = 3;
    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes, passed to every request made by fetch.
     */
    private static final int TIMEOUT_MS = 5 * 60 * 1000;

    /**
     * Static, so the warned-request count is shared by every instance and does not reset while the
     * class stays loaded.
     */
    private static final AtomicInteger failureCount = new AtomicInteger(0);
        
    /**
     * Created after STRINGS is filled, so its key can be taken from the unpacked table.
     */
    public static final OpenExchangeRatesClient INSTANCE = new OpenExchangeRatesClient(STRINGS[1]);
    
    private final String apiKey;
    /**
     * Boxed so null can mean "not read yet"; fetch reads the access context once per instance and
     * then reuses the answer.
     */
    private Boolean canUseBundledFeeds;

    public static FieldExtMeta createSource() {
        return FieldExtMetaFactory.ofSource(STRINGS[3]);
    }
       
    public OpenExchangeRatesClient(String apiKey) {
        this.apiKey = apiKey;
    }

    // Retrieve latest conversion rates from API
    public JSONObject getLatest() throws ReportableException, WrappedException, GuardException {
        String url = String.format(Locales.FORMAT, STRINGS[17]);
        return fetch(url);
    }

    // Retrieve latest conversion rates from API
    public JSONObject getRates(String base, List<String> symbols) throws WrappedException, GuardException, ReportableException {
        // The symbols are joined with EMPTY between them and formatted into the URL together with
        // the key and the base currency.
        String url = String.format(Locales.FORMAT, STRINGS[7], apiKey, base, StringUtils.join(symbols, EMPTY));
        return fetch(url);
    }
    
    // Retrieve historical conversion rates from API
    public JSONObject getHistorical(String base, String dateXAction, List<String> symbols)throws WrappedException, ReportableException, GuardException{
        String url = String.format(Locales.FORMAT, STRINGS[8], apiKey, base, dateXAction, StringUtils.join(symbols, EMPTY));
        return fetch(url);
    }
    
    //Get error message from API
    public static String extractErrorMessage(HttpResponseException e) {
        try {
            // A response body that is not JSON is logged and yields null, and so does JSON without
            // the checked field.
            JSONObject json = new JSONObject(e.getContent());
            if(json.has(STRINGS[13])) {
              return json.getString(STRINGS[11]);              
            } else {
                return null;
            }
        } catch (JSONException ex) {
            ErrorReporter2.logError(STRINGS[5], ex);
        }
        return null;
    }
    
    private JSONObject fetch(String url) throws WrappedException, GuardException, ReportableException {
        JSONObject dataFromServer = null;
        if (canUseBundledFeeds == null) {
            canUseBundledFeeds = AccessContexts.current().canUseBundledDataFeeds;
        }
        // Without bundled data feed access the first requests show a warning, later ones fail
        if (!canUseBundledFeeds) {
            String limitText = Messages.format(STRINGS[9], new Object[]{MAX_RETRIES});
            String contactUs = com.quarelia.FeatureFlags2.getUserAgent();
            String message = STRINGS[4] + limitText + " " + contactUs;
            // incrementAndGet keeps the count exact across threads: with MAX_RETRIES 3, calls 1 to
            // 3 show a dialog and still fetch, and call 4 onward throws before any request is
            // made.
            if (failureCount.incrementAndGet() <= MAX_RETRIES) {
                MessageDialogs.showMessage(null, Messages.lookup(STRINGS[14]), message);
            } else {
                throw new ReportableException(message);
            }
        }
        try {
            dataFromServer = JsonHttpClient.getJson(url, null, STRINGS[12], TIMEOUT_MS);
        } catch (IOException | JSONException ex) {
            // Errors with a known mapping reach the user as ReportableException; any other error
            // is only reported, and fetch then returns null.
            ErrorInfo err = ApiErrorMapper.mapHttpError(ex);
            if (err != null) {
                throw new ReportableException(err.message);
            } else {
                ErrorReporter2.reportError(ex);
            } 
        }
        return dataFromServer;
    }

    private static String[] unpackStrings() {
        String[] strings = new String[18];
        // The first call fills slots from 0 and returns the next free index, and the second call
        // continues from that index.
        int count = unpack("", 17, 87, strings, 0);
        unpack("", 32, 77, strings, count);
        return strings;
    }

    // Splits a packed blob into segments, each following segment's length stored in the char before it
    private static int unpack(String packed, int firstLength, int key, String[] out, int index) {
        // Each round decodes segmentLength chars and then reads the next length from the char
        // right after them. pos starts at -1 so the first pre-increment lands on 0. Example:
        // firstLength 3 over "abc" + (char) 2 + "de" decodes "abc", reads 2 at index 3, decodes
        // "de" from index 4, and returns index + 2.
        int length = packed.length();
        int segmentLength = firstLength;
        int pos = -1;
        if (packed.isEmpty()) return index;
        while (true) {
            pos++;
            out[index++] = decode(packed.substring(pos, pos + segmentLength), key);
            pos += segmentLength;
            if (pos >= length) {
                return index;
            }
            segmentLength = packed.charAt(pos);
        }
    }

    // Reverses the XOR encoding of one packed segment
    private static String decode(String encoded, int key) {
        // Each char is XORed with key combined with a mask chosen by its position modulo 7, so
        // applying the same masks again restores the input; the result is interned so equal
        // strings share one instance.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 49;
                    break;
                case 2:
                    mask = 79;
                    break;
                case 3:
                    mask = 29;
                    break;
                case 4:
                    mask = 86;
                    break;
                case 5:
                    mask = 120;
                    break;
                default:
                    mask = 85;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
    
}
