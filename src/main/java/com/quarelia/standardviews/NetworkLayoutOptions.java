/*
 * Options bean holding one choice, the layout algorithm for a network view, which defaults to
 * Fruchterman-Reingold. Equality and hashing both depend on that field alone, so two instances
 * with the same layout compare equal and hash alike; visitNode accepts every node and changes
 * nothing.
 */
package com.quarelia.standardviews;

import com.quarelia.OptionsBean;
import com.quarelia.standardviews.ViewContext;
import com.quarelia.ViewRoot;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo("NWLayoutOptions")
public class NetworkLayoutOptions extends OptionsBean<LabelStyle>
{

	@Override public boolean visitNode( final ViewContext context, final ViewRoot rootNode )
	{
		return true;
	}
	
	@MethodAnnotation
	@Override public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// A null layout adds 0, which agrees with isEqualTo treating two nulls as equal through
		// the reference check.
		result = prime * result + ((layout == null) ? 0 : layout.ordinal());
		return result;
	}

	@MethodAnnotation
	@Override public boolean isEqualTo( Bean obj, NullResultPolicy filterForNested )
	{
		// The cast is unchecked, so an argument of another Bean type throws ClassCastException.
		NetworkLayoutOptions other = (NetworkLayoutOptions) obj;
		if (layout != other.layout)
			return false;
		return true;
	}

	@MethodAnnotation
	@Override public boolean isEqualTo( Bean obj )
	{
		NetworkLayoutOptions other = (NetworkLayoutOptions) obj;
		if (layout != other.layout)
			return false;
		return true;
	}

	public static final TaskRunner DEFAULT_LAYOUT = TaskRunner.FRUCHTERMAN_REINGOLD;

	public TaskRunner layout = DEFAULT_LAYOUT;

}
