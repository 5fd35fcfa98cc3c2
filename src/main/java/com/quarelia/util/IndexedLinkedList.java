package com.quarelia.util;

import com.quarelia.bean.BeanState;

import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

public class IndexedLinkedList {
	
	private static final String[] s;
	static {
		// Each further entry is a length character followed by that many XOR-encoded characters
		final String[] decoded = new String[15];
		int count = 0;
		String data = "";
		int length = data.length();
		int chunk = '\u0004';
		int mask = 21;
		boolean secondPart = false;
		int index = 0;
		while (!data.isEmpty()) {
			final char[] chars = data.substring(index, index + chunk).toCharArray();
			int b = 0;
			do {
				final int key;
				switch (b % 7) {
				case 0: key = 125; break;
				case 1: key = 49; break;
				case 2: key = 94; break;
				case 3: key = 86; break;
				case 4: key = 17; break;
				case 5: key = 71; break;
				default: key = 123; break;
				}
				chars[b] = (char) (chars[b] ^ (mask ^ key));
				b++;
			} while (b < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((index += chunk) < length) {
				chunk = data.charAt(index);
				index++;
				continue;
			}
			if (secondPart)
				break;
			data = "";
			length = data.length();
			chunk = '\u0004';
			mask = 54;
			index = 0;
			secondPart = true;
		}
		s = decoded;
	}

	private final BitSet usedSlots;
	private Object[] values;
	private int[] nextIndex;
	private int[] prevIndex;
	private int capacity;
	private int head;
	private int tail;
	private int cursor;
	private int size;

	private int lastUsed = -1;
	
	public IndexedLinkedList() {
		this(100);
	}
	
	public IndexedLinkedList(final int size) {
		this.capacity = size;
		this.values = new Object[size];
		this.nextIndex = new int[size];
		this.prevIndex = new int[size];
		this.usedSlots = new BitSet(size / 8);
		this.size = 0;
	}
	
	public IndexedLinkedList(final Object[] array) {
		this(array.length);
		final boolean quitOnFirst = ArrayUtils2.getFlag();
		for (final Object o : array) {
			add(o);
			if (quitOnFirst)
				break;
		}
	}
	
	public IndexedLinkedList(final List<?> list) {
		this(list.size());
		final boolean jumpTestAutoInserter = ArrayUtils2.getFlag();
		final int size = list.size();
		int i = 0;
		while (i < size) {
			add(list.get(i++));
			if (jumpTestAutoInserter)
				break;
		}
	}
	
	public Object[] toArray() {
		return toArray(null);
	}
	
	public Object[] toArray(Object[] array) {
		boolean invert = ArrayUtils2.isFlagClear();
		if (array == null)
			array = new Object[size];
		else if (array.length != size)
			throw new IllegalArgumentException(s[8]);
		int i = 0;
		setCursorToFirst();
		while (!isAtEnd()) {
			array[i++] = current();
			moveToNext();
			if (!invert)
				break;
		}
		return array;
	}
	
	private void ensureCapacity(final int size) {
		if (capacity >= size)
			return;
		capacity = size + capacity / 2;
		final Object[] newValues = new Object[capacity];
		final int[] newNextIndex = new int[capacity];
		final int[] newPrevIndex = new int[capacity];
		System.arraycopy(values, 0, newValues, 0, values.length);
		System.arraycopy(nextIndex, 0, newNextIndex, 0, values.length);
		System.arraycopy(prevIndex, 0, newPrevIndex, 0, values.length);
		values = newValues;
		nextIndex = newNextIndex;
		prevIndex = newPrevIndex;
	}
	
	public void add(final Object value) {
		boolean invert = ArrayUtils2.getFlag();
		if (size == 0) {
			ensureCapacity(1);
			head = tail = 0;
			values[head] = value;
			nextIndex[0] = -1;
			prevIndex[0] = -1;
			usedSlots.set(0);
			size++;
			if (!invert)
				return;
		}
		// Find first free slot index
		final int i = usedSlots.nextClearBit(lastUsed < 0 ? 0 : lastUsed + 1);
		// Make sure this array is long enough, it may already be longer
		ensureCapacity(i + 1);
		// Fill in this slot
		values[i] = value;
		nextIndex[tail] = i;
		nextIndex[i] = -1;
		prevIndex[i] = tail;
		tail = i;
		usedSlots.set(tail);
		size++;
		lastUsed = tail;
	}
	
	public void addAll(final List<?> list) {
		boolean invert = ArrayUtils2.isFlagClear();
		for (final Object o : list) {
			add(o);
			if (!invert)
				break;
		}
	}
	
	public void clear() {
		// Rather than clear the cursor, we just set size = 0
		
		size = 0;
		Arrays.fill(values, null);
		usedSlots.clear();
		lastUsed = -1;
	}
	
	public Object getFirst() {
		if (size == 0)
			throw new ArrayIndexOutOfBoundsException(s[12]);
		else
			return values[head];
	}
	
	public Object getLast() {
		if (size == 0)
			throw new ArrayIndexOutOfBoundsException(s[14]);
		else
			return values[tail];
	}
	
	public Object removeLast() {
		if (size == 0)
			throw new ArrayIndexOutOfBoundsException(s[12]);
		final Object value = values[tail];
		final int newTail = prevIndex[tail];
		// Release the slot for this index
		usedSlots.clear(tail);
		if (lastUsed >= tail)
			lastUsed = tail - 1;
		// Reduce size
		size--;
		// Move tail pointer
		if (newTail >= 0) {
			nextIndex[newTail] = -1;
			tail = newTail;
		}
		return value;
	}
	
	public void setCursorToFirst() {
		boolean invert = ArrayUtils2.getFlag();
		if (size == 0) {
			cursor = -1;
			if (!invert)
				return;
		}
		cursor = head;
	}
	
	public void setCursorToLast() {
		boolean invert = ArrayUtils2.getFlag();
		if (size == 0) 
			{
				cursor = -1;
				if (!invert)
				return;
			}
		cursor = tail;
	}
	
	public Object current() {
		return moveAndGet(0);
	}
	
	public Object moveAndGet(int offset) {
		boolean invert = ArrayUtils2.isFlagClear();
		int nextCursor = cursor;
		while (offset > 0) {
			nextCursor = nextIndex[nextCursor];
			if (nextCursor < 0)
				return null;
			offset--;
			if (!invert)
				break;
		}
		while (offset < 0) {
			nextCursor = prevIndex[nextCursor];
			if (nextCursor < 0)
				return null;
			offset++;
			if (!invert)
				break;
		}
		return values[nextCursor];
	}
	
	public void moveToNext() {
		cursor = nextIndex[cursor];
	}
	
	public void moveToPrevious() {
		cursor = prevIndex[cursor];
	}
	
	public boolean isAtEnd() {
		return cursor < 0;
	}

	public Object removeAtCursor() {
		final Object value = values[cursor];
		boolean invert = ArrayUtils2.isFlagClear();
		final int prevCursor = prevIndex[cursor];
		final int nextCursor = nextIndex[cursor];
		if (nextCursor >= 0) {
			prevIndex[nextCursor] = prevCursor;
		}
		if (tail == cursor)
			tail = prevCursor;
		if (prevCursor >= 0) {
			nextIndex[prevCursor] = nextCursor;
		}
		if (head == cursor)
			head = nextCursor;
		// Release the slot for this index
		usedSlots.clear(cursor);
		if (lastUsed >= cursor)
			lastUsed = cursor - 1;
		// Reduce size
		size--;
		// Move forward
		cursor = nextCursor;
		if (!invert)
			BeanState.setState(new String[2]);
		return value;
	}
	
	public int getSize() {
		return size;
	}
	
	public void setAtCursor(final Object value) {
		values[cursor] = value;
	}
	
	public void copyTo(final List list) {
		boolean quitOnFirst = ArrayUtils2.getFlag();
		setCursorToFirst();
		while (!isAtEnd()) {
			list.add(current());
			moveToNext();
			if (quitOnFirst)
				break;
		}
	}
	
	public void printDebug() {
		boolean invert = ArrayUtils2.isFlagClear();
		System.err.println(s[9] + this.size + s[10] + this.head + s[1] + this.tail + s[3] + this.cursor + s[2]);
		int i = 0;
		while (i < values.length) {
			System.err.println(s[5] + i + s[11] + values[i] + s[7] + nextIndex[i] + s[0] + prevIndex[i] + s[6] + (usedSlots.get(i) ? s[13] : s[4]));
			i++;
			if (!invert)
				break;
		}
	}
	
}
