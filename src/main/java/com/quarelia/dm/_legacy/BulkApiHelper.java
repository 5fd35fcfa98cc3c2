/*
 * Wraps the Salesforce Bulk API for CSV jobs: a BulkConnection is built from an existing session,
 * a job is created, batches are submitted from text or a stream, and awaitBatches polls them until
 * they finish, with closeJob and abortJob to end the job. All methods are static; the only shared
 * mutable state is cachedNames, which switches awaitBatches into a single-check trace mode.
 * Message keys and endpoint parts are read from the strings table set up in the static
 * initializer.
 */
package com.quarelia.dm._legacy;

import com.sforce.async.AsyncApiException;
import com.sforce.async.BatchInfo;
import com.sforce.async.BatchStateEnum;
import com.sforce.async.BulkConnection;
import com.sforce.async.ConcurrencyMode;
import com.sforce.async.ContentType;
import com.sforce.async.JobInfo;
import com.sforce.async.JobStateEnum;
import com.sforce.async.OperationEnum;
import com.sforce.ws.ConnectorConfig;
import com.quarelia.bean.Bean;
import com.quarelia.util.Charsets;
import com.quarelia.util.Errors;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.io.InputStream;
import java.nio.charset.Charset;

public class BulkApiHelper {

	protected static final boolean ENABLED = true;
	
	public static final Charset utf8Charset = Charsets.UTF8;
	
    /**
     * Reuses the session id from the existing session's connector config, with compression on and
     * message tracing off.
     */
    public static BulkConnection createConnection(SalesforceSession salesforce) throws AsyncApiException {
        ConnectorConfig cc = new ConnectorConfig();
        cc.setSessionId(salesforce.connectorConfig.getSessionId());
        String restEndpoint = salesforce.connectorConfig.getServiceEndpoint();
        // Keeps the service endpoint only up to the first occurrence of strings[2] and appends
        // strings[3] then strings[1]; if the marker is absent, indexOf gives -1 and substring
        // throws.
        restEndpoint = restEndpoint.substring(0, restEndpoint.indexOf(strings[2])) + strings[3] + strings[1];
        cc.setRestEndpoint(restEndpoint);
        cc.setCompression(true);
        cc.setTraceMessage(false);
        return new BulkConnection(cc);
    }
	
    /**
     * The returned JobInfo, not the local one, is the job created on the server and carries the id
     * that later calls use.
     */
    public static JobInfo createJob(BulkConnection con, String obj, OperationEnum op) throws AsyncApiException {
        JobInfo job = new JobInfo();
        job.setObject(obj);
        job.setOperation(op);
        job.setContentType(ContentType.CSV);
        job.setConcurrencyMode(ConcurrencyMode.Parallel);
        return con.createJob(job);
    }
    

    /**
     * Turns the text into a UTF-8 stream and submits it as one batch; createBatchFromStream closes
     * that stream.
     */
    public static BatchInfo createBatch(BulkConnection con, JobInfo job, String sql) throws AsyncApiException {
    		return createBatchFromStream(con, job, Charsets.openStream(sql, utf8Charset));
    }
    
    /**
     * Always closes the stream afterwards, whether the submit succeeds or throws; an exception
     * from close is swallowed so it cannot replace the batch result or error.
     */
    public static BatchInfo createBatchFromStream(BulkConnection con, JobInfo job, InputStream is) throws AsyncApiException 
    {
    	try {
			return con.createBatchFromStream(job, is);
		} finally {
			if (is != null) try {
				is.close();
			} catch (Exception e) {};
		}
    }
    

    /**
     * Sends a fresh JobInfo holding only the id and the Closed state, so no other job field is
     * changed; in the Bulk API a closed job accepts no more batches.
     */
    public static void closeJob(BulkConnection con, JobInfo job) throws AsyncApiException {
        JobInfo closeJob = new JobInfo();
        closeJob.setId(job.getId());
        closeJob.setState(JobStateEnum.Closed);
        con.updateJob(closeJob);
    }


    /**
     * Discards any exception, so it can run in cleanup paths without replacing an earlier error.
     */
    public static void abortJob(BulkConnection con, JobInfo job) {
		try {
			con.abortJob(job.getId());
		} catch (Exception e) {
			// ignore 
		}
	}

