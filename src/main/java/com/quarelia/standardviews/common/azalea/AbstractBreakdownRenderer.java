package com.quarelia.standardviews.common.azalea;

import com.quarelia.Container2;
import com.quarelia.DataTable2;
import com.quarelia.DefaultValue;
import com.quarelia.ExactRestriction;
import com.quarelia.Key2;
import com.quarelia.SetupContext;
import com.quarelia.bean.Bean;

import java.util.List;

/**
 * Perform a rendering operation over a range of nodes.
 */
public abstract class AbstractBreakdownRenderer
{

	protected AbstractBreakdownRenderer()
	{
	}

	/**
	 * Hook called before rendering; does nothing by default.
	 * 
	 * @param r_secondaryViewNode
	 */
	public void prepare(Container2 r_secondaryViewNode)
	{
	}

	/**
	 * Render a single item by delegating to {@link #renderItem}.
	 * 
	 * @param r_secondaryViewNode
	 */
	public final void render(
			DataTable2 r_secondaryViewNode
		,DefaultValue r_secondaryViewDefaults
		,Key2 r_secondaryViewField
		,SharedView info
		)
	{
		renderItem(
				r_secondaryViewNode
			,r_secondaryViewDefaults
			,r_secondaryViewField
			,info
		);
	}

	protected abstract void renderItem (DataTable2 r_secondaryViewNode
			,DefaultValue secondaryViewDefaults
			,Key2 r_secondaryViewField
			,SharedView info);

	/**
	 * Apply every child restriction that covers the target, then call {@link #update}.
	 * 
	 * @param definition Context whose defaults are applied.
	 */
	public final void renderAll
		(DataTable2 definition
			,Key2 targetRuler
			,SharedView sharedViewSettings
		)
	{
		List groups = getChildren(targetRuler.getRoot());
		final int checkCode = getPending();
		final DefaultValue r_secondaryViewDefaults = definition.getDefaults();
		int count = checkCode;
		for (ExactRestriction restriction : (List<ExactRestriction>) groups)
		{
			if (!restriction.hasChild(targetRuler)) continue;
			restriction.apply(r_secondaryViewDefaults, targetRuler, null);
			if (count != 0) break;
		}

		update(sharedViewSettings, definition, targetRuler);

		if (Bean.getRegistryInstance() == null)
		{
			count++;
			setPending(count);
		}
	}
	
	/**
	 * Get all the child groups of the given container.
	 */
	protected abstract List<ExactRestriction> getChildren(Container2 targetRuler);

	/**
	 * Do any post processing once the children have been applied.
	 */
	protected abstract void update(SharedView secondaryViewOverrides, DataTable2 definition, Key2 targetRuler);

	
	//*****************************************************************
	// Pending counter
	//*****************************************************************

	private static int pending = 0;

	/**
	 * Set the pending counter.
	 */
	public static void setPending(int x) { pending = x; }
	static {
		if (getPending() != 0)
			setPending(10);
	}
	
	/**
	 * Return the pending counter.
	 */
	public static int getPending() { return pending; }

	/**
	 * Return 70 when nothing is pending, otherwise 0.
	 */
	public static int pendingCode() { 
		return (getPending() == 0)?70:0; 
	}
	
	/**
	 * Install this renderer into the view's setup context, as the context's renderer.
	 */
	public void install(SetupContext c) {
		c.install(AbstractBreakdownRenderer.class, this);
	}

}
