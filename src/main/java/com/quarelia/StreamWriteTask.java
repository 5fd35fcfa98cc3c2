/*
 * Background task that writes the table and item list as XML through FormulaXml into an output
 * stream opened from the resource.
 */
package com.quarelia;

import java.io.OutputStream;
import java.util.List;

import com.quarelia.util.BackgroundTask;

class StreamWriteTask extends BackgroundTask {

	final com.quarelia.util.res.Resource stream;
	final List items;

	final DataTable table;

	StreamWriteTask(com.quarelia.util.res.Resource stream2, DataTable target,
			List values) {

		stream = stream2;
		table = target;
		items = values;

	}

	@Override
	public void run() throws Exception {

		OutputStream out = null;
		try {

			out = stream.openOutputStream();
			FormulaXml.writeXml(out, table, items);

		} finally {

			// out stays null if openOutputStream throws, so no close is tried; errors from close
			// are swallowed so they cannot replace an exception thrown by the write.
			if (out != null) {

				try {

					out.close();

				} catch (Exception e) {

				}

			}

		}

	}

}
