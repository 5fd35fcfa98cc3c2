package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.DataTable;
import com.quarelia.DataTableBuilder;
import com.quarelia.TableBuilder;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeAnnotation;
import com.quarelia.util.AuthTokens;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

@TypeAnnotation
abstract public class SearchQuery2 extends Bean<SearchQuery2> {

	protected static String authHeaderName;

	private static String namespaceUri;

	private static final String endpointKey;

	private static final String latitudeKey;

	private static final String queryKey;

	private static final String filterKey;

	private static final String longitudeKey;

	private static final String pageKey;

	public static final int PAGE_SIZE = 50;

	public String accountKey = null;

	public String query = null;

	public AdultFilterMode adultFiltering = AdultFilterMode.STRICT;

	public Long latitude = null;

	public Long longitude = null;

	private static final String[] strings;

	public final DataTable fetchAll(final TaskNode tn, final FormatSettings format, final int count, final boolean addMetaTable)
			throws Exception {
		TaskNode tn1 = null;
		final TaskNode tn2;
		int state = AbstractSession.getCount();

		try {
			tn1 = tn != null ? tn.startChild(Messages.get(SearchQuery2.strings[8]), 0.9f) : null;
		} catch (final Exception ex) {
			throw passThrough(ex);
		}
		try {
			tn2 = tn != null ? tn.addChild(Messages.get(SearchQuery2.strings[18]), 0.1f) : null;
		} catch (final Exception ex2) {
			throw passThrough(ex2);
		}

		final DataTableBuilder resultBuilder = new DataTableBuilder(false, format);
		int idx = 0;

		do {

			if (tn1 != null) {
				tn1.setProgressRatio(idx, count, Messages.format(SearchQuery2.strings[6], idx, query));
			}

			final int pageSize = Math.min(count - idx, 50);

			if (pageSize <= 0) {
				break;
			}

			final DataTable pageTable;

			pageTable = this.fetchPage(tn, format, idx, pageSize);
			try {
				if (pageTable.getRowCount() == 0 && state == 0) {
					break;
				}
			} catch (final Exception ex3) {
				throw passThrough(ex3);
			}

			resultBuilder.addSource(null, pageTable);

			idx += pageTable.getRowCount();

		} while (state == 0);

		try {
			if (tn2 != null) {
				tn2.start();
			}
		} catch (final Exception ex4) {
			throw passThrough(ex4);
		}

		return resultBuilder.buildView(null, addMetaTable);
	}

	private final DataTable fetchPage(final TaskNode tn, final FormatSettings format, final int offset, final int pageSize)
			throws Exception {

		final String endpoint = this.getEndpoint();

		final GetMethod method = HttpMethodFactory.createGet(endpoint);

		final String authHeader = AuthTokens.createHeader("", this.accountKey, endpoint);
		method.addRequestHeader(new Header(SearchQuery2.strings[16], authHeader));

		method.setQueryString(this.buildParams(offset, pageSize).toArray(new NameValuePair[0]));

		return parseDocument(XmlRequests.executeXml(method, new URL(endpoint)), format);
	}

	protected abstract String getEndpoint();

	protected final List<NameValuePair> buildParams(final int offset, final int pageSize) {

		final List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.addAll(this.getBaseParams());

		if (this.query == null) {
			throw new IllegalArgumentException(SearchQuery2.strings[19]);
		}

		params.add(new NameValuePair(SearchQuery2.strings[0], "" + this.query + ""));

		if (this.adultFiltering != null) {
			params.add(new NameValuePair(SearchQuery2.strings[14], "" + this.adultFiltering.paramValue + ""));
		}

		if (this.latitude != null) {
			params.add(new NameValuePair(SearchQuery2.strings[10], String.valueOf(this.latitude)));
		}
		if (this.longitude != null) {
			params.add(new NameValuePair(SearchQuery2.strings[12], String.valueOf(this.longitude)));
		}

		params.add(new NameValuePair(SearchQuery2.strings[4], String.valueOf(offset)));
		params.add(new NameValuePair(SearchQuery2.strings[7], String.valueOf(pageSize)));

		return params;
	}

	protected abstract List<NameValuePair> getBaseParams();

	private static DataTable parseDocument(final Document document, final FormatSettings format) throws IOException {
		int state = AbstractSession.checkCount();
		final LinkedHashSet<String> headers = new LinkedHashSet<String>();
		final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

		final NodeList entries = document.getElementsByTagName(SearchQuery2.strings[20]);

		for (int i = 0; i < entries.getLength(); ++i) {
			final Map<String, String> row = parseEntry((Element) entries.item(i));
			headers.addAll(row.keySet());
			rows.add(row);
			if (state == 0) {
				break;
			}
		}

		final TableBuilder source = new TableBuilder(format);
		source.setLocale(Locale.US);
		source.addRow(new ArrayList<String>(headers));

		for (int i = 0; i < rows.size(); ++i) {
			final List<String> values = new ArrayList<String>();
			final Map<String, String> tmpRow = rows.get(i);

			for (final String header : headers) {
				values.add(tmpRow.get(header));
				if (state == 0) {
					break;
				}
			}
			source.addRow(values);
			if (state == 0) {
				break;
			}
		}

		return source.build(null, null);
	}

