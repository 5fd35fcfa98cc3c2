/*
 * Turns the result of a project origin sync action into a response bean whose failureReason is
 * null on success and otherwise names the cause. fromResult chooses the path, and getFailureReason
 * maps each sync status onto the FailureReason of the same name. Any status that has no case is
 * reported before falling back to UNKNOWN.
 */
package com.quarelia.datamodel;

import com.quarelia.SystemInfo2;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.ErrorReporter2;

@TypeInfo(group = "DataManagerApi", value = "ProjectOriginActionResponse")
public class ProjectOriginActionResponse extends ReflectiveBean {

	/**
	 * Null means the action succeeded; copies share the same enum constant.
	 */
	public FailureReason failureReason;

	public ProjectOriginActionResponse() {
	}

	public ProjectOriginActionResponse(FailureReason reason) {
		this.failureReason = reason;
	}

	/**
	 * isSuccessful is checked first, so getFailureReason runs only for unsuccessful results.
	 */
	public static ProjectOriginActionResponse fromResult(SystemInfo2 systemInfo) {
		if (systemInfo.isSuccessful()) {
			return new ProjectOriginActionResponse();
		} else {
			return new ProjectOriginActionResponse(getFailureReason(systemInfo));
		}
	}

	private static FailureReason getFailureReason(SystemInfo2 systemInfo) {
		switch (systemInfo.getSyncStatus()) {
		case CANNOT_CONNECT_TO_ORIGIN:
			return FailureReason.CANNOT_CONNECT_TO_ORIGIN;

		case ALREADY_IN_SYNC:
			return FailureReason.ALREADY_IN_SYNC;

		case LOCAL_WORKFLOW_RUNNING:
			return FailureReason.LOCAL_WORKFLOW_RUNNING;

		case NO_ORIGIN_FOR_PROJECT:
			return FailureReason.NO_ORIGIN_FOR_PROJECT;

		case OVERRIDE_NEEDED:
			return FailureReason.OVERRIDE_NEEDED;

		case REMOTE_AUTH_FAILED:
			return FailureReason.REMOTE_AUTH_FAILED;

		case REMOTE_FILE_NOT_FOUND:
			return FailureReason.REMOTE_FILE_NOT_FOUND;

		case REMOTE_PUSH_FORBIDDEN:
			return FailureReason.REMOTE_PUSH_FORBIDDEN;

		// A SUCCESS status that reaches here, although isSuccessful returned false, yields UNKNOWN
		// without a report.
		case SUCCESS:
			return FailureReason.UNKNOWN;

		// Any status without a case leaves the switch and is reported below.
		default:
			break;
		}

		// Unexpected status: report it before falling back to UNKNOWN
		ErrorReporter2.report(messagePrefix + systemInfo.getSyncStatus());
		return FailureReason.UNKNOWN;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj, NestedFilter filterForNested) {
		ProjectOriginActionResponse other = (ProjectOriginActionResponse) obj;
		if (failureReason != other.failureReason) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean fieldsEqual(Bean obj) {
		ProjectOriginActionResponse other = (ProjectOriginActionResponse) obj;
		if (failureReason != other.failureReason) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Null and the constant with ordinal 0 both give 31, and ordinal 3 gives 34.
		return 1 * 31 + (failureReason == null ? 0 : failureReason.ordinal());
	}

	public ProjectOriginActionResponse(ProjectOriginActionResponse copyFrom, CopyMarker marker) {
		this.failureReason = copyFrom.failureReason;
	}

	/**
	 * Copy the fields from another object of this class into this object.
	 *
	 * @param copyFrom object to copy from
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(ProjectOriginActionResponse copyFrom) {
		this.failureReason = copyFrom.failureReason;
	}

	/**
	 * Make a copy of this object and return the copy.
	 *
	 * @return a copy of the object
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ProjectOriginActionResponse(this, null);
	}

	/**
	 * Prepended to the status text in the error report.
	 */
	private static final String messagePrefix = "";
}
