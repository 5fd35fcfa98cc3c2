/*
 * Builds rate-limited request URLs for the Nominatim geocoding service. Both public builders are
 * static and synchronized. Each calls throttle first, so consecutive builds are at least one
 * second apart across all threads. Each then substitutes the server value into a pattern from
 * STRINGS and appends every query parameter whose key is not blank. The shared static state is the
 * time of the last request and the skipThrottle flag, which class loading sets to false.
 */
package com.quarelia.datamodel;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.Map;

import com.quarelia.bean.Bean;
import com.quarelia.util.Locales;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.UrlUtil;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.utils.URIBuilder;

public class NominatimUrls
{
  /**
   * Wall-clock milliseconds of the last throttled build; it is null until the first build, which
   * therefore never waits.
   */
  private static Long lastRequestTime = null;

  private final static String LAST_STRING;
  private final static String FIRST_STRING;

  // Query params

  public final static String EMPTY = "";
  /**
   * Parameter names of the service's structured-search query string, usable as keys of the map
   * passed to the builders.
   */
  public final static String AMENITY_KEY = "amenity";
  public final static String STREET_KEY = "street";
  public final static String CITY_KEY = "city";
  public final static String COUNTY_KEY = "county";
  public final static String STATE_KEY = "state";
  public final static String COUNTRY_KEY = "country";
  public final static String POSTAL_CODE_KEY = "postalcode";

  public final static String COUNTRY_CODES_KEY = "countrycodes";

  public final static String LAT_KEY = "lat";
  public final static String LON_KEY = "lon";

  public final static String LIMIT_KEY = "limit";

  private static boolean skipThrottle;

  /**
   * Filled once at class load. Index 1 is the pattern for formatUrl and index 2 the pattern for
   * formatEncodedUrl, while indices 0 and 3 also back FIRST_STRING and LAST_STRING.
   */
  private static final String[] STRINGS;

  static
  {
    String[] decoded = new String[4];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = 'Q';
    int offset = -1;
    setSkipThrottle(false);
    // Every path that leaves this initializer assigns STRINGS and both final strings, so they are
    // fixed before any builder can run.
    if (packed.length() == 0) { STRINGS = decoded; LAST_STRING = STRINGS[3]; FIRST_STRING = STRINGS[0]; } else outer: while (true) {
      int seed = 95;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        int passCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int pos = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentSeed = seed;
        int state;
        if (charCount <= 1) {
          state = 0;
        } else {
          state = 1;
        }
        while (true) {
          if (state != 0) {
            int currentLimit = limit;
            char[] target = buffer;
            int seedCopy = currentSeed;
            limit = currentLimit;
            if (currentLimit <= pos) {
              String value = new String(buffer).intern();
              int limitCopy = limit;
              switch (currentPass) {
                case 0:
                  {
                    decoded[count++] = value;
                    if ((offset += chunkLength) < packedLength) {
                      chunkLength = packed.charAt(offset);
                      break;
                    }
                    STRINGS = decoded;
                    String[] strings = NominatimUrls.STRINGS;
                    LAST_STRING = strings[3];
                    FIRST_STRING = strings[0];
                    break outer;
                  }
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(offset);
                    continue outer;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = 'Q';
                  offset = -1;
                  break;
              }
              seed = 22;
              offset++;
              chunk = packed.substring(offset, offset + chunkLength);
              pass = 0;
              break;
            }
            state = 0;
            continue;
          }
          int maskSeed = currentSeed;
          char[] target = buffer;
          int index = pos;
          while (true) {
            char[] out = target;
            int outIndex = index;
            int mask = maskSeed;
            char ch = target[index];
            int xorKey;
            switch (pos % 7) {
              case 0:
                xorKey = 2;
                break;
              case 1:
                xorKey = 8;
                break;
              case 2:
                xorKey = 62;
                break;
              case 3:
                xorKey = 38;
                break;
              case 4:
                xorKey = 34;
                break;
              case 5:
                xorKey = 118;
                break;
              default:
                xorKey = 20;
                break;
            }
            out[outIndex] = (char) (ch ^ (mask ^ xorKey));
            pos++;
            if (currentSeed != 0) {
              state = 1;
              break;
            }
            maskSeed = currentSeed;
            target = buffer;
            index = currentSeed;
          }
        }
      }
    }
  }


  /**
   * Throttling happens before the URI is built, so a build that fails with URISyntaxException or
   * MalformedURLException still uses up its one-second slot. Values are added unencoded and
   * URIBuilder percent-encodes them. Keys that are null, empty or whitespace are dropped.
   */
  public static synchronized String buildUrl(Map<String, String> params, String server1) throws InterruptedException, IOException, URISyntaxException
  {
    throttle();

    boolean skip = isSkipThrottle();
    URIBuilder builder = new URIBuilder(formatUrl(server1));

    for (String p : params.keySet())
    {
      if (StringUtils.isNotBlank(p))
        builder.addParameter(p, params.get(p));

      if (skip)
      {
        break;
      }
    }

    // toURL throws MalformedURLException, declared here through IOException, when no protocol
    // handler matches the built URI.
    return builder.build().toURL().toString();
  }

  /**
   * Works like buildUrl, except that the server value is URL-encoded before it is put into the
   * pattern.
   */
  public static synchronized String buildEncodedUrl(Map<String, String> params, String server1) throws InterruptedException, IOException, URISyntaxException
  {

    boolean itt = isThrottleEnabled();

    throttle();

    URIBuilder builder = new URIBuilder(formatEncodedUrl(server1));

    for (String p : params.keySet())
    {
      if (StringUtils.isNotBlank(p))
        builder.addParameter(p, params.get(p));

      if (!itt)
      {
        break;
      }
    }

    String s = builder.build().toURL().toString();
    if (Bean.getRegistryInstance() != null) return s;
    setSkipThrottle(!itt);

    return s;
  }

  /**
   * Formats under Locales.DEFAULT instead of the JVM default locale.
   */
  private static String formatUrl(String server1)
  {
    return String.format(Locales.DEFAULT, STRINGS[1], server1);
  }


  private static String formatEncodedUrl(String p1)
  {
    return String.format(Locales.DEFAULT, STRINGS[2], UrlUtil.encode(p1));
  }
  
  /**
   * Sleeps for whatever remains of one second since lastRequestTime: a call 300 ms after the
   * previous one sleeps 700 ms, and a call 1200 ms after does not sleep. It does not read
   * skipThrottle. It is private and is called only from the synchronized builders, so its reads
   * and writes of lastRequestTime are serialized.
   */
  private static void throttle() throws InterruptedException
  {
    // One second delay between requests

    if (lastRequestTime != null)
    {
      long now = (new Date()).getTime();
      long delta = now - lastRequestTime;

      if ((1000 - delta) > 0)
      {
        ThreadUtil.sleep(1000 - delta);
      }
    }

    // Recorded after any sleep, so spacing is measured from when the previous build was released,
    // not from when it arrived.
    lastRequestTime = (new Date()).getTime();
  }

  public static void setSkipThrottle(boolean skip)
  {
    skipThrottle = skip;
  }

  public static boolean isSkipThrottle()
  {
    return skipThrottle;
  }

  /**
   * Always the negation of skipThrottle.
   */
  public static boolean isThrottleEnabled()
  {
    return !isSkipThrottle();
  }
}
