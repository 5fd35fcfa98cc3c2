/*
 * Holds the settings of a block that reads from a Fabric warehouse or lakehouse. These are the
 * sign-in credentials, the chosen workspace and item, either a table with its columns or a custom
 * SQL query, preview options, and hidden state. The ColumnSpec conditions form a chain in which
 * each step needs the earlier ones: discoveryConnected, then workspaceId, then itemId, then
 * queryType, with the column list also needing allFields to be false. The comparison, hash and two
 * copy methods each handle the superclass first and then walk every field declared here in the
 * same order, so a new field must be added to all of them.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagOne;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Visibility;
import java.util.ArrayList;

/**
 * Groups the fields into named sections by path: Connection for the credentials and the connect
 * action, Fabric data for workspace and item, Query for the table, column and SQL choices, an
 * empty Connectivity mode section, and a hidden Advanced section holding includeSystemObjects and
 * previewType. The fields that appear in no section, such as discoveryConnected and target, are
 * the ones marked hidden on their own ColumnSpec.
 */
@TypeInfo(group = "DataManagerApi", value = "MicrosoftFabricOptions")
@RestApiSpec({
        @ApiInfo(path = "Connection", value = {
                @RestApiTypeDoc(params = @RestMethodOptions(value = "tenantId", cardinality = Cardinality.THREE)),
                @RestApiTypeDoc(params = @RestMethodOptions(value = "clientId", cardinality = Cardinality.THREE)),
                @RestApiTypeDoc(params = @RestMethodOptions(value = "clientSecret", cardinality = Cardinality.THREE)),
                @RestApiTypeDoc(params = @RestMethodOptions("authenticate"))
        }),
        @ApiInfo(path = "Fabric data", value = {
                @RestApiTypeDoc(params = @RestMethodOptions(value = "workspaceId", cardinality = Cardinality.THREE)),
                @RestApiTypeDoc(params = @RestMethodOptions(value = "itemId", cardinality = Cardinality.THREE))
        }),
        @ApiInfo(path = "Query", value = {
                @RestApiTypeDoc(params = @RestMethodOptions("queryType")),
                @RestApiTypeDoc(params = @RestMethodOptions(value = "table", cardinality = Cardinality.THREE)),
                @RestApiTypeDoc(params = @RestMethodOptions("allFields")),
                @RestApiTypeDoc(params = @RestMethodOptions(value = "selectedFields", cardinality = Cardinality.THREE)),
                @RestApiTypeDoc(params = @RestMethodOptions(value = "customSQL", cardinality = Cardinality.THREE)),
                @RestApiTypeDoc(params = @RestMethodOptions("confirmedCustomSQL"))
        }),
        @ApiInfo(name = "Connectivity mode", path = "Connectivity mode"),
        @ApiInfo(path = "Advanced", hidden = true, value = @RestApiTypeDoc(params = {
                @RestMethodOptions("includeSystemObjects"),
                @RestMethodOptions("previewType")
        }))
})
public class MicrosoftFabricOptions extends BlockOptions {

    // Free-text field; tenantId is also named among the inputs of the itemId and table choices, so
    // those lists take it as a parameter.
    @ColumnSpec(label = "Tenant ID (Directory ID)",
            description = "Identifies the Microsoft Entra tenant that owns the app registration.",
            hint = "Copy the Directory (tenant) ID from the Entra app overview. Example: `12345678-90ab-cdef-1234-567890abcdef`.",
            input = @RestRequirementOptions(hint = "Enter tenant ID"))
    public String tenantId;

    // Unlike tenantId, clientId is not an input of any choice field here; beyond the Connection
    // section it appears only in the equality, hash and copy methods.
    @ColumnSpec(label = "Client ID (Application ID)",
            description = "Identifies the Microsoft Entra app registration used by Omniscope.",
            hint = "Copy the Application (client) ID from the Entra app overview. Example: `12345678-90ab-cdef-1234-567890abcdef`.",
            input = @RestRequirementOptions(hint = "Enter client ID"))
    public String clientId;

