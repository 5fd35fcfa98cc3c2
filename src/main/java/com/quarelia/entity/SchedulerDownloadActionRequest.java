/*
 * Request bean naming one scheduler action to download, with copy, equality and hash support over
 * that single field.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "SchedulerDownloadActionRequest", group = "WelcomeApp")
public class SchedulerDownloadActionRequest extends ReflectiveBean {

	/**
	 * May be null; every method below checks for null before touching it.
	 */
	public ChainableActionBean actionToDownload;

	public SchedulerDownloadActionRequest() {
	}

	public SchedulerDownloadActionRequest(final SchedulerDownloadActionRequest copyFrom, final ArgumentHolder marker) {
		// Duplicates the action through its own copy() and casts the result back to
		// ChainableActionBean, so the new request holds a separate action object.
		this.actionToDownload = copyFrom.actionToDownload == null ? null : (ChainableActionBean) copyFrom.actionToDownload.copy();
	}

	@MethodAnnotation
	protected void copyFields(final SchedulerDownloadActionRequest copyFrom) {
		this.actionToDownload = copyFrom.actionToDownload == null ? null : (ChainableActionBean) copyFrom.actionToDownload.copy();
	}

	@MethodAnnotation
	@Override
	public boolean deepEquals(Bean obj, NullResultPolicy filterForNested) {
		SchedulerDownloadActionRequest other = (SchedulerDownloadActionRequest) obj;
		// Two different action objects match only if both exist and have exactly the same runtime
		// class, so a subclass instance never equals a base instance here. After that,
		// BeanUtils3.compareNested decides, using filterForNested.
		if (this.actionToDownload != other.actionToDownload && (this.actionToDownload == null || other.actionToDownload == null || this.actionToDownload.getClass() != other.actionToDownload.getClass() || !BeanUtils3.compareNested(this.actionToDownload, other.actionToDownload, filterForNested)))
			return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean shallowEquals(Bean obj) {
		SchedulerDownloadActionRequest other = (SchedulerDownloadActionRequest) obj;
		// Makes the same null and class checks as deepEquals, but the final test is the action's
		// own shallowEquals.
		if (this.actionToDownload != other.actionToDownload && (this.actionToDownload == null || other.actionToDownload == null || this.actionToDownload.getClass() != other.actionToDownload.getClass() || !this.actionToDownload.shallowEquals((Bean)other.actionToDownload)))
			return false;
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		int h = 1;
		// A null action yields 31; otherwise the result is 31 plus the action's hash.
		h = h * 31 + (this.actionToDownload == null ? 0 : this.actionToDownload.hashCode());
		return h;
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new SchedulerDownloadActionRequest(this, (ArgumentHolder) null);
	}
}
