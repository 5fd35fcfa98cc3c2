/*
 * Supplies the component drawn for each column of the owning table, keyed by the model's column
 * key: one component per key is cached, in fallbackCache when the table auto-sizes and in
 * rendererCache otherwise, and it is restyled with text, font, sort state, highlight and colours
 * on every request. onChange empties both caches on outside structural or data changes so
 * components get rebuilt, and getPreferredWidth measures through the non-auto-size cache.
 */
package com.quarelia.standardviews;

import com.quarelia.Appearance;
import com.quarelia.ArrayFactory;
import com.quarelia.CaptionLabel;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeType;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.FilterFlags;
import com.quarelia.StyledComponent;
import com.quarelia.util.Alignment;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.HtmlUtil;
import com.quarelia.util.TypeTokens;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ValueCellRenderer implements TypeTokens, TableCellRenderer
{
	private final Map rendererCache = new HashMap();
	private final Map fallbackCache = new HashMap();
	private ActionTarget table;

	public ValueCellRenderer(final ActionTarget table)
	{
		this.table = table;
	}

	/**
	 * Both methods empty both caches, so the next request for any column builds a fresh component.
	 */
	void clearCaches() { rendererCache.clear(); fallbackCache.clear(); }
	void resetCaches() { rendererCache.clear(); fallbackCache.clear(); }

	public void onChange(final ChangeEvent2 event)
	{
	    // Events marked internal or affecting this table's own view key are ignored; of the rest,
	    // only structural or data changes drop the cached components.
	    if (!event.isInternal() && !event.affects(table.getViewKey()))
	    {
	        if (event.isStructural() || event.isDataChanged())
	        {
	            clearCaches();
	        }
	    }
	}
	
	/**
	 * The same component comes back for every call with a given column key, so styleComponent has
	 * to set all of its state again each time.
	 */
	public JComponent getCachedComponent(int index, boolean isSelected, boolean hasFocus)
	{
	    DataTable2 model = table.model;
		String key = model.getColumnKey(index);
		
		JComponent component = (JComponent)fallbackCache.get(key);
		
		if (component == null)
		{
			component = createComponent(model, index, true);
			fallbackCache.put(key, component);
		}
		
		styleComponent(component, model, index, key, isSelected, hasFocus);
		
		return component;
	}
	
	public JComponent getComponent(int index, boolean isSelected, boolean hasFocus)
	{
		if (table.model==null)
		{
			return new CaptionLabel();
		}

		if (table.isAutoSize())
		{
			return getCachedComponent(index, isSelected, hasFocus);
		}
		else
		{
		    DataTable2 model = table.model;
			String key = model.getColumnKey(index);
			
			JComponent component = (JComponent)rendererCache.get(key);
	
			if (component == null)
			{
				component = createComponent(model, index, false);
				rendererCache.put(key, component);
			}
			
			styleComponent(component, model, index, key, isSelected, hasFocus);
			return component;
		}
	}

	// implements TableCellRenderer
	@Override
	public Component getTableCellRendererComponent(final JTable table, Object value,
		final boolean isSelected, final boolean hasFocus, final int row, final int column)
	{
		// The view column is mapped to a model index; value and row are not used, so every row of
		// a column gets the same component.
		int columnIndex=table.convertColumnIndexToModel(column);
		return getComponent(columnIndex, isSelected, hasFocus);
	}

	public int getPreferredWidth(final DataTable2 model, final int index)
	{
		if (table.isAutoSize())
		{
			// In auto-size mode the width is a fixed 5 and no component is built.
			return 5;
		}
		else
		{
			String key = model.getColumnKey(index);

			JComponent component = (JComponent)rendererCache.get(key);
			if (component == null)
			{
				component = createComponent(model, index, false);
				rendererCache.put(key, component);
			}
			
			// Only text and font are applied before measuring; selection, sort and highlight
			// styling are not.
			setTextAndFont(component, model, index, key);
			
			return component.getPreferredSize().width;
		}
	}
	
	protected JComponent createComponent(DataTable2 model, int index, boolean isForCache)
	{
		TriangleMarker component;
		
		boolean enabled = TableFlags.ENABLED.check(table, table.getFilterKey());
				
		int numberOfLines=table.getLineCount();
		// Wraps only when the table shows lines and the column is not a wrapping last column: with
		// 2 lines, wrap enabled and allowed and 5 columns, view columns 0 to 3 get true and column
		// 4 false.
		boolean wrap = numberOfLines>0 && (!table.isWrapEnabled() || !table.isWrapAllowed() || table.convertColumnIndexToView(index)<table.getColumnCount()-1);
		
		component = new ValueCellIndicator(this, enabled, table, numberOfLines);
		component.setStyleVisible(true);
		component.configure(numberOfLines>0, wrap);
		return component;
	}

	protected void styleComponent(JComponent component, final DataTable2 model,
		final int index, final String key, final boolean isSelected, final boolean hasFocus)
	{
		setTextAndFont(component, model, index, key);
		
	    final TriangleMarker renderer;
	    renderer = component instanceof TriangleMarker ? (TriangleMarker)component : null;

		if (renderer != null)
		{
			renderer.setStyleFont(Alignment.DEFAULT, isSelected);
		    ItemRef iref=table.refs.getItemRefAt(index);
			renderer.setSortState(iref);
		    HighlightState style = table.refs.getStyle(index);
			renderer.setHighlight(style, table.highlights.getHighlights().isHighlighted(index));
			// background starts null, so the colour resolver is always consulted.
			Color background=null;
			
			if (background==null)  {
				background = FilterFlags.ColorResolver.resolveColor(table, model, index, (Color) null);
			}
			
			// With no resolved colour the text and border take the table's foreground and the
			// component is made non-opaque.
			if (background == null)
		    {
			    component.setForeground(table.getForegroundColor());
				((StyledComponent)component).getStyle().setBreakable(true);
				((StyledComponent)component).getStyle().setBorderColor(table.getForegroundColor());
		    	String gs=ViewSpecs.groupedSpec.load(table.getColumnInfo().getDisplayFormat(index), table.getViewKey());

		    	// The style index is chosen by which marker text the grouped spec equals; if none
		    	// matches, the index is left as it was.
		    	if (ViewSpecs.rightMarker.getText().equals(gs)) {
					((StyledComponent)component).getStyle().setIndex(7);
				} else if (ViewSpecs.centerMarker.getText().equals(gs)) {
					((StyledComponent)component).getStyle().setIndex(0);
				} else if (ViewSpecs.cornerMarker.getText().equals(gs)) {
					((StyledComponent)component).getStyle().setIndex(3);
				}
				
				component.setOpaque(false);
		    }
			
			// For enabled columns of a highlighting model, the foreground becomes the appearance
			// paint blended with the default colour.
			boolean highlightable = model.getColumnDef(index).isEnabled() && ChangeType.Highlighting.isHighlighted(model);
			if (highlightable)
			{
				Appearance appearance = Appearance.getAppearanceFor(model, true);
				component.setForeground((Color) ColorUtil.blendPaintWith(
					appearance.getPaint(model.getSource(), table.getViewKey(), component), 1f, DataTable.defaultColor));
			}
			
			// Also runs when background is null, replacing any earlier colour left on the reused
			// component.
			component.setBackground(background);
		}
	}
	
	protected void setTextAndFont(JComponent component, DataTable2 model, int index, String key)
	{
		// Bold is set first for every component; TriangleMarker components then switch to bold or
		// plain by the table's bold-header setting and get the key wrapped to the line count as
		// text, while others only get the key as an HTML tooltip.
		component.setFont(table.getFont().deriveFont(Font.BOLD));
		
		final TriangleMarker renderer;
		renderer = component instanceof TriangleMarker ? (TriangleMarker)component : null;
		
		if (renderer != null)
		{
			int style = table.isBoldHeader() ? Font.BOLD : Font.PLAIN;
			
			component.setFont(table.getFont().deriveFont(style));
			String s = ArrayFactory.wrap(key, table.getLineCount());
			
			renderer.setText(s);
			return;
		}
		
		component.setToolTipText(HtmlUtil.wrapHtml(ArrayFactory.wrap(key)));
	}
}
