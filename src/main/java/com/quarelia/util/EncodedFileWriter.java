/*
 * Saves and restores a disk cache's index: saveData serialises a CacheStore bean, transforms the
 * bytes with AccessRule, frames them with a magic number, version byte and length footer, and
 * writes the same bytes to an index file and a backup file. loadData undoes these steps and falls
 * back to the backup when the index fails to decode. execute runs a CheckedTask on the cache's
 * lock file while holding a ReentrantGate, and removeOtherFiles deletes cache directory entries
 * other than the lock file. Interrupts and Diagnostics2 propagate; other failures are logged, and
 * all methods but removeOtherFiles then throw CacheException.
 */
package com.quarelia.util;

import com.quarelia.ReentrantGate;
import com.quarelia.ByteArraySource;
import com.quarelia.CacheException;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils;
import com.quarelia.bean.BeanXml;
import com.quarelia.util.res.Resource;

import java.io.FileOutputStream;
import java.nio.channels.ClosedByInterruptException;

/**
 * Reads and writes the encoded cache index files of a disk cache.
 */
class EncodedFileWriter {

	EncodedFileWriter(BinaryDiskCache context) {
		this.context = context;
	}

	/**
	 * Owning cache; its cacheDir, lockFile, indexFile and indexBackupFile are the only files this
	 * class touches.
	 */
	private final BinaryDiskCache	context;
	/**
	 * Set once the decode-failure dialog has been shown, so loadData shows it at most once per
	 * instance.
	 */
	private boolean								warned	= false;

	void execute(Filter2 tile) throws CacheException {
		// Interruptibility is captured before the gate is acquired so the finally block can
		// restore it on every exit, including thrown exceptions.
		final boolean wasInterruptible = ChartTypeBase.isInterruptible();
		final boolean wasPaused = CacheWriteStream.isPaused();
		ReentrantGate gate = ReentrantGate.acquire();
		try {
			final CheckedTask task = new CheckedTask(this, tile);
			task.bindStream(context.lockFile);
		} catch (CacheException e) {
			throw e;
		} catch (InterruptedException e) {
			throw Errors.toUnchecked(e);
		} catch (Diagnostics2 e) {
			throw e;
		} catch (Exception e) {
			BeanUtils.handleException(e);
			BinaryDiskCache.logError(strings[5], e);
			throw new CacheException();
		} finally {
			gate.release();
			ChartTypeBase.setInterruptible(wasInterruptible);
		}
		if (Bean.getCurrent() != null) return;
		CacheWriteStream.setPaused(!wasPaused);
	}

	void removeOtherFiles() {
		final boolean wasInterruptible = CacheWriteStream.canWrite();
		try {
			final Resource r[] = context.cacheDir.listChildren();
			for (Resource r1 : r) {
				if (!r1.equals(context.lockFile)) r1.delete();
				if (!wasInterruptible) return;
			}
		} catch (Diagnostics2 e) {
			throw e;
		} catch (Exception e) {
			BinaryDiskCache.logError(strings[3], e);
		}
	}

	final CacheStore loadData() throws CacheException {
		// A missing index is not an error, and loading returns a new CacheStore instead.
		if (!context.indexFile.exists()) return new CacheStore();
		try {
			return decodeData(context.indexFile.readBytes());
		} catch (InterruptedException e) {
			throw Errors.toUnchecked(e);
		} catch (Diagnostics2 e) {
			throw e;
		} catch (Exception e) {
			Errors.checkCancelled();
			System.err.println(strings[10] + e);
			try {
				// Each successful saveData leaves the backup with the same bytes as the index, so
				// it is the fallback when the index is truncated or fails a header check.
				return decodeData(context.indexBackupFile.readBytes());
			} catch (InterruptedException e2) {
				throw Errors.toUnchecked(e2);
			} catch (Diagnostics2 e2) {
				throw e2;
			} catch (Exception e2) {
				System.err.println(strings[4]);
				e2.printStackTrace();
			}
			// Reached only when both copies fail, and the index's failure is the one logged.
			BinaryDiskCache.logError(strings[2], e);
			if (!warned) {
				System.out.println(strings[7]);
				warned = true;
				final String title = MessageFormatter.localize(strings[6]);
				final String message0 = MessageFormatter.localize(strings[1]);
				final String dirname = context.cacheDir.getName();
				final String message1 = MessageFormatter.localize(strings[0]);
				Logger2.showMessage(null,
						title,
						message0 +
								strings[8] +
								dirname +
								strings[11] +
								message1);
			}
			throw new CacheException();
		}
	}

