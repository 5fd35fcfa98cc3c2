/*
 * A batch-runner bean describing a paged search request: createSource turns its settings (result
 * cap, format, coloration, adult flag, domains) plus a title into a PagedUrlBuilder, and
 * onViewCreated then post-processes the returned table by converting date columns, adding columns
 * and reordering them. Format and coloration are stored as codes picked from fixed ReportOption
 * lists that findFormat and findColoration search. Equality, hashing and copying cover these five
 * settings on top of what the base class compares and copies.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ArrayFactory;
import com.quarelia.ColumnOrderAction;
import com.quarelia.DataTable;
import com.quarelia.DateTimeColumn;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.AppException;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.awt.Component;

public class LegacySearchSource extends BatchRunner {

    public static final int MAX_RESULTS_LIMIT=1000;

    static private final String[] DECODED_STRING0;
    static {
        // The 51-entry table must stay above the constants that read it, because static
        // initializers run in textual order and every key, option and parameter name below is
        // taken from it.
        final String[] strings = new String[51];
        final String[] encodings = { "", "" };
        final int[] firstKeys = { 20, 19 };
        final int[] bases = { 84, 106 };
        int count = 0;
        // Both parts write through the shared count, so the second part's strings take the indices
        // right after the first part's.
        for (int part = 0; part < encodings.length; part++) {
            final String constantEncoding = encodings[part];
            final int end = constantEncoding.length();
            char key = (char) firstKeys[part];
            int i = -1;
            if (constantEncoding.length() > 0) while (true) {
                i++;
                // Each segment's length comes from the current key: firstKeys for the first
                // segment of a part, then the char just before each following segment.
                final char[] chStrings = constantEncoding.substring(i, i + key).toCharArray();
                int j = 0;
                do {
                    final int hash;
                    switch(j % 7) {
                    case 0: hash = 54; break;
                    case 1: hash = 55; break;
                    case 2: hash = 49; break;
                    case 3: hash = 82; break;
                    case 4: hash = 64; break;
                    case 5: hash = 91; break;
                    default: hash = 119; break;
                    }
                    // Each part XORs with its own base from bases combined with the seven-step
                    // cycle, so the two parts are transformed differently.
                    chStrings[j] = (char) (chStrings[j] ^ (bases[part] ^ hash));
                    j++;
                } while (j < chStrings.length);
                strings[count++] = (new String(chStrings)).intern();
                if ((i += key) >= end) {
                    break;
                }
                key = constantEncoding.charAt(i);
            }
        }
        DECODED_STRING0 = strings;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Constants

    private static final String KEY_B = DECODED_STRING0[18];
    private static final String KEY_G = DECODED_STRING0[3];
    private static final String KEY_A = DECODED_STRING0[23];
    private static final String KEY_D = DECODED_STRING0[16];
    private static final String KEY_E = DECODED_STRING0[14];
    private static final String KEY_C = DECODED_STRING0[36];
    private static final String KEY_F = DECODED_STRING0[12];
    private static final String KEY_I = DECODED_STRING0[44];
    private static final String KEY_H = DECODED_STRING0[10];
    /**
     * Only the default format label goes through Messages for localization; the other four format
     * labels are used exactly as stored.
     */
    public static final ReportOption FORMAT_DEFAULT = new ReportOption(DECODED_STRING0[6], Messages.get(DECODED_STRING0[47]), null);
    public static final ReportOption FORMAT_2 = new ReportOption(DECODED_STRING0[37], DECODED_STRING0[5], null);
    public static final ReportOption FORMAT_3 = new ReportOption(DECODED_STRING0[22], DECODED_STRING0[24], null);
    public static final ReportOption FORMAT_4 = new ReportOption(DECODED_STRING0[40], DECODED_STRING0[13], null);
    public static final ReportOption FORMAT_5 = new ReportOption(DECODED_STRING0[8], DECODED_STRING0[50], null);
    public static final String EMPTY_VALUE = "";
    public static final String EMPTY_PARAM = "";
    /**
     * These arrays are what findFormat and findColoration search, so an option left out of them
     * cannot be found by code.
     */
    public static final ReportOption[] FORMAT_OPTIONS = { LegacySearchSource.FORMAT_DEFAULT, LegacySearchSource.FORMAT_2, LegacySearchSource.FORMAT_3, LegacySearchSource.FORMAT_4, LegacySearchSource.FORMAT_5 };
    /**
     * All three coloration labels, unlike most format labels, are localized through Messages.
     */
    public static final ReportOption COLORATION_DEFAULT = new ReportOption(DECODED_STRING0[45], Messages.get(DECODED_STRING0[42]), null);
    public static final ReportOption COLORATION_2 = new ReportOption(DECODED_STRING0[26], Messages.get(DECODED_STRING0[31]), null);
    public static final ReportOption COLORATION_3 = new ReportOption(DECODED_STRING0[29], Messages.get(DECODED_STRING0[46]), null);
    public static final ReportOption[] COLORATION_OPTIONS = { LegacySearchSource.COLORATION_DEFAULT, LegacySearchSource.COLORATION_2, LegacySearchSource.COLORATION_3 };

    ////////////////////////////////////////////////////////////////////////////

    public int maxResults = 200;
    /**
     * Both codes default to the first option of their list, so a fresh bean asks for the default
     * format and coloration.
     */
    public String formatInternal = LegacySearchSource.FORMAT_DEFAULT.code;
    public String colorationInternal = LegacySearchSource.COLORATION_DEFAULT.code;
    public boolean allowAdult = false;
    /**
     * A null array adds no domain parameter in createSource.
     */
    public String[] domains;

    public LegacySearchSource() {
    }

    public static final ReportOption findFormat(final String formatCode) {
        // Both finders hand the lookup to XmlRequests.findParameter with the matching option
        // array.
        return XmlRequests.findParameter(LegacySearchSource.FORMAT_OPTIONS, formatCode);
    }

    public static final ReportOption findColoration(final String colorationCode) {
        return XmlRequests.findParameter(LegacySearchSource.COLORATION_OPTIONS, colorationCode);
    }

    @Override
    public PagedUrlBuilder createSource(final String title) {
        // create source
        final PagedUrlBuilder source = new PagedUrlBuilder(DECODED_STRING0[35]);
        // set source config
        source.setMaxResults(maxResults);
        final Bean[] buttons = SearchOptionsPanel.getPanelButtons();
        // The size parameter is fixed at 50 whatever maxResults is set to.
        source.setSizeParam(DECODED_STRING0[33], 50);
        source.setNextPageParam(DECODED_STRING0[1]);
        source.addParam(DECODED_STRING0[11], DECODED_STRING0[38]);
        // The title given by the caller becomes a request parameter, and the stored format and
        // coloration codes follow it as two more.
        source.addParam(DECODED_STRING0[43], title);
        source.addParam(DECODED_STRING0[2], formatInternal);
        source.addParam(DECODED_STRING0[32], this.colorationInternal);
        // The adult flag is sent as a parameter with an empty value when true and left out
        // entirely when false.
        if (allowAdult) {
            source.addParam(DECODED_STRING0[21], "");
        }
        if (domains!=null) {
            for (final String domain : domains) {
                source.addParam(DECODED_STRING0[20], domain);
                if (buttons == null) {
                    break;
                }
            }
        }
        if (Bean.getRegistryInstance() == null) {
            SearchOptionsPanel.setPanelButtons(new Bean[4]);
        }
        // return
        return source;
    }

    @Override
    public String getRightFieldName() {
        return Messages.get(DECODED_STRING0[9]);
    }

    @Override
    public String getDescription() {
        return Messages.get(DECODED_STRING0[30]);
    }

    @Override
    protected void onViewCreated(final DataTable view, final Component parentUI) {
        // convert date columns
        applyDateColumn(view, DECODED_STRING0[41], parentUI);
        // Each date column goes through applyDateColumn, which skips absent columns, so a result
        // table missing some of these fields still gets the remaining steps.
        applyDateColumn(view, DECODED_STRING0[27], parentUI);
        applyDateColumn(view, DECODED_STRING0[49], parentUI);
        applyDateColumn(view, DECODED_STRING0[7], parentUI);
        applyDateColumn(view, DECODED_STRING0[19], parentUI);
        // ensure columns exist
        ArrayFactory.ensureColumn(view, DECODED_STRING0[48]);
        ArrayFactory.ensureColumn(view, DECODED_STRING0[39]);
        // reorder columns
        final String[] colNames = { DECODED_STRING0[17], DECODED_STRING0[15], DECODED_STRING0[28], DECODED_STRING0[34], DECODED_STRING0[4], DECODED_STRING0[0], DECODED_STRING0[25] };
        final ColumnOrderAction order = new ColumnOrderAction(colNames);
        try {
            // A failed reorder is shown to the user through ErrorInfo.show and not rethrown, so
            // creating the view still completes.
            order.apply(view, (TaskNode) null);
        } catch (AppException ex) {
            ErrorInfo.show(parentUI, ex);
        }
    }

    private void applyDateColumn(final DataTable view, final String column, final Component parentUI) {
        // The conversion only runs when the view has a field of that name;
        // DateTimeColumn.ofInteger builds the converter for it, and an AppException is reported
        // against parentUI while the caller moves on to the next column.
        if (view.getField(column) != null) {
            final DateTimeColumn col = DateTimeColumn.ofInteger(column);
            try {
                col.apply(view, (TaskNode) null);
            } catch (AppException ex) {
                ErrorInfo.show(parentUI, ex);
            }
        }
    }
    @Override
    @MethodAnnotation
    public boolean equalsNested(final Bean obj, final NullResultPolicy filterForNested) {
        // The base class's fields are compared first, and any mismatch there ends the check before
        // this class's settings are looked at.
        if (!super.equalsNested(obj, filterForNested)) {
            return false;
        }
        // The cast is unchecked, so a bean of another type causes ClassCastException instead of
        // false.
        final LegacySearchSource that = (LegacySearchSource) obj;
        if (this.maxResults != that.maxResults) {
            return false;
        }
        // Strings are equal if they are the same reference (both null included), or both non-null
        // and equals() agrees; exactly one null means unequal.
        if (this.formatInternal != that.formatInternal && (this.formatInternal == null || that.formatInternal == null || !this.formatInternal.equals(that.formatInternal))) {
            return false;
        }
        if (this.colorationInternal != that.colorationInternal && (this.colorationInternal == null || that.colorationInternal == null || !this.colorationInternal.equals(that.colorationInternal))) {
            return false;
        }
        if (this.allowAdult != that.allowAdult) {
            return false;
        }
        // Domains compare deeply through BeanUtils3 under the given policy, with the same null
        // rules as the strings.
        if (this.domains != that.domains && (this.domains == null || that.domains == null || !BeanUtils3.equalsNested(this.domains, that.domains, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsShallow(final Bean obj) {
        // This shallow check mirrors equalsNested field for field, differing only in using
        // BeanUtils3.equalsShallow for domains.
        if (!super.equalsShallow(obj)) {
            return false;
        }
        final LegacySearchSource that = (LegacySearchSource) obj;
        if (this.maxResults != that.maxResults) {
            return false;
        }
        if (this.formatInternal != that.formatInternal && (this.formatInternal == null || that.formatInternal == null || !this.formatInternal.equals(that.formatInternal))) {
            return false;
        }
        if (this.colorationInternal != that.colorationInternal && (this.colorationInternal == null || that.colorationInternal == null || !this.colorationInternal.equals(that.colorationInternal))) {
            return false;
        }
        if (this.allowAdult != that.allowAdult) {
            return false;
        }
        if (this.domains != that.domains && (this.domains == null || that.domains == null || !BeanUtils3.equalsShallow(this.domains, that.domains))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Starting from the base class hash keeps beans that differ only in inherited fields
        // apart; with the defaults (maxResults 200) the second step gives 31 * superHash + 200.
        int hash = super.hashCode();
        hash = 31 * hash + this.maxResults;
        hash = 31 * hash + (this.formatInternal == null ? 0 : this.formatInternal.hashCode());
        hash = 31 * hash + (this.colorationInternal == null ? 0 : this.colorationInternal.hashCode());
        // 1231 and 1237 are the same values Boolean.hashCode uses for true and false.
        hash = 31 * hash + (this.allowAdult ? 1231 : 1237);
        // A null domains array contributes 0; otherwise BeanUtils3.hashArray folds in its
        // contents.
        hash = 31 * hash + (this.domains == null ? 0 : BeanUtils3.hashArray(this.domains));
        return hash;
    }

    public LegacySearchSource(final LegacySearchSource copyFrom, final ArgumentHolder marker) {
        super(copyFrom, null);
        this.maxResults = copyFrom.maxResults;
        this.formatInternal = copyFrom.formatInternal;
        this.colorationInternal = copyFrom.colorationInternal;
        this.allowAdult = copyFrom.allowAdult;
        // Strings are shared because they are immutable, but domains is cloned, so replacing an
        // entry in the copy's array leaves the source's array unchanged.
        this.domains = (copyFrom.domains == null ? null : copyFrom.domains.clone());
    }

    @MethodAnnotation
    protected void copyFields(final LegacySearchSource copyFrom) {
        // copyFields applies the same copying as the copy constructor to an existing instance,
        // after the base class copies its own fields; new settings must be added in both places.
        super.copyFieldsFrom(copyFrom);
        this.maxResults = copyFrom.maxResults;
        this.formatInternal = copyFrom.formatInternal;
        this.colorationInternal = copyFrom.colorationInternal;
        this.allowAdult = copyFrom.allowAdult;
        this.domains = (copyFrom.domains == null ? null : copyFrom.domains.clone());
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // The null marker only selects the copy constructor; copy() yields a bean whose settings
        // equal this one's but with its own domains array.
        return new LegacySearchSource(this, null);
    }
}
