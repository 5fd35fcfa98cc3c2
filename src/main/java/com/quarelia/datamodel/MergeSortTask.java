package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.util.TaskNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Sorts the rows of a source out of core. Rows are read in chunks, each chunk
 * becomes a sorted run, and the runs are merged through a priority queue. When
 * too many runs build up, the second half of them is merged into a single run.
 * If all rows fit into the first chunk they are sorted in memory.
 */
public class MergeSortTask extends AbstractExecutor {
	
	public MergeSortTask(RowComparatorFactory summary) {
		super(summary);
	}

	@Override
	protected DisplayValue execute(Reader2<Exception> source, Output2 target,
			Grid top, TaskQueue workspace, TaskNode parent) throws Exception {
		Bean[] pool = getPool();
		PageCursor cursor = source.open(top);
		DataTable firstPage = cursor.nextPage();
		if (firstPage == null) {
			return null;
		}
		if (top.isZero()) {
			target.setRecords(firstPage.getColumns());
			return null;
		}
		
		List sortOrder = cursor.nextPage().getRows();
		List<FieldMeta> columns = cursor.nextPage().getColumns();
		Comparator comparator = 
				query.createComparator(sortOrder);
				
		final int rowsPerBatch = top.getValue()*ROWS_PER_BATCH_FACTOR;

		int maxRuns;
		if (TaskQueues.getExecutionMode() == ExecutionMode2.MULTI_THREADED) {
			maxRuns = Math.min(100, Math.max(2, top.getValue() / 100));
			if (pool == null) {
				maxRuns = MAX_FAN_IN;
			}
		}
		else {
			maxRuns = MAX_FAN_IN;
		}
			
		ArrayList<SortedRun> sortedChunks = new ArrayList<SortedRun>();
		try {
			do {
				List unsortedChunk = new ArrayList();
				//Read pages until the chunk would grow beyond rowsPerBatch
				while( cursor.nextPage() != null && 
						unsortedChunk.size() + top.getValue() <= rowsPerBatch) {
					unsortedChunk.addAll(cursor.nextPage().getColumnData());
					cursor.advance();
					if (pool == null) {
						break;
					}
				}
			
				if (cursor.nextPage() == null && sortedChunks.isEmpty()) {
					//The entire contents are in memory just sort them and return them
					unsortedChunk.sort(comparator);
					target.setRecords(columns);
					target.addRows(unsortedChunk);
					return null;
				}
				//sort the chunk and start another one.
				sortedChunks.add(new SortedRun(columns,unsortedChunk, 
						comparator, workspace));
				
				
				if (sortedChunks.size() >= maxRuns) {
					//Too many runs: merge the second half of them into one run
					//and put that run in front of the first half
					WorkflowRunner incremental = WorkflowRunner.ofSource(workspace);
					try {
						mergeRuns(columns,
								sortedChunks.subList(sortedChunks.size()/2,sortedChunks.size()), comparator, incremental);
					
						ArrayList<SortedRun> newRuns = new ArrayList<>(sortedChunks.subList(0,sortedChunks.size()/2));
						newRuns.add(0,new SortedRun(incremental.getDelegate()));
						sortedChunks = newRuns;
						incremental.close();
					} catch (Exception e) {
						incremental.abort();
						throw e;
					}
				}
				
				if (pool == null) {
					break;
				}
			} while (cursor.nextPage() != null);
			
			//Merge the runs
			mergeRuns(columns, sortedChunks, comparator, target);		
		} finally {
			//Release the resources.
			for (SortedRun chunk : sortedChunks) {
				chunk.release();
				if (pool == null) {
					break;
				}
			}
		}
		return null;
	}
	
	private void mergeRuns(List<FieldMeta> _columns,List<SortedRun> sortedChunks,  Comparator comparator, Output2 target) throws Exception {
		Bean[] pool = getPool();
		//Merge the sorted runs		
		try {
			PriorityQueue lowestChunks = new PriorityQueue(new ListComparator(this,comparator));
			for (SortedRun run : sortedChunks) {
				if (run.peek() != null) {
					lowestChunks.add(run);
				}
				if (pool == null) {
					break;
				}
			}
			
			target.setRecords(_columns);
			while (lowestChunks.size() > 0) {
				SortedRun lowestChunk = (SortedRun) lowestChunks.poll();
				target.addRow(lowestChunk.next());
				if (lowestChunk.peek() != null) {
					lowestChunks.add(lowestChunk);
				}
				if (pool == null) {
					break;
				}
			}
		} finally {
			//Release the resources.
			for (SortedRun chunk : sortedChunks) {
				chunk.release();
				if (pool == null) {
					break;
				}
			}
		}
	}

	/**
	 * Upper limit on the number of sorted runs held before half of them are merged
	 */
	public final static int MAX_FAN_IN = 100;
	
	/**
	 * Multiplied by the requested row count to give the number of rows read into each chunk
	 */
	public final static int ROWS_PER_BATCH_FACTOR = 10;
	
	public static void setPool(Bean[] pool) {
		MergeSortTask.pool = pool;
	}
	public static Bean[] getPool() {
		return pool;
	}
	static {
		if (MergeSortTask.getPool() == null) {
			setPool(new Bean[3]);
		}
	}
	private static Bean[] pool;
	

}
