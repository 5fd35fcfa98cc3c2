/*
 * A static client for an XML-over-HTTP API. Public calls build name/value parameters and pass them
 * to request(), which sends them with Commons HttpClient, requires HTTP 200 and a success status
 * element in the parsed XML, and returns the root element. requestList() adds the session
 * parameter, issues a GET and reads each element with the given tag through an ElementReader.
 * fetchDetails calls fetchRelated, which calls fetchList, so one call makes three requests, and
 * each later parser receives an id index of the earlier list. A static sessionId field is stored
 * and read through setSessionId and getSessionId.
 */
package com.quarelia.dm._legacy;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.quarelia.bean.BeanXml;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.Messages;
import com.quarelia.util.SystemTimeZones;
import com.quarelia.util.UserException;

@SuppressWarnings("deprecation")
public class XmlApiClient {
	/**
	 * Every path, tag, parameter name and message in this class is looked up here by index; the
	 * table is filled once, when the class initializes.
	 */
	private static final String[] strings;

	static {
		// Both unpack calls write into this one array; the second starts at the index the first
		// returns, so 36 slots must hold the segments of both packed texts.
		final String[] decoded=new String[36];
		final int count=unpackStrings(decoded,0,"",'\t',105);
		unpackStrings(decoded,count,"",'\n',60);
		strings=decoded;
	}
	
	private static final String rootTag=strings[25];
	private static final String itemTag=strings[20];
	private static String sessionId="";

