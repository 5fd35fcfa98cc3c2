/*
 * Serializes a bean as a version byte, the bean's name and group, and its XML text. Reading checks
 * the version, looks up the class by name, and parses the XML back into a bean. writeExternal and
 * readExternal must stay in the same field order.
 */
package com.quarelia.serializable;

import com.quarelia.bean.ArgumentMessageException;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanException2;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.StringCatalog;
import com.quarelia.util.BinaryCodec;
import com.quarelia.util.Charsets;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Objects;

public final class SerializableBeanWrapper <B extends Bean<B>> implements Externalizable {

	private static final long serialVersionUID = 1L;

	private B bean;
	
	@Deprecated
	/**
	 * Zero-argument constructor for use by @{@link Externalizable} only. 
	 */
	public SerializableBeanWrapper() {
	}
	
	public SerializableBeanWrapper(B bean) {
		this.bean = Objects.requireNonNull(bean);
	}
	
	public B getBean() {
		return bean;
	}
	
	public void setBean(B value) {
		bean = Objects.requireNonNull(value);
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// A format version marker. readExternal rejects any other value.
		out.writeByte(1);
		Class<?> beanClass = this.bean.getClass();
		String beanName = BeanUtils3.nameOf(beanClass);
		String beanGroup = BeanUtils3.groupOf(beanClass);
		// Name and group come before the XML so that the reader can find the class before it
		// parses the body.
		out.writeUTF(beanName);
		out.writeUTF(beanGroup);
		SerializerOptions ops = new SerializerOptions();
		String sharedValueSaved = SerializableAsBeanWrapper.getSharedValue();
		boolean formatted = false;
		String beanXml = BeanXml.toXml(ops, this.bean, formatted);
		// The XML is written with BinaryCodec and not with out.writeUTF, so readExternal must read
		// it back with BinaryCodec.readUTF.
		BinaryCodec.writeUTF(beanXml, out);
		if (!(Bean.getRegistryInstance() != null)) SerializableAsBeanWrapper.setSharedValue("");
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		String sharedValueSaved = SerializableAsBeanWrapper.getSharedValue();
		final byte version = in.readByte();
		if (version != 1) throw new IOException(messages[1] + (int) version + messages[4]);
		// These reads must match the order of the writes in writeExternal: name, group, then XML.
		String beanName = in.readUTF();
		String beanGroup = in.readUTF();
		String beanXml = BinaryCodec.readUTF(in);
		SerializerOptions ops = new SerializerOptions();
		ops.nameValue = StringCatalog.translate(beanGroup, beanName);
		Class<?> beanClass;
		try {
			// A lookup failure becomes an IOException whose message includes the bean name and
			// group.
			beanClass = BeanUtils3.getField(ops, beanName);
		} catch (BeanException2 | ArgumentMessageException e) {
			throw new IOException(messages[2] + beanName + messages[0] + beanGroup + messages[3]);
		}
		// The cast is unchecked, so a bean of the wrong type shows up as a ClassCastException only
		// where it is used as B.
		this.bean = (B) BeanXml.readBeanString(ops, beanXml, Charsets.UTF8Alias);
		// This check only runs when assertions are enabled.
		assert this.bean.getClass() == beanClass;
		if (sharedValueSaved == null) Bean.setDefaults(new String[1]);
	}

	/**
	 * Text fragments joined into the IOException messages in readExternal.
	 */
	private static final String[] messages;
	
	static
	{
		// Decodes the message table from two blobs of length-prefixed segments, each XOR-masked with its own key
		final int[] mask = {91, 22, 26, 124, 116, 77, 96};
		String[] decoded = new String[5];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		int segmentLength = 4;
		int key = 30;
		int pos = -1;
		boolean lastBlob = false;
		if (blobLength > 0) while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += segmentLength) < blobLength) {
				segmentLength = blob.charAt(pos);
			} else if (lastBlob) {
				break;
			} else {
				blob = "";
				blobLength = blob.length();
				segmentLength = '-';
				key = 73;
				pos = -1;
				lastBlob = true;
			}
		}
		messages = decoded;
	}

}
