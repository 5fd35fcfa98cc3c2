package com.quarelia.ent;

import com.quarelia.AppParameter;
import com.quarelia.ParamRegistry;
import com.quarelia.Project;
import com.quarelia.ProjectModel3;
import com.quarelia.Property;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.datamodel.JobLock;
import com.quarelia.entity.CheckWorkflowStateResponse;
import com.quarelia.entity.ExecuteLambdaWorkflowRequest;
import com.quarelia.entity.ExecuteWorkflowRequest;
import com.quarelia.entity.ExecuteWorkflowResponse;
import com.quarelia.entity.ItemSync;
import com.quarelia.entity.MetaResult;
import com.quarelia.entity.UpdateStatus;
import com.quarelia.entity.UpdateWorkflowParametersRequest;
import com.quarelia.resman.WorkflowJobBean;
import com.quarelia.resman.WorkflowJobsBean;
import com.quarelia.util.ApiException2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.ValidationException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Carries out the requests of the workflow public API (WorkflowPublicApiHandler) on the report's project: it sets the
 * workflow's parameters and queues the executions of its blocks on the server's job queue ({@link JobLock}), and
 * reports on the queued, running and ended jobs.
 */
public class WorkflowService {

	private static final WorkflowService DEFAULT = new WorkflowService(JobLock.INSTANCE);

	private final JobLock jobs;

	WorkflowService(JobLock jobs) {
		this.jobs = jobs;
	}

	public static WorkflowService getDefault() {
		return DEFAULT;
	}

	/** Sets the request's parameters (where it has any), cancels the project's jobs where asked and queues the blocks' execution. */
	public ExecuteWorkflowResponse execute(ItemSync context, ExecuteWorkflowRequest request) {
		applyParameters(context, request.params);
		if (request.cancelExisting) {
			jobs.cancel(context.report.getProject().getBlockEntry(), null, context.getUserName());
		}
		return ExecuteWorkflowResponse.withJobId(jobs.start(context.report, request.blocks, request.refreshFromSource, null, context.getUserName()));
	}

	/** Sets the request's parameters and queues the execution of every block; the task runs once the job has ended. */
	public ExecuteWorkflowResponse executeLambda(ItemSync context, ExecuteLambdaWorkflowRequest request, Runnable runAfterExecution) {
		applyParameters(context, request.params);
		return ExecuteWorkflowResponse.withJobId(jobs.start(context.report, new ArrayList<>(), false, runAfterExecution, context.getUserName()));
	}

	/** The state of the job of the given id; a job the queue does not know is not found. */
	public CheckWorkflowStateResponse checkState(ItemSync context, String jobId) {
		final WorkflowJobBean job = getJob(context, jobId);
		if (job == null) {
			throw new ApiException2(HttpStatus2.CODE_404_NOT_FOUND, jobId);
		}
		return CheckWorkflowStateResponse.fromWorkflowState(job);
	}

	/** Sets the values of the project's workflow parameters that the request names. */
	public MetaResult updateParameters(ItemSync context, UpdateWorkflowParametersRequest request) {
		if (request.updates == null || request.updates.isEmpty()) {
			return MetaResult.noParamUpdates();
		}
		final Set<String> names = new HashSet<>();
		for (Property update : request.updates) {
			if (update.getName() == null) {
				return MetaResult.nullParamName();
			}
			if (!names.add(update.getName())) {
				return MetaResult.multipleUpdatesForParam(update.getName());
			}
		}
		final Project project = context.report.getProject();
		if (project.isLocked()) {
			return MetaResult.projectLocked();
		}
		final MetaResult[] result = { MetaResult.success() };
		project.withProjectModel((ProjectModel3 model) -> {
			final ParamRegistry registry = model.workflow.parametersRegistry;
			for (Property update : request.updates) {
				final AppParameter parameter = registry == null ? null : registry.findParam(update.getName());
				if (parameter == null) {
					result[0] = MetaResult.paramNotFound(update.getName());
					return;
				}
				try {
					parameter.setValueFromString(update.value == null ? null : String.valueOf(update.value), FormatSettings.system());
				} catch (ValidationException e) {
					result[0] = MetaResult.invalidValueForParam(update.getName(), update.value,
							parameter.value == null ? null : parameter.value.getClass().getSimpleName());
					return;
				}
			}
		});
		return result[0];
	}

	/** The queued and running jobs and the ended ones the queue remembers. */
	public WorkflowJobsBean getJobs(ItemSync context) {
		final WorkflowJobsBean all = jobs.getRunningJobs();
		all.jobs.addAll(jobs.getRecentJobs(Integer.MAX_VALUE).jobs);
		return all;
	}

	/** The job of the given id among those of {@link #getJobs}; null where there is none. */
	public WorkflowJobBean getJob(ItemSync context, String jobId) {
		for (WorkflowJobBean job : getJobs(context).jobs) {
			if (job.jobId != null && job.jobId.equals(jobId)) {
				return job;
			}
		}
		return null;
	}

	/** Sets the parameters that an execution asks for before it starts; a failed update answers the request. */
	private void applyParameters(ItemSync context, UpdateWorkflowParametersRequest params) {
		if (params == null || params.updates == null || params.updates.isEmpty()) {
			return;
		}
		final MetaResult result = updateParameters(context, params);
		if (result.status != UpdateStatus.SUCCESS) {
			throw new ApiException2(result.getResultCode(), result.errorMessage);
		}
	}
}
