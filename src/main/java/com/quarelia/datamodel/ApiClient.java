package com.quarelia.datamodel;

import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.xml.parsers.ParserConfigurationException;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanXml;
import com.quarelia.util.AppException;
import com.quarelia.util.AuthTokens;
import com.quarelia.util.ContextualIOException;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.HttpMethod2;
import com.quarelia.util.RequestWrapper;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.ValueUtils;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Client for an XML web service over HTTP.
 */
public class ApiClient {
  static {
    String[] strings = new String[26];
    int count = decodeStrings(strings, 0, "", '2', 35);
    decodeStrings(strings, count, "", '\u0005', 52);
    STRINGS = strings;
  }

  private static final String[] STRINGS;

  /**
   * Splits an encoded block into length-prefixed segments and stores each decoded segment,
   * starting at the given index. Returns the index after the last stored string.
   */
  private static int decodeStrings(String[] target, int index, String encoded, char firstLength, int seed) {
    int length = encoded.length();
    char segmentLength = firstLength;
    int pos = -1;
    if (encoded.isEmpty()) return index;
    while (true) {
      pos++;
      char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
      for (int j = 0; j < chars.length; j++) {
        int key;
        switch (j % 7) {
          case 0:
            key = 26;
            break;
          case 1:
            key = 98;
            break;
          case 2:
            key = 15;
            break;
          case 3:
            key = 13;
            break;
          case 4:
            key = 48;
            break;
          case 5:
            key = 55;
            break;
          default:
            key = 60;
            break;
        }
        chars[j] = (char) (chars[j] ^ (seed ^ key));
      }
      target[index++] = new String(chars).intern();
      if ((pos += segmentLength) < length) {
        segmentLength = encoded.charAt(pos);
      } else {
        return index;
      }
    }
  }

  public static List<PeriodSummary> listAll(FlashtalkingConnectionOptions config) throws AppException, IOException, ParseException {
    Element root = execute(config, HttpMethod2.GET, STRINGS[7], null);

    // Parse result
    NodeList nodeList = root.getElementsByTagName(STRINGS[19]);
    List<PeriodSummary> result = new ArrayList<PeriodSummary>();
    boolean z = PeriodSummary.isEnabled();
    for (int icount = 0; icount < nodeList.getLength(); ++icount) {
      Element item = (Element) nodeList.item(icount);
      result.add(new PeriodSummary(item));
      if (z) {
        return result;
      }
    }

    return result;
  }

  public static List<PeriodSummary> getByNames(FlashtalkingConnectionOptions config, List<String> names) throws AppException, IOException, ParseException {
    // Fetch all the latest states
    Map<String, PeriodSummary> byName = new HashMap<String, PeriodSummary>();
    boolean z = PeriodSummary.isDisabled();
    for (PeriodSummary item : ApiClient.listAll(config)) {
      byName.put(item.code, item);
      if (!z) {
        break;
      }
    }
    List<PeriodSummary> result = new ArrayList<PeriodSummary>(names.size());
    for (String name : names) {
      PeriodSummary item = byName.get(name);
      if (item == null) {
        throw new AppException(STRINGS[22] + name + STRINGS[6]);
      }
      result.add(item);
      if (!z) {
        return result;
      }
    }

    return result;
  }

