/*
 * Holds the settings for a geocoding session against a REST server and turns the server's replies
 * into a DataTable. load checks that connection details, a server URL and a non-empty field list
 * are set, and refreshes the connection before the other checks. fetchResult drives the work:
 * fetchRecords gets a token, reads the server information into SearchSettings and passes both to
 * the abstract queryRecords. The records that come back are laid out as one column per chosen
 * field plus a trailing key column. Progress goes to optional child TaskNodes with fixed weights,
 * and equality, hashing and copying all cover the same four public fields.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.quarelia.ArrayFactory;
import com.quarelia.DataTable;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.util.ContextualException;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.SettingsException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValueUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Session2<D extends AbstractBase<D,S,C>,S extends Session2<D,S,C>,C extends ContextBase<D,S,C>> extends AbstractFeedBase<D,S,C> implements StatefulEditable {
    
// <editor-fold defaultstate="collapsed" desc="Defaults">

    private static final String logTag;

    /**
     * Each call builds a new array, so each instance starts with its own field list rather than a
     * shared one.
     */
    private static ResultField[] defaultFields() {
        return new ResultField[] {
            ResultField.X,
            ResultField.Y,
        };
    }
    
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="Fields">
    
    /**
     * The extra details for connecting to the server.
     */
    public ServerConnection connectionDetails;

    /**
     * The URL server to query for geocoding.
     */
    public String geocodeServer = Session2.decodedStrings[9];
    
    /**
     * The fields to fetch in the results.
     */
    public ResultField[] fields = defaultFields();

    /**
     * The source country.
     */
    public Country sourceCountry;
    
// </editor-fold>
    
// <editor-fold defaultstate="collapsed" desc="Bean methods">
    
    @Override
    public void load() throws ContextualException {
        try {
            if (connectionDetails == null) {
                // A missing connection fails before the refresh is attempted, and the refresh runs
                // before the URL and field checks. A refresh failure is therefore reported even
                // when those settings are also bad.
                throw new SettingsException(Session2.decodedStrings[5]);
            }
            connectionDetails.refreshConnection();

            if (geocodeServer == null || geocodeServer.length() == 0) {
                throw new SettingsException(Session2.decodedStrings[2]);
            }
            if (fields == null || fields.length == 0) {
                throw new SettingsException(Session2.decodedStrings[1]);
            }
        }
        catch (Throwable thrown) {
            // sneakyThrow lets any failure leave unchanged, whatever its declared type, even
            // though load declares only ContextualException.
            throw sneakyThrow(thrown);
        }
    }

// </editor-fold>
    
