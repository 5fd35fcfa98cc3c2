/*
 * Presents a lazily made selection model as an item source and render context for one position.
 * getItems first offers the tasks that the payload's breakdown resolves for its table, and only
 * when there are none offers the model, creating it if asked. Once the model is closed, resolve
 * and getBounds drain the composite items, then build and keep a view. The size, item and layout
 * calls need the model to exist, and reset finishes tasks and closes an open model.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.util.ItemSource;
import com.quarelia.util.CompositeItemSource;
import com.quarelia.util.Task2;

public final class SubsetSelection extends ArgsBase implements ItemSource, RenderContext {
	public final CompositeItemSource items;

	private final PositionInfo owner;
	/**
	 * Null until getItems creates it; reset drops it only while it is still open.
	 */
	private SelectionModel delegate;
	/**
	 * Built once by getBounds and kept until update clears it; reset leaves it in place.
	 */
	private SelectionView cachedResult;

	public SubsetSelection(PositionInfo owner) {
		this.items = new CompositeItemSource(this);
		this.cachedResult = null;
		this.owner = owner;
	}

	@Override
	public SelectionModel getModel() {
		if (delegate == null)
			throw new IllegalStateException(strings[1]);
		return delegate;
	}

	@Override
	public ChartType getSource() {
		return getPayload().getInner().type;
	}

	@Override
	public int getSize() {
		if (delegate == null)
			throw new IllegalStateException(strings[0]);
		return delegate.getItemCount();
	}

	/** The most items that the node can show: all the items of its model. */
	public int getMaxCount() {
		return getSize();
	}

	@Override
	public IndexedItem getItem(int index) {
		if (delegate == null)
			throw new IllegalStateException(strings[0]);
		return delegate.getItem(index);
	}

	@Override
	public PositionInfo getStyle() {
		return this.owner;
	}

	@Override
	public RowSource getLayout() {
		if (delegate == null)
			throw new IllegalStateException(strings[0]);
		return delegate.getAccessor();
	}

	/**
	 * True only when a model exists and is already closed; an open or missing model gives false.
	 */
	public boolean isDelegateActive() {
		if (delegate == null)
			return false;
		else if (!delegate.isClosed())
			return false;
		else 
			return true;
	}

	@Override
	public WrapperKey getPayload() {
		// getPayload casts the base, and getModelContext casts it again, so the base must be both
		// a WrapperKey and a PositionHandle or these calls throw ClassCastException.
		return (WrapperKey) getBase();
	}

	private PositionHandle getModelContext() {
		return (PositionHandle) getPayload();
	}

	@Override
	public List<Task2> getItems(boolean b) {
		List<Task2> list = new ArrayList<Task2>();
		String[] args = getArgs();
		// Each resolved task adds itself to the list; when args are set, the loop stops after the
		// first task.
		for (Iterator iterator = getModelContext().getInner().resolveTasks(getModelContext().context).iterator(); iterator.hasNext(); )
		{
			Task2 task = (Task2)iterator.next();
			task.addTo(list);if (args != null) break; }
		// The model is offered only when no task was added, and is created only if b is true; with
		// b false and no model, the list stays empty.
		if (list.isEmpty())
		{
			if (delegate == null)
			{
				if (b)
					delegate = getModelContext().getInner().createSelection(this.owner, getModelContext().context, this);
			}
			if (delegate != null)
				delegate.addTo(list);
		}

		if (Bean.getRegistryInstance() == null)
		{
			String[] array = new String[5];

			setArgs(array);
		}

		return list;
	}

	@Override
	public boolean setItems(List<Task2> list, boolean b) {
		// b is passed on, so this call may create the model; it returns true only when getItems
		// produced something, which is appended to the caller's list.
		List<Task2> result = getItems(b);

		if (!result.isEmpty()) {
			list.addAll(result);
			return true;
		}
		return false;
	}

	public SelectionView resolve() {
		// Requires a closed model; the view is then built or taken from the cache.
		if ((delegate == null) || (!delegate.isClosed()))
		{
			throw new IllegalStateException(strings[0]);
		}return getBounds();
	}

	@Override
	public SelectionView getBounds() {
		if (cachedResult == null)
		{
			// Composite items are drained before the view is created from the model for the table
			// and index.
			this.items.drain();
			cachedResult = this.delegate.createView(getModelContext().context, getModelContext().index);
		}
		return cachedResult;
	}

	/** Whether the view has been made and is kept. */
	public boolean isCached() {
		return cachedResult != null;
	}

	/** Brings the view up to date: it is made again from the closed delegate. */
	public void update() {
		// The cache is cleared before resolve checks the model, so a failed update leaves no kept
		// view.
		cachedResult = null;
		resolve();
	}

	public void reset() {
		String[] args = getArgs();
		for (Iterator iterator = getModelContext().getInner().resolveTasks(getModelContext().context).iterator(); iterator.hasNext(); )
		{
			Task2 task = (Task2)iterator.next();
			// Cancelled tasks are skipped; as in getItems, only the first task is handled when
			// args are set.
			if (!task.isCancelled())
				task.finish();
			if (args != null)
				break;
		}
		// Only an open model is closed and dropped; a closed model stays, so resolve still works
		// after reset.
		if ((delegate != null) && (!delegate.isClosed()))
		{
			delegate.close();
			delegate = null;
		}
	}

	@Override
	public boolean accepts(ChangeEvent2 event2) {
		int index = getModelContext().index;
		// A negative index turns this filter off; otherwise events matching PRIMARY or SECONDARY
		// for this table and index are refused before super is asked.
		if (index >= 0)
		{
			if ((event2.matches(FilterFlags.PRIMARY, getModelContext().context, index)) || (event2.matches(FilterFlags.SECONDARY, getModelContext().context, index)))
			{
				return false;
			}
		}
		return super.accepts(event2);
	}

	@Override
	public boolean acceptsChange(ChangeEvent2 event2) {
		// Root events are refused only when the breakdown type is SUBSETS; every other change is
		// accepted.
		if (getSource() == ChartType.SUBSETS)
		{
			if (event2.isRoot())
				return false;
		}return true;
	}

	@Override
	public boolean isEnabled()  {
		return true;
	}

	@Override
	public BitSet getFlags() {
		return null;
	}

	@Override
	public Breakdown getOwner() {
		return getPayload().getInner();
	}

	@Override
	public DataTable2 getTable() {
		return getModelContext().context;
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[2];
		unpack(decoded, 0, "", '\n', 68);
		strings = decoded;
	}

	/* Reads length-prefixed segments from the blob and stores each one unmasked */
	private static int unpack(String[] target, int count, String blob, int firstLength, int key) {
		// After each segment, the char that follows holds the next segment's length; the returned
		// count lets later calls fill the following slots.
		int length = blob.length();
		int segmentLength = firstLength;
		int position = -1;
		if (length == 0) return count;
		while (true) {
			position++;
			target[count++] = unmask(blob.substring(position, position + segmentLength), key);
			position += segmentLength;
			if (position >= length)
				return count;
			segmentLength = blob.charAt(position);
		}
	}

	private static String unmask(String segment, int key) {
		char[] chars = segment.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0: mask = 21; break;
				case 1: mask = 124; break;
				case 2: mask = 110; break;
				case 3: mask = 10; break;
				case 4: mask = 108; break;
				case 5: mask = 65; break;
				default: mask = 99; break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