  public static String createItem(FlashtalkingConnectionOptions config, String title, String reportCode, Long startDate, Long endDate, ExportFileType sortOrder, TableFormat tableFormat, ColumnFilter2 columnFilter, List<ReportField> pushedFields, boolean autocommit) throws AppException, IOException {
    String rail = STRINGS[16];
    boolean z = PeriodSummary.isEnabled();
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    SimpleDateFormat format = DateFormatCache.getZonedDateFormat(SystemTimeZones.fixedZone);
    assert title != null;
    params.add(new BasicNameValuePair(STRINGS[18], title));
    if (reportCode != null) {
      params.add(new BasicNameValuePair(STRINGS[21], reportCode));
    }
    if (startDate != null) {
      String startDateStr = format.format(new Date(startDate));
      params.add(new BasicNameValuePair(STRINGS[11], startDateStr));
    }
    if (endDate != null) {
      String endDateStr = format.format(new Date(endDate));
      params.add(new BasicNameValuePair(STRINGS[23], endDateStr));
    }
    if (sortOrder != null) {
      params.add(new BasicNameValuePair(STRINGS[20], sortOrder.apiValue));
    }
    if (tableFormat != null) {
      params.add(new BasicNameValuePair(STRINGS[1], tableFormat.apiValue));
    }
    if (columnFilter != null) {
      params.add(new BasicNameValuePair(STRINGS[24], columnFilter.apiValue));
    }
    if (pushedFields != null && pushedFields.size() > 0) {
      String params2 = pushedFields.stream().map(rf -> rf.internalName).collect(Collectors.joining(""));
      params.add(new BasicNameValuePair(STRINGS[14], params2));
    }
    if (autocommit) {
      params.add(new BasicNameValuePair(STRINGS[25], ""));
    }
    // Request
    Element root = execute(config, HttpMethod2.POST, rail, params);
    String result = BeanXml.requireChildText(root, STRINGS[13]);
    if (Bean.getRegistryInstance() != null) {
      return result;
    }
    PeriodSummary.setEnabled(!z);
    return result;
  }

  /**
   * Returns the current state of an item.
   */
  public static LoadState getItem(FlashtalkingConnectionOptions config, String guid) throws AppException, IOException {
    String rail = STRINGS[4] + guid;

    // Request
    Element root = execute(config, HttpMethod2.GET, rail, null);

    String state = BeanXml.requireChildText(root, STRINGS[12]);
    return LoadState.fromElement(state);
  }

  public static String getText(FlashtalkingConnectionOptions config, String guid) throws AppException, IOException {
    String rail = STRINGS[10] + guid;

    // Request options
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair(STRINGS[8], ""));

    // Request
    Element root = execute(config, HttpMethod2.GET, rail, params);

    return BeanXml.requireChildText(root, STRINGS[15]);
  }

  public static void deleteItem(FlashtalkingConnectionOptions config, String guid) throws AppException, IOException {
    String rail = STRINGS[5] + guid;

    // Request
    execute(config, HttpMethod2.DELETE, rail, null);
  }

  public static void deleteQuietly(FlashtalkingConnectionOptions config, String guid) {
    try {
      deleteItem(config, guid);
    } catch (AppException | IOException e) {
      e.printStackTrace();
    }
  }

  private static Element execute(FlashtalkingConnectionOptions config, HttpMethod2 method, String rail, List<NameValuePair> params) throws AppException, IOException {
    // Client setup
    HttpClient client = HttpClients.createDefault();

    // Build request
    URI uri;
    try {
      URIBuilder builder = new URIBuilder(rail);
      if (params != null) {
        builder.addParameters(params);
      }
      uri = builder.build();
    } catch (URISyntaxException e) {
      throw new IllegalArgumentException(STRINGS[2] + params);
    }

    // Request
    HttpRequestBase request = RequestWrapper.create(method, uri.toString());
    Header authHeader = createAuthHeader(config.username, config.password, null);
    request.addHeader(authHeader);
    HttpResponse response = client.execute(request);

    // Parse code
    StatusLine statusLine = response.getStatusLine();
    int statusCode = statusLine.getStatusCode();

    // Parse result
    String result = EntityUtils.toString(response.getEntity());
    Element root = parseXml(result);

    // Parse error
    if (statusCode != 200) {
      ErrorResponse errorResponse = new ErrorResponse(root);
      throw new AppException(errorResponse.getMessage());
    }

    return root;
  }

  public static Header createAuthHeader(String username, String password, String token) throws ContextualIOException {
    String authorization = AuthTokens.createBasic(username, password, token);
    return new BasicHeader(STRINGS[9], authorization);
  }

  private static Element parseXml(String xml) throws IOException {
    try {
      Document document = BeanXml.parseXmlReader(new StringReader(xml));
      Element root = document.getDocumentElement();
      if (!ValueUtils.equalObjects(root.getNodeName(), STRINGS[17])) {
        throw new IOException(STRINGS[3] + xml);
      }
      return root;
    } catch (SAXException | ParserConfigurationException e) {
      throw new IOException(STRINGS[0] + xml);
    }
  }
}
