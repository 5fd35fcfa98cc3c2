/*
 * Holds the settings of a database source block and describes, through annotations, how a form
 * shows them: which vendor connection to use, whether that connection is confirmed, whether data
 * comes from a table or from custom SQL, and how a preview is taken. The class-level layout places
 * fields into tabs and sections, while each field's ColumnSpec picks its widget and the conditions
 * under which it appears, most of them only once confirmed is true. The comparison, hashing and
 * copying methods each walk every field in the same order, so the field list and these methods
 * must change together. getConfirmedCustomSQL and resolveLimit turn the stored state into values
 * for a query or preview.
 */
package com.quarelia.datamodel;

import com.quarelia.AccessConnectionOptions;
import com.quarelia.AvalancheConnectionOptions;
import com.quarelia.AzureConnectionOptions;
import com.quarelia.ClickHouseConnectionOptions;
import com.quarelia.DatabaseVendorConnectionOptions;
import com.quarelia.IngresConnectionOptions;
import com.quarelia.JdbcConnectionOptions2;
import com.quarelia.MariaDbConnectionOptions;
import com.quarelia.MonetDbConnectionOptions;
import com.quarelia.MySqlConnectionOptions;
import com.quarelia.OracleConnectionOptions;
import com.quarelia.PostgreSqlConnectionOptions;
import com.quarelia.RedshiftConnectionOptions;
import com.quarelia.SnowflakeConnectionOptions;
import com.quarelia.SQLiteConnectionOptions;
import com.quarelia.Settings3;
import com.quarelia.SqlServerConnectionOptions;
import com.quarelia.SybaseConnectionOptions;
import com.quarelia.VectorConnectionOptions;
import com.quarelia.VerticaConnectionOptions;
import com.quarelia.bean.ApiType;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCollections;
import com.quarelia.bean.BeanComparison;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;
import com.quarelia.queryapi.Alignment;
import com.quarelia.bean.restapi.Cardinality;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.DependsOn;
import com.quarelia.bean.restapi.DisplayStyle;
import com.quarelia.bean.restapi.FieldType2;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestCell;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestLayout;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.RestRow;
import com.quarelia.bean.restapi.RestSection;
import com.quarelia.bean.restapi.RestTab;
import com.quarelia.bean.restapi.Visibility;
import com.quarelia.bean.restapi.WidgetType;

import java.util.ArrayList;

/**
 * The layout has two tabs: a non-closable Connection tab with the vendor chooser, the chosen
 * vendor's own fields (the nested row) and the Connect confirm, and a second tab with Query,
 * collapsed Record filters and collapsed Advanced sections. Cell names with slashes, such as
 * tableQueryOptions/filterOptions/rules, reach into fields of the nested tableQueryOptions bean
 * rather than fields declared here. The Connectivity mode section declares no rows.
 */
@ApiType(group = "DataManagerApi", value = "DatabaseSourceOptions")
@RestLayout(tabs = {
        @RestTab(name = "Connection", closable = false, value = {
                @RestSection(title = "Connection", value = {
                        @RestRow(cells = @RestCell("vendorConnectionOptions")),
                        @RestRow(nested = "vendorConnectionOptions"),
                        @RestRow(cells = @RestCell(value = "confirmed", hideLabel = true))}),
                @RestSection(id = "Connectivity mode", title = "Connectivity mode", description = "Read more at [Database source - querying data in 'live query' mode](https://help.vendor.example/support/solutions/articles/42000084020-database-source-querying-data-in-live-query-mode)")}),
        @RestTab({
                // confirmedCustomSQL is placed here and again under Record filters, so the same
                // flag shows in both sections; every other cell in this section depends on
                // queryType or on nested table options.
                @RestSection(title = "Query", value = {
                        @RestRow(cells = {
                                @RestCell(value = "queryType", width = Cardinality.ONE),
                                @RestCell("tableQueryOptions/table")}),
                        @RestRow(cells = @RestCell(value = "customSQL", hideLabel = true)),
                        @RestRow(cells = @RestCell(value = "confirmedCustomSQL", hideLabel = true)),
                        @RestRow(cells = {
                                @RestCell(value = "freeText", width = Cardinality.TWO),
                                @RestCell(value = "sqlCompletionTables", width = Cardinality.HALF)}),
                        @RestRow(cells = @RestCell(value = "freeTextToSql", hideLabel = true)),
                        @RestRow(cells = @RestCell("tableQueryOptions/allFields")),
                        @RestRow(cells = @RestCell(value = "tableQueryOptions/selectedFields", width = Cardinality.TWO))}),
                @RestSection(title = "Record filters", description = "Filter rules which will be applied on the database server as `WHERE` constraints in the SQL `SELECT` query, before retrieving data.", collapsed = true, value = {
                        @RestRow(cells = @RestCell(value = "tableQueryOptions/filterOptions/rules", hideLabel = true)),
                        @RestRow(cells = {
                                @RestCell("tableQueryOptions/filterOptions/condition"),
                                @RestCell("tableQueryOptions/filterOptions/match")}),
                        @RestRow(cells = @RestCell(value = "confirmedCustomSQL", hideLabel = true))}),
                @RestSection(title = "Advanced", collapsed = true, value = {
                        @RestRow(cells = @RestCell("previewType")),
                        @RestRow(cells = {
                                @RestCell(value = "evaluateRecordCount", hideLabel = true),
                                @RestCell(value = "autoCorrectFieldNameCase", hideLabel = true)})})})})
