/*
 * Serializes an object of type P by asking it for its bean B and writing that bean through
 * SerializableBeanWrapper. On reading, the bean is read back and resolveBean turns it into a P
 * again. For this round trip, P and B must map onto each other. The class also keeps a static
 * string that SerializableBeanWrapper reads and resets during its write and read.
 */
package com.quarelia.serializable;

import com.quarelia.bean.Bean;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Objects;

public final class SerializableAsBeanWrapper<P extends BeanSource<B>, B extends Bean<B> & BeanResolver<P>> implements Externalizable {

	private static final long serialVersionUID = 1L;

	private P bean;
	
	@Deprecated
	/**
	 * Zero-argument constructor for use by @{@link Externalizable} only. 
	 */
	public SerializableAsBeanWrapper() {
	}
	
	public SerializableAsBeanWrapper(P bean) {
		// A null bean is rejected here and not when writeExternal runs.
		this.bean = Objects.requireNonNull(bean);
	}
	
	public final P getBean() {
		return bean;
	}
	
	public final void setBean(P value) {
		bean = Objects.requireNonNull(value);
	}
	
	@Override
	public final void writeExternal(ObjectOutput out) throws IOException {
		SerializableBeanWrapper<B> wrapper = new SerializableBeanWrapper<>(this.bean.getBean());
		wrapper.writeExternal(out);
	}

	@Override
	public final void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		SerializableBeanWrapper<B> wrapper = new SerializableBeanWrapper<>();
		wrapper.readExternal(in);
		try {
			// resolveBean failures are rethrown as IOException, the only checked exception that
			// readExternal may throw besides ClassNotFoundException.
			bean = wrapper.getBean().resolveBean();
		} catch (SerializationWrapperException e) {
			throw new IOException(e);
		}
	}
	
	/**
	 * Shared by every instance and by SerializableBeanWrapper. The static block below makes it
	 * non-null once the class has been initialized.
	 */
	private static String sharedValue;

	public static void setSharedValue(String value) {
	sharedValue = value;
	}

	public static String getSharedValue() {
	return sharedValue;
	}

	static {
	if (SerializableAsBeanWrapper.getSharedValue() == null) {
	SerializableAsBeanWrapper.setSharedValue("");
	}
	}
	
}
