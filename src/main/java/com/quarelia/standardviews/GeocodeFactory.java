/*
 * Turns the last query in a shape container into a GeocodeResult by picking a lookup routine from
 * the query's provider name, compared case-insensitively against entries of a static string table,
 * with a default name used when the provider is null. Two routines fetch JSON through
 * ResourceLoader2 and walk nested objects down to a coordinate pair, and the third always throws.
 * A missing level in the response gives a null point rather than an exception. The shared bean
 * array is static state that the class initializer clears and the setter can replace.
 */
package com.quarelia.standardviews;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

import com.quarelia.bean.Bean;
import com.quarelia.util.ElementFactory;
import com.quarelia.util.Messages;
import com.quarelia.util.ShapeContainer;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

/**
 * Resolves the location of a geocode query to a point, using the query's
 * provider.
 */
public class GeocodeFactory implements ElementFactory<GeocodeResult,GeocodeQuery> {

  @Override
  public GeocodeResult create(ShapeContainer<GeocodeResult,GeocodeQuery>context) throws Exception {
    // When this array is null, a matching provider leaves the labelled block with its point;
    // otherwise control falls through to the later checks and can reach the throw.
    Bean[]vcps = getSharedVcps();
    GeocodeQuery q = context.getLast();
    String address = q.location;

    String p = q.provider;
    // The default is the same entry the third branch tests, so a null provider selects
    // geocodeFirstResult.
    if (p == null) p = strings[1];
    
    Point2D.Double latLong;
    
    found: {
      if (p.equalsIgnoreCase(strings[7])) {
        latLong = geocodeByAddress(address);
        if (vcps == null) break found;
        Bean.run(new String[5]);
      }

      if (p.equalsIgnoreCase(strings[6])) {
        latLong = unsupportedProvider(address);
        if (vcps == null) break found;
      }

      if (p.equalsIgnoreCase(strings[1])) {
        latLong = geocodeFirstResult(address);
        if (vcps == null) break found;
      }

      // Reached when no provider name matches; the message is formatted with the provider name.
      throw new LayoutException(
          Messages.format(strings[2],
          new Object[]{p}));
    }
  
    // latLong may be null when the response lacked a level; the result is still built with it.
    return new GeocodeResult(q, latLong);
  }
  
  private Point2D.Double geocodeFirstResult(String address)
      throws UnsupportedEncodingException, IOException, JSONException
  {
    String url = strings[0] + strings[16] + strings[10]
        + UrlUtil.encode(address);
    Resource loader = ResourceLoader2.open(url);
    String json = loader.readText();
    JSONObject jo = new JSONObject(json);
    JSONArray results = jo.optJSONArray(strings[18]);
    if (results == null) return null;
    
    // Only the first result is used; an empty array also gives null here.
    JSONObject o = results.optJSONObject(0);
    if (o == null) return null;
    
    JSONObject geometry = o.optJSONObject(strings[3]);
    if (geometry == null) return null;
    
    JSONArray latLongArray = geometry.optJSONArray(strings[13]);
    if (latLongArray == null || latLongArray.length() < 2) return null;

    // The array holds longitude first, so the point is built as (latitude, longitude); for example
    // [13.4, 52.5] becomes x=52.5, y=13.4.
    double latitude = latLongArray.getDouble(1);
    double longitude = latLongArray.getDouble(0);
    
    return new Point2D.Double(latitude, longitude);
  }

  private Point2D.Double unsupportedProvider(String address) throws UnsupportedEncodingException, IOException, SAXException {
    
    // This method never returns a point; every call ends in this exception with a formatted
    // message.
    throw new UnsupportedEncodingException(
        Messages.format(
            strings[12],
        new Object[] {
            strings[19],
        }));
  }

  private Point2D.Double geocodeByAddress(String address)
      throws UnsupportedEncodingException, IOException, JSONException
  {
    String q = UrlUtil.encode(address);
    String ads = strings[11]
        + q;
    Resource loader = ResourceLoader2.open(ads);
    String json = loader.readText();
    JSONObject jo = new JSONObject(json);
    // getString throws JSONException when the status key is absent, unlike the opt calls below,
    // and any status other than strings[5] yields null.
    String status = jo.getString(strings[17]);
    if (!ValueUtils.equalObjects(status, strings[5])) return null;
    
    JSONArray results = jo.optJSONArray(strings[15]);
    if (results == null) return null;
    
    JSONObject o = results.optJSONObject(0);
    if (o == null) return null;
    
    JSONObject geometry = o.optJSONObject(strings[8]);
    if (geometry == null) return null;
    
    JSONObject location = geometry.optJSONObject(strings[14]);
    if (location == null) return null;
    
    // getDouble throws when a key is missing or not numeric; the point keeps x as latitude, the
    // same order as geocodeFirstResult.
    double longitude = location.getDouble(strings[4]);
    double latitude = location.getDouble(strings[9]);
    
    return new Point2D.Double(latitude, longitude);
  }

  /**
   * The array is shared by every instance, and create reads it once per call.
   */
  public static void setSharedVcps(Bean[]vcps) {
    sharedVcps = vcps;
  }
  public static Bean[]getSharedVcps() {
    return sharedVcps;
  }
  private static Bean[]sharedVcps;
  private final static String[] strings;

  // Decodes the packed string table, which is stored in two parts
  static {
    String[] decoded = new String[20];
    int count = 0;
    // Clears the shared array before the table is built, so create sees null until setSharedVcps
    // is called.
    setSharedVcps(null);
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = '\u001f';
    int offset = -1;
    int mask = 41;
    boolean secondPart = false;
    if (packed.length() != 0) while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
      int index = 0;
      do {
        int key;
        switch (index % 7) {
        case 0:   key = 127;
            break;
        case 1:   key = 125;
            break;
        case 2:   key = 122;
            break;
        case 3:   key = 48;
            break;
        case 4:   key = 98;
            break;
        case 5:   key = 125;
            break;
        default:  key = 46;
            break;
        }
        chars[index] = (char)(chars[index] ^ (mask ^ key));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      offset += segmentLength;
      if (offset < packedLength) {
        segmentLength = packed.charAt(offset);
        continue;
      }
      // Running out of the first packed text resets offset, segment length and mask for the second
      // part; running out of the second part ends the loop.
      if (secondPart) break;
      packed = "";
      packedLength = packed.length();
      segmentLength = '\b';
      offset = -1;
      mask = 109;
      secondPart = true;
    }
    strings = decoded;
  }
}