public class DatabaseSourceOptions extends BlockOptions {

    // Lists the concrete option classes the vendor chooser may hold; a new vendor must be added
    // here for the form to offer it. The field starts as a MonetDb options object, so a fresh
    // block has a non-null vendor.
    @RestFieldOptions({
            OracleConnectionOptions.class,
            PostgreSqlConnectionOptions.class,
            MySqlConnectionOptions.class,
            SqlServerConnectionOptions.class,
            SybaseConnectionOptions.class,
            VerticaConnectionOptions.class,
            SQLiteConnectionOptions.class,
            SnowflakeConnectionOptions.class,
            AccessConnectionOptions.class,
            RedshiftConnectionOptions.class,
            AzureConnectionOptions.class,
            MonetDbConnectionOptions.class,
            MariaDbConnectionOptions.class,
            JdbcConnectionOptions2.class,
            IngresConnectionOptions.class,
            ClickHouseConnectionOptions.class,
            VectorConnectionOptions.class,
            AvalancheConnectionOptions.class,
    })
    @ColumnSpec(label = "Select database")
    public DatabaseVendorConnectionOptions vendorConnectionOptions = new MonetDbConnectionOptions();

    // The Connect confirm acts on vendorConnectionOptions through the databaseConnection action
    // and depends on that field. Nearly every other field is shown only while this flag is true,
    // so resetting it hides the query settings without clearing them.
    @ColumnSpec(
            label = "Connect",
            type = FieldType2.CONFIRM,
            cardinality = Cardinality.THREE,
            alignment = Alignment.LEFT,
            actionName = "databaseConnection",
            dependsOn = @DependsOn("vendorConnectionOptions"),
            targetField = "vendorConnectionOptions")
    public boolean confirmed = false;

    // Selects between the table and custom SQL paths: visibility rules elsewhere match its name
    // with the suffixes TABLE and CUSTOM, so tableQueryOptions shows for TABLE and the SQL and AI
    // fields show for CUSTOM.
    @ColumnSpec(
            label = "Query type",
            display = DisplayStyle.LIST,
            visibleWhen = @RestParameter(name = "confirmed", matchMode = ConditionOperator.IS_TRUE)
    )
    public QueryType queryType = QueryType.TABLE;

    // Shown only after the connection is confirmed; false by default, so no count is requested
    // unless the user turns it on.
    @ColumnSpec(
            label = "Evaluate record count",
            description = "Whether to obtain the database table record count before streaming the data.",
            visibleWhen = @RestParameter(name = "confirmed", matchMode = ConditionOperator.IS_TRUE)
    )
    public boolean evaluateRecordCount = false;