    // Shown as a password field; the hint asks for the secret's value rather than its ID. The
    // plain string is still compared, hashed and copied like every other field.
    @ColumnSpec(label = "Client secret",
            fieldType = FieldType2.PASSWORD,
            description = "Credential used by Omniscope to authenticate with the app registration.",
            hint = "Paste the client secret Value shown when you create the secret, not the Secret ID. The value is only shown once in Entra.",
            input = @RestRequirementOptions(hint = "Enter client secret"))
    @FieldTagOne
    public String clientSecret;

    // Action field bound to fabricAuthenticate; its condition needs discoveryConnected to be
    // false, the opposite of the condition on every discovery and query field below, so that one
    // flag splits the action from the fields after it.
    @ColumnSpec(label = "Connect", fieldType = FieldType2.ACTION,
            action = "fabricAuthenticate",
            dependsOn = @DependsOn("."),
            conditions = @RestParameter(name = "discoveryConnected", matchMode = ConditionOperator.IS_FALSE))
    public boolean authenticate;

    // Hidden flag that the conditions of the workspace, item, query and advanced fields depend on;
    // within this class it is set only by the copy paths, which carry it over.
    @ColumnSpec(hidden = true)
    public boolean discoveryConnected;

    // Searchable choice whose options come from the fabricWorkspaces source; itemId, queryType and
    // every later query field require it to be non-empty.
    @ColumnSpec(label = "Workspace", fieldType = FieldType2.CHOICE,
            source = "fabricWorkspaces",
            dependsOn = @DependsOn("."),
            searchable = true,
            conditions = @RestParameter(name = "discoveryConnected", matchMode = ConditionOperator.IS_TRUE))
    public String workspaceId;

    // Options come from fabricItems with tenantId and workspaceId as inputs, so a different
    // workspace gives this list different inputs; its conditions need a connection and a non-empty
    // workspaceId.
    @ColumnSpec(label = "Warehouse or Lakehouse", fieldType = FieldType2.CHOICE,
            source = "fabricItems",
            dependsOn = @DependsOn("."),
            inputs = {"tenantId", "workspaceId"},
            searchable = true,
            visibility = Visibility.ALL,
            conditions = {
                @RestParameter(name = "discoveryConnected", matchMode = ConditionOperator.IS_TRUE),
                @RestParameter(name = "workspaceId", matchMode = ConditionOperator.NOT_EMPTY) })
    public String itemId;

    // Hidden flag with no condition or section of its own; this class only compares, hashes and
    // copies it.
    @ColumnSpec(hidden = true)
    public boolean connect;

    // Hidden text kept with the connection fields; like connect, this class only compares, hashes
    // and copies it.
    @ColumnSpec(hidden = true)
    public String connectionSummary;

    // The table and column fields carry a condition matching its TABLE suffix and the SQL fields
    // one matching CUSTOM, so this value decides which group's conditions hold; it needs a
    // connection, workspace and item, and starts as TABLE in the no-argument constructor.
    @ColumnSpec(label = "Query type", visibility = Visibility.ALL, conditions = {
            @RestParameter(name = "discoveryConnected", matchMode = ConditionOperator.IS_TRUE),
            @RestParameter(name = "workspaceId", matchMode = ConditionOperator.NOT_EMPTY),
            @RestParameter(name = "itemId", matchMode = ConditionOperator.NOT_EMPTY) })
    public QueryMode queryType;

