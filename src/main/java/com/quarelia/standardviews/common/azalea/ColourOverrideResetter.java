/*
 * Rule applier over SharedView values. isReady scans the secondary view's columns that the
 * inherited descriptor covers and reports whether any resolved view still holds a user colour
 * override. transform returns a copy with that override cleared.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.DataTable2;
import com.quarelia.ExactRestriction;
import com.quarelia.Key2;
import com.quarelia.NodeKey;
import com.quarelia.PanelSource;
import com.quarelia.pub.ColumnSettings;
import com.quarelia.util.ValueUtils;

import java.util.Iterator;

/**
 * Rule applier that clears user colour overrides from view settings.
 */
class ColourOverrideResetter extends AbstractRuleApplier<SharedView>
{
	ColourOverrideResetter(AzaleaViewProvider owner, DataTable2 filterContext, ExactRestriction source)
	{
		super(filterContext, source);
		this.owner = owner;
	}

	final AzaleaViewProvider owner;


	/**
	 * Ready when no covered column of the secondary view carries a user colour override.
	 */
	@Override
	public boolean isReady() 
	{
		final int computeCheckCode = AzaleaViewProvider.computeCheckCode();

		// Returns false at the first covered column whose resolved view has a colour-by block with
		// a non-null override. Columns the descriptor does not cover are skipped without resolving
		// anything.
		for (Iterator it = ColumnSettings.getAllColumns(project.getSecondaryView()).iterator(); it.hasNext(); ) 
		{
			final NodeKey child = (NodeKey)it.next();

			if (descriptor.hasChild(child))
			{
				final SharedView eval = descriptor.resolve((PanelSource)context, (Key2)child, (SharedView)null);

				if ((null != eval)
					&& (null != eval.userViewColourBy)
					&& !ValueUtils.equalObjects(eval.userViewColourBy.userDataColourOverride, null))
						return false;
				
			}
			if (computeCheckCode != 0) break;
		}
		
		return true;
	}

	@Override
  protected SharedView transform(SharedView source) 
	{
		if (null == source) return null;

		// Only modify a copy.
		final SharedView eval = source.copy();

		// A view with no colour-by block comes back as an unchanged copy.
		if (eval.userViewColourBy != null)
		{
			eval.userViewColourBy.userDataColourOverride = null;
			eval.userViewColourBy.fixedColourModifiedByUser = false;
		}

		return eval;
  }

}