    // The default is the negation of the global autoCorrect setting, read each time an instance is
    // built: with the setting enabled a new block starts with false, otherwise true. Copies take
    // the stored value, so a later change to the setting does not affect existing blocks.
    @ColumnSpec(
            label = "Auto-correct field name case",
            description = "Whether to convert field (column) names (which are often UPPER CASE) into the more readable Upper Case form.",
            visibleWhen = @RestParameter(name = "confirmed", matchMode = ConditionOperator.IS_TRUE)
    )
    public boolean autoCorrectFieldNameCase = !Settings3.autoCorrect.isEnabled();

    // Both conditions must hold for this group to appear: queryType must match TABLE and the
    // connection must be confirmed. The object is created eagerly so the nested table, field and
    // filter paths used by the layout always have a target.
    @ColumnSpec(
            label = "Table query options",
            visibility = Visibility.ALL,
            collapsible = true,
            visibleWhen = {
                    @RestParameter(name = "queryType", suffix = "TABLE"),
                    @RestParameter(name = "confirmed", matchMode = ConditionOperator.IS_TRUE)
            }
    )
    public TableQueryOptions tableQueryOptions = new TableQueryOptions();



    // Read by resolveLimit: only FIRST_ROWS yields a non-zero row limit there.
    @ColumnSpec(
            label = "Preview type",
            widget = WidgetType.DROPDOWN,
            display = DisplayStyle.LIST,
            description = "" +
                    "The background action Omniscope will take when you have configured or re-configured this block, to obtain a preview of the data, prior to explicitly executing it. \n" +
                    "This should be reduced if you are experiencing poor performance with a complex query."
            ,
            visibleWhen = @RestParameter(name = "confirmed", matchMode = ConditionOperator.IS_TRUE)
    )
    public PreviewType previewType = PreviewType.FIRST_ROWS;

    // This and the next two AI fields share three visibility conditions: the bootstrap option for
    // AI custom SQL must be true, queryType must match CUSTOM, and the connection must be
    // confirmed. Defaults to empty text rather than null.
    @ColumnSpec(
            aiFeature = true,
            label = "🤖 Auto-generate SQL by asking a question (optional)",
            type = FieldType2.CODE,
            aiGenerated = true,
            description = "Use normal, natural language and be as specific as possible.",
            help = "Ask the AI a question in normal, natural language and it will automatically convert it into SQL. Be as specific as possible to get the best results, "
                    + "if necessary, restrict the tables that the AI should use using the table selector on the right, "
                    + "then press \"Convert to SQL\". "
                    + "(Experimental)",
            placeholder = "what are the top ten regions by sales",
            mimeType = "text",
            visibleWhen = {
                    @RestParameter(name = "bootstrap-options:/ai/customSql", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "queryType", suffix = "CUSTOM"),
                    @RestParameter(name = "confirmed", matchMode = ConditionOperator.IS_TRUE)},
            visibility = Visibility.ALL)
    public String freeText = "".intern();

    // Table choices come from the sqlCompletionDatabaseTableChoices source and depend on the
    // parent's vendorConnectionOptions, reached through the relative path with two dots. Multiple
    // selections are kept as plain table names in the list.
    @ColumnSpec(
            aiFeature = true,
            label = "Select tables",
            description = "If no tables are selected, all tables will be used",
            requirement = @RestRequirementOptions(requirement = Requirement.OPTIONAL),
            type = FieldType2.CHOICE,
            choicesSource = "sqlCompletionDatabaseTableChoices",
            dependsOn = @DependsOn("../vendorConnectionOptions"),
            multiSelect = true,
            visibleWhen = {
            @RestParameter(name = "bootstrap-options:/ai/customSql", matchMode = ConditionOperator.IS_TRUE),
            @RestParameter(name = "queryType", suffix = "CUSTOM"),
            @RestParameter(name = "confirmed", matchMode = ConditionOperator.IS_TRUE)
            },
            visibility = Visibility.ALL)
    public ArrayList<String> sqlCompletionTables = new ArrayList<>();