    // Table choice filled from fabricTables with tenantId, workspaceId and itemId as inputs;
    // besides the connection chain it needs queryType to match TABLE.
    @ColumnSpec(label = "Table or view", fieldType = FieldType2.CHOICE,
            source = "fabricTables",
            dependsOn = @DependsOn("."),
            inputs = {"tenantId", "workspaceId", "itemId"},
            searchable = true,
            visibility = Visibility.ALL,
            conditions = {
                @RestParameter(name = "discoveryConnected", matchMode = ConditionOperator.IS_TRUE),
                @RestParameter(name = "workspaceId", matchMode = ConditionOperator.NOT_EMPTY),
                @RestParameter(name = "itemId", matchMode = ConditionOperator.NOT_EMPTY),
                @RestParameter(name = "queryType", suffix = "TABLE") })
    public String table;

    // True by default; while it is true, the selectedFields condition that needs allFields to be
    // false is not met.
    @ColumnSpec(label = "All columns", visibility = Visibility.ALL, conditions = {
            @RestParameter(name = "discoveryConnected", matchMode = ConditionOperator.IS_TRUE),
            @RestParameter(name = "workspaceId", matchMode = ConditionOperator.NOT_EMPTY),
            @RestParameter(name = "itemId", matchMode = ConditionOperator.NOT_EMPTY),
            @RestParameter(name = "queryType", suffix = "TABLE") })
    public boolean allFields;

    // Column choice from fabricColumns with table as its only input; it starts as an empty list in
    // the no-argument constructor and is null only if set so or copied from an object holding
    // null.
    @ColumnSpec(label = "Columns", fieldType = FieldType2.CHOICE, visibility = Visibility.ALL,
            source = "fabricColumns",
            dependsOn = @DependsOn("."),
            searchable = true,
            inputs = "table",
            conditions = {
                @RestParameter(name = "discoveryConnected", matchMode = ConditionOperator.IS_TRUE),
                @RestParameter(name = "workspaceId", matchMode = ConditionOperator.NOT_EMPTY),
                @RestParameter(name = "itemId", matchMode = ConditionOperator.NOT_EMPTY),
                @RestParameter(name = "queryType", suffix = "TABLE"),
                @RestParameter(name = "allFields", matchMode = ConditionOperator.IS_FALSE) })
    public ArrayList<String> selectedFields;

    // Edited as SQL code; its conditions need queryType to match CUSTOM, the counterpart of the
    // TABLE condition on table and the column fields.
    @ColumnSpec(label = "Custom SQL", fieldType = FieldType2.CODE, mimeType = "text/x-sql",
            description = "A read query against SQL-visible tables and views. Use the SQL editor to insert app parameters.",
            visibility = Visibility.ALL,
            conditions = {
                @RestParameter(name = "discoveryConnected", matchMode = ConditionOperator.IS_TRUE),
                @RestParameter(name = "workspaceId", matchMode = ConditionOperator.NOT_EMPTY),
                @RestParameter(name = "itemId", matchMode = ConditionOperator.NOT_EMPTY),
                @RestParameter(name = "queryType", suffix = "CUSTOM") })
    public String customSQL;

    // Confirm field that takes customSQL as its input and carries exactly the same conditions as
    // customSQL.
    @ColumnSpec(label = "Confirm SQL", fieldType = FieldType2.CONFIRM,
            inputs = "customSQL",
            visibility = Visibility.ALL,
            conditions = {
                @RestParameter(name = "discoveryConnected", matchMode = ConditionOperator.IS_TRUE),
                @RestParameter(name = "workspaceId", matchMode = ConditionOperator.NOT_EMPTY),
                @RestParameter(name = "itemId", matchMode = ConditionOperator.NOT_EMPTY),
                @RestParameter(name = "queryType", suffix = "CUSTOM") })
    public boolean confirmedCustomSQL;

    // Needs a connection, workspace and item but no particular query type, so its conditions hold
    // in both table and SQL modes; it sits in the hidden Advanced section.
    @ColumnSpec(label = "Include system objects",
            description = "Include diagnostic schemas in table discovery.",
            visibility = Visibility.ALL,
            conditions = {
                @RestParameter(name = "discoveryConnected", matchMode = ConditionOperator.IS_TRUE),
                @RestParameter(name = "workspaceId", matchMode = ConditionOperator.NOT_EMPTY),
                @RestParameter(name = "itemId", matchMode = ConditionOperator.NOT_EMPTY) })
    public boolean includeSystemObjects;

