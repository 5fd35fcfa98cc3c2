package com.quarelia.queryapi;

import com.quarelia.TableReadingMeta;
import org.jooq.impl.DSL;

import java.util.Objects;
import java.util.TimeZone;

/**
 * A query result that is still SQL: the select that produces its rows, the columns that each field maps to,
 * the binding to the data source the select runs on, the time zone of its dates, its diagnostics and the
 * query node it was built for. Joins, unions, mappings and filter pushdown combine such sides into new ones.
 */
public class JoinSide extends TableQuery2 {

    private final SelectBuilder select;
    private final ColumnMeta columns;
    private final QueryBinding binding;
    private final TimeZone timeZone;
    private final ProgressMonitor<SqlDiagnostics> listeners;
    private final QueryNode node;
    private String invalidReason;
    private final String alias = NameQuoter.DEFAULT.newAlias();

    JoinSide(SelectBuilder select, ColumnMeta columns, QueryBinding binding, TimeZone timeZone,
             ProgressMonitor<SqlDiagnostics> listeners, QueryNode node) {
        super(columns.getFields());
        this.select = Objects.requireNonNull(select);
        this.columns = columns;
        this.binding = Objects.requireNonNull(binding);
        this.timeZone = timeZone;
        this.listeners = listeners;
        this.node = node;
    }

    /** The side that reads the named table of the binding's database, with the columns that the database gives it. */
    public static JoinSide forTable(QueryBinding binding, TimeZone timeZone, SourceNode node, String[] identifiers,
                                    TableReadingMeta readingMeta) throws QueryException3 {
        ColumnMeta columns = ExcelLimits.queryColumns(binding.getOptions(), identifiers, readingMeta);
        SelectBuilder select = SelectBuilder.newBuilder().from(DSL.table(DSL.name(identifiers))).build();
        return new JoinSide(select, columns, binding, timeZone, new ProgressMonitor<>(), node);
    }

    /**
     * The side that reads a custom SQL query of the binding's database (its final text, the parameters put in),
     * with the columns that the database gives it; the columns are kept under the query as written.
     */
    public static JoinSide forCustomSql(QueryBinding binding, TimeZone timeZone, SourceNode node, String sql, String finalSql,
                                        TableReadingMeta readingMeta) throws QueryException3 {
        ColumnMeta columns = ExcelLimits.queryTable(binding.getOptions(), sql, finalSql, readingMeta);
        SelectBuilder select = SelectBuilder.newBuilder()
                .from(binding.getContext().aliasedTable(finalSql, NameQuoter.QUOTED.newAlias())).build();
        return new JoinSide(select, columns, binding, timeZone, new ProgressMonitor<>(), node);
    }

    SelectBuilder getSelect() {
        return select;
    }

    /** The select of this side, as the union of several sides takes it (see {@link #getSelect()}). */
    SelectBuilder getQuery() {
        return select;
    }

    /** The SQL text of this side's select, as its records are read by it (CsvExporter streams them so). */
    public String getName() {
        return select.buildSelect(dialect()).getSQL();
    }

    public ColumnMeta columns() {
        return columns;
    }

    /** The columns of this side, by which a filter's field is looked up (see {@link ColumnMeta#resolve(String)}). */
    public ColumnMeta getResolver() {
        return columns;
    }

    public QueryBinding binding() {
        return binding;
    }

    public AbstractDialect dialect() {
        return binding.getContext();
    }

    /** The settings of the data source this side runs on, which say which aggregates it computes: its dialect. */
    public AbstractDialect getSettings() {
        return dialect();
    }

    public TimeZone timeZone() {
        return timeZone;
    }

    public ProgressMonitor<SqlDiagnostics> listeners() {
        return listeners;
    }

    public QueryNode node() {
        return node;
    }

    /** The select of this side as a subquery of a join over it, its WITH clause kept apart. */
    SubqueryTable source() {
        return select.toSubquery(dialect());
    }

    /** The name of this side as a table of the join over it; made once for the side. */
    String alias() {
        return alias;
    }

    /** Whether this side can be used as an input; it is unless a reason why not was set. */
    public boolean isValid() {
        return invalidReason == null;
    }

    /** Why this side cannot be used as an input; null while it is valid. */
    public String getInvalidReason() {
        return invalidReason;
    }

    public void setInvalidReason(String invalidReason) {
        this.invalidReason = invalidReason;
    }

    /** Whether the rules pass this side by: it cannot be used as an input ({@link #isValid()}). */
    public boolean isSkipped() {
        return !isValid();
    }

    /** The side as the rules report it and read its select ({@link #getNode()}): the side itself. */
    public JoinSide getContext() {
        return this;
    }

    /** The select of this side, as the rules check whether it has clauses yet. */
    SelectBuilder getNode() {
        return select;
    }

    /** The side as the trace logs it: the criterion itself. */
    public Criterion getValue() {
        return this;
    }

    /** The flag the trace logs with the side: whether it is valid. */
    public boolean getTag() {
        return isValid();
    }

    @Override
    public ProgressMonitor<SqlDiagnostics> getValueType() {
        return listeners;
    }
}
