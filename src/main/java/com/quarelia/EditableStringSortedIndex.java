/*
 * Adds an editing layer to the string sorted index. While the source's input reports dirty,
 * getSheet lazily builds a StringIndex with TokenExpander and keeps it in cache until onReset
 * clears it. Child views are editable subsets, and clear, buildCopy and clearCacheIfAux also act
 * on that cached sheet.
 */
package com.quarelia;

/**
 * ColumnMap for a string column.
 *
 */
class EditableStringSortedIndex extends StringSortedIndex implements Editor {

	/////////////////////////////////////////////////////////////////

	EditableStringSortedIndex(AbstractNode source) {
		super(source);
	}

	/////////////////////////////////////////////////////////////////

	@Override
	public IndexBase newChild(AbstractNode source, int[] indices, boolean descending) {
		return new EditableStringSubset(source, this, indices, descending);
	}

	/////////////////////////////////////////////////////////////////

	@Override
	public boolean isModified() {
		return source.getInput().isDirty();
	}

	@Override
	public void onReset() {
		super.onReset();
		this.cache=null;
	}

	/////////////////////////////////////////////////////////////////

	private StringIndex cache = null;

	@Override
	public StringIndex getSheet() {
		// Clean input has no sheet, so callers get null, and the cache field is left untouched.
		if(!isModified())return null;
		if(cache==null)cache=TokenExpander.expand(source);
		return cache;
	}

	/////////////////////////////////////////////////////////////////

	@Override
	public void clear() {
		System.err.println();
		super.clear();
		// getSheet fills cache only when the input is dirty; dump then runs on whatever cache
		// holds afterwards, if anything.
		getSheet();
		if(cache!=null)cache.dump();
	}

	@Override
	public void buildCopy() {
		super.buildCopy();
		// The sheet's copy is rebuilt only when its root is a CachedIndex.
		if(cache!=null && cache.getRoot() instanceof CachedIndex)
			((CachedIndex)cache.getRoot()).buildCopy();
	}


	/////////////////////////////////////////////////////////////////

	@Override
	public void clearCacheIfAux() {
		super.clearCacheIfAux();
		// onReset drops the cached sheet, so the next getSheet call rebuilds it from the source.
		onReset();
	}

	/////////////////////////////////////////////////////////////////

	@Override
	public ArrayModel getFilter() {
		return new EditableStringArrayModel(this);
	}

}
