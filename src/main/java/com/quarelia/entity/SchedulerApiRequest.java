/*
 * Carries a scheduler REST request as an HTTP method, which defaults to GET, and a job id.
 * Equality compares the method by identity and the job id by value, and two null ids count as
 * equal. The copy constructor, copyFrom and deepCopy copy both fields directly, which is enough
 * because each is an enum constant or an immutable String.
 */
package com.quarelia.entity;

import com.quarelia.util.HttpMethod2;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.Type;
import com.quarelia.bean.restapi.ReflectiveBean;

@Type(value = "SchedulerApiRequest", app = "WelcomeApp")
public class SchedulerApiRequest extends ReflectiveBean {

	@FieldTagThree
	public HttpMethod2 type = HttpMethod2.GET;
	public String jobId;

	public SchedulerApiRequest() {
	}

	@Override
	@GeneratedCode
	public boolean isEqual(Bean obj, NestedFilter filterForNested) {
		// Neither overload looks at the filter or calls a superclass; an argument that is not a
		// SchedulerApiRequest makes the cast throw.
		SchedulerApiRequest other = (SchedulerApiRequest) obj;
		if (type != other.type) {
			return false;
		}
		if (jobId != other.jobId && (jobId == null || other.jobId == null || !jobId.equals(other.jobId))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedCode
	public boolean isEqual(Bean obj) {
		SchedulerApiRequest other = (SchedulerApiRequest) obj;
		if (type != other.type) {
			return false;
		}
		if (jobId != other.jobId && (jobId == null || other.jobId == null || !jobId.equals(other.jobId))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedCode
	public int hashCode() {
		HttpMethod2.getFlags();
		// The hash uses the enum ordinal, so it changes if HttpMethod2's constants are reordered;
		// with a null jobId it is (31 + ordinal) * 31.
		int result = (1 * 31 + (type == null ? 0 : type.ordinal())) * 31 + (jobId == null ? 0 : jobId.hashCode());
		if (Bean.getFlags() == null) {
			HttpMethod2.setFlags(new String[1]);
		}
		return result;
	}

	public SchedulerApiRequest(SchedulerApiRequest copyFrom, CopyMarker marker) {
		type = copyFrom.type;
		jobId = copyFrom.jobId;
	}

	@GeneratedCode
	protected void copyFrom(SchedulerApiRequest copyFrom) {
		type = copyFrom.type;
		jobId = copyFrom.jobId;
	}

	@Override
	@GeneratedCode
	public Bean deepCopy() {
		return new SchedulerApiRequest(this, null);
	}

}
