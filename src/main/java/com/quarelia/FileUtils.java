package com.quarelia;

import com.quarelia.util.OperationStack;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@Deprecated
final class FileUtils {

	private FileUtils() {
	}

	/** Return the contents of a reader as a String. */
	static String readFully(Reader reader) throws IOException {
		try {
			StringWriter writer = new StringWriter();
			char[] buffer = new char[1024];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, count);
			}
			return writer.toString();
		} finally {
			reader.close();
		}
	}

	/** Recursively delete everything in {@code dir}. */
	static void deleteRecursively(File dir) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IOException(MESSAGES[0] + dir);
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteRecursively(file);
			}
			try {
				Files.delete(file.toPath());
			} catch (IOException e) {
				throw new IOException(MESSAGES[7] + file, e);
			}
		}
	}

	static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (RuntimeException ex) {
			AppLog.logger.error(MESSAGES[3], ex);
			throw ex;
		} catch (Exception x) {
			AppLog.logger.error(MESSAGES[4], x);
			x.printStackTrace();
		} catch (Throwable t) {
			AppLog.logger.error(MESSAGES[2], t);
			throw t;
		}
	}

	/**
	 * Moves a file from the first path to the second path, first deleting any
	 * file at the second path if {@code atomically} is set. If the underlying
	 * file system supports atomic moves, then the move will be atomic; otherwise
	 * a plain move is performed.
	 */
	static void moveFile(File src, File dst, boolean atomically) throws IOException {
		if (atomically) {
			deleteFileIfExists(dst);
		}
		try {
			// let the underlying filesystem handle the move, if supported
			try {
				Files.move(src.toPath(), dst.toPath(), StandardCopyOption.ATOMIC_MOVE);
			} catch (AtomicMoveNotSupportedException ex) {
				Files.move(src.toPath(), dst.toPath());
			}
		} catch (IOException ex) {
			throw new IOException(MESSAGES[8] + src + MESSAGES[9] + dst, ex);
		}
	}

	/**
	 * Deletes the given file if it exists.
	 *
	 * @param file
	 * @throws java.io.IOException
	 */
	static void deleteFileIfExists(File file) throws IOException {
		OperationStack.push(MESSAGES[5] + file);
		try {
			Files.deleteIfExists(file.toPath());
		} catch (IOException ioe) {
			throw new IOException(MESSAGES[1] + file, ioe);
		} finally {
			OperationStack.pop();
		}
	}

	/**
	 * Deletes a file. Errors deleting the file result in a warning stack trace
	 * printed to syserr but no exception thrown to the caller.
	 */
	static void deleteFile(File file) {
		OperationStack.push(MESSAGES[6] + file);
		try {
			Files.delete(file.toPath());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			OperationStack.pop();
		}
	}

	/**
	 * Like {@link #deleteFile(File)}, but a missing file is not an error.
	 */
	static void deleteFileQuietly(File file) {
		OperationStack.push(MESSAGES[6] + file);
		try {
			Files.deleteIfExists(file.toPath());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			OperationStack.pop();
		}
	}

	private static final String[] MESSAGES;

	// Messages are stored encoded in length-prefixed chunks, in two segments with different masks.
	static {
		String[] messages = new String[10];
		int count = 0;
		String data = "";
		int length = data.length();
		char chunkLength = '\u001a';
		int position = -1;
		if (data.length() != 0) do {
			position++;
			messages[count++] = decode(data.substring(position, position + chunkLength), 47);
			position += chunkLength;
			if (position < length) {
				chunkLength = data.charAt(position);
			}
		} while (position < length);
		data = "";
		length = data.length();
		chunkLength = '\u0010';
		position = -1;
		if (data.length() != 0) do {
			position++;
			messages[count++] = decode(data.substring(position, position + chunkLength), 27);
			position += chunkLength;
			if (position < length) {
				chunkLength = data.charAt(position);
			}
		} while (position < length);
		MESSAGES = messages;
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 95;
				break;
			case 1:
				mask = 36;
				break;
			case 2:
				mask = 76;
				break;
			case 3:
				mask = 2;
				break;
			case 4:
				mask = 81;
				break;
			case 5:
				mask = 86;
				break;
			default:
				mask = 113;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
