package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

/**
 * Execute every block in the canvas — including output blocks.
 *
 * By default cached results are reused where available; with "refresh": true the workflow is
 * re-executed from source, the same way the UI 'Refresh' button does.
 *
 * WARNING: this has side effects — output blocks write files, update databases and publish data.
 * Do not use execute_workflow just to test a pipeline; use execute_blocks on the terminal Report
 * block instead: it runs the whole flow into the report without output side effects.
 */
@BeanOptions(naming=Visibility.INCLUDE, serialization=Visibility.EXCLUDE, deserialization=Visibility.EXCLUDE)
@ApiNameAnnotation("Execute EVERY block in the workflow, including all output blocks. WARNING: this has side effects - output blocks write files, update databases, and publish data. Use it only when you intend to PRODUCE the outputs. To merely validate the pipeline, do NOT use this - run execute_blocks on the terminal Report instead (it runs the whole flow into the report with no output side effects). Set `refresh` to re-read sources from scratch (the UI 'Refresh' button).")
public class ExecuteWorkflow extends AbstractEmptyBean {
	public static final String TOOL_NAME = "execute_workflow";

	@ApiNameAnnotation("Optional, default false. When true, re-execute from source, ignoring cached upstream data (the UI 'Refresh' button). When false, reuse cached results where available. DESTRUCTIVE to Data Table blocks: a refresh refills every Data Table in the workflow from its input, and on the default refillBehaviour that REPLACES the stored table - losing manual edits and any rows the input no longer produces. There is no undo. The UI confirms this with the user first; this tool cannot, so check for Data Tables before setting it.")
	public Boolean refresh;

	public ExecuteWorkflow() {}

	@Override
	@BeanGenerated
	public boolean equalsBean(Bean obj, BeanFilter filterForNested) {
		// Unchecked cast: obj must be an ExecuteWorkflow, and any other bean type throws
		// ClassCastException instead of returning false. The filter goes unused because refresh is
		// not a nested bean.
		ExecuteWorkflow other = (ExecuteWorkflow) obj;
		// The != test only short-cuts the same object, including both null. Otherwise equals
		// decides, and null against a non-null is unequal, so null never matches false.
		if (refresh != other.refresh && (refresh == null || other.refresh == null || !refresh.equals(other.refresh))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public boolean equalsBean(Bean obj) {
		ExecuteWorkflow other = (ExecuteWorkflow) obj;
		if (refresh != other.refresh && (refresh == null || other.refresh == null || !refresh.equals(other.refresh))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		// Keep this in step with equalsBean. Null hashes as 0, so null gives 31 and TRUE gives 31
		// + 1231 = 1262.
		return 1 * 31 + (refresh == null ? 0 : refresh.hashCode());
	}

	public ExecuteWorkflow(ExecuteWorkflow copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		// Boolean is immutable, so sharing the reference cannot couple the two instances.
		refresh = copyFrom.refresh;
	}

	@BeanGenerated
	protected void copyFrom(ExecuteWorkflow copyFrom) {
		super.copyFrom(copyFrom);
		refresh = copyFrom.refresh;
	}

	@Override
	@BeanGenerated
	public Bean copy() {
		return new ExecuteWorkflow(this, null);
	}
}
