/*
 * Appends one CSV row per logged event to a file in the logging setup's log folder, and writes a
 * header row when that file does not exist yet. The file is resolved lazily on the first logEvent
 * call, which needs LoggingSetup to be started; in embedded mode without a started setup the
 * writer stays inert. Each row masks the node value, formats sizes and the fill percentage for the
 * default locale, and is appended under a lock.
 */
package com.quarelia;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.quarelia.util.Charsets;
import com.quarelia.util.CsvWriter;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.Locales;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public class LogFileWriter {
	private static final Logger2 logger;
	public static final String EMPTY = "";
	
	private boolean initialized = false;
	private Resource logFile;
	private static final String[] texts;
	
	// Decodes the class's string table
	static {
		String[] decoded = new String[21];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 7;
		int pos = -1;
		int key = 115;
		boolean secondPart = false;
		if (encodedLength > 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ textMask(j)));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = 4;
			pos = -1;
			key = 93;
		}
		texts = decoded;
		logger = Logger2.getLogger(texts[7]);
	}
	
	/**
	 * Per-position mask, repeating every seven characters.
	 */
	private static int textMask(int index) {
		switch (index % 7) {
			case 0:
				return 31;
			case 1:
				return 31;
			case 2:
				return 4;
			case 3:
				return 10;
			case 4:
				return 79;
			case 5:
				return 100;
			default:
				return 24;
		}
	}
	
	public static LogFileWriter create() { return new LogFileWriter();
	}
	
	/**
	 * Runs openLogFile at most once; if it throws, initialized stays false and the next logEvent
	 * tries again.
	 */
	private void initialize() {
			if (initialized) {
				return;	
}		openLogFile();
			initialized = true;
		}
	private void openLogFile() {
			// Outside embedded mode, logging must already be started, so an earlier call is an
			// error; embedded mode returns with logFile still null, which turns every later append
			// into a no-op.
			if (!LoggingSetup.getInstance().isStarted()) {
				if (AppEnvironment.isEmbedded()) {
					return;
				}
				throw new IllegalStateException();
			}
			final Resource logFolder = LoggingSetup.getInstance().getLogFolder();
			logFile = ResourceLoader2.resolve(logFolder, texts[16]);
			if (!logFile.exists()) {
				// New file: write the header row first
				appendLines(texts[15],
						texts[0],
						texts[3],
						texts[8],
						texts[12],
						texts[17],
						texts[19],
						texts[2],
						texts[18],
						texts[5],
						texts[14],
						texts[10]);
			}
		}
	public void logEvent(String node,
						String name, String existingFilename,
						boolean uploadInProgress,	
						boolean summarize,
						Long databaseSize,
						Long databaseSizeCap,
						Double databaseFillPerc,
						String uploadDestinationUrl,
						String summarizeIteratorStr
	) {
			initialize();
			if (!initialized) {
				return;	
}			// Mask all but the first two and last four characters
			String node2;
			if (node == null) {
				node2 = null;
			}
			else if (node.length() < 10) {
				node2 = texts[13];
			}
			else {
				// For example a 12-character node ABCDEFGHIJKL becomes AB, then the texts[4]
				// filler, then IJKL; values under 10 characters are replaced whole by texts[13].
				node2 = node.subSequence(0, 2) + texts[4] + node.subSequence(node.length()-4, node.length());
			}

			final List<String> list = new ArrayList<String>();
			final SizeAndTimeFormatter fmt = SizeAndTimeFormatter.forLocale(Locales.DEFAULT);
			list.add(DateFormatCache.getSystemDateTimeFormat().format(new Date()));
			list.add(node2);
			list.add(name);
			// This column is always null, which keeps the later values under their matching header
			// columns.
			list.add(null);
			list.add(existingFilename);
			list.add(uploadInProgress ? texts[9] : texts[6]);
			list.add(summarize ? texts[1] : texts[11]);
			list.add(databaseSize == null ? null : fmt.getPlainFormat().format(databaseSize));
			list.add(databaseSizeCap == null ? null : fmt.getPlainFormat().format(databaseSizeCap));
			list.add(databaseFillPerc == null ? null : fmt.getOneDecimalFormat().format(databaseFillPerc));
			list.add(uploadDestinationUrl);
			list.add(summarizeIteratorStr);

			appendLines(list.toArray(new String[0]));
		}
	
	/**
	 * Synchronized so that rows from concurrent callers don't interleave. The file is reopened in
	 * UTF-8 append mode for each row and closed by try-with-resources. An IOException is printed
	 * and logged, not rethrown.
	 */
	private synchronized void appendLines(String... lines) {
			if (logFile == null) {
				return;	
}		try {
				try (FileWriter fw = new FileWriter(logFile.getFile(), Charsets.UTF8, true);
					 PrintWriter out = new PrintWriter(fw)) {
					out.print(CsvWriter.formatLine(lines));
				}
			} catch (IOException e) {
				e.printStackTrace();
				logger.error(texts[20], e);
			}
		}

}
