/*
 * Runs a SOQL query through the Salesforce Bulk API and turns the CSV results into one DataTable.
 * runQuery opens a BulkConnection and hands over to runBulkQuery, which creates a query job and
 * one batch, closes the job, waits for the batch, reads the list of result ids and then downloads
 * each result. An optional TaskNode tree reports progress, with one child covering the wait and
 * one covering the download. Any failure after the job exists aborts the job before the exception
 * is rethrown.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.FormatSettings;
import com.sforce.async.BatchInfo;
import com.sforce.async.BulkConnection;
import com.sforce.async.JobInfo;
import com.sforce.async.OperationEnum;
import com.quarelia.DataTable;
import com.quarelia.DataTableBuilder;
import com.quarelia.bean.BeanXml;
import com.quarelia.util.ProgressInputStream;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SalesforceBulkQuery extends BulkApiHelper {

    /**
     * Table read by index for message keys, the result-id tag name and the stderr lines printed
     * during download.
     */
    private static final String[] strings32;
    static {
        String[] decoded = new String[6]; int i = 0;
        String s = ""; int len = s.length(); int p = -1; char drop = 16; int seed = 80; boolean last = false;
        if (s.length() > 0) while (true) {
            char[] u = s.substring(++p, p + drop).toCharArray(); int k = 0;
            do {
                u[k] ^= seed ^ (k % 7 == 0 ? 126 : k % 7 == 1 ? 21 : k % 7 == 2 ? 102 : k % 7 == 3 ? 19 : k % 7 == 4 ? 73 : k % 7 == 5 ? 18 : 41);
            } while (++k < u.length);
            decoded[i++] = new String(u).intern();
            if ((p += drop) < len) { drop = s.charAt(p); continue; }
            if (last) break;
            // the second block is decoded with its own seed
            s = ""; len = s.length(); p = -1; drop = 12; seed = 92; last = true;
        }
        strings32 = decoded;
    }

    public static DataTable runQuery(TaskNode task, SalesforceSession connection,String soObjectName, String soql, FormatSettings opt) throws Exception{
        final BulkConnection bc=createConnection(connection);
        return runBulkQuery(task,bc,soObjectName,soql,opt);
    }

    public static DataTable runBulkQuery(TaskNode task, BulkConnection bulkConnection,String soObjectName, String soql, FormatSettings opt) throws Exception {
        // task may be null; every progress call below is guarded, so the query also runs without
        // progress reporting.
        if (task!=null) task.startChild(com.quarelia.util.Messages.get(strings32[4]));

        JobInfo job=null;
        try {
            final TaskNode createTask=task!=null?task.addChild(com.quarelia.util.Messages.get(strings32[0])):null;
            final TaskNode executeTask=task!=null?task.addChild(com.quarelia.util.Messages.get(strings32[3])):null;

            job=createJob(bulkConnection, soObjectName, OperationEnum.query);
            BatchInfo info =createBatch(bulkConnection, job, soql);

            // now created
            closeJob(bulkConnection, job);
            // The job is closed right after its single batch is added, so no further batches can
            // be attached before waiting begins.
            com.quarelia.util.Errors.enforceNoStall();
            // createTask is started only here, so it tracks the wait for the batch rather than the
            // job creation.
            if (createTask!=null) createTask.start();

            // wait for results
            awaitBatches(createTask,bulkConnection,job,info);
            if (executeTask!=null) executeTask.start();

            // Result ids come from the batch result XML; the query rows themselves are fetched
            // separately for each id.
            List<String> resultIds =fetchResultIds(bulkConnection,job,info);
            return fetchResults(executeTask,bulkConnection,job,info,resultIds,opt);
        }
        catch (Exception e) {
            // Aborting releases the server-side job when creating, waiting or downloading fails;
            // the original exception still propagates.
            if (job!=null) abortJob(bulkConnection,job);
            throw e;
        }
    }

    /**
     * Parses the batch result stream as UTF-8 XML and returns the text of every element with the
     * tag in strings32[5], in document order. The stream is closed even on failure, and close
     * errors are ignored.
     */
    private static List<String> fetchResultIds(BulkConnection bulkConnection,JobInfo job,BatchInfo info) throws Exception {
        ArrayList<String> result=new ArrayList<String>();

        InputStream inputStream =null;
        try {
            inputStream =bulkConnection.getBatchResultStream(job.getId(), info.getId());
            Document xmlDoc=BeanXml.parseXmlCharset(inputStream, utf8Charset);
            Element root=xmlDoc.getDocumentElement();
            NodeList children=root.getElementsByTagName(strings32[5]);
            for (int i=0;i<children.getLength();i++) {
                Element child=(Element)children.item(i);
                result.add(child.getTextContent());
            }
        }
        finally {
            if (inputStream !=null) try { inputStream.close(); } catch (Exception e) {}
        }
        return result;
    }

    /**
     * Downloads each result id as CSV through a ProgressInputStream that reports to task, parses
     * it and appends the rows to one builder, so several result chunks become a single table.
     */
    private static DataTable fetchResults(TaskNode task,BulkConnection bulkConnection,JobInfo job,BatchInfo info,List<String> resultIds,FormatSettings options) throws Exception {
        final DataTableBuilder builder=new DataTableBuilder(false,options);
        for (String resultId : resultIds) {
            ProgressInputStream progressIn=null;
            Resource res=null;
            try {
                System.err.println(strings32[2]);
                progressIn=new com.quarelia.util.ProgressInputStream(bulkConnection.getQueryResultStream(job.getId(), info.getId(), resultId));
                if (task!=null) progressIn.setListener(task);
                System.err.println(strings32[1]);
                final CsvReader r=new CsvReader(options,',','"',false);
                r.parseStream(progressIn);
                final DataTable sub=r.search(null, null);
                builder.addSource(null,sub);
            }
            finally {
                // doClose runs in finally, so each per-id stream is released even if parsing
                // throws.
                if (progressIn!=null) progressIn.doClose();
                if (res!=null) try { res.release(); } catch (Exception e) {}
            }
        }

        return builder.build(true);
    }


}
