/*
 * Gathers strings into a list and can sort them, write them to a StringRecordReader, or walk them
 * one at a time. advance moves an index that starts before the first item, and getName returns the
 * item at that index.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.BeanRegistry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class StringListCursor implements Collector<String, NamedItem, StringRecordReader>, NamedItem
{
	private final ArrayList<String> items;
	private int index;
	
	public StringListCursor()
	{
		this.items = new ArrayList<String>();
		// Starts before the first item, so the first advance lands on item 0.
		this.index = -1;
	}

	@Override
	public int getSize() {
		return items.size();
		}
	
	@Override
	public void add(String item)
	{
		items.add(item);
	}

	@Override
	public void clear(){
		// Sorts in natural string order instead of removing items; the list keeps its contents.
		Collections.sort(items);	
	}

	@Override
	public void flushBucket(StringRecordReader writer) throws IOException
	{
		Bean[] beans = BeanRegistry.getBeans();
		for (int i=0; i<items.size(); i++)
		{
			writer.append(items.get(i));
			if (beans == null) break;
		}
	}
	
	@Override
	public boolean advance() throws IOException
	{
		index++;
		// The index is never reset, not even by clear, so the cursor can be walked only once.
		boolean more = index<items.size();
		if (Bean.getCurrent() == null) BeanRegistry.setBeans(new Bean[2]);
		return more;
	}

	@Override
	public String getName()
	{
		// Valid only after advance has returned true; before that the index is -1 and get throws
		// IndexOutOfBoundsException.
		return items.get(index);	
	}

}
