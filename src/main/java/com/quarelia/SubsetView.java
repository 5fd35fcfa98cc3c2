package com.quarelia;

import com.quarelia.util.ObjectDumper;
import com.quarelia.util.Task2;
import java.util.Collections;
import java.util.List;

/**
 * Base class for sub-views of other IndexBase objects.
 *
 */
abstract class SubsetView extends IndexBase {

	protected static final int MIN_INT=Integer.MIN_VALUE;
	protected final IndexBase parent;
	protected final boolean descending;
	protected final int[] indices;
	private static final String[] STRINGS;

	static {
		// Unpack the encoded string table: length-prefixed chunks, each XORed with a salt
		final String[] table=new String[4];
		int count=0;
		String packed="";
		int packedLength=packed.length();
		char chunkLength='\n';
		int salt=15;
		boolean lastPart=false;
		int pos=-1;
		if (packed.length() != 0) while(true) {
			pos++;
			final char[] chars=packed.substring(pos,pos+chunkLength).toCharArray();
			int i=0;
			do {
				final int mask;
				switch(i%7) {
				case 0: mask=35; break;
				case 1: mask=46; break;
				case 2: mask=69; break;
				case 3: mask=24; break;
				case 4: mask=34; break;
				case 5: mask=79; break;
				default: mask=60; break;
				}
				chars[i]=(char)(chars[i]^(salt^mask));
				i++;
			} while(i<chars.length);
			table[count++]=new String(chars).intern();
			pos+=chunkLength;
			if(pos<packedLength) {
				chunkLength=packed.charAt(pos);
			} else if(!lastPart) {
				packed="";
				packedLength=packed.length();
				chunkLength='\b';
				salt=28;
				lastPart=true;
				pos=-1;
			} else {
				break;
			}
		}
		STRINGS=table;
	}
	
	public final DataModel getParent() {
		return parent;
	}
	
	protected SubsetView(AbstractNode source, IndexBase parent, int[] indices, boolean descending) {
		super(source);
		this.parent = parent;
		this.descending=descending;
		this.indices = indices;
	}

	public boolean isDescending() {
		return descending;
	}

	@Override
	public final String getDescription() {
		final String temp = parent.getDescription();
		return STRINGS[0]+temp;
	}

	@Override
	public List<Task2> getRows() {
		if(getCachedAux()!=null)
			return Collections.<Task2>emptyList();
		else
			return parent.getRows();
	}


	@Override
	protected final Permutation computeAux() {
		// Construct a greasy copy of an existing index if possible
		final Permutation copy = buildSortedCopy();
		if(copy!=null)
			return copy;
		// Build a new one then
		return buildSortedIndex();
	}

	protected abstract Permutation buildSortedIndex();

	private Permutation buildSortedCopy() {
		if(!isFullSelection())
			return null;
		// FULL SELECTION - DO A CHEAP COPY INSTEAD
		final Permutation temp = parent.getAux();
		return new Permutation(temp.data, false, temp.keys, temp.order, temp.indexes);
	}


	private Cached buildMainCopy() {
		if(!isFullSelection())
			return null;
		// FULL SELECTION - DO A CHEAP COPY INSTEAD
		final Cached temp = parent.getMain();
		return new Cached(temp.data, false);
	}

	private boolean isFullSelection() {
		if(!isDescending())
			return false;
		if(parent.getColumnCount()!=indices.length)
			return false;
		// Whole data set is selected
		return true;
	}


	@Override
	protected final Cached computeMain() {

		// Construct a greasy copy of an existing index if possible
		final Cached copy = buildMainCopy();
		if(copy!=null)
			return copy;

		// Build a new one then
		return buildSelection();
	}

	protected abstract Cached buildSelection();

	@Override
	public void accept(String baseName) {
		super.accept(baseName);
		final String[] keys = STRINGS;
		ObjectDumper.dump(baseName,keys[2],ObjectDumper.identify(parent));
		ObjectDumper.dump(baseName,keys[1],Boolean.valueOf(descending));
		ObjectDumper.dump(baseName,keys[3],indices);
	}

}
