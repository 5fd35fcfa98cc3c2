/*
 * A background task that posts the text of one table column to the endpoint's URL as a multipart
 * form, then shows the server's reply. run starts an opening progress step and adds send, read and
 * parse steps. It then writes up to min(count, limit) cells as fields named by a table prefix plus
 * the row index. The whole response is read in the charset taken from the connection. The reply is
 * shown as a resource loaded by name; if that fails, the error is reported and the reply is shown
 * in a window built from a resource loaded from the URL. All labels, header names and values are
 * entries of strings, filled once by the static block.
 */
package com.quarelia;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

import javax.swing.JComponent;

import com.quarelia.util.AuthTokens;
import com.quarelia.util.BackgroundTask;
import com.quarelia.util.Charsets;
import com.quarelia.util.ContextException;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.MultipartWriter;
import com.quarelia.util.StreamUtil;
import com.quarelia.util.TaskNode;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

class SubmitTask extends BackgroundTask {
	
	final DataSourceSettings endpoint;
	final int count, limit;
	final DataTable2 table;
	final int column;
	final JComponent target;
	
	SubmitTask(DataSourceSettings endpoint, int count, int limit, DataTable2 table, int column, JComponent target) {
		this.endpoint = endpoint;
		this.count = count;
		this.limit = limit;
		this.table = table;
		this.column = column;
		this.target = target;
	}

	@Override public void run() throws Exception {
		String[] flags = StringTableHolder.getStringTable();
		try {
			TaskNode task;
			task = getTaskNode();
			task.startChild(Messages.localize(strings[14]));
			TaskNode taskSend = task.addChild(Messages.localize(strings[12]));
			TaskNode taskRead = task.addChild(Messages.localize(strings[15]));
			TaskNode taskParse = task.addChild(Messages.localize(strings[8]));

			String sURL = endpoint.getUrl();
			URL url = UrlUtil.toUrl(sURL);
			// Fails early when the configured URL text cannot be turned into a URL, before any
			// connection is opened.
			if (null == url) throw new ContextException(Messages.format(strings[1], url));
			
			// Get connection
			String boundary = MultipartWriter.generateBoundary();
			// The same boundary goes both into a request header (through prefixString) and into
			// the writer, so the header and the body agree on how parts are separated.
			URLConnection conn = MultipartWriter.openPostConnection(url);

			// Set request headers
			conn.setRequestProperty(strings[10], strings[3]);
			conn.setRequestProperty(strings[2], MultipartWriter.prefixString(boundary));
			conn.setRequestProperty(strings[4], strings[11]);
			conn.setRequestProperty(strings[0], strings[6]);

			MultipartWriter writer = new MultipartWriter(
					conn.getOutputStream(), boundary);

			taskSend.start();
			// Example: with a count of 50 and a limit of 20, rows 0 to 19 are sent.
			int nCount = Math.min(count, limit);
			for (int i = 0; i < nCount; i++) {
				String sValue = table.getCellText(column, i, false);
				if (null == sValue) {
					// A null cell is sent as an empty field, so the field indices still match the
					// row numbers.
					sValue = "";		//$NON-NLS-1$
				}
				
				writer.writeField(strings[9] + i, sValue);
				if (flags != null) {
					break;
				}
			}

			// The body is finished before the response stream is requested; the server's reply is
			// only read after the whole request has been written.
			writer.finish();
			taskRead.start();

			// Read result
			Charset charset = AuthTokens.charsetFrom(conn);
			InputStreamReader isr = new InputStreamReader(conn.getInputStream(), charset);
			String sResult = StreamUtil.readAll(isr);
			taskParse.start();
			try
			{
				Resource res = ResourceLoader2.load(strings[13], strings[7]);
				res.setContent(sResult, Charsets.LATIN1);
				DialogHelper.showMessage(target, res);
			}
			catch (Exception exRes)
			{
				ErrorReporter2.report(Messages.localize(strings[5]), exRes);
				Resource res = ResourceLoader2.loadFromUrl(sURL);
				DialogHelper.showWindow(target, res, sResult);
			}
		}
		catch (RuntimeException e) {
			// Runtime exceptions are passed through AuthTokens.wrapException before they are
			// rethrown; checked exceptions leave run unchanged.
			throw AuthTokens.wrapException(e);
		}
	}

	
	/**
	 * Filled once at class initialisation with 16 slots; run refers to its entries only by index.
	 */
	private static final String[] strings;

	// Decodes the string table: two packed blocks of length-prefixed, XOR-masked chunks.
	static {
		String[] decoded = new String[16];
		int index = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\r';
		int pos = -1;
		int key = 59;
		boolean lastBlock = false;
		// Decoding runs only when the first block is non-empty.
		if (packedLength != 0) while (true) {
			pos++;
			// pos is moved past the length character before each chunk is cut out.
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				// The mask cycles with a period of 7 over the chunk's positions and is XORed with
				// the current block's key.
				switch (i % 7) {
				case 0:
					mask = 116;
					break;
				case 1:
					mask = 21;
					break;
				case 2:
					mask = 106;
					break;
				case 3:
					mask = 25;
					break;
				case 4:
					mask = 84;
					break;
				case 5:
					mask = 119;
					break;
				default:
					mask = 91;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[index++] = new String(chars).intern();
			pos += chunkLength;
			// The character after a chunk gives the next chunk's length. When a block runs out,
			// the second block is set up once, and the loop ends after that block.
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0011';
			pos = -1;
			key = 90;
			lastBlock = true;
		}
		strings = decoded;
	}

}
