/*
 * Supplies a fragment key that Messages resolves from a constant built once when the class loads.
 * There are no instance fields, so all instances are interchangeable. contentEquals always returns
 * true, hashCode always returns 1, and copies carry nothing over.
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

@TypeInfo(value = "WorkflowParametersFragmentKey", group = "DataManagerApi")
public class WorkflowParametersFragmentKey extends ReflectiveBean implements DeviceFilterListener {

	public WorkflowParametersFragmentKey() {
	}

	/**
	 * The fragmentChange argument is not read, so every call resolves the same static key.
	 */
	@Override
	public String getFragmentKey(final FragmentChange fragmentChange) {
		return Messages.resolve(fragmentKey);
	}

@MethodAnnotation
@Override
public boolean contentEquals(final Bean obj, final NullResultPolicy filterForNested) {
	// The cast still throws ClassCastException for a bean of another type, even though no fields
	// are compared.
	final WorkflowParametersFragmentKey other = (WorkflowParametersFragmentKey) obj;
	
	return true;
}

@MethodAnnotation
@Override
public boolean contentEquals(final Bean obj) {
	final WorkflowParametersFragmentKey other = (WorkflowParametersFragmentKey) obj;
	
	return true;
}


@MethodAnnotation
@Override
public int hashCode() {
	
	// The constant hash fits contentEquals returning true for every pair of instances.
	int hash = 1;
	
	return hash;
}




public WorkflowParametersFragmentKey(final WorkflowParametersFragmentKey copyFrom, ArgumentHolder marker) {

}

@MethodAnnotation
protected void copyFields(final WorkflowParametersFragmentKey copyFrom) {

}

@MethodAnnotation
@Override
public Bean copy() {
return new WorkflowParametersFragmentKey(this, null);
}

	private static final String fragmentKey;

	// Decodes the XOR-encoded key constant
	static {
		char[] internalBuffer = "".toCharArray();
		int i = 0;
		// The loop runs only for non-empty text; each character is XORed with 57 and then with the
		// key character at i % 7.
		if (internalBuffer.length > 0) do {
			int character = internalBuffer[i] ^ 57;
			character ^= "=i\n\u001fJ\u001bL".charAt(i % 7);
			internalBuffer[i] = (char) character;
			i++;
		} while (i < internalBuffer.length);
		// Interning makes every resolve call pass the same canonical String.
		fragmentKey = new String(internalBuffer).intern();
	}

}
