/*
 * A compact grid view that tracks one model column named by the primary binding and shows a
 * vertical overlay field bound to it. resolveSelectionIndex maps that name to a model index and
 * clears the binding when the name is gone or its validated entry is invalid. applySeries caches
 * the result, and needsRebuild and isSelectionChanged compare against that cached index.
 * persistSelection swaps the stored primary and secondary values and publishes the change.
 */
package com.quarelia.standardviews;

import com.quarelia.ActionChainBuilder;
import com.quarelia.ChangeEvent2;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.DefaultValue;
import com.quarelia.LayoutInfo;
import com.quarelia.FlowLayout2;
import com.quarelia.PreferenceAccessor;
import com.quarelia.SelectorSet;
import com.quarelia.ValueField;
import com.quarelia.BeanGroup;
import com.quarelia.pub.DialogRegistry;
import com.quarelia.pub.ViewPanel;
import com.quarelia.util.Messages;
import com.quarelia.util.TypeTokens;

import java.awt.Dimension;
import java.awt.geom.Area;

public class StandardView4 extends AbstractGridView {

	public StandardView4() {
		this(true);
	}
	
	public StandardView4(boolean optimiseVisibilityChange) {
		super(PanelLayout.TIGHT_ALT, optimiseVisibilityChange);
		setLayout(new FlowLayout2());
	}
	
	@Override
	protected void updateVisibility() {
		super.updateVisibility();
		
		// Whatever the superclass decided, the panel is shown again whenever it exists.
		if (panel != null) {
			panel.setVisible(true);
		}
	}
	
	@Override
	protected void addViewArea(Area area) {
		super.addViewArea(area);
		
		// Adds the area of the overlay built in createLabels to the areas the superclass
		// contributes.
		addComponentArea(area, overlay);
	}
	
	@Override
	protected void createLabels() {
		super.createLabels();
		
		// The overlay is bound to the primary binding on this view's layout key, uses MissingValue
		// for both default slots and takes its label from string-table entry 0.
		overlay = ActionChainBuilder.build(getLayoutInfo(), Bindings.primary, getModel(), Constants.MissingValue, Constants.MissingValue, Messages.get(strings124[0]), null, null, BeanGroup.GROUP_TWO);
		overlay.setVertical(true);
		overlay.setTopAligned(true);
	}
	
	@Override
	protected String getViewTitle() {
		return Messages.get(strings124[1]);
	}
	
	ValueField overlay;
	
	/** The layout key that the view was registered under (DialogRegistry); null while it is not bound under one. */
	public LayoutInfo getLayoutInfo() {
		Object key = DialogRegistry.keyOf(this);
		return key instanceof LayoutInfo ? (LayoutInfo) key : null;
	}
	
	@Override
	protected void updateLayoutPass() {
		super.updateLayoutPass();
		
		// Called only for its side effect: a stale or invalid primary binding is cleared before
		// the next pass, and the index is discarded.
		resolveSelectionIndex();
		
	}
	
	@Override
	protected void applySeries(SubChartView view, DataTable2 context, int index) {
		
		// Cached before the superclass applies the series, so later comparisons use the selection
		// the views were built with.
		selectedIndex = resolveSelectionIndex();
		
		super.applySeries(view, context, index);
	}

	private int selectedIndex;

	/** The selection column that the views were last added with (see {@link #applySeries}). */
	private int currentSelectionIndex() {
		return selectedIndex;
	}

	@Override
	public int resolveSelectionIndex() {
		
		if (!hasRun)
			return -1;
		
		String name = Bindings.primary.get(this);
		
		if (name == null || name.equals(Constants.MissingValue.getText()))
			return -1;
				
		int selectionIndex = getModel().indexOf(name);
		
		// A name the model no longer contains clears the binding, so later calls return -1 at the
		// null check.
		if (selectionIndex < 0) {
			Bindings.primary.set(this, null);
			return -1;
		}
		
		// Only VALIDATED entries are checked, and an invalid one is deselected the same way as a
		// missing name.
		if (getModel().getKind(selectionIndex) == TypeTokens.VALIDATED && !getModel().getAt(selectionIndex).isValid()) {
			Bindings.primary.set(this, null);
			return -1;
		}
		
		return selectionIndex;
	}

	@Override
	protected boolean needsRebuild(ChangeEvent2 event) {
		
		if (super.needsRebuild(event))
			return true;
		
		// Also rebuilds when the event touches the cached column; a cached -1 skips this check.
		if (selectedIndex >= 0 && event.isIndexChanged(selectedIndex) )
			return true;
		
		return false;
	}

