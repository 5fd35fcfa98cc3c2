/*
 * Bean holding a list of WorkflowJobBean, with value equality, hashing and copying all driven by
 * that single jobs field.
 */
package com.quarelia.resman;

import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@TypeInfo(group = "ResourceManager", value = "workflowJobsBean")
public class WorkflowJobsBean extends ReflectiveBean {
	public ArrayList<com.quarelia.resman.WorkflowJobBean> jobs;

	public WorkflowJobsBean() {
		this.jobs = new ArrayList<com.quarelia.resman.WorkflowJobBean>();
	}

	@MethodAnnotation
	@Override
	public boolean deepEquals(com.quarelia.bean.Bean obj,
			com.quarelia.bean.NullResultPolicy filterForNested) {
		// obj must be a WorkflowJobsBean, or the cast throws ClassCastException. The lists are
		// equal when they are the same reference, including both null. Otherwise both must be
		// non-null, of the same class, and deep-equal through BeanUtils3 with the given policy, so
		// an ArrayList and a LinkedList with equal jobs differ.
		WorkflowJobsBean other = (WorkflowJobsBean) obj;
		if (this.jobs != other.jobs
				&& (this.jobs == null || other.jobs == null
						|| this.jobs.getClass() != other.jobs.getClass() || !com.quarelia.bean.BeanUtils3
							.deepEquals(this.jobs, other.jobs, filterForNested))) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean equals(com.quarelia.bean.Bean obj) {
		// Same rule as deepEquals, but without a NullResultPolicy.
		WorkflowJobsBean other = (WorkflowJobsBean) obj;
		if (this.jobs != other.jobs
				&& (this.jobs == null || other.jobs == null
						|| this.jobs.getClass() != other.jobs.getClass() || !com.quarelia.bean.BeanUtils3
							.deepEquals(this.jobs, other.jobs))) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null list gives 31 * 1 + 0 = 31; otherwise the list's own hash is added to 31.
		result = prime * result + ((jobs == null) ? 0 : jobs.hashCode());
		return result;
	}

	/**
	 * Copy constructor
	 */
	public WorkflowJobsBean(
			com.quarelia.resman.WorkflowJobsBean copyFrom,
			com.quarelia.bean.ArgumentHolder marker) {
		// The list goes through ListCopier.copyList, and a null list stays null.
		this.jobs = (copyFrom.jobs == null ? null : com.quarelia.bean.ListCopier
				.copyList(copyFrom.jobs));
	}

	/**
	 * Accessor copy
	 */
	@MethodAnnotation
	protected void copyFields(com.quarelia.resman.WorkflowJobsBean copyFrom) {
		this.jobs = (copyFrom.jobs == null ? null : com.quarelia.bean.ListCopier
				.copyList(copyFrom.jobs));
	}

	@MethodAnnotation
	@Override
	public com.quarelia.bean.Bean copy() {
		return new WorkflowJobsBean(this, null);
	}
}
