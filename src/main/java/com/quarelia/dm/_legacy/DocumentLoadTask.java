/*
 * Loads DocumentData as a background task, either from an opened stream source or, when no source
 * was given, directly from the data source config with the task's status. Both paths pass true as
 * the last argument to DocumentData.load.
 */
package com.quarelia.dm._legacy;

import com.quarelia.SqlBuilder;
import com.quarelia.util.Messages;
import com.quarelia.util.ResultTask;
import com.quarelia.util.Source3;
import com.quarelia.util.StreamSource2;

/**
 * A task which loads a document.
 */
class DocumentLoadTask extends ResultTask<DocumentData> {

	final DocumentLoader request;
	final StreamSource2 source;
	final AbstractDataSource config;
	final SqlBuilder options;

	DocumentLoadTask(DocumentLoader request, StreamSource2 source, AbstractDataSource config, SqlBuilder options) {
		this.request = request;
		this.source = source;
		this.config = config;
		this.options = options;
	}

	@Override
	public DocumentData call() throws Exception {
		// With a stream, the source is opened under the task status with a message looked up by
		// the decoded key, and the opened Source3 is closed in finally whether or not loading
		// succeeds.
		if (source != null) {
			Source3 sourceSrc2 = source.open(getStatus(), Messages.get(key));
			try {
				return DocumentData.load(config, options, sourceSrc2.getSource(), true);

			} finally {
				sourceSrc2.close();
			}
		} else {
			// Without a stream, getStatus() is passed where the opened source would otherwise go.
			return DocumentData.load(config, options, getStatus(),  true);
		}
	}

	private static final String key;

	static {
		// decode the message key
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 114;
				break;
			case 1:
				mask = 107;
				break;
			case 2:
				mask = 96;
				break;
			case 3:
				mask = 125;
				break;
			case 4:
				mask = 12;
				break;
			case 5:
				mask = 93;
				break;
			default:
				mask = 54;
				break;
			}
			// Each char is XORed with 48 ^ mask, the mask cycling through seven values by index
			// mod 7.
			chars[index] = (char) (chars[index] ^ (48 ^ mask));
			index++;
		} while (index < chars.length);
		key = new String(chars).intern();
	}
}
