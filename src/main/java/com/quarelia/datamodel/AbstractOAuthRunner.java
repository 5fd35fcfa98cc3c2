/*
 * Collects incoming DataTable batches into one ColumnSet and, when perform runs, turns it into a
 * ChangeSet that a subclass consumes through runWith, together with the resource held by a
 * ClosableResource. Batches must arrive through execute before perform for any work to happen; a
 * perform with no batches only closes the reader. The reader is closed at the end of every
 * perform, whether runWith succeeds or fails.
 */
package com.quarelia.datamodel;

import com.quarelia.ClosableResource;
import com.quarelia.ResourceCopier;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.ChangeSet;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ProcessException;
import com.quarelia.util.res.Resource;

import java.io.IOException;

public abstract class AbstractOAuthRunner<OPTIONS extends ReflectiveBean> extends AbstractOptionsTask<OPTIONS> {

	/**
	 * Stays null until the first execute call, which builds it from the first table; each later
	 * call appends its table as a batch.
	 */
	private ColumnSet delegate;
	private final ClosableResource reader;

	/**
	 * Same as the four-argument constructor with closeResourceCopier set to true.
	 */
	public AbstractOAuthRunner(OPTIONS options, ResourceCopier requestJsonResourceCopier, FormatSettings formatSettings) throws IOException, ProcessException {
		this(options, requestJsonResourceCopier, formatSettings, true);
	}

	public AbstractOAuthRunner(OPTIONS options, ResourceCopier requestJsonResourceCopier, FormatSettings formatSettings, boolean closeResourceCopier) throws IOException, ProcessException {
		super(options, formatSettings);
		this.delegate = null;
		try {
			reader = new ClosableResource(requestJsonResourceCopier, closeResourceCopier);
		} catch (IOException e) {
			throw unwrapIo(e);
		}
	}

	@Override
	public void execute(DataTable table) throws IOException {
		try {
			if (this.delegate == null) {
				this.delegate = new ColumnSet(table);
			} else {
				this.delegate.appendBatch(table);
			}
		} catch (IOException e) {
			throw unwrapIo(e);
		}
	}

	@Override
	public void perform() throws IOException, ProcessException {
		try {
			if (this.delegate != null) {
				ChangeSet table = null;
				try {
					table = this.delegate.toTable(this.context);
					this.runWith(this.options, table, this.reader.getResource());
				} catch (IOException | RuntimeException e) { // I/O and runtime failures are rethrown unchanged
					throw e;
				} catch (Exception e) {
					// Checked exceptions other than IOException, such as those from runWith, are
					// printed, reported quietly and replaced by a ProcessException that carries
					// only fallbackMessage, not the original cause.
					e.printStackTrace();
					ErrorReporter3.reportQuietly(e);
					throw new ProcessException(fallbackMessage);
				} finally {
					// table is still null when toTable throws, so only a ChangeSet that was
					// actually built gets closed.
					if (table != null) {
						table.close();
					}
				}
			}
		} finally {
			// Runs even when no batch was ever received or when the inner block throws.
			reader.close();
		}
	}

	protected abstract void runWith(OPTIONS options, ChangeSet table, Resource resource) throws Exception;

	private static IOException unwrapIo(IOException e) {
		return e;
	}

	private static final String fallbackMessage;

	static {
		// XOR-masked literal, decoded once at class load
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			// Each char is XORed with 109 and with the mask for its index mod 7; for example,
			// index 8 uses slot 1, so the mask is 109 ^ 36 = 73.
			chars[i] = (char) (chars[i] ^ (109 ^ maskAt(i % 7)));
			i++;
		} while (i < chars.length);
		fallbackMessage = new String(chars).intern();
	}

	/**
	 * Slots 0 to 5 have their own values, and any other slot falls to the default.
	 */
	private static int maskAt(int slot) {
		switch (slot) {
			case 0:
				return 43;
			case 1:
				return 36;
			case 2:
				return 48;
			case 3:
				return 97;
			case 4:
				return 55;
			case 5:
				return 54;
			default:
				return 52;
		}
	}
}
