package com.quarelia.standardviews;

import com.quarelia.ArrayPreference;
import com.quarelia.ConfigScope;
import com.quarelia.DataTable2;
import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.Charsets;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Keeps a bean given as XML text (as BeanUtils3.serialize writes it) in a preference of the table, under the key
 * of a configuration scope.
 */
public class BeanStorageAdapter<T extends BeanSerializer<T>> {

	private final ArrayPreference<T> preference;

	public BeanStorageAdapter(ArrayPreference<T> preference) {
		this.preference = preference;
	}

	/** Reads the bean back from the XML text and stores it in the table under the scope's key. */
	@SuppressWarnings("unchecked")
	public void store(DataTable2 table, ConfigScope scope, String xml) {
		T bean;
		try {
			bean = (T) BeanXml.readBeanString(new SerializerOptions(), xml, Charsets.UTF8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		preference.store(table, scope.getKey(), bean, false);
	}
}