	/**
	 * Sends the credentials by POST and returns the text of the child named by strings[29], the
	 * same parameter name that requestList sends with each session value; a missing child becomes
	 * an IOException.
	 */
	public static String login(final LegacyNode node) throws UserException,IOException {
		final List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new NameValuePair(strings[5],node.username));
		params.add(new NameValuePair(strings[21],node.password));
		final Element r=request(strings[18],params,HttpVerb.POST);
		final String s=BeanXml.childText(r,strings[29]);
		if (s==null) throw new IOException(strings[7]);
		return s;
	}
	
	/**
	 * Only the failure checks in request() matter here; the returned root is ignored.
	 */
	public static void submitAction(final String command) throws UserException,IOException {
		final List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new NameValuePair(strings[31],command));
		request(strings[13],params,HttpVerb.POST);
	}
	
	public static List<ClientConfig> fetchItems(final String sessionId,final String[] features) throws UserException,IOException {
		final ClientConfigParser parser=new ClientConfigParser();
		final List<NameValuePair> params=new ArrayList<NameValuePair>();
		if (features!=null) params.add(new NameValuePair(strings[30],joinStrings(features)));
		return requestList(sessionId,null,strings[6],strings[2],parser);
	}
	
	/**
	 * list.get(0) throws IndexOutOfBoundsException when the response yields no element that the
	 * parser keeps.
	 */
	public static ParsedElement fetchFirst(final String sessionId,final String cfgId) throws UserException,IOException {
		final ElementNodeParser parser=new ElementNodeParser();
		final List<NameValuePair> params=new ArrayList<NameValuePair>();
		params.add(new NameValuePair(strings[34],cfgId));
		final List<ParsedElement> list=requestList(sessionId,params,strings[1],strings[19],parser);
		return list.get(0);
	}

	public static List<XmlBackedSettings> fetchFeeds(final String sessionId,final String[] features) throws UserException,IOException {
		final LegacyElementParser parser=new LegacyElementParser();
		final List<NameValuePair> params=new ArrayList<NameValuePair>();
		if (features!=null) params.add(new NameValuePair(strings[32],joinStrings(features)));
		return requestList(sessionId,null,strings[10],strings[27],parser);
	}
	
	/**
	 * Keywords go into a case-insensitive TreeSet, so "Foo" and "foo" count as one entry; the set
	 * goes only to the parser and is not sent as a request parameter.
	 */
	public static List<TypedReportItem> searchEntries(final String sessionId,final String[] keywords) throws UserException,IOException {
		final String XXXsessionId=getSessionId();
		final Set<String> filter=new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		if (keywords!=null) for (final String s : keywords) filter.add(s);
		final TypeFilterParser parser=new TypeFilterParser(filter);
		return requestList(sessionId,null,strings[33],strings[17],parser);
	}
	
	/**
	 * fetchRelated in turn calls fetchList, so the server is queried three times in that order
	 * before this method's own request.
	 */
	public static List<ReportGroupSet> fetchDetails(final String sessionId,final String[] filterRefs) throws UserException,IOException {
		final Map<String,LabelledItem> pool=indexById(fetchRelated(sessionId,null));
		final ReportGroupSetParser parser=new ReportGroupSetParser(pool);
		// filterRefs is not used
		return requestList(sessionId,null,strings[12],strings[0],parser);
	}
	
	/**
	 * The reader gets a map from entity id to every entry of fetchList; xmlTag is added as a
	 * parameter only when it is not null.
	 */
	public static List<LabelledItem> fetchRelated(final String sessionId,final String xmlTag) throws UserException,IOException {
		final Map<String,ReportFilter> configs=indexById(fetchList(sessionId));
		final ElementParser parser=new ElementParser(configs);
		final List<NameValuePair> params=new ArrayList<NameValuePair>();
		if (xmlTag!=null) params.add(new NameValuePair(strings[22],xmlTag));
		return requestList(sessionId,params,strings[28],strings[23],parser);
	}
	
	public static List<ReportFilter> fetchList(final String sessionId) throws UserException,IOException {
		final ElementRecordReader parser=new ElementRecordReader();
		return requestList(sessionId,null,strings[35],strings[9],parser);
	}
	
	/**
	 * The session parameter always comes first, followed by any extra parameters in their given
	 * order; elements the reader returns as null are left out of the result.
	 */
	private static <T extends AbstractEntity> ArrayList<T> requestList(final String sessionId,final List<NameValuePair> params,final String path,final String tag,final ElementReader<T> parser) throws UserException,IOException {
		final String XXXsessionId=getSessionId();
		final List<NameValuePair> allParams=new ArrayList<NameValuePair>();
		allParams.add(new NameValuePair(strings[29],sessionId));
		if (params!=null) allParams.addAll(params);
		final Element result=request(path,allParams,HttpVerb.GET);
		// getElementsByTagName matches descendants at any depth in document order, not only direct
		// children of the root.
		final NodeList items=result.getElementsByTagName(tag);
		final ArrayList<T> list=new ArrayList<T>();
		for (int i=0;i<items.getLength();i++) {
			final T config=parser.read((Element)items.item(i));
			if (config!=null) list.add(config);
		}
		return list;
	}
	
	
	/**
	 * When two entries share an entityId, the later one in the list replaces the earlier one in
	 * the map.
	 */
	protected static <T extends AbstractEntity> Map<String,T> indexById(final List<T> list) {
		final HashMap<String,T> index=new HashMap<String,T>();
		final String XXXsessionId=getSessionId();
		for (final T node : list) {
			index.put(node.entityId,node);
		}
		return index;
	}
	
	/**
	 * The query string is set for GET and POST alike. A non-200 status, a parse failure and a
	 * failure status without a message each become an IOException that includes the raw body; a
	 * failure status with a message becomes a UserException whose localized prefix and message are
	 * joined by a newline.
	 */
	protected static Element request(final String command,final List<NameValuePair> params,final HttpVerb httpMethod) throws UserException,IOException {
		final String path=strings[8]+command;
		final HttpClient client=new HttpClient();
		final HttpMethod method=com.quarelia.dm._legacy.HttpMethodFactory.create(httpMethod,path);
		if (params!=null)
					method.setQueryString(params.toArray(new NameValuePair[0]));
		
		final int statusCode=client.executeMethod(method);
		// The body is read before the status is checked so that error messages can include it.
		final String response=method.getResponseBodyAsString();
		if (statusCode!=200) throw new IOException(strings[15]+response);
		
		Document d;
		try {
			d=BeanXml.parseXmlReader(new StringReader(response));
		} catch (final SAXException ex) {
			throw new IOException(strings[11]+response);
		} catch (final ParserConfigurationException ex) {
			throw new IOException(strings[24]+response);
		}
		final Element root=d.getDocumentElement();
		final String status=BeanXml.childText(root,strings[14]);
		// The comparison ignores case, so a status that differs from the expected value only in
		// letter case still counts as success.
		if (!status.equalsIgnoreCase(strings[26])) {
			final String message=BeanXml.childText(root,strings[3]);
			if (message!=null) {
				throw new UserException(
				Messages.text(strings[4])+""+"\n"+message);
			} else throw new IOException(strings[24]+response);
		}
		
		return root;
	}
	
	public static String joinIds(final AbstractEntity[] objects) {
		final StringBuilder sb=new StringBuilder();
		for (final AbstractEntity obj : objects) {
			if (sb.length()>0) sb.append("");
			sb.append(obj.entityId);
		}
		return sb.toString();
	}
	
	/**
	 * The parameter shadows the static strings table, so inside this method strings means the
	 * array passed in.
	 */
	public static String joinStrings(final String[] strings) {
		final StringBuilder sb=new StringBuilder();
		for (final String str : strings) {
			if (sb.length()>0) sb.append("");
			sb.append(str);
		}
		return sb.toString();
	}
	
	/** Returns the API's date format in the given time zone */
	public static SimpleDateFormat createDateFormat(final TimeZone tz) {
		return DateFormatCache.formatWithZone(strings[16],tz);
	}
	
	/** Returns the time zone that this API uses */
	public static TimeZone getTimeZone() {return SystemTimeZones.fixedZone;}
	
	/**
	 * The session id is a single static value shared by every caller of this class.
	 */
	public static void setSessionId(final String sessionId) {XmlApiClient.sessionId=sessionId;}
	public static String getSessionId() {return sessionId;}
	
	/** Splits length-prefixed segments from the packed text and unmasks each one; returns the next free index */
	private static int unpackStrings(final String[] out,int index,final String packed,char length,final int key) {
		// Each segment's characters are XORed with key^mask(i%7), so the mask repeats every seven
		// characters; with key 105, the character at index 9 uses mask(2)=74, and 105^74=35. The
		// character after a segment gives the next segment's length.
		int pos=0;
		if (packed.length() == 0) return index;
		while (true) {
			final char[] z=packed.substring(pos,pos+length).toCharArray();
			int i=0;
			// The do-while touches z[0] before it tests the length, so every segment length must
			// be at least one.
			do {
				z[i]=(char)(z[i]^(key^mask(i%7)));
				i++;
			} while (i<z.length);
			// Interning makes equal decoded strings share one instance.
			out[index++]=new String(z).intern();
			pos+=length;
			if (pos>=packed.length()) return index;
			length=packed.charAt(pos);
			pos++;
		}
	}
	
	/**
	 * Slots 0 to 5 have their own values and slot 6 falls to the default; callers pass i%7, so no
	 * other slot occurs.
	 */
	private static int mask(final int slot) {
		switch (slot) {
			case 0: return 13;
			case 1: return 14;
			case 2: return 74;
			case 3: return 96;
			case 4: return 67;
			case 5: return 31;
			default: return 45;
		}
	}
	
	private static Exception passThrough(final Exception e) {
		return e;
	}
	
}
