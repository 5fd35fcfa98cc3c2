package com.quarelia.dm._legacy;

import com.quarelia.ArrayFactory;
import com.quarelia.DataTable;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.Messages;

import java.awt.Component;

public class SearchOptions extends BatchRunner {
    public static final int MAX_RESULTS_LIMIT = 1000;
    public static final ReportOption DEFAULT_FORMAT;
    public static final ReportOption FORMAT_PLAIN;
    public static final ReportOption FORMAT_XML;
    public static final ReportOption FORMAT_JSON;
    public static final ReportOption FORMAT_CSV;
    public static final ReportOption FORMAT_RSS;
    public static final ReportOption FORMAT_ATOM;
    public static final ReportOption FORMAT_TEXT;
    public static final ReportOption[] ALL_FORMATS;
    private static final String KEY_MAX_RESULTS;
    private static final String KEY_QUERY;
    private static final String KEY_LANGUAGE;
    private static final String KEY_DOMAIN;
    private static final String KEY_FORMAT;
    private static final String KEY_ADULT;
    private static final String KEY_SIMILAR;
    private static final String KEY_SITE;
    private static final String KEY_TYPE;
    private static final String KEY_SORT;
    public int maxResults;
    public String formatInternal;
    public boolean allowAdult;
    public boolean allowSimilar;
    public String[] domains;
    private static final String[] strings;

    public SearchOptions() {
        this.maxResults = 200;
        this.formatInternal = SearchOptions.DEFAULT_FORMAT.code;
        this.allowAdult = false;
        this.allowSimilar = false;
    }

    public static final ReportOption findFormat(final String code) {
        return XmlRequests.findParameter(SearchOptions.ALL_FORMATS, code);
    }

    @Override
    public PagedUrlBuilder createSource(final String query) {
        SearchOptionsPanel.getMarkers();
        final PagedUrlBuilder source = new PagedUrlBuilder(SearchOptions.strings[12]);
        source.setMaxResults(this.maxResults);
        source.setSizeParam(SearchOptions.strings[15], 100);
        source.setNextPageParam(SearchOptions.strings[19]);
        source.addParam(SearchOptions.strings[0], SearchOptions.strings[17]);
        source.addParam(SearchOptions.strings[22], query);
        if (this.formatInternal != null) {
            source.addParam(SearchOptions.strings[16], this.formatInternal);
        }
        if (this.allowAdult) {
            source.addParam(SearchOptions.strings[7], "");
        }
        if (this.allowSimilar) {
            source.addParam(SearchOptions.strings[27], "");
        }
        if (this.domains != null) {
            for (final String domain : this.domains) {
                source.addParam(SearchOptions.strings[4], domain);
            }
        }
        return source;
    }

    @Override
    public String getTitle() {
        return Messages.get(SearchOptions.strings[2]);
    }

    @Override
    public String getRightFieldName() {
        return Messages.get(SearchOptions.strings[14]);
    }

    @Override
    protected void onViewCreated(final DataTable search, final Component status) {
        ArrayFactory.ensureColumn(search, SearchOptions.strings[20]);
    }

