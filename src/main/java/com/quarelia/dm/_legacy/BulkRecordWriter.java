package com.quarelia.dm._legacy;

import com.sforce.async.AsyncApiException;
import com.sforce.async.BatchInfo;
import com.sforce.async.BulkConnection;
import com.sforce.async.CSVReader;
import com.sforce.async.JobInfo;
import com.sforce.async.OperationEnum;
import com.sforce.soap.partner.Field;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.CsvEscape;
import com.quarelia.util.Errors;
import com.quarelia.util.FlagException;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BulkRecordWriter extends BulkApiHelper {

	private static final String[] STRINGS;

	static {
		// Decode the string table: chunks are length-prefixed, each char masked by a per-blob key and a position key
		String[] decoded = new String[19];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		int chunkLength = '8';
		int pos = -1;
		int xorKey = 115;
		boolean lastBlob = false;
		if (blob.length() > 0) while (true) {
			pos++;
			decoded[count++] = decodeChunk(blob.substring(pos, pos + chunkLength), xorKey);
			pos += chunkLength;
			if (pos < blobLength) {
				chunkLength = blob.charAt(pos);
			}
			else if (!lastBlob) {
				blob = "";
				blobLength = blob.length();
				chunkLength = '\u0002';
				pos = -1;
				xorKey = 97;
				lastBlob = true;
			}
			else {
				break;
			}
		}
		STRINGS = decoded;
	}

	private static String decodeChunk(String chunk, int xorKey) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 14;
					break;
				case 1:
					mask = 59;
					break;
				case 2:
					mask = 21;
					break;
				case 3:
					mask = 59;
					break;
				case 4:
					mask = 88;
					break;
				case 5:
					mask = 30;
					break;
				default:
					mask = 100;
					break;
			}
			chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	public static void execute(TaskNode task, SalesforceSession sfSession, String sObjectApiName, WriteMode2 writeMode, boolean nullsAsEmptyFields, DataTable2 dataTable) throws Exception {
		BulkConnection connection = createConnection(sfSession);
		Errors.enforceNoStall();
		executeOperation(task, sfSession, connection, sObjectApiName, writeMode, nullsAsEmptyFields, dataTable);
	}
	
	public static void executeOperation(TaskNode task, SalesforceSession sfSession, BulkConnection connection, String sObjectApiName, WriteMode2 writeMode, boolean nullsAsEmptyFields, DataTable2 dataTable) throws Exception {
		if (writeMode == WriteMode2.APPEND) {
			insertRecords(task, sfSession, connection, sObjectApiName, dataTable);
		}
		else if (writeMode == WriteMode2.UPDATE_DATA) {
			updateRecords(task, sfSession, connection, sObjectApiName, dataTable, nullsAsEmptyFields);
		}
		else if (writeMode == WriteMode2.REPLACE_DATA) {
			deleteRecords(task, sfSession, connection, sObjectApiName, dataTable);
		}
		else {
			throw new IllegalArgumentException(STRINGS[2]+writeMode);
		}
	}

	public static void insertRecords(TaskNode task, SalesforceSession sfSession, BulkConnection connection, String sObjectApiName, DataTable2 dataTable) throws Exception {
		if (task != null) {
			task.startChild(Messages.getString(STRINGS[18]));
		}
		
		TaskNode bindTask = null;
		if (task != null) {
			bindTask = task.addChild(Messages.getString(STRINGS[1]));
		}

		// Map columns
		List<FieldValueFormatter> bindings = SalesforceHelper.mapColumns(dataTable, sfSession, sObjectApiName, new ExcludeIdLookupFieldFilter());
		
		if (bindTask != null) {
			bindTask.start();
		}

		// Run bulk job
		boolean nullsAsEmptyFields = false;
		runBulkJob(bindTask, connection, sObjectApiName, OperationEnum.insert, dataTable, bindings, nullsAsEmptyFields);
	}

	public static void updateRecords(TaskNode task, SalesforceSession sfSession, BulkConnection connection, String sObjectApiName, DataTable2 dataTable, boolean nullsAsEmptyFields) throws Exception {
		if (task != null) {
			task.startChild(Messages.getString(STRINGS[8]));
		}
		
		TaskNode bindTask = null;
		if (task != null) {
			bindTask = task.addChild(Messages.getString(STRINGS[11]));
		}

		// Map columns
		List<FieldValueFormatter> bindings = SalesforceHelper.mapColumns(dataTable, sfSession, sObjectApiName, new UpdateableFieldFilter());

		if (bindTask != null) {
			bindTask.start();
		}
		
		// Run bulk job
		runBulkJob(task, connection, sObjectApiName, OperationEnum.update, dataTable, bindings, nullsAsEmptyFields);
	}
	
	public static void deleteRecords(TaskNode task, SalesforceSession sfSession, BulkConnection connection, String sObjectApiName, DataTable2 dataTable) throws Exception {
		TaskNode deleteTask = null;
		TaskNode queryTask = null;
		TaskNode insertTask = null;
		if (task != null) {
			task.startChild(Messages.getString(STRINGS[4]));
			queryTask = task.addChild(Messages.getString(STRINGS[15]));
			deleteTask = task.addChild(Messages.getString(STRINGS[13]));
			insertTask = task.addChild(Messages.getString(STRINGS[9]));
		}
		
		// Find the Id field of the object
		Field idField = findIdField(sfSession, sObjectApiName);
		if (idField == null) throw new FlagException(STRINGS[0]);
		
		Errors.enforceNoStall();
		if (queryTask != null) {
			queryTask.start();
		}
		
		// Bulk query to find IDs of records in the table to be replaced
		
	    String query = SalesforceHelper.buildSelectQueryFromFields(sObjectApiName, Arrays.asList(new String[] {idField.getName()}), false);
	    SalesforceBulkQuery sfepq = new SalesforceBulkQuery();
		DataTable queryDataTable = sfepq.runBulkQuery(queryTask, connection, sObjectApiName, query, dataTable.getLocaleSettings());
		
		Errors.enforceNoStall();
		
		// Delete the rows if they were found
		if (queryDataTable.getRowCount() > 0) {
			if (deleteTask != null) {
				deleteTask.start();
			}
			
			// Map columns to the Id field
			List<FieldValueFormatter> bindings = SalesforceHelper.mapColumns(queryDataTable, sfSession, sObjectApiName, new FieldNameMatcher(idField));
			
			Errors.enforceNoStall();
			
			// Run bulk job for deletion
			runBulkJob(deleteTask, connection, sObjectApiName, OperationEnum.delete, queryDataTable, bindings, false);
		}
		
		// Insert the new rows
		if (insertTask != null) {
			insertTask.start();
		}
		insertRecords(insertTask, sfSession, connection, sObjectApiName, dataTable);
		
		if (Bean.getRegistryInstance() == null) {
			setCachedNames(new String[2]);
		}
	}
	
	private static Field findIdField(SalesforceSession sfSession, String sObjectApiName) throws Exception {
		Field idField = null;
		for (Field field : SalesforceHelper.describeFields(sfSession, sObjectApiName)) {
			if (field.isIdLookup()) {
				idField = field;
				break;
			}
		}
		return idField;
	}
	
	private static void runBulkJob(TaskNode task, BulkConnection connection, String sObjectApiName, OperationEnum op, DataTable2 dataTable, List<FieldValueFormatter> bindings, boolean nullsAsEmptyFields) throws Exception {
		if (task != null) {
			task.startChild(Messages.getString(STRINGS[18]));
		}
		
		TaskNode batchTask = null;
		if (task != null) {
			batchTask = task.addChild(Messages.getString(STRINGS[12]));
		}
		
		TaskNode jobTask = null;
		if (task != null) {
			jobTask = task.addChild(Messages.getString(STRINGS[6]));
		}
		
		JobInfo job = null;
		try {
			// Create batch Job
			job = createJob(connection, sObjectApiName, op);
			// Create batches for the rows
			List<BatchInfo> batches = createBatches(connection, job, dataTable, bindings, nullsAsEmptyFields);
			// Close the job
			closeJob(connection, job);
			// If there's no work to do, stop here
			if (batches.size() <= 0) return;
			// Wait till the job is processed
			if (batchTask != null) {
				batchTask.start();
			}
			awaitBatches(task, connection, job, batches.toArray(new BatchInfo[0]));
			if (jobTask != null) {
				jobTask.start();
			}
			// Check the outcome for each batch to see if anything failed
			checkBatchResults(connection, job, batches);
		}
		catch (Exception e) {
			e.printStackTrace();
			if (job != null) {
				abortJob(connection, job);
			}
			throw e;
		}
	}

	private static List<BatchInfo> createBatches(BulkConnection connection, JobInfo job, DataTable2 dataTable, List<FieldValueFormatter> bindings, boolean nullsAsEmptyFields) throws AsyncApiException, ContextException {
		List<BatchInfo> batchInfos = new ArrayList<BatchInfo>();
		// Compose the column headers
		StringBuilder headers = new StringBuilder();
		for(int i = 0; i < bindings.size(); i++){
			if(i!=0) headers.append("");
			headers.append(CsvEscape.escape(bindings.get(i).field.getName(),',','\"'));
		}
		// Divide dataTable up into chunks of rowsPerBatch rows
		int rowsPerBatch = SalesforceSettings.BATCH_SIZE.getInt();
		for (int offset=0; offset<dataTable.size(); offset+=rowsPerBatch) {
			// Set index limit for the current batch
			int limit = Math.min(offset+rowsPerBatch, dataTable.size());
			// Write the CSV batch file in the format accepted by the Salesforce Bulk API
			StringBuilder batch = new StringBuilder();
			batch.append(headers.toString());
			for (int r=offset; r<limit; r++) {
				batch.append(STRINGS[14]);
				for(int i=0; i<bindings.size(); i++){
					if(i!=0) batch.append("");
					String formattedValue = bindings.get(i).formatValue(dataTable,r);
					if (nullsAsEmptyFields && formattedValue==null) formattedValue = STRINGS[3];
					batch.append(CsvEscape.escape(formattedValue,',','\"'));
				}
			}
			System.err.println(batch.toString()); //NON-NLS
			// Add the batch to the collection
			batchInfos.add(createBatch(connection, job, batch.toString()));
		}
		return batchInfos;
	}

	private static void checkBatchResults(BulkConnection connection, JobInfo job, List<BatchInfo> batchInfos) throws AsyncApiException, IOException, ContextException {
		for (BatchInfo b : batchInfos) {
			CSVReader rdr = new CSVReader(connection.getBatchResultStream(job.getId(), b.getId()));
			List<String> resultHeader = rdr.nextRecord();
			int resultCols = resultHeader.size();

			List<String> row;
			while ((row = rdr.nextRecord()) != null) {
				Map<String, String> resultInfo = new HashMap<String, String>();
				for (int i = 0; i < resultCols; i++) {
					resultInfo.put(resultHeader.get(i), row.get(i));
				}
				boolean success = Boolean.valueOf(resultInfo.get(STRINGS[7]));
		        boolean created = Boolean.valueOf(resultInfo.get(STRINGS[16]));
		        String id = resultInfo.get(STRINGS[17]);
		        String error = resultInfo.get(STRINGS[5]);
		        if ((success) && (created)) {
		        	System.err.println(STRINGS[10]+id);
		        }
		        else if (!(success)) {
		        	throw new ContextException(error);
		        }
			}
		}
	}

}
