package com.quarelia.util.res;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BeanXml;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.apache.logging.log4j.Logger;

/**
 * Writes a folder's own configuration file and tells what it sets.
 */
public class ResourceUtil {

	/**
	 * Writes the configuration, as XML, to the file of that name in the folder (FolderConfigHelper reads it from
	 * there), and describes it: one line for each of its settings that differs from the defaults, empty where none
	 * does. A null configuration writes nothing and is described as empty.
	 * @param nicePrint whether the XML is written indented
	 */
	public static String describe(final Resource folder, final String fileName, final BeanSerializer<?> defaults,
			final BeanSerializer<?> config, final Logger logger, final boolean nicePrint) throws IOException {
		if (config == null) {
			return "";
		}
		final Resource file = folder.getChild(fileName);
		file.write(BeanXml.beanToBytesFormatted(null, config, true, nicePrint));
		if (logger != null) {
			logger.info("Wrote " + file);
		}
		return describeChanges(defaults, config);
	}

	/** One line "name: value" for each public field of the configuration whose value differs from that of the defaults. */
	private static String describeChanges(final Object defaults, final Object config) throws IOException {
		final StringBuilder sb = new StringBuilder();
		for (final Field field : config.getClass().getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			try {
				final Object value = field.get(config);
				final Object defaultValue = defaults != null && field.getDeclaringClass().isInstance(defaults) ? field.get(defaults) : null;
				if (BeanUtils3.deepEquals(value, defaultValue)) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(field.getName()).append(": ").append(value);
			} catch (IllegalAccessException e) {
				throw new IOException(e);
			}
		}
		return sb.toString();
	}
}
