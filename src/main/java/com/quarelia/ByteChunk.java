package com.quarelia;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A fixed-size buffer of bytes that a queue drains into ({@code queue.drainTo(chunk, max)}): the bytes taken so far
 * are bytes[0..count).
 */
class ByteChunk extends AbstractCollection<Byte>
{
	final QueueInputStream owner;
	final byte[] bytes;
	int count;

	ByteChunk(QueueInputStream owner, int size)
	{
		this.owner = owner;
		this.bytes = new byte[size];
	}

	@Override
	public boolean add(Byte b)
	{
		bytes[count++] = b;
		return true;
	}

	@Override
	public int size()
	{
		return count;
	}

	@Override
	public Iterator<Byte> iterator()
	{
		return new Iterator<Byte>() {
			private int next;

			@Override
			public boolean hasNext()
			{
				return next < count;
			}

			@Override
			public Byte next()
			{
				if (next >= count)
					throw new NoSuchElementException();
				return bytes[next++];
			}
		};
	}
}
