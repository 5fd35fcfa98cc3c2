package com.quarelia;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.IntSet;
import com.quarelia.util.IntSets;
import com.quarelia.util.ObjectDescriber;
import java.awt.Component;
import java.text.ParseException;
import java.util.Map;

/** Base for nodes that report the modifying methods of the {@link DataTable2} interface as unsupported.
 */
public abstract class AbstractUnsupportedNode extends AbstractModelWrapper {

	private void failUnsupported() {
		ErrorReporter2.reportError(messages[4]);
	}
	
	protected AbstractUnsupportedNode(DataTable2 dataTable) {
		super(dataTable);
	}
	
	protected AbstractUnsupportedNode(DataTable2 dataTable, boolean allowsRowNums) {
		super(dataTable, allowsRowNums);
	}

	protected AbstractUnsupportedNode(DataTable2 dataTable, BindingSink binder) {
		super(dataTable, binder);
	}

	@Override
	public void updateCell(int row, int column, DataTable2 source, Map globalTypes, Component gui, OrderedName perpetrator) {
		failUnsupported();
	}

	@Override
	public ValueChange setValue(int row, int column, Object result) throws ParseException {
		throw new UnsupportedOperationException(messages[1]);
	}

	@Override
	public void updateRows(int[] indices, DataTable2 source, Component gui) {
		failUnsupported();
	}

	@Override
	public void updateCells(int row, int column, DataTable2 source, Map globalTypes, Component gui, int[] rowNums) {
		failUnsupported();
	}

	@Override
	public String describe() {
		return ObjectDescriber.abbreviatedName(getClass());
	}

	@Override
	public int getSelectedIndex() {
		int[] sharedIndexes = AbstractUnsupportedNode.getSharedIndexes();
		final int index = getDelegate().getSelectedIndex();
		if (index < 0)
			return -1;
		if (index >= getDelegate().size()){
			System.err.println(messages[5]);
			DataTable2 delegate = getDelegate();
			while (true) { System.err.println(delegate.toString() + messages[0] + delegate.getSelectedIndex() + messages[8] + delegate.size());
				if (delegate instanceof AbstractModelWrapper)
					delegate = ((AbstractModelWrapper) delegate).getDelegate();
				else break;
				if (sharedIndexes == null)
					break;
			}
			ErrorReporter2.log((Object) messages[7]);
			return -1;
		}
		int[] result = getContext().getIndexMap().lookup(index);
		return result.length == 1 ? result[0] : -1;
	}

	@Override
	public void setSelectedIndex(int rowIndex) {
		if (rowIndex >= 0)
			ErrorReporter2.reportError(messages[2]);
		getDelegate().setSelectedIndex(-1);
	}
	
	@Override
	public boolean isRoot() {
		return false;
	}

	@Override
	public String getStringAt(int index) {
		index = resolveIndex(index);
		return getDelegate().getStringAt(index);
	}

	@Override
	public String getNameAt(int index) {
		index = resolveIndex(index);
		return getDelegate().getNameAt(index);
	}

	private int resolveIndex(int index) {
		if (index < 0 || index >= getLevel())
			throw new IndexOutOfBoundsException(messages[3] + index);
		index = getContext().getRowMap().mapIndex(index);
		if (index < 0)
			throw new IllegalArgumentException(messages[6]);
		return index;
	}

	@Override
	public DataTable2 getSourceModel() {
		return this;
	}

	@Override
	public DataTable2 resolveTarget() {
		return this;
	}

	@Override
	public IntSet createView(boolean indeterminate) {
		return IntSets.ofSize(size());
	}

	@Override
	public final boolean isEmptyRange() {
		if (!isLeafNode())
			return getDelegate().isEmptyRange();
		return false;
	}
	
	@Override
	public boolean isLeafNode() {
		return true; 
	}
	
	@Override
	public boolean hasChildren() {
		return false;
	}

	@Override
	public void setDoubleValue(int row, int column, double value, DataTable2 source, Component gui) {
		failUnsupported();
	}

	@Override
	public void setLongValue(int row, int column, long value, DataTable2 source, Component gui) {
		failUnsupported();
	}

	@Override
	public void setStringValue(int row, int column, String value, DataTable2 source, Component gui) {
		failUnsupported();
	}
	
	@Override
	public int mapFirst(int index) {
		return -1;
	}
	
	@Override
	public int secondIndex(int columnName){
		return -1;
	}

	@Override
	public int mapLast(int index){
		return -1;
	}
	
	@Override
	public int fourthIndex(int columnName){
		return -1;
	}

	public static void setSharedIndexes(int[] sharedIndexes) {
		AbstractUnsupportedNode.sharedIndexes = sharedIndexes;
	}

	public static int[] getSharedIndexes() {
		return sharedIndexes;
	}

	private static int[] sharedIndexes;

	private static final String[] messages;
	static {
		String[] decoded = new String[9];
		int next = 0;
		String data = "";
		int dataLength = ""
				.length();
		int[] flags = new int[1];
		char chunkLength = '\u0007';
		int position = -1;
		setSharedIndexes(flags);
		if (data.length() == 0) messages = decoded; else outer: while (true) {
			int key = 53;
			position++;
			String chunk = data.substring(position, position + chunkLength);
			int pass = -1;
			while (true) {
				int mode = pass;
				int modeCopy = pass;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int keyCopy = key;
				int checking;
				if (charCount <= 1) {
					checking = 0;
				} else {
					checking = 1;
				}
				while (true) {
					if (checking != 0) {
						int currentLimit = limit;
						char[] bufferAlias = buffer;
						int keyAlias = keyCopy;
						limit = currentLimit;
						if (currentLimit <= index) {
							String value = new String(buffer).intern();
							int limitAlias = limit;
							switch (mode) {
								case 0:
									decoded[next++] = value;
									if ((position += chunkLength) < dataLength) {
										chunkLength = data.charAt(position);
										break;
									}
									messages = decoded;
									break outer;
								default:
									decoded[next++] = value;
									if ((position += chunkLength) < dataLength) {
										chunkLength = data.charAt(position);
										continue outer;
									}
									data = "";
									dataLength = ""
											.length();
									chunkLength = '1';
									position = -1;
									break;
							}
							key = 87;
							position++;
							chunk = data.substring(position, position + chunkLength);
							pass = 0;
							break;
						}
						checking = 0;
						continue;
					}
					int xorKey = keyCopy;
					char[] target = buffer;
					int offset = index;
					while (true) {
						char[] targetChars = target;
						int targetIndex = offset;
						int mask = xorKey;
						char original = target[offset];
						int salt;
						switch (index % 7) {
							case 0:
								salt = 84;
								break;
							case 1:
								salt = 89;
								break;
							case 2:
								salt = 55;
								break;
							case 3:
								salt = 67;
								break;
							case 4:
								salt = 111;
								break;
							case 5:
								salt = 103;
								break;
							default:
								salt = 107;
								break;
						}
						targetChars[targetIndex] = (char) (original ^ (mask ^ salt));
						index++;
						if (keyCopy != 0) {
							checking = 1;
							break;
						}
						xorKey = keyCopy;
						target = buffer;
						offset = keyCopy;
					}
				}
			}
		}
	}
}
