package com.quarelia;

import java.util.ArrayList;
import java.util.Iterator;

import org.jdom2.Element;

public class OperationList
extends com.quarelia.bean.Bean implements Visitable, IndexCursorSource<SelectionTreeNode>
{
	public int currentPosition;
	public ArrayList<Operation> operations;
	private static final String[] MESSAGES;

	static
	{
		// Decodes the message table from two packed literals of length-prefixed, XOR-masked segments.
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char segmentLength = '\u0006';
		int position = -1;
		int seed = 6;
		boolean secondLiteral = false;
		if (packedLength > 0) while (true)
		{
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
					case 0:
						mask = 13;
						break;
					case 1:
						mask = 9;
						break;
					case 2:
						mask = 113;
						break;
					case 3:
						mask = 66;
						break;
					case 4:
						mask = 57;
						break;
					case 5:
						mask = 40;
						break;
					default:
						mask = 34;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < packedLength)
			{
				segmentLength = packed.charAt(position);
				continue;
			}
			if (secondLiteral) break;
			packed = "";
			packedLength = "".length();
			segmentLength = '\u0006';
			position = -1;
			seed = 53;
			secondLiteral = true;
		}
		MESSAGES = decoded;
	}

	@Override public boolean accept(BlockVisitor visitor)
	{
		String sessionId = ActiveSession.getId();
		boolean modified = false;
		for (Iterator<Operation> i = operations.iterator(); i.hasNext(); )
		{
			Operation operation = i.next();
			try
			{
				if (operation.applyVisitor(visitor))
				{
					modified = true;
				}
			}
			catch (OperationException e)
			{
				// This operation can no longer be performed.
				removeFromIterator(i, operation);
				modified = true;
			}
			if (sessionId == null) break;
		}
		return modified;
	}

	/** Runs a table mapping through the operations (every resolver is a block visitor). */
	public boolean applyAll(ResolverBase tableMapping)
	{
		return accept((BlockVisitor) tableMapping);
	}

	public void assign(OperationList other)
	{
		currentPosition = other.currentPosition;
		operations.clear();
		operations.addAll(other.operations);
	}

	public ArrayList executeAll(DataTable2 context, boolean undoOnError)
	{
		ArrayList<Operation> failedOperations = new ArrayList<Operation>();
		for (Iterator<Operation> i = operations.iterator(); i.hasNext(); )
		{
			Operation operation = i.next();
			try
			{
				operation.execute(context, undoOnError);
			}
			catch (OperationException e)
			{
				if (undoOnError) SelectionTreeNode.logDescription(operation.getDescription(), context);

				// This operation can no longer be performed.
				removeFromIterator(i, operation);
				failedOperations.add(operation);
			}
		}
		return failedOperations;
	}

	public boolean undoAll(boolean clear)
	{
		if (isAtStart()) return false;
		currentPosition = -1;
		if (clear) clearAll(clear);
		return true;
	}

	public boolean clearAll(boolean outsideCall)
	{
		if (isEmpty()) return false;
		if (outsideCall) undoAll(false);
		operations.clear();
		return true;
	}

	public int getCurrentPosition()
	{
		return currentPosition;
	}

	public int getSize()
	{
		return operations.size();
	}

	public boolean isAtStart()
	{
		return currentPosition < 0;
	}

	/** Puts every operation of the list in force (the position at the last one), or undoes them all. */
	public void setActive(boolean active)
	{
		if (active) currentPosition = operations.size() - 1;
		else undoAll(false);
	}

	public boolean isEmpty()
	{
		if (!isAtStart()) return false;
		if (!operations.isEmpty()) return false;
		return true;
	}

	public boolean setCurrentPosition(int currentPosition)
	{
		if (currentPosition == this.currentPosition) return false;
		if (currentPosition < 0) return undoAll(false);
		if (currentPosition >= getSize()) throw new ArrayIndexOutOfBoundsException(MESSAGES[3] + currentPosition + MESSAGES[4] + getSize());

		this.currentPosition = currentPosition;
		return true;
	}

	public boolean removeOperation(int index)
	{
		if (index < 0) return false;
		if (index >= getSize()) throw new ArrayIndexOutOfBoundsException(MESSAGES[0] + index + MESSAGES[2] + getSize());

		operations.remove(index);
		if (currentPosition >= index) currentPosition--;

		return true;
	}

	private void removeFromIterator(Iterator i, Operation operation)
	{
		int operationIndex = operations.indexOf(operation);
		if (operationIndex >= getSize()) throw new ArrayIndexOutOfBoundsException(MESSAGES[3] + operationIndex + MESSAGES[4] + getSize());

		i.remove();
		if (currentPosition >= operationIndex) currentPosition--;
	}

	public void add(Operation operation)
	{
		discardRedo();
		operations.add(operation);
		currentPosition = operations.size() - 1;
	}

	private void discardRedo()
	{
		String sessionId = ActiveSession.getId();
		while (hasRedo())
		{
			operations.remove(getSize() - 1);
			if (sessionId == null) break;
		}
	}

	private boolean hasRedo()
	{
		return getSize() - 1 > currentPosition;
	}

	@Override
	public void load(com.quarelia.bean.SerializerOptions scp, Element xmlRoot)
	throws ClassNotFoundException, IllegalAccessException, InstantiationException
	{
		String sessionId = ActiveSession.getId();
		super.load(scp, xmlRoot);

		if (operations.size() > 0)
		{
			int lastPossiblePosition = operations.size() - 1;
			if (currentPosition >= operations.size())
			{
				currentPosition = lastPossiblePosition;
				if (sessionId == null) currentPosition = -1;
			}
		}
		else
		{
			currentPosition = -1;
		}

		if (!AppSettings.discardRedoOnLoad.isEnabled()) return;
		if (!hasRedo()) return;

		System.out.println(MESSAGES[1]);

		discardRedo();
	}

	public SelectionTreeNode getCurrentOperation()
	{
		return RangeFolder.fold(currentPosition, this);
	}

	public SelectionTreeNode getCurrentResult()
	{
		return getCurrentOperation().preserveCachesAndFieldNames();
	}

	@Override public Operation getOperation(int indexInOperationsList)
	{
		return operations.get(indexInOperationsList);
	}

	@Override public SelectionTreeNode and(SelectionTreeNode filterA, SelectionTreeNode filterB)
	{
		return new CacheGroup(filterA, filterB);
	}

	@Override public SelectionTreeNode or(SelectionTreeNode filterA, SelectionTreeNode filterB)
	{
		return new PartialCache(filterA, filterB);
	}

	@Override public SelectionTreeNode getTrueValue()
	{
		return NoSelection.INSTANCE;
	}

	@Override public SelectionTreeNode not(SelectionTreeNode filterA)
	{
		return new NotFilter(filterA);
	}

	public boolean canExecuteAll(DataTable2 context)
	{
		String sessionId = ActiveSession.getId();
		for (Operation operation : operations)
		{
			if (!operation.canExecute(context)) return false;
			if (sessionId == null) break;
		}
		return true;
	}

	public void executeAllVoid(DataTable2 context, boolean stopIfError)
	{
		executeAll(context, stopIfError);
	}

	// {%BEANGENERATOR-BELOW%}
	public OperationList()
	{
		currentPosition = -1;
		operations = new ArrayList<Operation>();
	}
	@com.quarelia.bean.MethodAnnotation
	@Override
	public boolean equalsWithFilter(final com.quarelia.bean.Bean obj, final com.quarelia.bean.NullResultPolicy filterForNested) {
		final OperationList cca = (OperationList) obj;
		if ((this.currentPosition != cca.currentPosition)) {
			return false;
		}
		if ((this.operations != cca.operations)) {
			if ((this.operations == null)) {
				return false;
			}
			if ((cca.operations == null)) {
				return false;
			}
			if ((this.operations.getClass() != cca.operations.getClass())) {
				return false;
			}
			if (!com.quarelia.bean.BeanUtils3.getField(this.operations, cca.operations, filterForNested)) {
				return false;
			}
		}
		return true;
	}
	@com.quarelia.bean.MethodAnnotation
	@Override
	public boolean equalsContent(final com.quarelia.bean.Bean obj) {
		final OperationList cca = (OperationList) obj;
		if ((this.currentPosition != cca.currentPosition)) {
			return false;
		}
		if ((this.operations != cca.operations)) {
			if ((this.operations == null)) {
				return false;
			}
			if ((cca.operations == null)) {
				return false;
			}
			if ((this.operations.getClass() != cca.operations.getClass())) {
				return false;
			}
			if (!com.quarelia.bean.BeanUtils3.getField(this.operations, cca.operations)) {
				return false;
			}
		}
		return true;
	}
	@com.quarelia.bean.MethodAnnotation
	@Override
	public int hashCode() {
		int hash = 1;
		hash = ((hash * 31) + this.currentPosition);
		hash = ((hash * 31) + ((this.operations == null)?0 :this.operations.hashCode()));
		return hash;
	}
	public OperationList(final OperationList copyFrom, com.quarelia.bean.ArgumentHolder marker) {
		currentPosition = copyFrom.currentPosition;
		operations = ((copyFrom.operations == null)?null:com.quarelia.bean.ListCopier.copyList(copyFrom.operations));
	}
	@com.quarelia.bean.MethodAnnotation
	protected void copyFrom(final OperationList copyFrom) {
		this.currentPosition = copyFrom.currentPosition;
		this.operations = ((copyFrom.operations == null)?null:com.quarelia.bean.ListCopier.copyList(copyFrom.operations));
	}
	@Override
	@com.quarelia.bean.MethodAnnotation
	public com.quarelia.bean.Bean copy() {
		return new OperationList(this, null);
	}

	// {%BEANGENERATOR-ABOVE%}
}
