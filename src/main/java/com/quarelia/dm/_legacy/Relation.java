package com.quarelia.dm._legacy;

import com.quarelia.XmlDataset;
import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.entity.VersionedSerializer;
import com.quarelia.util.TaskNode;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the built data of a block to the block cache and reads it back: the state of the data (its
 * fingerprint and preview) and then its rows, each as the XML of its bean.
 */
public class Relation extends VersionedSerializer<FingerprintRecord, BlockBlueprint> {

	/** The codec of every {@link BlockBlueprint}. */
	public static final Relation default_relation = new Relation();

	private Relation() {
		super(KIND_DEFAULT);
	}

	@Override
	protected void writeBody(FingerprintRecord value, DataOutputStream codecStream, TaskNode context) throws IOException {
		writeBean(codecStream, value.getState());
		writeBean(codecStream, new XmlDataset(value.getNode()));
		codecStream.flush();
	}

	@Override
	protected FingerprintRecord readBody(DataInputStream codecStream, BlockBlueprint expectedHash) throws IOException {
		final Object state = readBean(codecStream);
		final Object rows = readBean(codecStream);
		if (!(state instanceof DataPreview) || !(rows instanceof XmlDataset)) {
			return null;
		}
		return new FingerprintRecord((DataPreview) state, expectedHash, ((XmlDataset) rows).createTable(null));
	}

	private static void writeBean(DataOutputStream codecStream, BeanSerializer<?> bean) throws IOException {
		final byte[] bytes = BeanXml.beanToBytes(new SerializerOptions(), bean, false);
		codecStream.writeInt(bytes.length);
		codecStream.write(bytes);
	}

	private static Object readBean(DataInputStream codecStream) throws IOException {
		final byte[] bytes = new byte[codecStream.readInt()];
		codecStream.readFully(bytes);
		return BeanXml.readBeanStream(new SerializerOptions(), new ByteArrayInputStream(bytes));
	}
}