    // Starts as FIRST_ROWS in the no-argument constructor and has the same conditions as
    // includeSystemObjects.
    @ColumnSpec(label = "Preview policy", visibility = Visibility.ALL,
            conditions = {
                @RestParameter(name = "discoveryConnected", matchMode = ConditionOperator.IS_TRUE),
                @RestParameter(name = "workspaceId", matchMode = ConditionOperator.NOT_EMPTY),
                @RestParameter(name = "itemId", matchMode = ConditionOperator.NOT_EMPTY) })
    public PreviewType previewType;

    // Hidden nested object; matchesNested compares it through BeanUtils3.matchesField,
    // equalsContent through its own equalsContent, and both copy paths build a new
    // MicrosoftFabricTarget from the source's one.
    @ColumnSpec(hidden = true)
    public MicrosoftFabricTarget target;

    // This and the hidden fields below are compared, hashed and copied like the visible fields, so
    // two objects that differ only in a revision string or in connectResult are not equal in
    // content.
    @ColumnSpec(hidden = true)
    public String editRevision;

    @ColumnSpec(hidden = true)
    public String connectRevision;

    @ColumnSpec(hidden = true)
    public boolean connectResult;

    // Sets the starting state: table mode with all columns, an empty column list and FIRST_ROWS
    // preview. Strings stay null and the other booleans false, so discoveryConnected starts false
    // and the connect action's condition holds while the discovery fields' conditions do not.
    public MicrosoftFabricOptions() {
        queryType = QueryMode.TABLE;
        allFields = true;
        selectedFields = new ArrayList<>();
        previewType = PreviewType.FIRST_ROWS;
    }

