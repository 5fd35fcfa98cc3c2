package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quarelia.PasswordConnectionOptions;
import com.quarelia.PostgreSqlConnectionOptions;

import java.net.URI;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.jooq.impl.DSL;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A record filter over a PostgreSQL table goes into the table's SQL: the SQL handler that the query engine registers
 * for record filters (QueryErrorHandler's SqlFilterPushdown, which Connection2's engine tries before the in-memory
 * steps) turns it into the select's condition, and the database answers with the filtered rows. (The engine's start,
 * Connection2 and its task runner, and the reading of the table's columns stop at empty string-table entries in
 * RuntimeEnv, so the test starts behind them, at the side that reads the table.)
 */
class SqlFilterPushdownTest {

    private static final String URL = System.getProperty("quarelia.test.jdbc.url", "jdbc:postgresql://127.0.0.1:5432/quarelia_test");
    private static final String TABLE = "h78_pushdown_city";

    private Connection connection;

    @BeforeEach
    void createTable() throws Exception {
        connection = DriverManager.getConnection(URL, "quarelia", "quarelia");
        try (Statement st = connection.createStatement()) {
            st.execute("drop table if exists " + TABLE);
            st.execute("create table " + TABLE + " (city varchar(20), amount double precision)");
            st.execute("insert into " + TABLE + " values ('Oslo', 5), ('Bergen', 3), ('Oslo', 7), ('Tromso', 1), ('Bergen', 4), ('Oslo', 2)");
        }
    }

    @AfterEach
    void dropTable() throws Exception {
        try (Statement st = connection.createStatement()) {
            st.execute("drop table if exists " + TABLE);
        }
        connection.close();
    }

    /** The side that reads the table, as JoinSide.forTable makes it, with the columns that the database gives it. */
    private static JoinSide tableSide(final FieldList fields) {
        final URI uri = URI.create(URL.substring("jdbc:".length()));
        final PostgreSqlConnectionOptions options = new PostgreSqlConnectionOptions();
        options.host = uri.getHost();
        options.port = uri.getPort();
        options.databaseName = uri.getPath().substring(1);
        options.passwordOptions = new PasswordConnectionOptions();
        options.passwordOptions.username = "quarelia";
        options.passwordOptions.password = "quarelia";
        final QueryBinding binding = QueryBinding.create(options);
        final AbstractDialect dialect = binding.getContext();
        final Map<String, List<ColumnDef>> columns = ColumnMeta.newMap();
        columns.put("city", Collections.singletonList(new ColumnDef("city", dialect.textType(), () -> true)));
        columns.put("amount", Collections.singletonList(new ColumnDef("amount", dialect.numericType(), () -> true)));
        final SelectBuilder select = SelectBuilder.newBuilder().from(DSL.table(DSL.name(TABLE))).build();
        return new JoinSide(select, new ColumnMeta(fields, columns), binding, TimeZone.getTimeZone("UTC"), new ProgressMonitor<>(),
                new NamedSource(TABLE));
    }

    @Test
    void theFilterGoesIntoTheSqlAndTheDatabaseAnswersWithTheFilteredRows() throws Exception {
        final FieldList fields = FieldList.fromFieldDefinitions(Arrays.asList(new SchemaField("city", FieldType2.TEXT, ExtendedMetaUtils.EMPTY),
                new SchemaField("amount", FieldType2.NUMBER, ExtendedMetaUtils.EMPTY)), false);
        final JoinSide table = tableSide(fields);
        final RecordFilterQuery filter = new RecordFilterQuery(new NamedSource(TABLE), new Filter2("amount", FilterOperator.GREATER_THAN, 2));

        final JoinSide filtered = new SqlFilterPushdown().createResult(filter, table, fields, null);
        final String sql = filtered.getName();
        assertTrue(sql.toLowerCase().contains(" where \"amount\" > "), sql);

        final List<List<Object>> rows = new ArrayList<>();
        try (Statement st = connection.createStatement(); ResultSet rs = st.executeQuery(sql + " order by amount")) {
            while (rs.next()) {
                rows.add(Arrays.<Object>asList(rs.getString("city"), rs.getDouble("amount")));
            }
        }
        assertEquals(Arrays.asList(Arrays.asList("Bergen", 3.0), Arrays.asList("Bergen", 4.0), Arrays.asList("Oslo", 5.0),
                Arrays.asList("Oslo", 7.0)), rows);
    }
}
