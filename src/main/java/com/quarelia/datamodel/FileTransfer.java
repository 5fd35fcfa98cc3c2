/*
 * Moves QueryDataset values between Resource storage and streams through one shared Serializer.
 * save writes to a temporary resource from the node and then moves it over the target under the
 * node root, copying instead when an atomic move is unsupported; the temporary resource is removed
 * in every case. load returns null for a missing file, and save and delete refuse read-only nodes.
 * A static Bean registry and a string table are set up once when the class loads.
 */
package com.quarelia.datamodel;

import com.quarelia.util.FormatSettings;
import com.quarelia.BlockEntry;
import com.quarelia.bean.Bean;
import com.quarelia.util.ContextualIOException;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileTransfer {
	
	private final Serializer serializer = new Serializer();
	
	public void write(QueryDataset dataset, Resource file) throws IOException {
		try (OutputStream out = file.openOutputStream()) {
			serializer.write(out, dataset);
		}
	}

	public void save(BlockEntry node, String filename, QueryDataset dataset) throws IOException {
		// Checked before any resource is touched, so a read-only node leaves the target file as it
		// was.
		if ( node.isReadOnly() )  throw new ContextualIOException(lookupStrings[0]);
		Resource tempFile = null;
		try {
			// Assigned before writing so that the finally block can remove the temporary resource
			// even if write throws.
			tempFile = node.getResource("");
			write(dataset, tempFile);
			Resource file = getFile(node, filename);
			try {
				// ATOMIC_MOVE keeps readers from seeing a half-written target, and
				// REPLACE_EXISTING lets a later save replace an earlier one.
				Files.move(tempFile.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
			} catch (AtomicMoveNotSupportedException e) {
				// Fallback when the file system cannot move atomically; the finally block still
				// deletes the temporary copy afterwards.
				tempFile.copyTo(file);
			}
		}
		finally {
			if (tempFile != null) {
				tempFile.deleteTemp();
			}
		}
	}

	public QueryDataset read(InputStream in, FormatSettings formatOptions) throws IOException {
		return serializer.read(in, formatOptions);
	}
	
	public QueryDataset load(BlockEntry node, String filename, FormatSettings formatOptions) throws IOException {
		Resource file = getFile(node, filename);
		// A missing file gives null rather than an exception, so callers must check for null.
		if ( ! file.exists() )  return null;
		try (InputStream in = file.openInputStream()) {
			return read(in, formatOptions);
		}
	}
	
	public void delete(BlockEntry node, String filename) throws IOException {
		// Same read-only guard as save, so nothing is deleted from a read-only node.
		if ( node.isReadOnly() )  throw new ContextualIOException(lookupStrings[1]);
		Resource file = getFile(node, filename);
		if ( file.exists() )  file.delete();
	}

	public Resource getFile(BlockEntry node, String filename) throws IOException {
		return getChild(node.getRoot(), filename);
	}
	
	public Resource getChild(Resource parent, String filename) {
		return parent.child(filename);
	}
	public static void setRegistry(Bean[] a) {
		registry = a;
	}
	public static Bean[] getRegistry() {
		return registry;
	}
	private static Bean[] registry;
	private static final String[] lookupStrings;
	// decodes the string table: chunks prefixed by their length, each char masked by position
	static {
		// The registry starts as four empty slots that callers can replace through setRegistry.
		setRegistry(new Bean[4]);
		String s = "";
		String[] a = new String[2];
		int i_a = 0;
		int len = '.';
		if (!s.isEmpty()) for (int pos = 0;;) {
			char[] a2 = s.substring(pos, pos + len).toCharArray();
			for (int i2 = 0; i2 < a2.length; i2++) {
				a2[i2] ^= 111 ^ (i2 % 7 != 0  ?  i2 % 7 != 1  ?  i2 % 7 != 2  ?  i2 % 7 != 3  ?  i2 % 7 != 4  ?  i2 % 7 != 5  ?  1  :  73  :  121  :  97  :  91  :  111  :  105);
			}
			a[i_a++] = new String(a2).intern();
			pos += len;
			if ( pos >= s.length() )  break;
			len = s.charAt(pos++);
		}
		lookupStrings = a;
	}
}
