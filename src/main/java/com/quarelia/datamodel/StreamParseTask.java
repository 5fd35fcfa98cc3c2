/*
 * Reads a source's stream as text in the source's charset and returns the best ParsedData the
 * loader detects, as a non-cacheable task.
 */
package com.quarelia.datamodel;

import com.quarelia.util.BaseTask;

import java.io.InputStream;

class StreamParseTask extends BaseTask<ParsedData, Exception> {
		
		final CsvFormatDetector source;
		
		StreamParseTask(final CsvFormatDetector source, final String primaryName) {
			super(primaryName);
			this.source = source;
		}
		
		@Override
		protected boolean isCacheable() {
			return false;
		}
		
		@Override
		protected ParsedData compute() throws Exception {
			InputStream stream = null;
			final StreamTextLoader loader = new StreamTextLoader();
			try {
				stream = this.source.context.openStream();
				loader.readAll(stream, this.source.charset);
			}
			finally {
				// The stream is closed even when reading fails, and detectBest runs only after a
				// successful read.
				if (stream != null)
					stream.close();
			}
			return loader.detectBest();
		}
		
	}
