/*
 * Opens an index resource and picks a reader by sniffing its first bytes. The bytes R, D then X
 * select DataReader, and R, D then A select LineReader. The gzip header bytes 31 and 139 cause the
 * content to be decompressed into a temporary resource, which DataReader then reads. Any other
 * start throws IllegalStateException. The chosen reader is kept for the object's life: lookup
 * reads its column map and close closes it.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ResourceException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Reads an index file, either plain or gzip-compressed.
 */
public class ArchiveLoader {

	/**
	 * Set once by loadIndex during construction; lookup and close both depend on it.
	 */
	private BinaryDataReader index;

	public ArchiveLoader(String fileName) throws Exception, FileNotFoundException, ResourceException {
		// Resolves the name to a Resource, then takes the same path as the Resource constructor.
		this(ResourceLoader2.resolve(fileName));
	}
	
	public ArchiveLoader(Resource file) throws Exception, FileNotFoundException, ResourceException {
		this.index = loadIndex(file);
	}

	public ColumnDataSource lookup(String src) {
		return index.getColumns().get(src);
	}
	
	/**
	 * Set only by extractTo when the input is gzip; it holds the decompressed copy that the
	 * returned DataReader reads.
	 */
	private Resource tempResource = null;

	private BinaryDataReader loadIndex(Resource file) throws FileNotFoundException, Exception {
		// This stream only sniffs the header; readers are handed the Resource, not this stream.
		try (FileInputStream fis = new FileInputStream(file.getFile())) {
			// test magic number for cached gzip'd file.
			int a = fis.read();
			// read returns -1 on an empty file, which matches no case and reaches the throw at the
			// end.
			switch (a) {
			case 'R':
				if (fis.read() != 'D') {
					throw new IllegalStateException();
				}
				// A third byte other than X or A breaks out of the switch to the final throw.
				char b = (char) fis.read();
				switch (b) {
				case 'X':
					return new DataReader(file);
				case 'A':
					return new LineReader(file);
				}
				break;

			case 31:
				if (fis.read() != 139) {
					throw new IllegalStateException();
				}
				// ungzip into a temporary resource and read that instead.
				extractTo(file);
				return new DataReader(tempResource);
			}
			// The message carries the first byte read, or -1 when the file is empty, and the file
			// length.
			throw new IllegalStateException(errorMessage0 + a + errorMessage2 + file.getFile().length());
		}
	}


	private void extractTo(Resource file) throws Exception {
		this.tempResource = ResourceLoader2.createTemp(strings[1]);
		byte[] buf = new byte[1024];
		try {
			// Any failure while copying is printed, reported and rethrown as
			// IllegalStateException, so construction fails.
			GZIPInputStream gzin = new GZIPInputStream(file.openInputStream((TaskNode) null));
			OutputStream out = tempResource.openOutputStream();
			int len;
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			while ((len = gzin.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			gzin.close();
			out.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			ErrorReporter3.report(ex);
			throw new IllegalStateException();
		}
	}

	public void close() throws IOException {
		this.index.close();
	}

	private static final String[] strings;
	static {
		// Each packed part is preceded by its length, except the first.
		String[] s = new String[3];
		int n = 0;
		String packed = "";
		int length = packed.length();
		char len = ',';
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] a = packed.substring(pos, pos + len).toCharArray();
			for (int i1 = 0; a.length > i1; i1++) {
				char c = a[i1];
				switch (i1 % 7) {
				case 0:
					c = (char) (c ^ 34);
					break;
				case 1:
					c = (char) (c ^ 46);
					break;
				case 2:
					c = (char) (c ^ 79);
					break;
				case 3:
					c = (char) (c ^ 14);
					break;
				case 4:
					c = (char) (c ^ 100);
					break;
				case 5:
					c = (char) (c ^ 54);
					break;
				default:
					c = (char) (c ^ 19);
				}
				a[i1] = c;
			}
			s[n++] = new String(a).intern();
			if ((pos += len) < length) {
				len = packed.charAt(pos);
			} else {
				break;
			}
		}
		strings = s;
	}
	/**
	 * These must follow the static block: static initialisers run in textual order, so strings is
	 * already filled here.
	 */
	private static final String errorMessage0 = strings[0];
	private static final String errorMessage2 = strings[2];
}
