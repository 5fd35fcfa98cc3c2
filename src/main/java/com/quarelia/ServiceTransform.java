/*
 * Holds the view service of a service action and hands view building to it, while equality,
 * hashing and copying extend the superclass's versions with that service. Two services count as
 * equal only when they are the same object, or both are set, of the same class and equal by the
 * matching comparison.
 */
package com.quarelia;

import java.awt.Component;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

/**
 * The action of a {@link ServiceTypeAction}: the view that its service (one of the media type's service types,
 * {@link DataType2#createValue()}) makes of the feed values.
 */
public class ServiceTransform extends FeedValuesAction {

	/** The service that makes the view. */
	public AbstractViewTask service;

	public ServiceTransform() {
	}

	@Override
	public ChangeSet createView(TaskNode task, Component parent, String[] feedValueNames, FormatSettings settings) throws Exception {
		// The service's result is turned into a change set before it is returned.
		return this.service.createView(task, parent, feedValueNames, settings).toChangeSet();
	}

	@Override
	public String getRightFieldName() {
		return null;
	}

	@MethodAnnotation
	@Override
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equalsNested(obj, filterForNested)) {
			return false;
		}
		ServiceTransform other = (ServiceTransform) obj;
		// A null service matches only another null service; otherwise the classes must match
		// before the nested comparison runs.
		if (this.service != other.service && (this.service == null || other.service == null
				|| this.service.getClass() != other.service.getClass()
				|| !BeanUtils3.equalsNested(this.service, other.service, filterForNested))) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean isEqualTo(Bean obj) {
		if (!super.isEqualTo(obj)) {
			return false;
		}
		ServiceTransform other = (ServiceTransform) obj;
		if (this.service != other.service && (this.service == null || other.service == null
				|| this.service.getClass() != other.service.getClass() || !this.service.isEqualTo(other.service))) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		// The superclass hash is combined with the service's, so a superclass hash of 5 with no
		// service gives 31 × 5 + 0 = 155.
		return 31 * super.hashCode() + (this.service == null ? 0 : this.service.hashCode());
	}

	public ServiceTransform(ServiceTransform copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// Takes the service's copy() result rather than the same reference; a null service stays
		// null.
		this.service = copyFrom.service == null ? null : (AbstractViewTask) copyFrom.service.copy();
	}

	@MethodAnnotation
	protected void copyValuesFrom(ServiceTransform copyFrom) {
		super.copyValuesFrom(copyFrom);
		this.service = copyFrom.service == null ? null : (AbstractViewTask) copyFrom.service.copy();
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		// Goes through the copy constructor, so the service is copied the same way.
		return new ServiceTransform(this, null);
	}
}