    // An action button rather than stored data: pressing it runs the freeTextToSql action; the
    // boolean itself only gives the form a field to attach the button to.
    @ColumnSpec(aiFeature = true, type = FieldType2.ACTION,
            label = "🤖 Convert question to SQL",
            alignment = Alignment.LEFT,
            dependsOn = @DependsOn("."),
            action = "freeTextToSql",
            visibleWhen = {
                    @RestParameter(name = "bootstrap-options:/ai/customSql", matchMode = ConditionOperator.IS_TRUE),
                    @RestParameter(name = "queryType", suffix = "CUSTOM"),
                    @RestParameter(name = "confirmed", matchMode = ConditionOperator.IS_TRUE)},
            visibility = Visibility.ALL)
    public boolean freeTextToSql = false;

    // Null until the user enters SQL; callers that run queries should read it through
    // getConfirmedCustomSQL so unconfirmed text is never used.
    @ColumnSpec(
            label = "Custom SQL",
            description = "Use `[[Field name]]` to insert a comma separated list of number/text values from a field in the input data. If you have app parameters defined, see Instructions tab for an example.",
            type = FieldType2.CODE,
            mimeType = "text/x-sql",
            help = "Enter an SQL query such as SELECT * FROM MyTable.\n" +
                    "Alternatively, configure an AI provider and the Custom SQL integration in [Admin > AI Settings](/_admin_/ai/) to enable SQL generation from natural language (experimental).",
            visibleWhen = {
                    @RestParameter(name = "queryType", suffix = "CUSTOM"),
                    @RestParameter(name = "confirmed", matchMode = ConditionOperator.IS_TRUE)
            },
            visibility = Visibility.ALL
    )
    public String customSQL = null;

    // A confirm control bound to customSQL; shown under the same conditions as the SQL editor.
    @ColumnSpec(label = "Confirm SQL",
                alignment = Alignment.LEFT,
                type = FieldType2.CONFIRM,
                targetField = "customSQL",
                visibleWhen = {
                        @RestParameter(name = "queryType", suffix = "CUSTOM"),
                        @RestParameter(name = "confirmed", matchMode = ConditionOperator.IS_TRUE)
                },
                visibility = Visibility.ALL)
    public boolean confirmedCustomSQL = false;

    // Leaves every field at its declared default, giving the unconfirmed, MonetDb, table-query
    // starting state.
    public DatabaseSourceOptions() {
    }

    /** A copy of these options, as the database readers change it for one query. */
    @Override
    public DatabaseSourceOptions copy() {
        // The cast narrows the inherited return type so callers get DatabaseSourceOptions without
        // casting themselves.
        return (DatabaseSourceOptions) super.copy();
    }

    // The custom SQL is only exposed once it has been confirmed.
    public String getConfirmedCustomSQL() {
        // Returns customSQL only while confirmedCustomSQL is true; for example, with text entered
        // but not confirmed the result is null, as it is when confirmed with customSQL still null.
        return confirmedCustomSQL ? customSQL : null;
    }

    // Compares field by field after the superclass check, applying filterForNested only to nested
    // beans and lists; the first difference returns false.
    @Override
    @BeanGenerated
    public boolean contentEqualsFiltered(Bean obj, NestedFilter filterForNested) {
        if (!super.contentEqualsFiltered(obj, filterForNested)) {
            return false;
        }
        // The cast assumes obj is a DatabaseSourceOptions; another Bean type throws
        // ClassCastException here.
        DatabaseSourceOptions other = (DatabaseSourceOptions) obj;
        // Vendor options are equal when they are the same object or both non-null, of the same
        // class and nested-equal under the filter; two vendors of different classes never compare
        // equal, even with matching values.
        if (vendorConnectionOptions != other.vendorConnectionOptions && (vendorConnectionOptions == null
                || other.vendorConnectionOptions == null
                || vendorConnectionOptions.getClass() != other.vendorConnectionOptions.getClass()
                || !BeanComparison.nestedEqualsFiltered(vendorConnectionOptions, other.vendorConnectionOptions, filterForNested))) {
            return false;
        }
        if (confirmed != other.confirmed) {
            return false;
        }
        // Enums are compared by identity, which is exact for enum constants.
        if (queryType != other.queryType) {
            return false;
        }
        if (evaluateRecordCount != other.evaluateRecordCount) {
            return false;
        }
        if (autoCorrectFieldNameCase != other.autoCorrectFieldNameCase) {
            return false;
        }
        if (tableQueryOptions != other.tableQueryOptions && (tableQueryOptions == null || other.tableQueryOptions == null
                || !BeanComparison.nestedEqualsFiltered(tableQueryOptions, other.tableQueryOptions, filterForNested))) {
            return false;
        }
        if (previewType != other.previewType) {
            return false;
        }
        // Both null counts as equal; one null and one non-null counts as different; otherwise
        // String.equals decides.
        if (freeText != other.freeText && (freeText == null || other.freeText == null || !freeText.equals(other.freeText))) {
            return false;
        }
        // Beyond element equality, both lists must have the same runtime class, so an ArrayList
        // and another List type holding the same names differ.
        if (sqlCompletionTables != other.sqlCompletionTables && (sqlCompletionTables == null
                || other.sqlCompletionTables == null
                || sqlCompletionTables.getClass() != other.sqlCompletionTables.getClass()
                || !BeanComparison.listsEqualFiltered(sqlCompletionTables, other.sqlCompletionTables, filterForNested))) {
            return false;
        }
        if (freeTextToSql != other.freeTextToSql) {
            return false;
        }
        if (customSQL != other.customSQL
                && (customSQL == null || other.customSQL == null || !customSQL.equals(other.customSQL))) {
            return false;
        }
        if (confirmedCustomSQL != other.confirmedCustomSQL) {
            return false;
        }
        return true;
    }

