/*
 * Resolves a fixed fragment key through Messages for DeviceFilterListener callers; the static
 * initializer computes the key once. With no instance state, all instances compare equal through
 * contentEquals and hash to 1, and copy() returns a new empty instance.
 */
package com.quarelia.datamodel;

import com.quarelia.DeviceFilterListener;
import com.quarelia.FragmentChange;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.util.Messages;

@TypeInfo(value = "WorkflowPresentationFragmentKey", group = "DataManagerApi")
public class WorkflowPresentationFragmentKey extends ReflectiveBean implements DeviceFilterListener {

	public WorkflowPresentationFragmentKey() {
	}

	/**
	 * Ignores the FragmentChange and returns the resolved static key on every call.
	 */
	@Override
	public String getFragmentKey(final FragmentChange fragmentChange) {
		return Messages.resolve(fragmentKey);
	}

@MethodAnnotation
@Override
public boolean contentEquals(final Bean obj, final NullResultPolicy filterForNested) {
	// Casting obj throws ClassCastException if it is not a WorkflowPresentationFragmentKey;
	// otherwise there are no fields to compare.
	final WorkflowPresentationFragmentKey other = (WorkflowPresentationFragmentKey) obj;
	
	return true;
}

@MethodAnnotation
@Override
public boolean contentEquals(final Bean obj) {
	final WorkflowPresentationFragmentKey other = (WorkflowPresentationFragmentKey) obj;
	
	return true;
}


/**
 * Returns 1 for every instance, matching contentEquals, which treats all instances as equal.
 */
@MethodAnnotation
@Override
public int hashCode() {
	
	int hash = 1;
	
	return hash;
}




public WorkflowPresentationFragmentKey(final WorkflowPresentationFragmentKey copyFrom, ArgumentHolder marker) {

}

@MethodAnnotation
protected void copyFields(final WorkflowPresentationFragmentKey copyFrom) {

}

@MethodAnnotation
@Override
public Bean copy() {
return new WorkflowPresentationFragmentKey(this, null);
}

	private static final String fragmentKey;

	// Decodes the XOR-encoded key constant
	static {
		final char[] internalBuffer = "".toCharArray();
		int i = 0;
		// Skips the loop for empty text; otherwise each character is XORed with 11 and with the
		// key character at i % 7, so the seven-character key repeats.
		if (internalBuffer.length > 0) do {
			internalBuffer[i] = (char) (internalBuffer[i] ^ 11 ^ "Xl>YQ?(".charAt(i % 7));
			i++;
		} while (i < internalBuffer.length);
		fragmentKey = new String(internalBuffer).intern();
	}
}
