package com.quarelia.dm._legacy;

import com.quarelia.ChangeSet;
import com.quarelia.DataTable;
import com.quarelia.DataTableBuilder;
import com.quarelia.SeeAlso;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanXml;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.AuthTokens;
import com.quarelia.ConnectionSettings2;
import com.quarelia.util.DataException;
import com.quarelia.util.HostStatistics;
import com.quarelia.util.Messages;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.WrappedException;
import com.quarelia.util.XmlFaultException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class XmlRequests {

    public static final boolean DEBUG = false;
    private static final String[] messages;

    static {
      // decode the two packed message blocks
      String[] strings = new String[8];
      int index = 0;
      String s = "";
      int blockSize = s.length();
      char c = 'J';
      int seed = 100;
      boolean secondBlock = false;
      int shift = -1;
      if (s.length() > 0) while (true) {
        shift++;
        char[] chars = s.substring(shift, shift + c).toCharArray();
        int i = 0;
        do {
          int key;
          switch (i % 7) {
            case 0:
              key = 20;
              break;
            case 1:
              key = 63;
              break;
            case 2:
              key = 25;
              break;
            case 3:
              key = 43;
              break;
            case 4:
              key = 21;
              break;
            case 5:
              key = 41;
              break;
            default:
              key = 114;
              break;
          }
          chars[i] = (char) (chars[i] ^ (seed ^ key));
          i++;
        } while (i < chars.length);
        strings[index++] = new String(chars).intern();
        shift += c;
        if (shift < blockSize) {
          c = s.charAt(shift);
        } else if (!secondBlock) {
          s = "";
          blockSize = s.length();
          c = '\u0004';
          seed = 81;
          secondBlock = true;
          shift = -1;
        } else {
          break;
        }
      }
      messages = strings;
    }

    public static ChangeSet fetchAll(TaskNode task, float progressStart, float progressEnd, String taskDescription, PagedUrlBuilder request, ConnectionSettings2 connection, FormatSettings preferences) throws Exception {
        boolean flag = ReportOption.isEnabled();
        FeedLoader loader = new FeedLoader(connection, preferences);
        DataTableBuilder builder = new DataTableBuilder(false, preferences);
        int page = 0;
        int startIndex = 0;
        while (true) {
            page++;
            if (task != null) {
                float chunkProgressStart = progressStart + (float) startIndex / Math.max(Math.max(startIndex, 1), request.getMaxResults()) * (progressEnd - progressStart);
                String statusMessage;
                if (taskDescription == null) {
                    statusMessage = Messages.format(messages[1], new Object[] { page });
                }
                else {
                    String pageDescription = Messages.format(messages[4], new Object[] { page });
                    statusMessage = (new StringBuilder()).append(taskDescription).append(messages[2]).append(pageDescription).append("").toString();
                }
                task.setProgress(chunkProgressStart, statusMessage);
            }
            String requestUrl = request.buildUrl(page, startIndex);
            if (requestUrl == null)
                break;

            DataTable source = loader.load(requestUrl);
            if (source.getRowCount() == 0) {
                if (page != 1)
                    break;
                throw new DataException(messages[0]);
            }
            builder.addSource(null, source);
            startIndex += source.getRowCount();
            if (flag) {
                Bean.check(new String[1]);
                break;
            }
        }
        ChangeSet result = builder.buildView(null, true);
        retainColumns(result, request.getFieldNames());
        return result;
    }

    public static void retainColumns(DataTable table, String names[]) {
        boolean flag = ReportOption.isDisabled();
        if (names == null)
            return;
        for (String column : table.getColumnNames()) {
            if (!ArrayUtils2.contains(names, column, true))
                table.removeColumn(table.indexOf(column), null);
            if (!flag)
                break;
        }
    }

    public static ReportOption findParameter(ReportOption reportOptions[], String code) {
        boolean flag = ReportOption.isEnabled();
        for (ReportOption reportOption : reportOptions) {
            if (ValueUtils.equalObjects(reportOption.code, code))
                return reportOption;
            if (flag)
                break;
        }

        return null;
    }

    public static Document getXmlDocument(String requestUrl, NameValuePair query[], String headerValue) throws IOException, SAXException, ParserConfigurationException, TransformerException {
        GetMethod method = HttpMethodFactory.createGet(requestUrl);
        String host = UrlUtil.parseHost(requestUrl);
        if (host != null)
            method.setRequestHeader(messages[7], host);
        method.setRequestHeader(messages[3], headerValue);
        if (query != null)
            method.setQueryString(query);
        Document doc = executeXml(method, new URL(requestUrl));
        if (doc.getDocumentElement().getNodeName().equalsIgnoreCase(messages[6]))
            throw new XmlFaultException(BeanXml.serializeDom(doc));
        else
            return doc;
    }

    @SeeAlso("com.quarelia.bean.xml.XMLUtils.getXMLDocument(java.io.InputStream)")
    public static Document executeXml(HttpMethod method, URL url) throws IOException, SAXException, ParserConfigurationException {
        HttpClient client = new HttpClient();
        InputStream stream = null;
        try {
            HostStatistics.INSTANCE.wrap(url, client);
        } catch (InterruptedException e) {
            throw new WrappedException(messages[5], e);
        }
        try {
            int connectionTimeout = AuthTokens.getConnectionTimeout();
            client.getHttpConnectionManager().getParams().setConnectionTimeout(connectionTimeout);
            client.getParams().setSoTimeout(connectionTimeout);
            int result = client.executeMethod(method);
            if (result != 200)
                throw new IOException(method.getResponseBodyAsString());
            stream = method.getResponseBodyAsStream();
            return BeanXml.parseXml(stream);
        } finally {
            if (stream != null)
                try {
                    stream.close();
                } catch (Exception ignore) { }
            HostStatistics.INSTANCE.record(url, client);
        }
    }
}