	/**
	 * Write basic data structure to disk.
	 *
	 * @param data
	 *          Data structure to save.
	 * @throws CacheException
	 */
	final void saveData(CacheStore data) throws CacheException {
		try {
			// Encoding happens once and identical bytes go to both files; the index is written
			// first, so a failure between the writes leaves the backup with its earlier contents.
			final byte[] b = encodeData(data);
			writeBytes(b, context.indexFile);
			writeBytes(b, context.indexBackupFile);
		} catch (InterruptedException e) {
			throw Errors.toUnchecked(e);
		} catch (Diagnostics2 e) {
			throw e;
		} catch (ClosedByInterruptException e) {
			throw new Diagnostics2(e);
		} catch (Exception e) {
			BinaryDiskCache.logError(strings[9], e);
			throw new CacheException();
		}
	}

	private static void writeBytes(byte[] b, Resource destFile) throws Exception {
		final FileOutputStream fos = new FileOutputStream(destFile.getFile());
		fos.write(b);
		fos.flush();
		// force(false) pushes the file content to the storage device before closing, without
		// forcing metadata.
		fos.getChannel().force(false);
		fos.close();
	}

	/**
	 * Header marker stored in the first four bytes; decodeData rejects a file whose first int
	 * differs.
	 */
	private static final int	MAGIC	= 20733225;

	/**
	 * Layout is magic (4 bytes), version 1 (1 byte), transformed payload, then the payload length
	 * (4 bytes); a 100-byte payload yields 109 bytes, with the footer at offset 105.
	 */
	private static byte[] encodeData(CacheStore data) {
		// bean serialisation:
		byte[] b = BeanXml.beanToBytes(null, data, false);

		// encode bytes in place:
		new AccessRule(AccessRule.EMPTY_KEY).xorBytes(b);

		// raw header: magic ID, version:
		byte[] b0 = new byte[b.length + 9];
		BinaryCodec.putInt(MAGIC, b0, 0);
		b0[4] = 1;

		// raw encoded payload:
		System.arraycopy(b, 0, b0, 5, b.length);

		// raw footer: byte length:
		BinaryCodec.putInt(b.length, b0, b.length + 5);

		return b0;
	}

	/**
	 * Checks in order for at least 9 bytes, the magic, version 1, and a footer equal to total
	 * length minus 9; for a 109-byte file the footer must read 100. Any mismatch throws, and
	 * loadData treats that as a corrupt copy.
	 */
	private static CacheStore decodeData(byte[] b) throws Exception {

		// raw header: magic ID, version:
		if (b.length < 9) throw new Exception();
		final int magic = BinaryCodec.readInt(b, 0);
		if (magic != MAGIC) throw new Exception();
		final byte version = b[4];
		if (version != 1) throw new Exception();

		// raw encoded payload:
		final byte[] b0 = new byte[b.length - 9];
		System.arraycopy(b, 5, b0, 0, b0.length);

		// raw footer: byte length:
		final int bytelen = BinaryCodec.readInt(b, b0.length + 5);
		if (bytelen != b0.length) throw new Exception();

		// decode bytes in place:
		new AccessRule(AccessRule.EMPTY_KEY).xorBytes(b0);

		// bean deserialisation:
		return (CacheStore) BeanXml.readBeanStream(null, new ByteArraySource(b0));
	}

	private static final String strings[] = new String[12];
	// Decodes the packed string table: each source holds chunks, every chunk
	// after the first being preceded by its length character.
	static {
		int strings_n = 0;
		final String[] sources = { "", "" };
		final char[] firstLengths = { '=', '+' };
		final int[] keys = { 13, 84 };
		final int[] mask = { 62, 4, 89, 60, 46, 31, 73 };
		for (int part = 0; part < sources.length; part++) {
			final String source = sources[part];
			int c = firstLengths[part];
			int i = 0;
			while (!source.isEmpty()) {
				final char[] charArr = source.substring(i, i + c).toCharArray();
				for (int j = 0; j < charArr.length; j++)
					charArr[j] ^= (char) (keys[part] ^ mask[j % 7]);
				strings[strings_n++] = new String(charArr).intern();
				i += c;
				if (i >= source.length())
					break;
				c = source.charAt(i);
				i++;
			}
		}
	}
}
