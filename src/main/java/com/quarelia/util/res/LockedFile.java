package com.quarelia.util.res;

import com.quarelia.AccessLevel;
import com.quarelia.Settings3;
import com.quarelia.StreamSession;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.Errors;
import com.quarelia.util.ExceptionTranslator;
import com.quarelia.util.FileDialogs;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.ReentrantGate;
import com.quarelia.util.SyncFileOutputStream;
import com.quarelia.util.TaggedException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.WrappedException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Date;

public class LockedFile {

	private static final String[] STRINGS;

	// string table, stored as length-prefixed chunks in two packed blocks with their own keys
	static {
		String[] strings = new String[55];
		int count = 0;

		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u000b';
		int pos = -1;
		if (!packed.isEmpty()) do {
			pos++;
			strings[count++] = decode(packed.substring(pos, pos + chunkLength), 78);
			pos += chunkLength;
			if(pos < packedLength) chunkLength = packed.charAt(pos);
		} while(pos < packedLength);

		packed = "";
		packedLength = packed.length();
		chunkLength = '\u001c';
		pos = -1;
		if (packed.length() > 0) do {
			pos++;
			strings[count++] = decode(packed.substring(pos, pos + chunkLength), 14);
			pos += chunkLength;
			if(pos < packedLength) chunkLength = packed.charAt(pos);
		} while(pos < packedLength);

		STRINGS = strings;
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch(index % 7) {
				case 0:
					mask = 94;
					break;
				case 1:
					mask = 99;
					break;
				case 2:
					mask = 51;
					break;
				case 3:
					mask = 90;
					break;
				case 4:
					mask = 63;
					break;
				case 5:
					mask = 83;
					break;
				default:
					mask = 4;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while(index < chars.length);
		return new String(chars).intern();
	}

	private static final boolean diagnosticsEnabled() {
		return Settings3.developerBuild
				&& Settings3.current.isDiagnosticsEnabled();
	}
	private static final boolean debugEnabled = diagnosticsEnabled();
	private static final boolean traceEnabled = diagnosticsEnabled();
	private static final boolean verifyEnabled = diagnosticsEnabled();

	private static void logDebug(String message) {
		System.err.println(STRINGS[34]+message+STRINGS[44]+new Date()+"");
	}
	private static void logTrace(String message) {
		System.err.println(STRINGS[28]+message+STRINGS[25]+new Date()+"");
	}

	private static void prepare() {
		LockedFileOutputStream.randomDelay();
	}

	public LockedFile(Resource source, StreamSession listener, boolean lockIfPossible, boolean useTemporaryFileForWhilstLocked, boolean syncOnClose) throws Exception {
		this.source = source;
		this.listener = listener;
		this.useTemp = useTemporaryFileForWhilstLocked;
		this.syncOnClose = syncOnClose;

		if(lockIfPossible && source.isLocalFile()) {
			open();
		} else {
			refresh();
		}
	}




	public OutputStream openOutputStream(boolean useBuffer) throws IOException {
		if(lock!=null) {
			return source.wrapOutputStream(new LockedFileOutputStream(file, lock, false, false, false));
		} else {
			return source.openOutputStream(null, false, useBuffer);
		}
	}

	public boolean isLocked() {
		return lock!=null;
	}

	final Resource source;
	private final StreamSession listener;
	private final boolean useTemp;
	private final boolean syncOnClose;
	RandomAccessFile file = null;
	private FileLock lock = null;
	private boolean createdNew = false;

	private void open() throws Exception {
		if(debugEnabled) logDebug(STRINGS[19]+source);
		FileDialogs session = FileDialogs.current();
		boolean savedInput = false;
		if(session!=null) {
			savedInput = session.isInputSuppressed();
			session.setInputSuppressed(true);
		}
		ReentrantGate gate = null;
		try {
			if(debugEnabled) logDebug(STRINGS[14]);
			if(!source.getFile().exists()) {
				createdNew = true;
			}
			try {
				file = new RandomAccessFile(source.getFile(), STRINGS[22]);
			} catch(java.io.FileNotFoundException e) {
				if(ExceptionTranslator.isFileLocked(e)) {
					throw new FileAccessException(e, source.getDisplayName(), true, true);
				} else if(ExceptionTranslator.isMissingFileError(e)) {
					throw new LocalizedException2(Messages.format(STRINGS[27], new Object[]{source.getLocation()}));
				} else {
					throw e;
				}
			}

			// now try to lock the file

			try {
				lock = FileLocker.tryLock(file.getChannel(), source.getFile(), false);
				if(lock==null) throw new IOException(STRINGS[5]);
				Errors.enforceNoStall();
			} catch(FileAccessException e) {
				if(debugEnabled) logDebug(STRINGS[48]+e);
				throw e;
			} catch(WrappedException e) {
				if(debugEnabled) logDebug(STRINGS[0]);
				throw e;
			} catch(IOException e) {
				if(debugEnabled) logDebug(STRINGS[33]+e);
				throw new FileAccessException(e, source.getDisplayName(), false, false);
			}

			if(debugEnabled) logDebug(STRINGS[1]+lock);
			if(verifyEnabled) prepare();
			if(debugEnabled) logDebug(STRINGS[6]);
			refresh();
			if(debugEnabled) logDebug(STRINGS[45]);
			if(verifyEnabled) prepare();

		} catch(Throwable e) {
			ErrorReporter3.reportWithCallerIfEnabled(e);
			gate = ReentrantGate.acquire();
			if(debugEnabled) logDebug(STRINGS[43]+e);
			close();
			if(createdNew) {
				try {
					source.delete();
				} catch(Exception delException) {
					ErrorReporter3.reportCaught(delException);
					throw new TaggedException(
							Messages.format(STRINGS[52], new Object[]{source.getName()})
							+ STRINGS[11] + e.toString() + STRINGS[31]
							+ "\n" + Messages.get(STRINGS[8])
							, e);
				}
			}
			if(e instanceof Exception) throw (Exception)e; else throw (Error)e;
		} finally {
			close();
			if(session!=null) session.setInputSuppressed(savedInput);
			if(gate!=null) gate.release();
		}
	}

	private void close() {
		if(lock!=null) {
			if(debugEnabled) logDebug(STRINGS[9]+lock);
			try {
				lock.release();
			} catch(Exception e) {
				ErrorReporter3.reportCaught(e);
			}
			lock = null;
		}
		if(file!=null) {
			if(syncOnClose) {
				if(debugEnabled) logDebug(STRINGS[2]);
				try {
					SyncFileOutputStream.syncQuietly(file.getFD(), source);
				} catch(IOException e) {
					ErrorReporter2.warn(STRINGS[10]+source, e);
				}
			}
			if(debugEnabled) logDebug(STRINGS[3]);
			try {
				file.close();
			} catch(Exception e) {
				ErrorReporter3.reportCaught(e);
			}
			file = null;
		}
	}

	private void refresh() throws Exception {

		if(traceEnabled) logTrace(STRINGS[20]+source);

		if(source.getAccess() == AccessLevel.NO) {
			throw new LocalizedException2(Messages.format(STRINGS[39], new Object[]{source.getDisplayName()}));
		}

		if(createdNew) {
			if(traceEnabled) logTrace(STRINGS[53]);
			listener.start(this);
			return;
		}

		Resource sourceBuffer = null;
		long lastModified = 0;

		// now copy contents into a temporary file

		try {

			if(source.supportsTemporaryCopy()) { // supports temp file copy
				if(traceEnabled) logTrace(STRINGS[13]);

				if(source.isLocalFile()) {
					if(traceEnabled) logTrace(STRINGS[36]);
					lastModified = source.getFile().lastModified();
				}

				if(useTemp) { try {

					if(traceEnabled) logTrace(STRINGS[29]);
					sourceBuffer = source.createBuffer(null, this, true);

				} catch(WrappedException e) {
					throw e;
				} catch(Exception bufferError) {
					ErrorReporter3.reportCaught(bufferError);

					if(traceEnabled) logTrace(STRINGS[30]);
					sourceBuffer = source.createUnlockedBuffer(null, this, false, true);

				} }
			}

		} catch(WrappedException e) {
			throw e;
		} catch(Exception bufferError) {
			ErrorReporter3.reportCaught(bufferError);
			System.err.println(STRINGS[54]+bufferError+STRINGS[37]);
		}

		if(sourceBuffer==null) {
			if(traceEnabled) logTrace(STRINGS[23]);
			listener.start(this);
			return;
		}

		if(traceEnabled) logTrace(STRINGS[46]+sourceBuffer);

		ReentrantGate transaction = null;
		try {
			try {

				Errors.enforceNoStall();
				listener.start(this);
				Errors.enforceNoStall();

			} catch(Throwable error) {
				transaction = ReentrantGate.acquire();

				if(traceEnabled) logTrace(STRINGS[38]+error);

				// true when the error carries no ErrorInfo
				boolean plainError = true;
				String msgText;
				ErrorInfo errorInfo = ErrorInfo.of(error);
				if(errorInfo!=null) {
					msgText = errorInfo.getSummary();
					plainError = false;
				} else {
					msgText = error.toString();
				}

				msgText = Messages.format(STRINGS[21], new Object[]{source.getName()})
						+ STRINGS[47] + msgText;

				try {
					if(traceEnabled) logTrace(STRINGS[7]);
					if(lock!=null && lock.isValid()) {
						if(traceEnabled) logTrace(STRINGS[4]);

						sourceBuffer.copyContentsTo(source, null, true, false, null, this, null, false, true);
					} else {
						sourceBuffer.copyTo(source, null, true);
					}
					if(traceEnabled) logTrace(STRINGS[15]);
					if(source.isLocalFile()) {
						if(traceEnabled) logTrace(STRINGS[41]);
						try {
							final File toModify = source.getFile();
							if(lastModified!=0) toModify.setLastModified(lastModified);
						} catch(Exception ex) {
							ErrorReporter3.reportCaught(ex);
							if(traceEnabled) logTrace(STRINGS[42]+ex.getMessage());
						}
					}

					if(traceEnabled) logTrace(STRINGS[12]);
					try {
						sourceBuffer.delete();
					} catch(Exception e) {
						ErrorReporter3.reportCaught(e);
						if(traceEnabled) {
							logTrace(STRINGS[32]);
							e.printStackTrace();
						}
						if(sourceBuffer.isLocalFile()) {
							try {
								sourceBuffer.getFile().deleteOnExit();
							} catch(Exception deleteOnExitError) {
								ErrorReporter3.reportCaught(deleteOnExitError);
							}
						}
					}
					if(traceEnabled) logTrace(STRINGS[40]);
				} catch(Throwable restoreError) {
					ErrorReporter3.reportCaught(restoreError);
					if(traceEnabled) {
						logTrace(STRINGS[17]+restoreError);
					}

					String message = msgText
							+ STRINGS[50]
							+ Messages.format(STRINGS[24], new Object[]{sourceBuffer.getDisplayName()})
							+ STRINGS[16]
							+ Messages.get(STRINGS[35])
							+ STRINGS[51];
					ErrorInfo info = ErrorInfo.of(restoreError);
					if(info!=null) {
						message = message + info.getDetails();
					} else {
						message = message + restoreError.toString();
						if(!plainError) {
							ErrorReporter2.report(restoreError, STRINGS[49]);
						}
					}

					if(plainError) {
						throw new TaggedException(message, error);
					}
					throw new LocalizedException2(message);
				}

				ErrorLogger.rethrowIfInstanceOf(error, Exception.class);
			}

			if(traceEnabled) logTrace(STRINGS[26]);
			try {
				sourceBuffer.delete();
			} catch(Exception delException) {
				ErrorReporter3.reportCaught(delException);
				if(traceEnabled) {
					logTrace(STRINGS[18]);
					delException.printStackTrace();
				}
				if(sourceBuffer.isLocalFile()) {
					try {
						sourceBuffer.getFile().deleteOnExit();
					} catch(Exception deleteOnExitError) {
						ErrorReporter3.reportCaught(deleteOnExitError);
					}
				}
			}
		} finally {
			if(transaction!=null) transaction.release();
		}
	}

	public InputStream openInputStream() throws IOException {
		if(file==null) {
			return source.openInputStream((TaskNode)null);
		} else {
			file.seek(0);
			return new DelegatingInputStream(this);
		}
	}
	public OutputStream openFreshOutputStream() throws IOException {
		if(file==null) {
			return source.openWriteStream();
		} else {
			file.seek(0);
			file.setLength(0);
			return new WriteStream(this);
		}
	}

}
