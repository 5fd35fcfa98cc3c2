/*
 * Binds a slot number to a non-null ScenarioQuery and forwards data requests to that query. fetch,
 * fetchAll, getNames and getLabel delegate directly to the source. resolve and resolveDefault hand
 * the handle itself to QueryDefinition to build a QueryContext3. A static strict-mode switch, set
 * to strict during class initialisation, is shared by every handle.
 */
package com.quarelia.entity;

import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.FieldMapping;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.QueryContext3;
import com.quarelia.queryapi.QueryException3;
import com.quarelia.queryapi.ScenarioQuery;
import com.quarelia.queryapi.TraceNode;
import com.quarelia.util.DataLoadException;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class QueryHandle {
    private final int slot;
    private final ScenarioQuery source;
    public static final String EMPTY = "";
    private static boolean strictMode;
    private static final String[] strings;
    
    /**
     * The constructor is package-private, so only classes in this package create handles.
     * requireNonNull throws at construction on a null query, so source is never null in the
     * methods below.
     */
    QueryHandle(final int slot, final ScenarioQuery scenarioQuery) {
        super();
        this.slot = slot;
        this.source = Objects.requireNonNull(scenarioQuery);
    }
    
    @Override
    public String toString() {
        // Builds the text from two table entries around the slot and the source's own toString.
        // Appending EMPTY adds no characters.
        return QueryHandle.strings[0] + this.slot + QueryHandle.strings[1] + this.source + QueryHandle.EMPTY;
    }
    
    /**
     * The trace node is not used. The row number and field list go unchanged to loadFilter, and
     * its QueryException3 propagates to the caller.
     */
    public Filter2 fetch(final int n, final TraceNode traceNode, final FieldList fieldList) throws QueryException3 {
        return this.source.loadFilter(n, fieldList);
    }
    
    /**
     * Like fetch, this ignores the trace node and returns whatever list getSelectedFields produces
     * for the same arguments.
     */
    public List<FieldMapping> fetchAll(final int n, final TraceNode traceNode, final FieldList fieldList) throws QueryException3 {
        return this.source.getSelectedFields(n, fieldList);
    }
    
    public int getSlot() {
        return this.slot;
    }
    
    /**
     * Passes this handle and the given number to QueryDefinition. resolveDefault below uses the
     * overload without a number.
     */
    public QueryContext3 resolve(final int n) {
        return QueryDefinition.forHandle(this, n);
    }
    
    public QueryContext3 resolveDefault() {
        return QueryDefinition.forHandle(this);
    }
    
    /**
     * The tab list comes straight from the source, and a DataLoadException from loading is not
     * caught here.
     */
    public ArrayList<String> getNames() throws DataLoadException {
        return this.source.getTabs();
    }
    
    public String getLabel() {
        return this.source.getBranding();
    }
    
    /**
     * The flag is static, so changing it affects all handles at once rather than one instance.
     */
    public static void setStrictMode(final boolean b) {
        QueryHandle.strictMode = b;
    }
    
    public static boolean getStrictMode() {
        return QueryHandle.strictMode;
    }
    
    /**
     * Returns the inverse of the flag. It stays false until setStrictMode(false) is called,
     * because initialisation sets strict to true.
     */
    public static boolean isLenient() {
        return !getStrictMode();
    }
    
    static {
        // Strict mode is set before the string table is built, so it holds from the moment the
        // class is loaded.
        setStrictMode(true);
        // Decodes the obfuscated string table
        final String s = "";
        final int length = s.length();
        char c = '*';
        int n = -1;
        final String[] strings2 = new String[2];
        int n2 = 0;
        if (s.length() != 0) while (true) {
            ++n;
            final char[] charArray = s.substring(n, n + c).toCharArray();
            int j = 0;
            do {
                charArray[j] ^= (char) (28 ^ g(j));
                ++j;
            } while (j < charArray.length);
            strings2[n2++] = new String(charArray).intern();
            if ((n += c) < length) {
                c = s.charAt(n);
            } else {
                break;
            }
        }
        strings = strings2;
    }
    
    /**
     * Same seven-position key scheme as in the other entity classes, with this class's own values.
     */
    private static int g(final int n) {
        switch (n % 7) {
            case 6: {
                return 79;
            }
            case 5: {
                return 54;
            }
            case 4: {
                return 2;
            }
            case 3: {
                return 105;
            }
            case 2: {
                return 62;
            }
            case 1: {
                return 120;
            }
            case 0: {
                return 126;
            }
            default: {
                return 79;
            }
        }
    }
}
