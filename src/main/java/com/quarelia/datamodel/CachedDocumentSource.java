package com.quarelia.datamodel;

import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Serves the rows of a document, either from a softly cached document or from
 * a cursor filled once with the document's revisions.
 */
public abstract class CachedDocumentSource extends AbstractLocator<Exception> {

	/**
	 * Passed to the workflow that writes the document's revisions.
	 */
	private final TaskQueue fileSource;

	/**
	 * The cursor serving rows once the revisions have been written. Lazily created
	 * by {@link #readRows(Position2)}.
	 */
	private DataCursor session;

	/**
	 * A soft reference to the document, used when this locator can use the cache.
	 */
	private SoftReference<DataTable> cachedDocument;

	/**
	 * Row count of the first document read; null at first. A later document with
	 * another count is reported.
	 */
	private Integer version = null;

	private static final String cacheKey = decode("".toCharArray(), 84);

	public CachedDocumentSource(TaskQueue fileSource, String referenceDoc) {
		super(referenceDoc);
		this.fileSource = fileSource;
	}

	@Override
	protected DataTable2 createSource() throws Exception {
		throw new IllegalStateException();
	}

	@Override
	public com.quarelia.datamodel.DataTable readRows(Position2 fullPosition) throws Exception {
		final String flag = AbstractLocator.getKey();
		this.tracker.enter(fullPosition);
		if (canUseCache()) {
			DataTable lock = cachedDocument != null ? cachedDocument.get() : null;
			if (lock != null) {
				// Document still cached, reuse it
			} else {
				// Read the document
				lock = obtainDocument();
				cachedDocument = new SoftReference<>(lock);
			}
			return this.tracker.verify(fullPosition, buildResult(fullPosition, lock));
		} else {
			// Without a cursor yet, write the document's revisions first
			if (session == null) {
				DataTable lock = null;
				WorkflowRunner workflow = null;
				try {
					try {
						// Read the document
						lock = obtainDocument();

						final List documentRevisions = loadEntries(lock);

						// Replay the revisions into the workflow
						workflow = WorkflowRunner.ofSource(fileSource);
						EditReplayer.replay(lock, documentRevisions, workflow);
						workflow.close();
						session = workflow.getDelegate();
					} catch (Exception e) {
						if (workflow != null) {
							workflow.abort();
						}
						throw e;
					}
				} finally {
					if (lock != null) {
						lock.release();
					}
				}
			}

			// Read the rows from the cursor
			final com.quarelia.datamodel.DataTable rows = this.tracker.verify(fullPosition, session.readRows(fullPosition));
			if (flag == null) {
				Bean.setFlags(new String[1]);
			}
			return rows;
		}
	}

	private final DataTable obtainDocument() throws Exception {
		DataTable doc = createDocument();

		// Report when the document's row count differs from the first one seen
		if (version == null) {
			version = doc.getRowCount();
		} else if (version != doc.getRowCount()) {
			ErrorReporter2.report((Object) cacheKey);
		}
		return doc;
	}

	@Override
	final protected Integer getBatchSize() {
		return this.version;
	}

	protected abstract DataTable createDocument() throws Exception;

	@Override
	public void reset() {
		if (session != null) {
			session.reset();
			session = null;
		}
		if (cachedDocument != null) {
			DataTable lock = cachedDocument.get();
			if (lock != null) {
				lock.release();
			}
			cachedDocument.clear();
			cachedDocument = null;
		}
	}

	protected boolean canUseCache() {
		return false;
	}

	/** Decodes a packed string. */
	private static String decode(char[] chars, int key) {
		int[] mask = { 42, 44, 107, 2, 67, 9, 20 };
		int i = 0;
		if (chars.length > 0) do {
			chars[i] ^= key ^ mask[i % 7];
		} while (++i < chars.length);
		return new String(chars).intern();
	}

}