    // Decodes the class's string table, which is stored in two encoded parts.
    static {
        final String[] decoded = new String[39];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0005';
        int pos = -1;
        int key = 125;
        boolean secondPart = false;
        if (encoded.length() > 0) while (true) {
            ++pos;
            final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 81;
                        break;
                    case 1:
                        mask = 70;
                        break;
                    case 2:
                        mask = 109;
                        break;
                    case 3:
                        mask = 88;
                        break;
                    case 4:
                        mask = 84;
                        break;
                    case 5:
                        mask = 58;
                        break;
                    default:
                        mask = 119;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                ++index;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0006';
            pos = -1;
            key = 58;
            secondPart = true;
        }
        strings = decoded;
        KEY_LANGUAGE = SearchOptions.strings[29];
        KEY_SIMILAR = SearchOptions.strings[35];
        KEY_TYPE = SearchOptions.strings[21];
        KEY_FORMAT = SearchOptions.strings[11];
        KEY_SORT = SearchOptions.strings[25];
        KEY_ADULT = SearchOptions.strings[28];
        KEY_MAX_RESULTS = SearchOptions.strings[24];
        KEY_DOMAIN = SearchOptions.strings[6];
        KEY_QUERY = SearchOptions.strings[1];
        KEY_SITE = SearchOptions.strings[18];
        DEFAULT_FORMAT = new ReportOption(SearchOptions.strings[32], Messages.get(SearchOptions.strings[3]), null);
        FORMAT_PLAIN = new ReportOption(SearchOptions.strings[23], SearchOptions.strings[8], null);
        FORMAT_XML = new ReportOption(SearchOptions.strings[37], SearchOptions.strings[30], null);
        FORMAT_JSON = new ReportOption(SearchOptions.strings[33], SearchOptions.strings[9], null);
        FORMAT_CSV = new ReportOption(SearchOptions.strings[38], SearchOptions.strings[26], null);
        FORMAT_RSS = new ReportOption(SearchOptions.strings[36], SearchOptions.strings[34], null);
        FORMAT_ATOM = new ReportOption(SearchOptions.strings[13], SearchOptions.strings[31], null);
        FORMAT_TEXT = new ReportOption(SearchOptions.strings[5], Messages.get(SearchOptions.strings[10]), null);
        ALL_FORMATS = new ReportOption[] { SearchOptions.DEFAULT_FORMAT, SearchOptions.FORMAT_PLAIN, SearchOptions.FORMAT_XML, SearchOptions.FORMAT_JSON, SearchOptions.FORMAT_CSV, SearchOptions.FORMAT_RSS, SearchOptions.FORMAT_ATOM, SearchOptions.FORMAT_TEXT };
    }

    @Override
    @MethodAnnotation
    public boolean deepEqualsFiltered(final Bean obj, final NullResultPolicy filterForNested) {
        if (!super.deepEqualsFiltered(obj, filterForNested)) {
            return false;
        }
        final SearchOptions other = (SearchOptions) obj;
        if (this.maxResults != other.maxResults) {
            return false;
        }
        if (this.formatInternal != other.formatInternal && (this.formatInternal == null || other.formatInternal == null
                || !this.formatInternal.equals(other.formatInternal))) {
            return false;
        }
        if (this.allowAdult != other.allowAdult) {
            return false;
        }
        if (this.allowSimilar != other.allowSimilar) {
            return false;
        }
        if (this.domains != other.domains && (this.domains == null || other.domains == null
                || !BeanUtils3.arraysEqualNested(this.domains, other.domains, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean deepEquals(final Bean obj) {
        if (!super.deepEquals(obj)) {
            return false;
        }
        final SearchOptions other = (SearchOptions) obj;
        if (this.maxResults != other.maxResults) {
            return false;
        }
        if (this.formatInternal != other.formatInternal && (this.formatInternal == null || other.formatInternal == null
                || !this.formatInternal.equals(other.formatInternal))) {
            return false;
        }
        if (this.allowAdult != other.allowAdult) {
            return false;
        }
        if (this.allowSimilar != other.allowSimilar) {
            return false;
        }
        if (this.domains != other.domains
                && (this.domains == null || other.domains == null || !BeanUtils3.arraysEqual(this.domains, other.domains))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        return ((((super.hashCode() * 31 + this.maxResults) * 31 + (this.formatInternal == null ? 0 : this.formatInternal.hashCode()))
                * 31 + (this.allowAdult ? 1231 : 1237)) * 31 + (this.allowSimilar ? 1231 : 1237)) * 31
                + (this.domains == null ? 0 : BeanUtils3.arrayHash(this.domains));
    }

    public SearchOptions(final SearchOptions copyFrom, final ArgumentHolder argumentHolder) {
        super(copyFrom, null);
        this.maxResults = copyFrom.maxResults;
        this.formatInternal = copyFrom.formatInternal;
        this.allowAdult = copyFrom.allowAdult;
        this.allowSimilar = copyFrom.allowSimilar;
        this.domains = copyFrom.domains == null ? null : copyFrom.domains.clone();
    }

    @MethodAnnotation
    protected void copyFields(final SearchOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.maxResults = copyFrom.maxResults;
        this.formatInternal = copyFrom.formatInternal;
        this.allowAdult = copyFrom.allowAdult;
        this.allowSimilar = copyFrom.allowSimilar;
        this.domains = copyFrom.domains == null ? null : copyFrom.domains.clone();
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new SearchOptions(this, null);
    }
}
