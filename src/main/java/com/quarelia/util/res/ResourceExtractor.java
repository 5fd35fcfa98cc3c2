package com.quarelia.util.res;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.logging.log4j.Logger;

import com.quarelia.bean.BeanSerializer;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.SerializerOptions;

/**
 * Writes beans as the files of a folder.
 */
public final class ResourceExtractor {

	private ResourceExtractor() {
	}

	/**
	 * Writes the bean, as XML written with the options, as the file of that name in the folder; where {@code safely}
	 * it is written beside the file first (see {@link Resource#write(java.io.InputStream, boolean)}). The file written
	 * is noted in the log.
	 */
	public static void extract(final Resource folder, final String name, final SerializerOptions options, final BeanSerializer bean,
			final Logger log, final boolean safely) throws IOException {
		final Resource file = folder.getChild(name);
		final byte[] content = BeanXml.beanToBytesFormatted(options, bean, true, options != null && options.pretty);
		file.write(new ByteArrayInputStream(content), safely);
		if (log != null) {
			log.debug(file.getPath());
		}
	}
}