	private static Map<String, String> parseEntry(final Element entry) throws IOException {

		final LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
		int state = AbstractSession.getCount();

		final Node properties = BeanXml.requireChildNs(entry, SearchQuery2.namespaceUri, SearchQuery2.strings[9]);

		final NodeList mainNodes = properties.getChildNodes();
		for (int i = 0; i < mainNodes.getLength(); ++i) {

			final Node mainNode = mainNodes.item(i);
			if (mainNode instanceof Element) {
				collectFields((Element) mainNode, row, null);
			}
			if (state != 0) {
				break;
			}
		}

		return row;
	}

	private static void collectFields(final Element element, final Map<String, String> row, final String parentName) {
		int state = AbstractSession.checkCount();
		String thisName = element.getLocalName();
		if (parentName != null) {
			thisName = parentName + "" + thisName;
		}

		final String value = getElementText(element);
		try {
			if (value != null) {
				row.put(thisName, value);
			}
		} catch (final IllegalArgumentException ex) {
			throw passThrough(ex);
		}

		final NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); ++i) {
			final Node child = children.item(i);
			try {
				if (child instanceof Element) {
					collectFields((Element) child, row, thisName);
				}
			} catch (final IllegalArgumentException ex2) {
				throw passThrough(ex2);
			}
			if (state == 0) {
				break;
			}
		}
	}

	private static String getElementText(final Element element) {
		int state = AbstractSession.getCount();

		final NodeList children = element.getChildNodes();

		for (int i = 0; i < children.getLength(); ++i) {
			final Node child = children.item(i);
			try {
				if (child instanceof Text) {
					return ((Text) child).getData();
				}
			} catch (final IllegalArgumentException ex) {
				throw passThrough(ex);
			}
			if (state != 0) {
				break;
			}
		}
		return null;
	}

	@Override
	@MethodAnnotation
	public boolean isSameAs(final Bean obj, final NullResultPolicy filterForNested) {
		final SearchQuery2 rhs = (SearchQuery2) obj;
		try {
			if (this.accountKey != rhs.accountKey) {
				if (this.accountKey == null) {
					return false;
				}
				try {
					if (rhs.accountKey == null) {
						return false;
					}
				} catch (final IllegalArgumentException ex) {
					throw passThrough(ex);
				}
				if (!this.accountKey.equals(rhs.accountKey)) {
					return false;
				}
			}
		} catch (final IllegalArgumentException ex2) {
			throw passThrough(ex2);
		}
		try {
			if (this.query != rhs.query) {
				if (this.query == null) {
					return false;
				}
				try {
					if (rhs.query == null) {
						return false;
					}
				} catch (final IllegalArgumentException ex3) {
					throw passThrough(ex3);
				}
				if (!this.query.equals(rhs.query)) {
					return false;
				}
			}
		} catch (final IllegalArgumentException ex4) {
			throw passThrough(ex4);
		}
		try {
			if (this.adultFiltering != rhs.adultFiltering) {
				return false;
			}
		} catch (final IllegalArgumentException ex5) {
			throw passThrough(ex5);
		}
		try {
			if (this.latitude != rhs.latitude) {
				if (this.latitude == null) {
					return false;
				}
				try {
					if (rhs.latitude == null) {
						return false;
					}
				} catch (final IllegalArgumentException ex6) {
					throw passThrough(ex6);
				}
				if (!this.latitude.equals(rhs.latitude)) {
					return false;
				}
			}
		} catch (final IllegalArgumentException ex7) {
			throw passThrough(ex7);
		}
		try {
			if (this.longitude != rhs.longitude) {
				if (this.longitude == null) {
					return false;
				}
				try {
					if (rhs.longitude == null) {
						return false;
					}
				} catch (final IllegalArgumentException ex8) {
					throw passThrough(ex8);
				}
				if (!this.longitude.equals(rhs.longitude)) {
					return false;
				}
			}
		} catch (final IllegalArgumentException ex9) {
			throw passThrough(ex9);
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isSameAs(final Bean obj) {
		final SearchQuery2 rhs = (SearchQuery2) obj;
		try {
			if (this.accountKey != rhs.accountKey) {
				if (this.accountKey == null) {
					return false;
				}
				try {
					if (rhs.accountKey == null) {
						return false;
					}
				} catch (final IllegalArgumentException ex) {
					throw passThrough(ex);
				}
				if (!this.accountKey.equals(rhs.accountKey)) {
					return false;
				}
			}
		} catch (final IllegalArgumentException ex2) {
			throw passThrough(ex2);
		}
		try {
			if (this.query != rhs.query) {
				if (this.query == null) {
					return false;
				}
				try {
					if (rhs.query == null) {
						return false;
					}
				} catch (final IllegalArgumentException ex3) {
					throw passThrough(ex3);
				}
				if (!this.query.equals(rhs.query)) {
					return false;
				}
			}
		} catch (final IllegalArgumentException ex4) {
			throw passThrough(ex4);
		}
		try {
			if (this.adultFiltering != rhs.adultFiltering) {
				return false;
			}
		} catch (final IllegalArgumentException ex5) {
			throw passThrough(ex5);
		}
		try {
			if (this.latitude != rhs.latitude) {
				if (this.latitude == null) {
					return false;
				}
				try {
					if (rhs.latitude == null) {
						return false;
					}
				} catch (final IllegalArgumentException ex6) {
					throw passThrough(ex6);
				}
				if (!this.latitude.equals(rhs.latitude)) {
					return false;
				}
			}
		} catch (final IllegalArgumentException ex7) {
			throw passThrough(ex7);
		}
		try {
			if (this.longitude != rhs.longitude) {
				if (this.longitude == null) {
					return false;
				}
				try {
					if (rhs.longitude == null) {
						return false;
					}
				} catch (final IllegalArgumentException ex8) {
					throw passThrough(ex8);
				}
				if (!this.longitude.equals(rhs.longitude)) {
					return false;
				}
			}
		} catch (final IllegalArgumentException ex9) {
			throw passThrough(ex9);
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		try {
			result = prime * result + ((this.accountKey == null) ? 0 : this.accountKey.hashCode());
		} catch (final IllegalArgumentException ex) {
			throw passThrough(ex);
		}
		try {
			result = prime * result + ((this.query == null) ? 0 : this.query.hashCode());
		} catch (final IllegalArgumentException ex2) {
			throw passThrough(ex2);
		}
		try {
			result = prime * result + ((this.adultFiltering == null) ? 0 : this.adultFiltering.ordinal());
		} catch (final IllegalArgumentException ex3) {
			throw passThrough(ex3);
		}
		try {
			result = prime * result + ((this.latitude == null) ? 0 : this.latitude.hashCode());
		} catch (final IllegalArgumentException ex4) {
			throw passThrough(ex4);
		}
		try {
			result = prime * result + ((this.longitude == null) ? 0 : this.longitude.hashCode());
		} catch (final IllegalArgumentException ex5) {
			throw passThrough(ex5);
		}
		return result;
	}

	public SearchQuery2() {
	}

	public SearchQuery2(final SearchQuery2 copyFrom, final ArgumentHolder marker) {
		this.accountKey = copyFrom.accountKey;
		this.query = copyFrom.query;
		this.adultFiltering = copyFrom.adultFiltering;
		this.latitude = copyFrom.latitude;
		this.longitude = copyFrom.longitude;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final SearchQuery2 copyFrom) {
		this.accountKey = copyFrom.accountKey;
		this.query = copyFrom.query;
		this.adultFiltering = copyFrom.adultFiltering;
		this.latitude = copyFrom.latitude;
		this.longitude = copyFrom.longitude;
	}

	private static <T extends Exception> T passThrough(final T ex) {
		return ex;
	}

	static {
		final String[] decoded = new String[21];
		int decodedIndex = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char currentLen = '\u0005';
		int encodedOffset = -1;
		int key = 93;
		boolean secondPart = false;

		// Length-prefixed chunks, each char xored with the key and a seven-step mask
		if (encoded.length() > 0) while (true) {
			encodedOffset++;
			final String chunk = encoded.substring(encodedOffset, encodedOffset + currentLen);
			final char[] chars = chunk.toCharArray();
			int i = 0;
			if (chars.length > 0) do {
				final int mask;
				switch (i % 7) {
				case 0:
					mask = 68;
					break;
				case 1:
					mask = 47;
					break;
				case 2:
					mask = 74;
					break;
				case 3:
					mask = 7;
					break;
				case 4:
					mask = 83;
					break;
				case 5:
					mask = 64;
					break;
				default:
					mask = 32;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[decodedIndex++] = new String(chars).intern();

			encodedOffset += currentLen;
			if (encodedOffset < encodedLength) {
				currentLen = encoded.charAt(encodedOffset);
				continue;
			}
			if (secondPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			currentLen = ')';
			encodedOffset = -1;
			key = 14;
			secondPart = true;
		}
		strings = decoded;
		endpointKey = SearchQuery2.strings[17];
		queryKey = SearchQuery2.strings[1];
		filterKey = SearchQuery2.strings[5];
		longitudeKey = SearchQuery2.strings[13];
		latitudeKey = SearchQuery2.strings[15];
		pageKey = SearchQuery2.strings[3];
		authHeaderName = SearchQuery2.strings[11];
		namespaceUri = SearchQuery2.strings[2];
	}
}
