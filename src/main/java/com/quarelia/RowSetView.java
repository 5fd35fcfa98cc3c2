package com.quarelia;

import com.quarelia.bean.restapi.BiMapHolder;
import com.quarelia.datamodel.DataMergeRule;
import com.quarelia.util.Span;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * The rows of a span of another row set (a range query's result, RangeHandler): it reads the source's rows, passes
 * over those before the span's start and ends after its length. Everything else it answers as its source.
 */
public class RowSetView extends RowSet {

	private final RowSet source;

	private final Span span;

	protected RowSetView(RowSet source, Span span) {
		super(RowSet.getSource(source));
		this.source = source;
		this.span = span;
	}

	/** The rows of the span of the source. */
	public static RowSetView of(RowSet source, Span span) {
		return new RowSetView(source, span);
	}

	@Override
	public Iterator<List<Object>> iterator() {
		final Iterator<List<Object>> rows = source.iterator();
		for (int i = 0; i < span.start && rows.hasNext(); i++) {
			rows.next();
		}
		return new Iterator<List<Object>>() {
			private int taken = 0;

			private boolean ended = false;

			@Override
			public boolean hasNext() {
				if (taken < span.length && rows.hasNext()) {
					return true;
				}
				if (!ended) {
					// the span or the source is read: the source's read ends, so that the set reads from the start next time
					ended = true;
					try {
						RowSet.getBackingSource(source).endRead();
					} catch (java.io.IOException ex) {
						throw com.quarelia.util.ErrorLogger.wrap(ex);
					}
				}
				return false;
			}

			@Override
			public List<Object> next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				taken++;
				return rows.next();
			}
		};
	}

	/** The rows of the source within the span. */
	@Override
	public int rowCount() {
		return Math.max(0, Math.min(span.length, source.rowCount() - span.start));
	}

	@Override
	public boolean isSupported() {
		return source.isSupported();
	}

	@Override
	public DataMergeRule convertItem(BlockEntry item) {
		return source.convertItem(item);
	}

	@Override
	public IncludeOptions getRenderer() {
		return source.getRenderer();
	}

	@Override
	public ProjectAutomationGlobalSettings getOptions() {
		return source.getOptions();
	}

	@Override
	public List<String> getNames() {
		return source.getNames();
	}

	@Override
	public BiMapHolder lookupByName(String name) {
		return source.lookupByName(name);
	}

	@Override
	public boolean isValid(Object context) {
		return source.isValid(context);
	}
}