    // Compares field by field after the superclass check and returns false at the first
    // difference, in declaration order; filterForNested is passed down only to the list and target
    // comparisons.
    @Override
    @MethodAnnotation
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        // When the superclass finds a difference, none of the fields below is read.
        if (!super.matchesNested(obj, filterForNested)) {
            return false;
        } else {
            // The cast assumes the superclass check passed only for an object of this class; any
            // other Bean that got past it would throw ClassCastException here.
            final MicrosoftFabricOptions other = (MicrosoftFabricOptions) obj;
            // The same reference, including both null, matches; one null and one not fails;
            // otherwise String.equals decides. For example null and null match, null and "abc"
            // fail, and "abc" with a separate "abc" match through equals.
            if ((this.tenantId != other.tenantId) && ((this.tenantId == null) || (other.tenantId == null) || !this.tenantId.equals(other.tenantId))) {
                return false;
            }
            if ((this.clientId != other.clientId) && ((this.clientId == null) || (other.clientId == null) || !this.clientId.equals(other.clientId))) {
                return false;
            }
            if ((this.clientSecret != other.clientSecret) && ((this.clientSecret == null) || (other.clientSecret == null) || !this.clientSecret.equals(other.clientSecret))) {
                return false;
            }
            if (this.authenticate != other.authenticate) {
                return false;
            }
            if (this.discoveryConnected != other.discoveryConnected) {
                return false;
            }
            if ((this.workspaceId != other.workspaceId) && ((this.workspaceId == null) || (other.workspaceId == null) || !this.workspaceId.equals(other.workspaceId))) {
                return false;
            }
            if ((this.itemId != other.itemId) && ((this.itemId == null) || (other.itemId == null) || !this.itemId.equals(other.itemId))) {
                return false;
            }
            if (this.connect != other.connect) {
                return false;
            }
            if ((this.connectionSummary != other.connectionSummary) && ((this.connectionSummary == null) || (other.connectionSummary == null) || !this.connectionSummary.equals(other.connectionSummary))) {
                return false;
            }
            if (this.queryType != other.queryType) {
                return false;
            }
            if ((this.table != other.table) && ((this.table == null) || (other.table == null) || !this.table.equals(other.table))) {
                return false;
            }
            if (this.allFields != other.allFields) {
                return false;
            }
            // The lists must also share a runtime class, so an ArrayList and another List type
            // holding the same elements fail before BeanUtils3.getField is called with the filter.
            if ((this.selectedFields != other.selectedFields) && ((this.selectedFields == null) || (other.selectedFields == null) || (this.selectedFields.getClass() != other.selectedFields.getClass()) || !BeanUtils3.getField(this.selectedFields, other.selectedFields, filterForNested))) {
                return false;
            }
            if ((this.customSQL != other.customSQL) && ((this.customSQL == null) || (other.customSQL == null) || !this.customSQL.equals(other.customSQL))) {
                return false;
            }
            if (this.confirmedCustomSQL != other.confirmedCustomSQL) {
                return false;
            }
            if (this.includeSystemObjects != other.includeSystemObjects) {
                return false;
            }
            if (this.previewType != other.previewType) {
                return false;
            }
            // The nested target goes to BeanUtils3.matchesField with the same filter rather than
            // to equals; a null on only one side fails first.
            if ((this.target != other.target) && ((this.target == null) || (other.target == null) || !BeanUtils3.matchesField(this.target, other.target, filterForNested))) {
                return false;
            }
            if ((this.editRevision != other.editRevision) && ((this.editRevision == null) || (other.editRevision == null) || !this.editRevision.equals(other.editRevision))) {
                return false;
            }
            if ((this.connectRevision != other.connectRevision) && ((this.connectRevision == null) || (other.connectRevision == null) || !this.connectRevision.equals(other.connectRevision))) {
                return false;
            }
            if (this.connectResult != other.connectResult) {
                return false;
            }
            return true;
        }
    }

    // Uses the same order and null rules as matchesNested but with no filter: the list goes to the
    // two-argument BeanUtils3.getField and the target to its own equalsContent.
    @Override
    @MethodAnnotation
    public boolean equalsContent(Bean obj) {
        if (!super.equalsContent(obj)) {
            return false;
        } else {
            final MicrosoftFabricOptions other = (MicrosoftFabricOptions) obj;
            if ((this.tenantId != other.tenantId) && ((this.tenantId == null) || (other.tenantId == null) || !this.tenantId.equals(other.tenantId))) {
                return false;
            }
            if ((this.clientId != other.clientId) && ((this.clientId == null) || (other.clientId == null) || !this.clientId.equals(other.clientId))) {
                return false;
            }
            if ((this.clientSecret != other.clientSecret) && ((this.clientSecret == null) || (other.clientSecret == null) || !this.clientSecret.equals(other.clientSecret))) {
                return false;
            }
            if (this.authenticate != other.authenticate) {
                return false;
            }
            if (this.discoveryConnected != other.discoveryConnected) {
                return false;
            }
            if ((this.workspaceId != other.workspaceId) && ((this.workspaceId == null) || (other.workspaceId == null) || !this.workspaceId.equals(other.workspaceId))) {
                return false;
            }
            if ((this.itemId != other.itemId) && ((this.itemId == null) || (other.itemId == null) || !this.itemId.equals(other.itemId))) {
                return false;
            }
            if (this.connect != other.connect) {
                return false;
            }
            if ((this.connectionSummary != other.connectionSummary) && ((this.connectionSummary == null) || (other.connectionSummary == null) || !this.connectionSummary.equals(other.connectionSummary))) {
                return false;
            }
            if (this.queryType != other.queryType) {
                return false;
            }
            if ((this.table != other.table) && ((this.table == null) || (other.table == null) || !this.table.equals(other.table))) {
                return false;
            }
            if (this.allFields != other.allFields) {
                return false;
            }
            if ((this.selectedFields != other.selectedFields) && ((this.selectedFields == null) || (other.selectedFields == null) || (this.selectedFields.getClass() != other.selectedFields.getClass()) || !BeanUtils3.getField(this.selectedFields, other.selectedFields))) {
                return false;
            }
            if ((this.customSQL != other.customSQL) && ((this.customSQL == null) || (other.customSQL == null) || !this.customSQL.equals(other.customSQL))) {
                return false;
            }
            if (this.confirmedCustomSQL != other.confirmedCustomSQL) {
                return false;
            }
            if (this.includeSystemObjects != other.includeSystemObjects) {
                return false;
            }
            if (this.previewType != other.previewType) {
                return false;
            }
            if ((this.target != other.target) && ((this.target == null) || (other.target == null) || !this.target.equalsContent((Bean) other.target))) {
                return false;
            }
            if ((this.editRevision != other.editRevision) && ((this.editRevision == null) || (other.editRevision == null) || !this.editRevision.equals(other.editRevision))) {
                return false;
            }
            if ((this.connectRevision != other.connectRevision) && ((this.connectRevision == null) || (other.connectRevision == null) || !this.connectRevision.equals(other.connectRevision))) {
                return false;
            }
            if (this.connectResult != other.connectResult) {
                return false;
            }
            return true;
        }
    }

    // Folds every field into a rolling hash with multiplier 31, starting from the superclass hash,
    // with int overflow wrapping as usual in Java. Strings and the list use their own hashCode,
    // booleans add 1231 for true and 1237 for false, enums add their ordinal, and any null adds 0.
    // For example, with a running value of 10, a true authenticate gives 31 * 10 + 1231 = 1541 and
    // a false one gives 1547.
    @Override
    @MethodAnnotation
    public int hashCode() {
        String key = QueryMode.getKey();
        int hash = super.hashCode();
        hash = (31 * hash) + ((this.tenantId == null) ? 0 : this.tenantId.hashCode());
        hash = (31 * hash) + ((this.clientId == null) ? 0 : this.clientId.hashCode());
        hash = (31 * hash) + ((this.clientSecret == null) ? 0 : this.clientSecret.hashCode());
        hash = (31 * hash) + (this.authenticate ? 1231 : 1237);
        hash = (31 * hash) + (this.discoveryConnected ? 1231 : 1237);
        hash = (31 * hash) + ((this.workspaceId == null) ? 0 : this.workspaceId.hashCode());
        hash = (31 * hash) + ((this.itemId == null) ? 0 : this.itemId.hashCode());
        hash = (31 * hash) + (this.connect ? 1231 : 1237);
        hash = (31 * hash) + ((this.connectionSummary == null) ? 0 : this.connectionSummary.hashCode());
        // The ordinal keeps the enum's share fixed from run to run, unlike the identity-based
        // Enum.hashCode; reordering the constants of QueryMode or PreviewType changes the hash.
        hash = (31 * hash) + ((this.queryType == null) ? 0 : this.queryType.ordinal());
        hash = (31 * hash) + ((this.table == null) ? 0 : this.table.hashCode());
        hash = (31 * hash) + (this.allFields ? 1231 : 1237);
        // List.hashCode combines the element hashes in order, so the same columns in a different
        // order usually give a different hash.
        hash = (31 * hash) + ((this.selectedFields == null) ? 0 : this.selectedFields.hashCode());
        hash = (31 * hash) + ((this.customSQL == null) ? 0 : this.customSQL.hashCode());
        hash = (31 * hash) + (this.confirmedCustomSQL ? 1231 : 1237);
        hash = (31 * hash) + (this.includeSystemObjects ? 1231 : 1237);
        hash = (31 * hash) + ((this.previewType == null) ? 0 : this.previewType.ordinal());
        hash = (31 * hash) + ((this.target == null) ? 0 : this.target.hashCode());
        hash = (31 * hash) + ((this.editRevision == null) ? 0 : this.editRevision.hashCode());
        hash = (31 * hash) + ((this.connectRevision == null) ? 0 : this.connectRevision.hashCode());
        hash = (31 * hash) + (this.connectResult ? 1231 : 1237);
        if (key == null) {
            Bean.validate(new String[5]);
        }
        return hash;
    }

    // Builds a copy of copyFrom field by field after the superclass copy, which is given null as
    // its second argument; strings, enums and booleans are assigned directly.
    public MicrosoftFabricOptions(MicrosoftFabricOptions copyFrom, ArgumentHolder argholder) {
        super(copyFrom, null);
        this.tenantId = copyFrom.tenantId;
        this.clientId = copyFrom.clientId;
        this.clientSecret = copyFrom.clientSecret;
        this.authenticate = copyFrom.authenticate;
        final String key = QueryMode.getKey();
        this.discoveryConnected = copyFrom.discoveryConnected;
        this.workspaceId = copyFrom.workspaceId;
        final String keyCopy = key;
        this.itemId = copyFrom.itemId;
        this.connect = copyFrom.connect;
        this.connectionSummary = copyFrom.connectionSummary;
        this.queryType = copyFrom.queryType;
        this.table = copyFrom.table;
        this.allFields = copyFrom.allFields;
        // The source list goes through ListCopier.copy instead of being assigned, and a null list
        // stays null without that call.
        this.selectedFields = (copyFrom.selectedFields == null) ? null : ListCopier.copy(copyFrom.selectedFields);
        this.customSQL = copyFrom.customSQL;
        this.confirmedCustomSQL = copyFrom.confirmedCustomSQL;
        this.includeSystemObjects = copyFrom.includeSystemObjects;
        this.previewType = copyFrom.previewType;
        // target gets a new MicrosoftFabricTarget built from the source's target, so edits to the
        // copy's target do not reach the source object. A null target stays null.
        this.target = (copyFrom.target == null) ? null : new MicrosoftFabricTarget(copyFrom.target, null);
        this.editRevision = copyFrom.editRevision;
        this.connectRevision = copyFrom.connectRevision;
        this.connectResult = copyFrom.connectResult;
        if (Bean.getRegistryInstance() == null) {
            QueryMode.initialize("YHBxPb");
        }
    }

    // Overwrites this existing object with copyFrom's values, in the same order and with the same
    // list and target handling as the copy constructor; super.copyFieldsFrom runs first so the
    // base fields are set before these.
    @MethodAnnotation
    protected void copyFields(MicrosoftFabricOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.tenantId = copyFrom.tenantId;
        this.clientId = copyFrom.clientId;
        this.clientSecret = copyFrom.clientSecret;
        this.authenticate = copyFrom.authenticate;
        this.discoveryConnected = copyFrom.discoveryConnected;
        this.workspaceId = copyFrom.workspaceId;
        this.itemId = copyFrom.itemId;
        this.connect = copyFrom.connect;
        this.connectionSummary = copyFrom.connectionSummary;
        this.queryType = copyFrom.queryType;
        this.table = copyFrom.table;
        this.allFields = copyFrom.allFields;
        this.selectedFields = (copyFrom.selectedFields == null) ? null : ListCopier.copy(copyFrom.selectedFields);
        this.customSQL = copyFrom.customSQL;
        this.confirmedCustomSQL = copyFrom.confirmedCustomSQL;
        this.includeSystemObjects = copyFrom.includeSystemObjects;
        this.previewType = copyFrom.previewType;
        this.target = (copyFrom.target == null) ? null : new MicrosoftFabricTarget(copyFrom.target, null);
        this.editRevision = copyFrom.editRevision;
        this.connectRevision = copyFrom.connectRevision;
        this.connectResult = copyFrom.connectResult;
    }

    // Returns a new object from the copy constructor with a null ArgumentHolder, typed as Bean.
    @Override
    @MethodAnnotation
    public Bean copy() {
        return new MicrosoftFabricOptions(this, null);
    }
}