	public boolean isSelectionChanged() {
		int selectionIndex = resolveSelectionIndex();
		// Having no selection never counts as a change: cached 2 and resolved 4 gives true, while
		// resolved -1 gives false.
		if (selectionIndex < 0)
			return false;
		return selectionIndex != currentSelectionIndex();
	}	

	public void persistSelection() {		
		DefaultValue defaults = getModel().getDefaults();
		
		String primary = PreferenceAccessor.getString(defaults, Bindings.primary, getLayoutInfo(), null);
		if (primary == null) 
			return;
		
		// The secondary value falls back to the binding's default, so a swap still happens when no
		// secondary value is stored.
		String secondary = PreferenceAccessor.getString(defaults, Bindings.secondary, getLayoutInfo(), Bindings.secondary.getDefaultValue());
		
		// Swap primary and secondary. 
		PreferenceAccessor.setValue(defaults, Bindings.primary, getLayoutInfo(), secondary);
		PreferenceAccessor.setValue(defaults, Bindings.secondary, getLayoutInfo(), primary);
		
		// Publish event so that UI can update
		DataTable2 context = getModel().getContext();
		ChangeEvent2 event = ChangeEvent2.of(context);
		event.add(new SelectorSet(Bindings.primary, defaults, getLayoutInfo()));
		event.add(new SelectorSet(Bindings.secondary, defaults, getLayoutInfo()));		
		context.getEvents().publish(event);
	}

	@Override
	protected boolean isLocalValue(boolean numbers, Class type) {
		return true;
	}
	
	@Override
	public void setGrouped(boolean lastColumnTakesSlack) {		
		int x, y;

		// Stays true until some cell's layout result has a filter with children; while it is true,
		// the second pass removes the last item from each result.
		boolean findActions = true;
		
		double maxDistance = 0;
		if (cells != null)
			{
			for (y = 0; y < cells.length; y++)
				for (x = 0; x < cells[y].length; x++)
					{
					SubChartView view = cells[y][x];
					ItemSelection selection = view.getLayoutResult();
					if (selection != null) {
						maxDistance = Math.max(maxDistance, selection.getDistance());
						if (!findActions) 
							continue;
						CompositeNode filter = view.getLayoutResult().getFilter();
						if (filter == null || filter.getChildren().isEmpty())
							continue;								   
						findActions = false;
					}
				}
		
			for (y = 0; y < cells.length; y++)
				for (x = 0; x < cells[y].length; x++) 	{
					ItemSelection sel = cells[y][x].getLayoutResult();
					if (sel != null)
					{
						// Unless the last column takes the slack, all results share the maximum;
						// distances 3, 5 and 7 all become 7.
						if (!lastColumnTakesSlack)						
						{
							sel.setDistance(maxDistance);						
						}		
						if (findActions)
							sel.removeLast();			
					}
				}
			}
	}	
	
	@Override
	protected boolean isCompact() {
		return true;
	}
	
	@Override
	protected boolean isVisibleRow() {
		return false;
	}
	
	@Override
	protected boolean isTransposed() {
		return false;
	}
	
	@Override
	protected int getGap() {
		return 5;
	}
	
	@Override
	protected boolean isSortable() {
		return false;
	}
	
	@Override
	public Dimension getCellSize() {
		// The height is 95 minus the legend height, so a legend of 20 gives 75.
		int height = 100 - (SubChartView.legendHeight(columnCount > 1) + 10) + 5;
		return new Dimension(150, height);		
	}
	
	@Override
	public ViewPanel getCatalog() {
		return new ExtendedDetailsView(this);
	}

	/**
	 * Message keys: entry 0 labels the overlay and entry 1 is the view title.
	 */
	private static final String[] strings124;

	// Decodes the length-prefixed, XOR-masked string table.
	static {
		final int[] mask = {57, 110, 66, 108, 35, 98, 118};
		final String blob = "";
		String[] decoded = new String[2];
		int count = 0;
		int pos = 0;
		int len = 9;
		if (blob.length() != 0) while (true) {
			char[] chars = blob.substring(pos, pos + len).toCharArray();
			for (int k = 0; k < chars.length; k++)
				chars[k] = (char) (chars[k] ^ (20 ^ mask[k % 7]));
			decoded[count++] = new String(chars).intern();
			pos += len;
			if (pos >= blob.length())
				break;
			len = blob.charAt(pos);
			pos++;
		}
		strings124 = decoded;
	}
}
