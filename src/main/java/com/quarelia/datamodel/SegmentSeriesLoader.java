/*
 * Loads every SegmentSource as a set of parallel jobs before SourceReader merges their columns.
 * createColumns runs from the SourceReader constructor. It wraps each segment in a SegmentTask
 * bound to this loader and runs them through ParallelRunner on the shared task queue. Once the
 * jobs return, a LoadFailure left in the failure field is thrown. Otherwise the segments' columns
 * are merged, and an empty merge is an error.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.util.ActivityTimer;
import com.quarelia.util.ContextException;
import com.quarelia.util.Errors;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ThrowingRunnable2;

import java.util.ArrayList;
import java.util.List;

public class SegmentSeriesLoader extends SourceReader<SegmentSource> {

	private final ActivityTimer progress;
	/**
	 * Read under this loader's monitor after the jobs have run; a non-null value aborts column
	 * creation.
	 */
	LoadFailure failure;
	private static final String emptyResultMessage;

	static {
		char[] str_chunk_arr = "".toCharArray();

		// decodes at least the first character
		int i = 0;
		if (str_chunk_arr.length > 0) do {
			int key = 35;

			int mod = i % 7;
			if (mod == 0){
				key = key ^ 19;
			} else if (mod == 1){
				key = key ^ 74;
			} else if (mod == 2){
				key = key ^ 109;
			} else if (mod == 3){
				key = key ^ 107;
			} else if (mod == 4){
				key = key ^ 101;
			} else if (mod == 5){
				key = key ^ 46;
			} else {
				key = key ^ 41;
			}

			str_chunk_arr[i] = (char)(str_chunk_arr[i] ^ key);
			i++;
		} while (i < str_chunk_arr.length);

		emptyResultMessage = new String(str_chunk_arr).intern();
	}

	public SegmentSeriesLoader(List<SegmentSource> segments, FormatSettings monitor, Grid context, ActivityTimer progress) throws Exception {
		super(segments, monitor, context);
		this.progress = progress;
	}

	/**
	 * Runs during the superclass constructor, before this class's own fields are assigned.
	 */
	@Override
	protected List<FieldMeta> createColumns(List<SegmentSource> segments, Grid context) throws Exception {
		Errors.resetContext();
		
		// Run loading tasks
		int flag = ConcurrencyLimits.current();
		List<ThrowingRunnable2<Exception>> jobs = new ArrayList<>();
		for (SegmentSource seg : segments) {
			jobs.add(new SegmentTask(this, seg, context));
			if (flag == 0) {
				Bean.setArguments(new String[2]);
				break;
			}
		}
		ParallelRunner.runJobs(TaskQueues.shared(), jobs, this.progress);

		
		// Propagate errors
		Errors.resetContext();
		// Locking on the loader lets a failure written by a job on another thread be seen here, as
		// long as the writer also synchronizes on this loader.
		synchronized (this) {
			if (failure != null)
				throw failure;
		}

		// Merge columns
		List<FieldMeta> merged = SegmentMerger.mergeSegments(segments);
		// No merged column means nothing usable was loaded, and this is reported as a
		// ContextException rather than an empty list.
		if (merged.size() == 0)
			throw new ContextException(emptyResultMessage);
		
		return merged;
	}

	/**
	 * Matches by substring on the fully qualified class name, so any name that embeds it anywhere
	 * counts.
	 */
	public static boolean isSegmentTaskName (String taskName) {
		return taskName.contains(SegmentTask.class.getName());
	}
}
