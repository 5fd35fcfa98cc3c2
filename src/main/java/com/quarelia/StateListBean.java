/*
 * Holds a list of QueryParameter on top of the state inherited from StateBean, with list-aware
 * equality, hashing and copying. Lists are compared element-wise through BeanEquality and copied
 * through BeanCopier.copyList, while the superclass constructor and copyStateFrom carry the
 * inherited state.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCopier;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

import java.util.ArrayList;

public class StateListBean extends StateBean implements ButtonController
{
	public ArrayList<QueryParameter> statelist;

	public StateListBean()
	{
		this.statelist = new ArrayList<QueryParameter>();
	}

	public StateListBean(ArrayList<QueryParameter> list)
	{
		// Builds a fresh list so later changes to the caller's list do not show here; the elements
		// themselves are shared, and a null argument makes addAll throw NullPointerException.
		this.statelist = new ArrayList<QueryParameter>();
		this.statelist.addAll(list);
	}

	@Override
	@MethodAnnotation
	public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested)
	{
		StateListBean other = (StateListBean) obj;
		// The lists match when they are the same reference, or both are non-null, share a runtime
		// class and are equal element-wise under filterForNested.
		if (this.statelist != other.statelist && (this.statelist == null || other.statelist == null
				|| this.statelist.getClass() != other.statelist.getClass()
				|| !BeanEquality.listsEqualFiltered(this.statelist, other.statelist, filterForNested)))
		{
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj)
	{
		StateListBean other = (StateListBean) obj;
		if (this.statelist != other.statelist && (this.statelist == null || other.statelist == null
				|| this.statelist.getClass() != other.statelist.getClass()
				|| !BeanEquality.listsEqual(this.statelist, other.statelist)))
		{
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		// ArrayList hashes by content; a null list gives 31.
		return 1 * 31 + (this.statelist == null ? 0 : this.statelist.hashCode());
	}

	public StateListBean(StateListBean copyFrom, ArgumentHolder marker)
	{
		super(copyFrom, null);
		// A null list stays null instead of becoming empty.
		this.statelist = copyFrom.statelist == null ? null : BeanCopier.copyList(copyFrom.statelist);
	}

	@MethodAnnotation
	protected void copyStateListFrom(StateListBean copyFrom)
	{
		super.copyStateFrom(copyFrom);
		this.statelist = copyFrom.statelist == null ? null : BeanCopier.copyList(copyFrom.statelist);
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new StateListBean(this, null);
	}

}
