/*
 * Buffers save and delete requests by reference name in two sets and applies them to the backing
 * FileTransfer only when load(BlockEntry) runs. report and warn move a reference from one set to
 * the other, so each reference is pending for at most one kind of operation and the last call
 * wins. load needs setPageIndex to have been called first, because each pending write looks up the
 * reference's current TableView to get the query to save. Reads through either open go straight to
 * the store, and every public method locks the cache.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.Project;
import com.quarelia.util.LinkedSet;
import com.quarelia.util.ThrowingRunnable2;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.Objects;
import java.util.Set;

/** resource loader implementation that accumulates pending writes and deletes until they are flushed */
class DeferredWriteCache implements ResourceLoader
{
	public static final boolean DEBUG = false;
	private final FileTransfer store;
	private final Set<String> pendingWrites, pendingDeletes;
	private DataTableRegistry pageIndex;
	
	DeferredWriteCache(FileTransfer store)
	{
		this.store = Objects.requireNonNull(store);
		this.pendingWrites = new LinkedSet<String>();
		this.pendingDeletes = new LinkedSet<String>();
	}

	/** {@inheritDoc} */
	@Override
	public synchronized void report(String ref)      
	{
		// Removing from the delete set means a report after a warn cancels the pending delete.
		pendingWrites.add(ref); 
		pendingDeletes.remove(ref); 
	}
	
	/** {@inheritDoc} */
	@Override
	public synchronized QueryDataset open(Project p, String ref) throws IOException
	{ return store.load(p.getRef(), ref, p.getSettings()); }
	
	/** {@inheritDoc} */
	@Override
	public synchronized void warn(String ref)
	{
		pendingDeletes.add(ref);
		pendingWrites.remove(ref);
	}

	/** Performs deferred file writes and deletes 
	 * @see TableView */
	@Override
	public synchronized void load(BlockEntry be) throws IOException
	{
		// perform deferred writes
		for (String ref : pendingWrites)
		{
			// References without a view are skipped without a message, yet are still dropped by
			// the clear below.
			TableView tw = pageIndex.findView(ref);
			if (tw != null)
			{
				QueryDataset qe = tw.getQuery();
				if (qe != null)
				  	store.save(be, ref, qe);
				else
					System.err.println(messages[1]+ref+messages[0]);
			}
		}
		// The clear runs only after every save returns, so if store.save throws, all pending
		// writes stay queued and the deletes are not attempted.
		pendingWrites.clear();
		
		// perform deferred deletes			
		for (String ref : pendingDeletes)
			store.delete(be, ref);
		pendingDeletes.clear(); // done deferred file ops
	}
	
	/** installs mapping for contextual data table references 
	 * @param ix data table index */
	synchronized void setPageIndex(DataTableRegistry ix)
	{ pageIndex = ix; }

	/** {@inheritDoc} */
	@Override
	public synchronized Resource open(BlockEntry be, String name) throws IOException
	{ return store.getFile(be, name); }

	/** {@inheritDoc} */
	@Override
	public synchronized <E extends Exception> void visit(Project p, String ref, ThrowingRunnable2<E> action) throws E
	{
		try
		{
			action.run();
		}
		finally
		{
			// Runs in a finally block, so the workflow is processed for a project that is not yet
			// loaded even when the action throws.
			if (!p.isLoaded())
				DataTableWorkflowProcessor.INSTANCE.processWorkflow(p);
		}
	}
	
	
	private static final String [] messages = unpack("", '-');

	/** Splits a packed string into its length-prefixed parts and decodes each */
	private static String [] unpack(String packed, char firstLength)
	{
		// Holds at most two parts; a third chunk would overflow the array.
		String [] result = new String[2];
		int count = 0;
		int length = packed.length();
		char chunkLength = firstLength;
		int pos = -1;
		if (packed.length() == 0) return result; else while (true)
		{
			pos++;
			// The first chunk starts at index 0; each later chunk starts one past the length
			// character that precedes it.
			result[count++] = decode(packed.substring(pos, pos + chunkLength));
			pos += chunkLength;
			if (pos >= length)
				return result;
			chunkLength = packed.charAt(pos);
		}
	}

	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 7)
			{
				case 0: key = 58; break;
				case 1: key = 107; break;
				case 2: key = 40; break;
				case 3: key = 42; break;
				case 4: key = 10; break;
				case 5: key = 80; break;
				default: key = 29; break;
			}
			// Each character is XORed with 90 combined with a key that cycles every seven
			// positions, so decoding the result again restores the input.
			chars[i] = (char) (chars[i] ^ (90 ^ key));
		}
		return new String(chars).intern();
	}
}
