/*
 * Extends ConnectionDetails with four public settings: whether the user may change the connection,
 * an internal logon and two mobile refresh times. It also says neither username nor password is
 * required. The listener callbacks getParameters and clearParameter are routed to getEntries2 and
 * reset, which each kind overrides. The constructors, copy constructor, copyFieldsFrom,
 * deepEquals, equivalent and hashCode all handle the same four fields after the superclass's, so a
 * new field has to be added to each of them. A static debug flag and the string table used by
 * toString are both set up in the static initializer when the class loads.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ComponentMatcher;
import com.quarelia.ParameterBase;
import com.quarelia.Resettable;
import com.quarelia.SqlQueryRenderer;
import com.quarelia.StringMapListener;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.datamodel.ConnectionDetails;
import com.quarelia.util.ConfigException;
import com.quarelia.util.ContextualException;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The three type parameters refer to each other, so a data set type, its connection type and its
 * settings panel type are always used together; getDataSet returns the data set type.
 */
public abstract class AbstractDataSource<D extends DatabaseModelBase<D, C, P>, C extends AbstractDataSource<D, C, P>, P extends SettingsPanelBase<D, C, P>> extends ConnectionDetails implements Resettable, StringMapListener {

    /**
     * The defaults for a new connection: changeable by the user, with no internal logon and no
     * refresh times.
     */
    public AbstractDataSource() {
        this.userCanChange = true;
        this.internalLogon = null;
        this.mobile_tableRefreshTime = null;
        this.mobile_fieldRefreshTime = null;
    }

    /**
     * Passes both strings to the superclass unchanged, then sets the same defaults as the
     * no-argument constructor.
     */
    public AbstractDataSource( String username, String string ) {
        super(username, string);
        this.userCanChange = true;
        this.internalLogon = null;
        this.mobile_tableRefreshTime = null;
        this.mobile_fieldRefreshTime = null;
    }

    public abstract D getDataSet();

    public abstract String[] getColumnNames() throws ComponentMatcher, ContextualException, ValidationException, ConfigException;

    public abstract String getUrl();

    public abstract String getPassword();

    public abstract BaseBean getRootNode();

    @Override
    protected boolean isUsernameRequired() {
        return false;
    }

    @Override
    public boolean isPasswordRequired() {
        return false;
    }

    @Override
    public String toString() {

        final String username = this.username;
        final String internalLogon = this.internalLogon;
        final String[] strings = STRINGS;
        // Joins table entry 1, the username, table entry 0 and the internal logon, in that order;
        // Java string concatenation writes a null field as "null".
        return strings[1] + username + strings[0] + internalLogon;
    }

    public Resource getResource() {
        return null;
    }

    public abstract String getDisplayName();

    public abstract String getDescription();

    public boolean supportsChanges() {
        return true;
    }

    public SqlQueryRenderer getQueryRenderer() {
        return SqlQueryRenderer.INSTANCE;
    }

    public TableMetadataReader createHelper() {
        return new TableMetadataReader();
    }

    /**
     * The parameters that the connection's settings are taken from; none here, each kind adds its own.
     */
    public List<ParameterBase> getEntries2() {
        // Subclasses override this rather than getParameters, which only forwards here.
        return Collections.emptyList();
    }

    /**
     * Drops the connection's parameter references; each kind drops its own.
     */
    public void reset() {
    }

    @Override
    public List<ParameterBase> getParameters() {
        return getEntries2();
    }

    @Override
    public void clearParameter() {
        // Forwards to reset, so a subclass that overrides reset also changes what clearParameter
        // does.
        reset();
    }

    @Override
    public void accept(final Map<String, String> list) {
    }

    /**
     * The statement must not be null, or close throws a NullPointerException; SQL errors from
     * close reach the caller.
     */
    public void closeStatement(final Statement statement) throws SQLException {
        statement.close();
    }

    private static final String[] STRINGS;
    /**
     * Shared by every instance; the static initializer sets it to true when the class loads.
     */
    private static boolean debugMode;
    public boolean userCanChange;
    public String internalLogon;
    public Long mobile_tableRefreshTime;
    public Long mobile_fieldRefreshTime;