    // Same checks in the same order as contentEqualsFiltered, but nested beans use their own
    // contentEquals and the list uses listsEqual, so no filter applies anywhere.
    @Override
    @BeanGenerated
    public boolean contentEquals(Bean obj) {
        if (!super.contentEquals(obj)) {
            return false;
        }
        DatabaseSourceOptions other = (DatabaseSourceOptions) obj;
        if (vendorConnectionOptions != other.vendorConnectionOptions && (vendorConnectionOptions == null
                || other.vendorConnectionOptions == null
                || vendorConnectionOptions.getClass() != other.vendorConnectionOptions.getClass()
                || !vendorConnectionOptions.contentEquals(other.vendorConnectionOptions))) {
            return false;
        }
        if (confirmed != other.confirmed) {
            return false;
        }
        if (queryType != other.queryType) {
            return false;
        }
        if (evaluateRecordCount != other.evaluateRecordCount) {
            return false;
        }
        if (autoCorrectFieldNameCase != other.autoCorrectFieldNameCase) {
            return false;
        }
        if (tableQueryOptions != other.tableQueryOptions && (tableQueryOptions == null || other.tableQueryOptions == null
                || !tableQueryOptions.contentEquals((Bean) other.tableQueryOptions))) {
            return false;
        }
        if (previewType != other.previewType) {
            return false;
        }
        if (freeText != other.freeText && (freeText == null || other.freeText == null || !freeText.equals(other.freeText))) {
            return false;
        }
        if (sqlCompletionTables != other.sqlCompletionTables && (sqlCompletionTables == null
                || other.sqlCompletionTables == null
                || sqlCompletionTables.getClass() != other.sqlCompletionTables.getClass()
                || !BeanComparison.listsEqual(sqlCompletionTables, other.sqlCompletionTables))) {
            return false;
        }
        if (freeTextToSql != other.freeTextToSql) {
            return false;
        }
        if (customSQL != other.customSQL
                && (customSQL == null || other.customSQL == null || !customSQL.equals(other.customSQL))) {
            return false;
        }
        if (confirmedCustomSQL != other.confirmedCustomSQL) {
            return false;
        }
        return true;
    }

    // Combines the superclass hash and each field with the usual multiply-by-31 chain over the
    // same fields the equality methods compare. Booleans add 1231 for true and 1237 for false, and
    // enums add their ordinal, so reordering enum constants changes stored hashes; null references
    // add 0.
    @Override
    @BeanGenerated
    public int hashCode() {
        return (((((((((((super.hashCode() * 31
                + (vendorConnectionOptions == null ? 0 : vendorConnectionOptions.hashCode())) * 31
                + (confirmed ? 1231 : 1237)) * 31 + (queryType == null ? 0 : queryType.ordinal())) * 31
                + (evaluateRecordCount ? 1231 : 1237)) * 31 + (autoCorrectFieldNameCase ? 1231 : 1237)) * 31
                + (tableQueryOptions == null ? 0 : tableQueryOptions.hashCode())) * 31
                + (previewType == null ? 0 : previewType.ordinal())) * 31 + (freeText == null ? 0 : freeText.hashCode()))
                * 31 + (sqlCompletionTables == null ? 0 : sqlCompletionTables.hashCode())) * 31
                + (freeTextToSql ? 1231 : 1237)) * 31 + (customSQL == null ? 0 : customSQL.hashCode())) * 31
                + (confirmedCustomSQL ? 1231 : 1237);
    }

