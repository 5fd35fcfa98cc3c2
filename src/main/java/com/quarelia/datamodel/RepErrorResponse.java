/*
 * Bean that carries an error reply in the remote execution protocol: an error code, a reason and a
 * free-text debug string. The two enum fields are compared by identity and hash by ordinal, while
 * debug uses null-aware string equality. The copy constructor and the in-place copier assign all
 * three fields directly.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanObject;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="RemoteExecutionProtocol", value="RepErrorResponse")
public class RepErrorResponse extends ReflectiveBean {
	public RepError error;
	public RepErrorReason reason;
	public String debug;
			
	public RepErrorResponse() {}
	
	/**
	 * Stores the three values as given, and any of them may be null.
	 */
	public RepErrorResponse(RepError error, RepErrorReason reason, String debug) {
		this.error = error;
		this.reason = reason;
		this.debug = debug;
	}
	
	@Override
	@BeanGenerated
	public boolean fieldsEqualNested(BeanObject obj, NestedFilter filterForNested) {
		RepErrorResponse other = (RepErrorResponse) obj;
		// An identity check works here because error and reason are enums, as their use of ordinal
		// in hashCode shows.
		if (error != other.error)
			return false;
		if (reason != other.reason)
			return false;
		if (debug != other.debug && (debug == null || other.debug == null || !debug.equals(other.debug)))
			return false;
		return true;
	}
	
	@Override
	@BeanGenerated
	public boolean fieldsEqual(BeanObject obj) {
		RepErrorResponse other = (RepErrorResponse) obj;
		if (error != other.error)
			return false;
		if (reason != other.reason)
			return false;
		if (debug != other.debug && (debug == null || other.debug == null || !debug.equals(other.debug)))
			return false;
		return true;
	}
	
	@Override
	@BeanGenerated
	public int hashCode() {
		// Enums add their ordinal, so the hash does not change between runs, and each null adds 0.
		// Example: with all three fields null the result is 31^3 = 29791.
		return ((1 * 31 + (error == null ? 0 : error.ordinal())) * 31 + (reason == null ? 0 : reason.ordinal())) * 31
				+ (debug == null ? 0 : debug.hashCode());
	}
	
	/**
	 * The marker is never read, and copyBean passes null.
	 */
	public RepErrorResponse(RepErrorResponse copyFrom, CopyMarker marker) {
		error = copyFrom.error;
		reason = copyFrom.reason;
		debug = copyFrom.debug;
	}
	
	@BeanGenerated
	protected void copyErrorResponseFrom(RepErrorResponse copyFrom) {
		error = copyFrom.error;
		reason = copyFrom.reason;
		debug = copyFrom.debug;
	}
	
	@Override
	@BeanGenerated
	public BeanObject copyBean() {
		return new RepErrorResponse(this, null);
	}
}