    @Override
    @MethodAnnotation
    public boolean deepEquals(final Bean obj, final NullResultPolicy filterForNested) {
        if (!super.deepEquals(obj, filterForNested)) {
            return false;
        }
        // The cast requires obj to be an AbstractDataSource; any other type throws a
        // ClassCastException here.
        final AbstractDataSource connectionDetails4 = (AbstractDataSource)obj;
        if (this.userCanChange != connectionDetails4.userCanChange) return false;
        // Two references count as equal when they are the same object, or when both are non-null
        // and equal; if just one is null the check fails.
        if (this.internalLogon != connectionDetails4.internalLogon && (this.internalLogon == null || connectionDetails4.internalLogon == null || !this.internalLogon.equals(connectionDetails4.internalLogon))) return false;
        if (this.mobile_tableRefreshTime != connectionDetails4.mobile_tableRefreshTime && (this.mobile_tableRefreshTime == null || connectionDetails4.mobile_tableRefreshTime == null || !this.mobile_tableRefreshTime.equals(connectionDetails4.mobile_tableRefreshTime))) return false;
        if (this.mobile_fieldRefreshTime != connectionDetails4.mobile_fieldRefreshTime && (this.mobile_fieldRefreshTime == null || connectionDetails4.mobile_fieldRefreshTime == null || !this.mobile_fieldRefreshTime.equals(connectionDetails4.mobile_fieldRefreshTime))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equivalent(final Bean obj) {
        if (!super.equivalent(obj)) {
            return false;
        }
        // Compares the same four fields as deepEquals, but after the superclass's equivalent check
        // instead.
        final AbstractDataSource connectionDetails4 = (AbstractDataSource)obj;
        if (this.userCanChange != connectionDetails4.userCanChange) return false;
        if (this.internalLogon != connectionDetails4.internalLogon && (this.internalLogon == null || connectionDetails4.internalLogon == null || !this.internalLogon.equals(connectionDetails4.internalLogon))) return false;
        if (this.mobile_tableRefreshTime != connectionDetails4.mobile_tableRefreshTime && (this.mobile_tableRefreshTime == null || connectionDetails4.mobile_tableRefreshTime == null || !this.mobile_tableRefreshTime.equals(connectionDetails4.mobile_tableRefreshTime))) return false;
        if (this.mobile_fieldRefreshTime != connectionDetails4.mobile_fieldRefreshTime && (this.mobile_fieldRefreshTime == null || connectionDetails4.mobile_fieldRefreshTime == null || !this.mobile_fieldRefreshTime.equals(connectionDetails4.mobile_fieldRefreshTime))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int a = super.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, and null fields
        // add 0, so objects that deepEquals accepts get the same hash.
        a = a * 31 + (this.userCanChange ? 1231 : 1237);
        a = a * 31 + ((this.internalLogon == null) ? 0 : this.internalLogon.hashCode());
        a = a * 31 + ((this.mobile_tableRefreshTime == null) ? 0 : this.mobile_tableRefreshTime.hashCode());
        a = a * 31 + ((this.mobile_fieldRefreshTime == null) ? 0 : this.mobile_fieldRefreshTime.hashCode());
        return a;
    }

    public AbstractDataSource(final AbstractDataSource copyFrom, final ArgumentHolder marker) {
        // The marker is not used here; the superclass gets null in its place.
        super(copyFrom, null);
        this.userCanChange = copyFrom.userCanChange;
        this.internalLogon = copyFrom.internalLogon;
        this.mobile_tableRefreshTime = copyFrom.mobile_tableRefreshTime;
        this.mobile_fieldRefreshTime = copyFrom.mobile_fieldRefreshTime;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(final AbstractDataSource copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.userCanChange = copyFrom.userCanChange;
        this.internalLogon = copyFrom.internalLogon;
        this.mobile_tableRefreshTime = copyFrom.mobile_tableRefreshTime;
        this.mobile_fieldRefreshTime = copyFrom.mobile_fieldRefreshTime;
    }

    public static void setDebugMode(final boolean debugMode) {
        AbstractDataSource.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return AbstractDataSource.debugMode;
    }

    /**
     * True only after setDebugMode(false), because class loading switches debug mode on.
     */
    public static boolean isProduction() {
        return !isDebugMode();
    }

    // decodes the packed string table: each chunk is preceded by its length
    static {
        final String[] decoded = new String[2];
        int count = 0;
        final String packed = "";
        final int packedLength = "".length();
        // Runs before any chunk is read, so debug mode is on whether or not the table has entries.
        setDebugMode(true);
        char chunkLength = '#';
        int offset = -1;
        // The loop runs only when the packed text has characters; the first chunk's length is the
        // starting character's value.
        if (packedLength > 0) while (true) {
            // Moves past the length character, so the chunk starts just after it; on the first
            // pass this takes offset from -1 to 0.
            offset++;
            final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 93;
                        break;
                    case 1:
                        key = 95;
                        break;
                    case 2:
                        key = 40;
                        break;
                    case 3:
                        key = 76;
                        break;
                    case 4:
                        key = 39;
                        break;
                    case 5:
                        key = 53;
                        break;
                    default:
                        key = 123;
                        break;
                }
                // Each character is changed with a key that depends on its position modulo 7, so
                // the key pattern repeats every seven characters.
                chars[pos] = (char) (chars[pos] ^ (100 ^ key));
                pos++;
            } while (pos < chars.length);
            // Chunks fill the table in the order they appear in the packed text.
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                // The character just after a chunk gives the next chunk's length; the loop stops
                // once the offset reaches the end of the packed text.
                chunkLength = packed.charAt(offset);
                continue;
            }
            break;
        }
        // The field is assigned only here, after the loop, whether or not any chunk was read.
        STRINGS = decoded;
    }
}