// <editor-fold defaultstate="collapsed" desc="State methods">

    @Override
    public boolean isModified() {
        // The session counts as modified exactly when the connection details hold a password;
        // reset clears it, which makes this return false again.
        return connectionDetails != null && connectionDetails.password != null;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void reset() {
        // With no connection details there is nothing to clear.
        if (connectionDetails == null) {
            return;
        }
        connectionDetails.password = null;
    }
    
// </editor-fold>
    
// <editor-fold defaultstate="collapsed" desc="Bean execution methods">

    @Override
    public final DataTable fetchResult(TaskNode task, String[] inputValues, FormatSettings format) throws Exception {
        final boolean toggled = Toggleable.isEnabled();
        // Geocoding gets 0.9 of the parent's progress and parsing gets 0.1. With no parent task
        // both stay null and every start call below is skipped.
        final TaskNode geocodingTask = task != null ? task.addChild(Messages.get(Session2.decodedStrings[8]), 0.9F) : null;
        final TaskNode parsingTask = task != null ? task.addChild(Messages.get(Session2.decodedStrings[6]), 0.1F) : null;
        if (geocodingTask != null) {
            geocodingTask.start();
        }
        final List<FieldValueMap> records = this.fetchRecords(geocodingTask, inputValues);
        Errors.enforceNoStall();
        if (parsingTask != null) {
            parsingTask.start();
        }
        // One extra column after the chosen fields holds each record's key. For example, fields
        // {X, Y} give three columns, with the key at index 2.
        final int columnCount = this.fields.length + 1;
        final String[] names = new String[columnCount];
        final Class[] types = new Class[columnCount];
        final Object[] columns = new Object[columnCount];
        final int rowCount = records.size();
        for (int column = 0; column < this.fields.length; column++) {
            final ResultField field = this.fields[column];
            names[column] = field.displayName;
            types[column] = field.fieldType;
            // Each column is a typed array of rowCount entries, created through ArrayFactory from
            // the field's type.
            columns[column] = ArrayFactory.create(field.fieldType, null, rowCount);
            if (toggled) {
                break;
            }
        }
        final int keyColumn = columnCount - 1;
        names[keyColumn] = Session2.decodedStrings[11];
        types[keyColumn] = TypeTokens.STRING;
        columns[keyColumn] = ArrayFactory.create(TypeTokens.STRING, null, rowCount);
        for (int row = 0; row < records.size(); row++) {
            final FieldValueMap record = records.get(row);
            // A record counts as unmatched when its STATUS value equals the UNMATCH display name.
            // STATUS is read here even when it is not one of the chosen fields.
            final boolean unmatched = ValueUtils.equalObjects(record.getValue(ResultField.STATUS), MatchStatus.UNMATCH.displayName);
            for (int column = 0; column < this.fields.length; column++) {
                final ResultField field = this.fields[column];
                // Unmatched records only keep their status value
                if (!unmatched || field == ResultField.STATUS) {
                    // A null value writes nothing, so the cell keeps whatever ArrayFactory put
                    // there when the column was created.
                    final Object value = record.getValue(field);
                    if (value != null) {
                        // A LONG or DOUBLE value is unboxed into its primitive array. Values of
                        // any other field type are cast to String and stored in a String array.
                        if (field.fieldType == TypeTokens.LONG) {
                            ((long[])columns[column])[row] = (Long)value;
                            if (!toggled) {
                                continue;
                            }
                        }
                        if (field.fieldType == TypeTokens.DOUBLE) {
                            ((double[])columns[column])[row] = (Double)value;
                            if (!toggled) {
                                continue;
                            }
                        }
                        ((String[])columns[column])[row] = (String)value;
                    }
                }
                if (toggled) {
                    break;
                }
            }
            ((String[])columns[keyColumn])[row] = record.key;
            if (toggled) {
                break;
            }
        }
        // rowCount was taken from records.size() before the loops, so it agrees with the length of
        // each column array.
        final DataTable table = new DataTable(names, types, columns, rowCount, com.quarelia.DefaultValue.create(), format);
        ResultField.applyTo(table);
        if (Bean.getRegistryInstance() != null) {
            return table;
        }
        Toggleable.setEnabled(!toggled);
        return table;
    }

    private List<FieldValueMap> fetchRecords(TaskNode task, String[] inputValues) throws IOException, JSONException {
        try {
            // The geocoding stage is split into token (0.1), server information (0.1) and query
            // (0.8) subtasks. Each subtask is started just before its step.
            final TaskNode tokenTask = task != null ? task.addChild(Session2.decodedStrings[7], 0.1F) : null;
            final TaskNode serverInfoTask = task != null ? task.addChild(Session2.decodedStrings[10], 0.1F) : null;
            final TaskNode queryTask = task != null ? task.addChild(Session2.decodedStrings[0], 0.8F) : null;
            if (tokenTask != null) {
                tokenTask.start();
            }
            // Uses connectionDetails as load left it after its null check and refresh.
            final QueryParameter token = ArcGisRestUtil.generateToken(this.connectionDetails);
            Errors.enforceNoStall();
            if (serverInfoTask != null) {
                serverInfoTask.start();
            }
            // The server information is fetched after the token, and each step is followed by
            // Errors.enforceNoStall before the next one starts.
            final SearchSettings settings = this.fetchServerInfo();
            Errors.enforceNoStall();
            if (queryTask != null) {
                queryTask.start();
            }
            // The query subtask, token and settings all go to the subclass's queryRecords, whose
            // list becomes the table rows.
            return this.queryRecords(queryTask, token, settings, inputValues);
        }
        catch (Throwable thrown) {
            // Rethrows anything unchanged, including exceptions outside this method's throws
            // clause.
            throw sneakyThrow(thrown);
        }
    }
    
    private SearchSettings fetchServerInfo() throws IOException, JSONException {
        // Sends one GET to geocodeServer with a single parameter from the string table. The JSON
        // reply is wrapped, together with the URL, in SearchSettings.
        final List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        parameters.add(new NameValuePair("", Session2.decodedStrings[4]));
        final JSONObject response = ArcGisRestUtil.executeRequest(HttpVerb.GET, this.geocodeServer, parameters, null);
        return new SearchSettings(this.geocodeServer, response);
    }

    /**
     * The order of the returned list gives the row order of the table, and each record's key fills
     * its last column.
     */
    protected abstract List<FieldValueMap> queryRecords(TaskNode task, QueryParameter token, SearchSettings settings, String[] inputValues) throws IOException, JSONException;
    
// </editor-fold>
    
// <editor-fold defaultstate="collapsed" desc="Equality and copy methods">

    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
        // The cast has no type check, so a Bean of another class raises ClassCastException. Each
        // field matches when both sides are null, or both are non-null and equal. Nested beans and
        // the field array are compared through BeanUtils3 with the given filter.
        final Session2 other = (Session2)obj;
        if (!((this.connectionDetails == other.connectionDetails) || (this.connectionDetails != null && other.connectionDetails != null && BeanUtils3.equalsWith(this.connectionDetails, other.connectionDetails, filterForNested)))) {
            return false;
        }
        if (!((this.geocodeServer == other.geocodeServer) || (this.geocodeServer != null && other.geocodeServer != null && this.geocodeServer.equals(other.geocodeServer)))) {
            return false;
        }
        if (!((this.fields == other.fields) || (this.fields != null && other.fields != null && BeanUtils3.equalArrays(this.fields, other.fields, filterForNested)))) {
            return false;
        }
        if (!((this.sourceCountry == other.sourceCountry) || (this.sourceCountry != null && other.sourceCountry != null && BeanUtils3.equalsWith(this.sourceCountry, other.sourceCountry, filterForNested)))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        final Session2 other = (Session2)obj;
        // Follows the same null rules as isEqualToNested, but nested beans use their own isEqualTo
        // and no filter is passed. The server URL is compared with String.equals in both methods.
        if (!((this.connectionDetails == other.connectionDetails) || (this.connectionDetails != null && other.connectionDetails != null && this.connectionDetails.isEqualTo((Bean)other.connectionDetails)))) {
            return false;
        }
        if (!((this.geocodeServer == other.geocodeServer) || (this.geocodeServer != null && other.geocodeServer != null && this.geocodeServer.equals(other.geocodeServer)))) {
            return false;
        }
        if (!((this.fields == other.fields) || (this.fields != null && other.fields != null && BeanUtils3.equalArrays(this.fields, other.fields)))) {
            return false;
        }
        if (!((this.sourceCountry == other.sourceCountry) || (this.sourceCountry != null && other.sourceCountry != null && this.sourceCountry.isEqualTo((Bean)other.sourceCountry)))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Combines the four fields used by the equality methods with the usual multiplier of 31,
        // and a null field adds 0. For example, with all four fields null the result is 31^4 =
        // 923521.
        int hash = 1;
        hash = 31 * hash + ((this.connectionDetails == null) ? 0 : this.connectionDetails.hashCode());
        hash = 31 * hash + ((this.geocodeServer == null) ? 0 : this.geocodeServer.hashCode());
        hash = 31 * hash + ((this.fields == null) ? 0 : BeanUtils3.getField(this.fields));
        hash = 31 * hash + ((this.sourceCountry == null) ? 0 : this.sourceCountry.hashCode());
        return hash;
    }
    
    /**
     * Constructs a copy.
     */
    public Session2(final Session2 copyFrom, final ArgumentHolder marker) {
        super(copyFrom, null);
        // The copy gets its own ServerConnection, Country and fields array, so later edits to them
        // do not reach the source. The immutable URL string is shared.
        this.connectionDetails = ((copyFrom.connectionDetails == null) ? null : new ServerConnection(copyFrom.connectionDetails, null));
        this.geocodeServer = copyFrom.geocodeServer;
        this.fields = ((copyFrom.fields == null) ? null : copyFrom.fields.clone());
        this.sourceCountry = ((copyFrom.sourceCountry == null) ? null : new Country(copyFrom.sourceCountry, null));
    }

    /**
     * Copies the fields of another instance.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(final Session2 copyFrom) {
        // Base fields are copied first, then this class's four fields, with the same separate
        // copies as the copy constructor.
        super.copyFieldsFrom(copyFrom);
        this.connectionDetails = ((copyFrom.connectionDetails == null) ? null : new ServerConnection(copyFrom.connectionDetails, null));
        this.geocodeServer = copyFrom.geocodeServer;
        this.fields = ((copyFrom.fields == null) ? null : copyFrom.fields.clone());
        this.sourceCountry = ((copyFrom.sourceCountry == null) ? null : new Country(copyFrom.sourceCountry, null));
    }
// </editor-fold>
    
    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable t) throws T { throw (T)t; }
    /**
     * connectionDetails and sourceCountry start null here, so load fails until connection details
     * are set.
     */
    public Session2() {}
    
    /**
     * Holds twelve entries read by index, filled once by the static initializer before any
     * instance or logTag uses them.
     */
    private static final String[] decodedStrings;

    // Decodes the string table: two encoded parts, each a run of length-prefixed chunks XOR-ed with a per-part key
    static {
        // Chunks are decoded in turn into consecutive slots. Each chunk's length is the char just
        // before it, and the first part's first length is given up front.
        final String[] decoded = new String[12];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0013';
        int offset = -1;
        int key = 75;
        boolean secondPart = false;
        // Each char is XORed with the part's key combined with mask[pos % 7], so the mask repeats
        // every seven chars within a chunk.
        final int[] mask = {49, 29, 114, 126, 89, 16, 124};
        if (encoded.length() > 0) while (true) {
            offset++;
            final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            // A chunk of one char is handled here, before the loop, which then finds nothing left
            // to do.
            if (chars.length <= 1) {
                chars[pos] ^= (char)(key ^ mask[pos % 7]);
                pos++;
            }
            while (pos < chars.length) {
                chars[pos] ^= (char)(key ^ mask[pos % 7]);
                pos++;
            }
            // intern makes equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            // When the first part runs out, the second is set up with its own first length and
            // key. When the second runs out, decoding stops.
            if (secondPart) {
                break;
            }
            secondPart = true;
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\u0017';
            offset = -1;
            key = 101;
        }
        decodedStrings = decoded;
        // This must come after decodedStrings is assigned, because it reads through that field.
        logTag = Session2.decodedStrings[3];
    }
}