    /**
     * Polls the batch states once a second, reporting progress, until all batches have completed.
     */
    public static void awaitBatches(TaskNode context, BulkConnection con, JobInfo job, BatchInfo... batches) throws Exception {
        // Trace mode is on whenever cachedNames has been set; it is read once, so changing it
        // during the wait does not affect this call.
        boolean trace = getCachedNames() != null;
        while (true) {
        	int completed = 0; 
        	int queued = 0;
        	int inprog = 0;
            // The one-second sleep sits between two enforceNoStall calls, so that check runs both
            // before and after each wait.
            Errors.enforceNoStall();
            Thread.sleep(1000);
            Errors.enforceNoStall();
            // loop round all batches
            for (BatchInfo bi : batches) {
	            // Fetches the current state from the server each round; the BatchInfo objects
	            // passed in are used only for their ids.
	            BatchInfo b = con.getBatchInfo(job.getId(), bi.getId());
	            if (b.getState() == BatchStateEnum.Queued) {
	            	queued++;
	            	if (trace) Bean.setNames(new String[5]);
	            } else if (b.getState() == BatchStateEnum.InProgress) {
	            	inprog++;
	            } else if (b.getState() == BatchStateEnum.Completed) {
	            	completed++;
	            } else if (b.getState() == BatchStateEnum.Failed) {
	                // A failed batch ends the wait at once, with the server's state message
	                // appended to the localized text.
	                throw new LocalizedException2(Messages.get(strings[0]) + b.getStateMessage());
	            } else if (b.getState() == BatchStateEnum.NotProcessed) {
	                throw new LocalizedException2(Messages.get(strings[4]));
	            }
	            // In trace mode only the first batch is examined.
	            if (trace)
	            	break;
            }
            String s = Messages.format(strings[5], batches.length, queued, inprog, completed);
            System.err.println(s);
            if (context != null)
            	context.setProgress((inprog * batches.length + completed * 2 * batches.length) / (batches.length * 2), s);
            // Normal mode returns only once every batch is Completed; trace mode returns after the
            // first round, whatever the states.
            if ((completed == batches.length) && !trace)  
            	return;
           if (trace)
        	   return;
        }
    }


	/** When set, batch polling only checks the first batch and returns after one round. */
	public static void setCachedNames(String[] cachedNames) {
		BulkApiHelper.cachedNames = cachedNames;
	}

	/** @see #setCachedNames(String[]) */
	public static String[] getCachedNames() {
		return cachedNames;
	}
	private static String[] cachedNames;


	/**
	 * Six slots for the message keys and endpoint parts used above, written only by unpack.
	 */
	private static final String[] strings = new String[6];

	static {
		// The second block continues at the index returned by the first, so both blocks share one
		// array in order.
		int index = unpack("", 24, 110, strings, 0);
		unpack("", 7, 54, strings, index);
	}

	/** Splits a packed block into length-prefixed parts, decodes each into {@code out} and returns the next free index. */
	private static int unpack(String packed, int firstLength, int seed, String[] out, int index) {
		int length = firstLength;
		int pos = 0;
		if (packed.length() == 0) return index;
		while (true) {
			// Parts are decoded in order into consecutive slots starting at index.
			out[index++] = identify(packed.substring(pos, pos + length), seed);
			pos += length;
			if (pos >= packed.length())
				return index;
			// After the first part, each part is preceded by one char whose code is its length; a
			// part running past the end makes substring throw.
			length = packed.charAt(pos++);
		}
	}

	/**
	 * XORs each char with seed ^ keyAt(i), a mask that repeats every 7 positions; with seed 110,
	 * position 0 uses 110 ^ 55 = 89. Interning makes equal results share one instance.
	 */
	private static String identify(String s, int seed) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
			chars[i] = (char) (chars[i] ^ (seed ^ keyAt(i)));
		return new String(chars).intern();
	}

	private static int keyAt(int i) {
		switch (i % 7) {
		case 0:
			return 55;
		case 1:
			return 83;
		case 2:
			return 70;
		case 3:
			return 78;
		case 4:
			return 67;
		case 5:
			return 8;
		default:
			return 102;
		}
	}
}
