/*
 * Turns a free-text location into coordinate choices. fetchChoices encodes the search string into
 * a URL built from entries of the sb table, loads it through ResourceLoader2, parses the JSON
 * reply with Gson and maps each result to a ChoiceMeta whose value is two formatted coordinates.
 * Every URL part, JSON member name and message key comes from sb, which the static initializer
 * fills from packed blobs before any call. Load and parse failures become a UserException that
 * starts with the localized source label.
 */
package com.quarelia.datamodel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.quarelia.bean.Credential;
import com.quarelia.bean.JsonUtil;
import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ChoiceProvider;
import com.quarelia.bean.restapi.RestApiException;
import com.quarelia.util.ErrorAdvice;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.StringUtil;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.UserException;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

public class LocationSearchProvider<OPTIONS extends YahooGeocodeOptions> extends ChoiceProvider<OPTIONS> {
    private static final String s;
    public static final LocationSearchProvider INSTANCE = new LocationSearchProvider<YahooGeocodeOptions>();

    /**
     * Decoded strings are stored in the order their chunks are read; sb[15] becomes s and sb[18]
     * is the provider key.
     */
    private static final String[] sb = new String[19];

    private static Credential[] credentials;

    public static void setCredentials(Credential[] cred) {
        credentials = cred;
    }

    public static Credential[] getCredentials() {
        return credentials;
    }

    public static final String EMPTY = "";

    static {
        // A three-slot array is installed here, so getCredentials stays non-null unless
        // setCredentials(null) is called later.
        setCredentials(new Credential[3]);

        int count = 0;
        // Two packed blobs: chunks of the first are decoded with seed 126, chunks of the second with 117.
        // Every chunk after the first of a blob is preceded by a char holding its length.
        String packed = "";
        // h is the length of the next chunk and j is the index just before it; the first chunk of
        // each blob has a fixed length (18 for the first blob, 6 for the second).
        int h = 18;
        int seed = 126;
        int j = -1;

        if (packed.length() > 0) while (true) {
            j++;
            // A stored length that runs past the end of the blob makes substring throw, so the
            // packed data must be consistent.
            final char[] ca = packed.substring(j, j + h).toCharArray();

            int j2 = 0;
            // a chunk of at most one character is decoded before its length is checked
            boolean first = ca.length <= 1;
            while (first || j2 < ca.length) {
                first = false;
                if ((j2 % 7) == 0)
                    ca[j2] = (char) (ca[j2] ^ (seed ^ 6));
                else if ((j2 % 7) == 1)
                    ca[j2] = (char) (ca[j2] ^ (seed ^ 15));
                else if ((j2 % 7) == 2)
                    ca[j2] = (char) (ca[j2] ^ (seed ^ 41));
                else if ((j2 % 7) == 3)
                    ca[j2] = (char) (ca[j2] ^ (seed ^ 63));
                else if ((j2 % 7) == 4)
                    ca[j2] = (char) (ca[j2] ^ (seed ^ 80));
                else if ((j2 % 7) == 5)
                    ca[j2] = (char) (ca[j2] ^ (seed ^ 37));
                else
                    ca[j2] = (char) (ca[j2] ^ (seed ^ 26));

                j2++;
            }

            // count rises by one for each chunk, so the blobs together may hold at most 19 chunks
            // or the array overflows.
            sb[count++] = new String(ca).intern();

            // For a first chunk at 0 to 17, j becomes 18, the length char is read there, and the
            // next pass's j++ moves to 19, where the chunk starts.
            if ((j += h) < packed.length()) {
                h = packed.charAt(j);
                continue;
            }

            // After the first blob, the loop resets to the second blob with seed 117 and j back to
            // -1; after the second blob it stops.
            if (seed == 117) break;

            packed = "";
            h = 6;
            seed = 117;
            j = -1;
        }

        s = sb[15];
    }

    @Override
    public String getKey() {
        return sb[18];
    }

    @Override
    public final boolean isCacheable() {
        return true;
    }

    @Override
    public ArrayList fetchChoices(OPTIONS options, String input, Locale locale) throws UserException, ExecutionException {
        final Credential[] cred = getCredentials();

        ArrayList<ChoiceMeta> result = new ArrayList<ChoiceMeta>();
        // A blank search returns an empty list without any network call.
        if (StringUtil.isBlank(options.searchLocationString)) {
            return result;
        } else {

            final String query = UrlUtil.encode(options.searchLocationString);

            final String url = sb[5]+query+sb[10];

            final Resource resource = ResourceLoader2.load(url);

            final String source = Messages.get(sb[4]);
            try {
                JsonObject resultSet = JsonUtil.parseString(resource.getContent()).getAsJsonObject();
                // An error member in the reply is reported to the user with the service's own
                // message.
                if (resultSet.has(sb[16])) {
                    String message = resultSet.get(sb[13]).getAsString();
                    throw new UserException(source+sb[3]+message);
                } else if (resultSet.has(sb[2]) && resultSet.get(sb[7]).getAsString().equals(sb[6]) && resultSet.has(sb[12])) {
                    JsonArray results = resultSet.get(sb[8]).getAsJsonArray();

                    // A success reply with no results is still treated as a user error, not as an
                    // empty choice list.
                    if (results.size() < 1) {
                        String message = Messages.get(sb[0]);
                        throw new UserException(source+sb[9]+message);
                    }

                    for (JsonElement x : results) {
                        final JsonObject obj = x.getAsJsonObject();

                        final JsonArray point = obj.get(sb[17]).getAsJsonArray();

                        // The standard locale keeps each code value the same whatever locale the
                        // caller passes.
                        final DecimalFormat coordFormat = SizeAndTimeFormatter.forLocale(Locales.STANDARD).getOneDecimalFormat();

                        // Element 1 of the point is written before element 0, with no separator,
                        // and the label comes from the result's own member.
                        final String code = StringUtil.format(coordFormat, point.get(1).getAsDouble())+""+StringUtil.format(coordFormat, point.get(0).getAsDouble());

                        result.add(ChoiceMeta.of(code, obj.get(sb[11]).getAsString(), null));

                        // without credentials only the first entry is taken
                        if (cred == null)
                            break;
                    }
                } else {
                    String message = Messages.get(sb[14]);
                    throw new UserException(source+sb[9]+message);
                }
            } catch (IOException | RestApiException e) {
                final ErrorAdvice advice = ErrorAdvice.forException(e);
                if (advice != null) {
                    advice.report(source, null);
                }
                throw new UserException(source, e);
            } catch (IllegalStateException e) {
                String message = Messages.get(sb[1]);
                throw new UserException(source+sb[9]+message);
            }


            return result;
        }
    }

    @Override
    public ArrayCache getCachePolicy() {
        // Results are kept for a day, so the same search string does not reach the service again
        // within that time.
        return ArrayCache.DAILY;
    }

}
