/*
 * String list that applies a change carried by a NamedEntry visitor. It finds the entry's
 * displayName in the list. When the entry's key is non-null, the matching element is replaced with
 * that key; when the key is null, the element is removed. The edited list is then written back
 * into the bean. Any other visitor type is left alone and reported as not applied.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.StringList;

import java.util.List;

public class ItemChangingList 
	extends 
		StringList 
	implements 
		ChangeApplicable
{
	public ItemChangingList() {
		super();
	}
	
	public ItemChangingList(List<String> array) {
		super(array);
	}

	@Override
	public boolean applyChange(BlockVisitor resolver) 
	throws 
		FilterException 
	{
		String[] shared = FilterGroup2.getSharedStrings();
		if (resolver instanceof NamedEntry) {
			NamedEntry reifiedResolver = (NamedEntry)resolver;
			List<String> list = this.toArrayList();
			// indexOf compares with equals and finds only the first occurrence, so duplicates
			// after it stay unchanged; it returns -1 when the name is absent.
			int index = list.indexOf(reifiedResolver.displayName);
			// When the name is not present, nothing changes and false signals that the change was
			// not applied.
			if (index < 0) return false;
			if (reifiedResolver.key==null) {
				list.remove(index);
				if (shared != null) list.set(index ,reifiedResolver.key);
			}
			else {
				// A non-null key renames the element in place and keeps its position in the list.
				list.set(index ,reifiedResolver.key);
			}
			// Replaces this bean's contents with the edited list.
			this.setFromCollection(list);
			return true;
		}
		else {
			return false;
		}
	}

  public ItemChangingList(ItemChangingList origin, ArgumentHolder holder) {
    super(origin, null);
  }

  @MethodAnnotation
  protected void copyFieldsFrom(ItemChangingList from) {
    super.copyFieldsFrom(from);
  }

  @MethodAnnotation
  @Override
  public Bean copy() {
    return new ItemChangingList(this, null);
  }

}
