/*
 * Connects to BigQuery to list projects, datasets and tables, read table schemas, and run queries
 * whose results come back as a ChangeSet. Each public entry point builds its own authenticated
 * client from the connection details and config. List calls keep following next-page tokens until
 * none is returned. A query goes from loadTable or runQuery to executeQuery, which starts the job,
 * polls until it finishes, then fetches result pages and converts each page before appending it to
 * one DataTableBuilder. Progress is reported through an optional TaskNode tree, and message and
 * query text is read from the STRINGS table built in the static initializer.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.Data;
import com.google.api.services.bigquery.Bigquery;
import com.google.api.services.bigquery.model.DatasetList;
import com.google.api.services.bigquery.model.GetQueryResultsResponse;
import com.google.api.services.bigquery.model.Job;
import com.google.api.services.bigquery.model.ProjectList;
import com.google.api.services.bigquery.model.QueryRequest;
import com.google.api.services.bigquery.model.QueryResponse;
import com.google.api.services.bigquery.model.Table;
import com.google.api.services.bigquery.model.TableCell;
import com.google.api.services.bigquery.model.TableFieldSchema;
import com.google.api.services.bigquery.model.TableList;
import com.google.api.services.bigquery.model.TableRow;
import com.google.api.services.bigquery.model.TableSchema;
import com.quarelia.ChangeSet;
import com.quarelia.DataTableBuilder;
import com.quarelia.FieldValue;
import com.quarelia.ResultTable;
import com.quarelia.SearchEngine;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TextUtils;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class BigQueryLoader {

    /**
     * Filled once in the static initializer and indexed directly by the loading and query methods
     * below, so those indices must match the order in which segments are unpacked.
     */
    private static final String[] STRINGS;

    // Decodes the two packed string tables into STRINGS.
    static {
        String[] strings = new String[18];
        // The second call starts writing at the count returned by the first, so the second table's
        // entries follow the first's in the array.
        int count = unpack("", 4, 39, strings, 0);
        unpack("", 25, 51, strings, count);
        STRINGS = strings;
    }

    // Each segment is followed by a char holding the length of the next one.
    private static int unpack(String packed, int segmentLength, int xorKey, String[] out, int count) {
        int length = packed.length();
        int pos = 0;
        if (packed.length() == 0) return count;
        while (true) {
            out[count++] = decode(packed.substring(pos, pos + segmentLength), xorKey);
            pos += segmentLength;
            if (pos >= length) {
                return count;
            }
            // The length char is read after the segment ends, and pos then moves past it to the
            // start of the next segment.
            segmentLength = packed.charAt(pos);
            pos++;
        }
    }

    /**
     * XORs every char with xorKey combined with a mask that cycles through seven values by
     * position; for example, index 8 gives 8 % 7 = 1 and so uses mask 84. Because XOR is its own
     * inverse, the same routine both encodes and decodes. The result is interned.
     */
    private static String decode(String segment, int xorKey) {
        char[] chars = segment.toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 114;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 11;
                    break;
                case 3:
                    mask = 29;
                    break;
                case 4:
                    mask = 79;
                    break;
                case 5:
                    mask = 73;
                    break;
                default:
                    mask = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Returns a new one-element array on each call, so a caller that changes it does not change
     * STRINGS.
     */
    public static String[] getPlaceholderValues() {
        return new String[] { STRINGS[3] };
    }
    /**
     * Each call creates a new HTTP transport, JSON factory and refreshed OAuth credential, so
     * every public method pays for one credential refresh.
     */
    private static Bigquery createClient(ConnectionDetails2 ctxt, PlainCopyable config) throws IOException {
        NetHttpTransport transport = new NetHttpTransport();
        JacksonFactory factory = new JacksonFactory();
        Credential credential = OAuthHelper.refresh(ctxt, config, transport, factory);
        return new Bigquery.Builder(transport, factory, credential).build();
    }




    /**
     * Pages through every project the credential can see. A page without a project list adds
     * nothing but still moves on to the next token.
     */
    public static List<ProjectInfo> listProjects(ConnectionDetails2 ctxt, PlainCopyable config) throws IOException {
        Bigquery bigquery = createClient(ctxt, config);
        List<ProjectInfo> projectInfo = new ArrayList<ProjectInfo>();

        Bigquery.Projects.List projectListReq = bigquery.projects().list();
        do {
            ProjectList projectList = projectListReq.execute();

            List<ProjectList.Projects> projects = projectList.getProjects();
            if (projects != null) {
                for (ProjectList.Projects project : projects) {
                    String projectId = project.getProjectReference().getProjectId();
                    String friendlyName = project.getFriendlyName();
                    projectInfo.add(new ProjectInfo(projectId, friendlyName));
                }
            }

            String nextToken = projectList.getNextPageToken();
            if (nextToken == null)
                break;

            projectListReq.setPageToken(nextToken);
        } while (true);

        return projectInfo;
    }

    /**
     * Lists all datasets first, then makes a separate paginated table listing for each dataset,
     * flattening the results into dataset and table id pairs in listing order.
     */
    public static List<DatasetTable> listTables(ConnectionDetails2 ctxt, PlainCopyable config, ProjectInfo info) throws IOException {
        Bigquery bigquery = createClient(ctxt, config);
        List<DatasetTable> tables = new ArrayList<DatasetTable>();
        List<DatasetList.Datasets> datasets = listDatasets(bigquery, info.projectId);
        for (DatasetList.Datasets dataset : datasets) {
            String datasetId = dataset.getDatasetReference().getDatasetId();
            List<TableList.Tables> tableList = fetchTables(bigquery, info.projectId, datasetId);
            for (TableList.Tables table : tableList) {
                String tableId = table.getTableReference().getTableId();
                tables.add(new DatasetTable(datasetId, tableId));
            }
        }
        return tables;
    }

    /**
     * Collects every table in one dataset across all pages, stopping when the response has no
     * next-page token.
     */
    private static List<TableList.Tables> fetchTables(Bigquery bigquery, String projectId, String datasetName) throws IOException {
        List<TableList.Tables> tables = new ArrayList<TableList.Tables>();
        Bigquery.Tables.List tableListReq = bigquery.tables().list(projectId, datasetName);
        do {
            TableList tableList = tableListReq.execute();

            List<TableList.Tables> tableList_tables = tableList.getTables();
            if (tableList_tables != null) {
                tables.addAll(tableList_tables);
            }

            String nextToken = tableList.getNextPageToken();
            if (nextToken == null)
                break;

            tableListReq.setPageToken(nextToken);
        } while (true);

        return tables;
    }



    public static TableSchemaInfo getTableSchema(ConnectionDetails2 ctxt, PlainCopyable config, ProjectInfo info, DatasetTable table) throws IOException {
        return getTableSchema(ctxt, config, info.projectId, table.datasetId, table.tableId);
    }

    public static TableSchemaInfo getTableSchema(ConnectionDetails2 ctxt, PlainCopyable config, String projectId, String datasetId, String tableId) throws IOException {
        Bigquery bigquery = createClient(ctxt, config);
        return fetchSchema(bigquery, projectId, datasetId, tableId);
    }
    /**
     * Returns null instead of throwing when the table has no schema; loadTable turns that null
     * into an IOException.
     */
    private static TableSchemaInfo fetchSchema(Bigquery bigquery, String projectId, String datasetId, String tableId) throws IOException {
        Bigquery.Tables.Get tableReq = bigquery.tables().get(projectId, datasetId, tableId);
        Table table = tableReq.execute();
        TableSchema schema = table.getSchema();
        if (schema == null)
            return null;

        return parseSchema(schema);
    }

    /**
     * Keeps fields in schema order, mapping each BigQuery type string to a class through
     * FieldTypes.toClass. convertResults relies on that order to match cells to columns.
     */
    private static TableSchemaInfo parseSchema(TableSchema schema) throws IOException {
        TableSchemaInfo info = new TableSchemaInfo();
        for (TableFieldSchema field : schema.getFields()) {
            String name = field.getName();
            String typeStr = field.getType();
            info.addField(name, FieldTypes.toClass(typeStr));
        }
        return info;
    }

    private static List<DatasetList.Datasets> listDatasets(Bigquery bigquery, String projectId) throws IOException {
        List<DatasetList.Datasets> datasets = new ArrayList<DatasetList.Datasets>();
        Bigquery.Datasets.List datasetListReq = bigquery.datasets().list(projectId);
        do {
            DatasetList dataSetList = datasetListReq.execute();
            List<DatasetList.Datasets> dataSetList_datasets = dataSetList.getDatasets();
            if (dataSetList_datasets != null) {
                datasets.addAll(dataSetList_datasets);
            }
            String pageToken = dataSetList.getNextPageToken();
            if (pageToken == null)
                break;

            datasetListReq.setPageToken(pageToken);
        } while (true);

        return datasets;
    }



    /**
     * Progress is split into three child tasks weighted 0.1, 0.1 and 0.8. When no fields are
     * given, all columns of the table are loaded, taken from its schema.
     */
    public static ChangeSet loadTable(TaskNode task, ConnectionDetails2 ctxt, PlainCopyable config, ProjectInfo info, DatasetTable table, String[] fields, FormatSettings ops) throws IOException, InterruptedException {

        TaskNode initTask = null;
        TaskNode fetchSchemaTask = null;
        TaskNode loadTask = null;
        if (task != null) {
            initTask = task.addChild(Messages.get(STRINGS[16]), 0.1f);
            fetchSchemaTask = task.addChild(Messages.get(STRINGS[2]), 0.1f);
            loadTask = task.addChild(Messages.get(STRINGS[8]), 0.8f);
        }

        if (initTask != null) {
            initTask.start();
        }

        Bigquery bigquery = createClient(ctxt, config);

        // Also called between the later network stages of the query path.
        Errors.enforceNoStall();

        if (fetchSchemaTask != null) {
            fetchSchemaTask.start();
        }

        if (fields == null || fields.length == 0) {
            TableSchemaInfo schema = fetchSchema(bigquery, info.projectId, table.datasetId, table.tableId);
            if (schema == null)
                throw new IOException(STRINGS[7] + table.tableId + STRINGS[1]);

            List<ConfigEntry> fieldsList = schema.getFields();
            // Copies the column names in schema order, so the generated query selects columns in
            // the same order as the table.
            fields = new String[fieldsList.size()];
            for (int i=0; i<fields.length; ++i) {
                String fieldName = fieldsList.get(i).name;
                fields[i] = fieldName;
            }
        }


        if (loadTask != null) {
            loadTask.start();
        }

        String query = buildQuery(table, fields);
        return executeQuery(loadTask, bigquery, info, query, ops);
    }

    /**
     * Builds a query string from two STRINGS fragments, the joined field names and the dataset and
     * table ids. It is public so callers can build the same query text without running it.
     */
    public static String buildQuery(DatasetTable table, String[] fields) {
        StringBuilder sb = new StringBuilder();
        sb.append(STRINGS[17]);
        sb.append(TextUtils.join(fields, ""));

        sb.append(STRINGS[9]);
        sb.append(table.datasetId + "" + table.tableId);

        return sb.toString();
    }

    /**
     * Runs caller-supplied query text instead of a generated one. The first child is started right
     * away with weight 0.1, and loading gets a 0.35-weight child.
     */
    public static ChangeSet runQuery(TaskNode task, ConnectionDetails2 ctxt, PlainCopyable config, ProjectInfo info, String query, FormatSettings ops) throws IOException, InterruptedException {
        TaskNode loadTask = null;
        if (task != null) {
            task.startChild(Messages.get(STRINGS[10]), 0.1f);
            loadTask = task.addChild(Messages.get(STRINGS[8]), 0.35f);
        }

        Bigquery bigquery = createClient(ctxt, config);

        Errors.enforceNoStall();

        return executeQuery(loadTask, bigquery, info, query, ops);
    }

    /**
     * Starts the query, waits for the job, then fetches result pages. Each page starts at the
     * number of rows already collected, so pages follow on without overlap. For example, with
     * 250000 total rows and full 100000-row pages, requests start at 0, 100000 and 200000, and the
     * loop stops once the count reaches 250000.
     */
    private static ChangeSet executeQuery(TaskNode task, Bigquery bigquery, ProjectInfo info, String query, FormatSettings ops) throws IOException, InterruptedException {
        TaskNode prepareTask = null;
        TaskNode executeTask = null;
        TaskNode fetchResultTask = null;
        if (task != null) {
            prepareTask = task.startChild(Messages.get(STRINGS[5]), 0.35f);
            executeTask = task.addChild(Messages.get(STRINGS[14]), 0.35f);
            fetchResultTask = task.addChild(Messages.get(STRINGS[13]), 0.1f);
        }


        if (prepareTask != null) {
            prepareTask.start();
        }

        // Only the job id from this response is used; the rows are always read afterwards through
        // getQueryResults.
        QueryResponse queryResp = startQuery(bigquery, info.projectId, query);
        Job job = waitForJob(prepareTask, bigquery, info.projectId, queryResp.getJobReference().getJobId());

        Errors.enforceNoStall();

        if (executeTask != null) {
            executeTask.start();
            executeTask.setIndeterminate(STRINGS[4]);
        }

        DataTableBuilder builder = new DataTableBuilder(false, ops);


        do {
            // builder.getRowCount() serves as the start index, so the builder's row count is what
            // moves paging forward.
            GetQueryResultsResponse resultsResp = fetchQueryResults(bigquery, info.projectId, job.getJobReference().getJobId(), builder.getRowCount());
            ChangeSet ct = convertResults(resultsResp, ops);
            builder.addSource(null, ct);


            // Report progress
            if (executeTask != null) {
                int rowCount = builder.getRowCount();
                long total = resultsResp.getTotalRows().longValue();
                String msg = rowCount + STRINGS[15] + total;
                executeTask.setProgressRatio(builder.getRowCount(), resultsResp.getTotalRows().longValue(), msg);
            }


            // Exits once collected rows reach the reported total. A job with zero total rows stops
            // after its first page.
            if (builder.getRowCount() >= resultsResp.getTotalRows().longValue())
                break;
        } while (true);


        if (fetchResultTask != null) {
            fetchResultTask.start();
        }

        return builder.buildView(null, false);
    }

    /**
     * Uses a 60-second timeout on the query request. The response is used only for its job
     * reference.
     */
    private static QueryResponse startQuery(Bigquery bigquery, String projectId, String query) throws IOException {
        QueryRequest queryReq = new QueryRequest();
        queryReq.setQuery(query);
        queryReq.setTimeoutMs(new Long(60000));
        Bigquery.Jobs.Query jobReq = bigquery.jobs().query(projectId, queryReq);
        QueryResponse queryResp = jobReq.execute();
        return queryResp;
    }

    /**
     * Polls the job once per second, reporting elapsed whole seconds and the current state on the
     * task. It keeps polling until the state equals STRINGS[0] or a call throws.
     */
    private static Job waitForJob(TaskNode task, Bigquery bigquery, String projectId, String jobId) throws IOException, InterruptedException {
        long startMs = System.currentTimeMillis();
        do {
            Bigquery.Jobs.Get jobReq = bigquery.jobs().get(projectId, jobId);
            Job job = jobReq.execute();
            long ms = System.currentTimeMillis();
            long elapsedMs = ms - startMs;

            if (task != null) {
                // Integer division, so for example 2500 ms shows as 2 seconds.
                long elapsedSec = elapsedMs/1000;
                String state = job.getStatus().getState();
                task.setIndeterminate(Messages.get(STRINGS[6]) + STRINGS[11] + elapsedSec + STRINGS[12] + state);
            }

            if (job.getStatus().getState().equals(STRINGS[0])) {
                return job;
            }

            Errors.enforceNoStall();
            Thread.sleep(1000);
        } while (true);
    }

    /**
     * A startIndex of -1 leaves the offset unset, so the server returns rows from the start. Each
     * page is capped at 100000 rows, with a 60-second timeout.
     */
    private static GetQueryResultsResponse fetchQueryResults(Bigquery bigquery, String projectId, String jobId, long startIndex)  throws IOException {
        Bigquery.Jobs.GetQueryResults resultsReq = bigquery.jobs().getQueryResults(projectId, jobId);
        if (startIndex != -1) {
            resultsReq.setStartIndex(BigInteger.valueOf(startIndex));
        }
        resultsReq.setTimeoutMs(new Long(60000));
        resultsReq.setMaxResults(new Long(100000));
        GetQueryResultsResponse resultsResp = resultsReq.execute();
        return resultsResp;
    }

    /**
     * Builds a ResultTable whose columns come from the page's own schema, parses each cell with
     * the descriptor of the matching column, and turns the table into a ChangeSet.
     */
    private static ChangeSet convertResults(GetQueryResultsResponse resultsResp, FormatSettings ops) throws IOException {

        // Create table
        ResultTable resultTable = new ResultTable(FormatSettings.DEFAULT);

        // Add columns
        TableSchemaInfo info = parseSchema(resultsResp.getSchema());
        List<ConfigEntry> fields = info.getFields();
        for (ConfigEntry field : fields) {
            resultTable.addColumn(field.name, field.descriptor.omniColType);
        }

        // Add rows
        List<TableRow> rows = resultsResp.getRows();
        if (rows != null) {
            for (TableRow row : rows) {
                List<Object> omniRow = new ArrayList<Object>();
                List<TableCell> cells = row.getF();
                // Cells are matched to columns by position, so cell i is parsed with the
                // descriptor of schema field i.
                for (int i=0; i<cells.size(); ++i) {
                    TableCell cell = cells.get(i);
                    String v = null;
                    if (cell.getV() != null)
                        v = cell.getV().toString();


                    // The API client represents JSON null with a sentinel object whose toString is
                    // not null, so this check resets v to null after the string conversion above.
                    if (Data.isNull(cell.getV()))
                        v = null;

                    Object omniValue = fields.get(i).descriptor.parseValue(v);
                    omniRow.add(omniValue);
                }


                resultTable.setRow(omniRow);
            }
        }


        return ((SearchEngine) resultTable).search((FieldValue) null).toChangeSet();
    }
    /**
     * Static, so one value is shared by every caller in the process.
     */
    private static String cachedValue = "";

    public static void setCachedValue(String cachedValue) {
        BigQueryLoader.cachedValue = cachedValue;
    }

    public static String getCachedValue() {
        return cachedValue;
    }

}