    // Builds an independent copy: the vendor options are deep-copied, table options go through
    // their own copy constructor and the table list is copied, so edits to the copy do not reach
    // the source. Strings and enums are shared because they are immutable.
    public DatabaseSourceOptions(DatabaseSourceOptions copyFrom, CopyMarker marker) {
        // The superclass copies its own fields first and receives a null marker, as this
        // constructor's own callers pass.
        super(copyFrom, null);
        vendorConnectionOptions = (DatabaseVendorConnectionOptions) (copyFrom.vendorConnectionOptions == null ? null
                : copyFrom.vendorConnectionOptions.deepCopy());
        confirmed = copyFrom.confirmed;
        queryType = copyFrom.queryType;
        evaluateRecordCount = copyFrom.evaluateRecordCount;
        autoCorrectFieldNameCase = copyFrom.autoCorrectFieldNameCase;
        tableQueryOptions = copyFrom.tableQueryOptions == null ? null : new TableQueryOptions(copyFrom.tableQueryOptions, null);
        previewType = copyFrom.previewType;
        freeText = copyFrom.freeText;
        sqlCompletionTables = copyFrom.sqlCompletionTables == null ? null
                : BeanCollections.copyList(copyFrom.sqlCompletionTables);
        freeTextToSql = copyFrom.freeTextToSql;
        customSQL = copyFrom.customSQL;
        confirmedCustomSQL = copyFrom.confirmedCustomSQL;
    }

    // Does the same copying as the copy constructor but into an existing instance, starting with
    // the superclass values; any field added to the constructor needs the same line here.
    @BeanGenerated
    protected void copyValues(DatabaseSourceOptions copyFrom) {
        super.copyValues(copyFrom);
        vendorConnectionOptions = (DatabaseVendorConnectionOptions) (copyFrom.vendorConnectionOptions == null ? null
                : copyFrom.vendorConnectionOptions.deepCopy());
        confirmed = copyFrom.confirmed;
        queryType = copyFrom.queryType;
        evaluateRecordCount = copyFrom.evaluateRecordCount;
        autoCorrectFieldNameCase = copyFrom.autoCorrectFieldNameCase;
        tableQueryOptions = copyFrom.tableQueryOptions == null ? null : new TableQueryOptions(copyFrom.tableQueryOptions, null);
        previewType = copyFrom.previewType;
        freeText = copyFrom.freeText;
        sqlCompletionTables = copyFrom.sqlCompletionTables == null ? null
                : BeanCollections.copyList(copyFrom.sqlCompletionTables);
        freeTextToSql = copyFrom.freeTextToSql;
        customSQL = copyFrom.customSQL;
        confirmedCustomSQL = copyFrom.confirmedCustomSQL;
    }

    @Override
    @BeanGenerated
    public Bean deepCopy() {
        // Delegates to the copy constructor with a null marker, so deepCopy and that constructor
        // always produce the same result.
        return new DatabaseSourceOptions(this, null);
    }

    /**
     * The row limit of the first preview page of a table with the given row count: the table's first rows, up to
     * one preview page (PreviewDataLoader's first-page size); no rows where the preview type reads none.
     */
    public Integer resolveLimit(Long rowCount) {
        // Any preview type other than FIRST_ROWS returns 0.
        if (previewType != PreviewType.FIRST_ROWS) {
            return 0;
        }
        // Caps the given count at 100: a table of 42 rows gives 42, one of 5000 rows gives 100.
        // The long minimum is narrowed to int after capping, so a large count cannot overflow.
        return (int) Math.min(rowCount, 100L);
    }
}
