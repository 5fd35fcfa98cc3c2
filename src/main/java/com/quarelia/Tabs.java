package com.quarelia;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLayeredPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

import com.quarelia.bean.Bean;
import com.quarelia.pub.KeyBindings;
import com.quarelia.pub.KeyStrokeUtil;
import com.quarelia.util.ErrorReporter2;

/**
 * A strip of tabs that can be selected, highlighted and reordered by
 * dragging.
 */
public class Tabs extends JLayeredPane implements MarathonPreserveName, MouseHandler {
	private static final String[] labels;
	static {
		// Decode the packed string constants
		String[] decoded = new String[6];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = 11;
		int position = -1;
		int key = 50;
		boolean secondPart = false;
		if (packed.length() != 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 116;
						break;
					case 1:
						mask = 39;
						break;
					case 2:
						mask = 55;
						break;
					case 3:
						mask = 5;
						break;
					case 4:
						mask = 101;
						break;
					case 5:
						mask = 96;
						break;
					default:
						mask = 23;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < packedLength) {
				segmentLength = packed.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			// Continue with the second packed block
			secondPart = true;
			packed = "";
			packedLength = packed.length();
			segmentLength = 18;
			position = -1;
			key = 113;
		}
		labels = decoded;
	}

	/**
	 * Tab names and components.
	 */
	private LinkedHashMap<String, Tab> tabs = new LinkedHashMap<String, Tab>();

	/**
	 * The selected tab name.
	 */
	private String selectedName = null;

	/**
	 * The highlighted tab name.
	 */
	private String highlightedName = null;

	/**
	 * The rendering style for the container.
	 */
	private ComponentStyle renderer;

	/**
	 * Indicate when a process is executing.
	 */
	protected boolean busy = false;

	/**
	 * The name of the tab action.
	 */
	private static final String displayName = labels[4];

	/**
	 * The key stroke bound while a tab is dragged.
	 */
	private static final KeyStroke activateKeyStroke = KeyBindings.INSTANCE.escapeKey;

	/**
	 * The action for tabs.
	 */
	private final BaseAction tabAction = new TabsAction(this, displayName);

	final MenuView focusHandler = new MenuView(this);

	/**
	 * Mouse handler.
	 */
	private final MouseInputAdapter mouseHandler = new TabMouseHandler(this);

	/**
	 * The dragged tab.
	 */
	private Tab draggedTab = null;

	/**
	 * The dragged tab offset.
	 */
	private Point dragOrigin = null;

	/**
	 * The pre-drag tab order.
	 */
	private List originalOrder = null;

	/**
	 * The current drag point.
	 */
	private Point dragPoint = null;

	/**
	 * The x position of the previous drag point.
	 */
	private int dragOffsetX;

	/**
	 * Constructor.
	 * 
	 * @param renderer the rendering style for the tab bar
	 */
	public Tabs(ComponentStyle renderer) {
		super();

		this.renderer = renderer;

		setOpaque(renderer == null || renderer.isSelectable());

		MouseDispatcher.addMouseListener(this, mouseHandler);
		MouseDispatcher.addMouseMotionListener(this, mouseHandler);

		getActionMap().put(displayName, tabAction);
	}

	/*
	 * SUPPORT METHODS
	 */

	/**
	 * Indicate when a process is executing.
	 * 
	 * @param busy <code>true</code> to indicate busy processing,
	 * <code>false</code> to indicate normal state
	 */
	protected void setBusy(boolean busy) {
		Bean[] shared = Tab.getSharedParts();
		if (this.busy == busy) {
			return;
		}
		this.busy = busy;
		Iterator it = tabs.values().iterator();
		while (it.hasNext()) {
			Tab tab = (Tab) it.next();
			tab.setPressed(busy);
			if (shared == null) {
				break;
			}
		}

		updateCursor();
	}

	/**
	 * Change the renderer for the tabs.
	 * 
	 * @param renderer the rendering style to set
	 */
	public void setRenderer(ComponentStyle renderer) {
		Bean[] shared = Tab.getSharedParts();
		this.renderer = renderer;
		setOpaque(renderer == null || renderer.isSelectable());

		Iterator it = tabs.values().iterator();
		while (it.hasNext()) {
			Tab tab = (Tab) it.next();
			tab.applyTheme(renderer);
			if (shared == null) {
				break;
			}
		}
	}

	/**
	 * Return whether tab selection is allowed.
	 * 
	 * @return returns <code>true</code> when tab selection is allowed,
	 * <code>false</code> otherwise
	 */
	protected boolean isTabSelectable() {
		return true;
	}

	/**
	 * Return a new point instance, in the local coordinate system, 
	 * corresponding to the specified event.
	 * 
	 * @param me the mouse event
	 * @return returns a point instance
	 */
	protected Point toLocalPoint(MouseEvent me) {
		Point pt = me.getPoint();
		if (pt == null) {
			return null;
		}
		pt = SwingUtilities.convertPoint(me.getComponent(), pt, this);
		return pt;
	}

	/*
	 * TAB METADATA METHODS
	 */

	/**
	 * Adds a tab component to the tab panel.
	 * 
	 * @param tab the tab to add
	 */
	public void addTab(Tab tab) {
		Tab oldTab = tabs.put(tab.getName(), tab);
		if (oldTab == tab) {
			return;
		}
		if (oldTab != null) {
			// Remove any existing component with the same component name
			remove(oldTab);
		}
		add(tab);
		MouseDispatcher.addMouseListener(tab, mouseHandler);
		MouseDispatcher.addMouseMotionListener(tab, mouseHandler);

		// Update tab metadata
		updateTabState(tab);
	}

	/**
	 * Remove all of the tabs.
	 */
	public void removeAllTabs() {
		Bean[] shared = Tab.getSharedParts();
		Iterator it = tabs.values().iterator();
		while (it.hasNext()) {
			Tab tab = (Tab) it.next();
			remove(tab);
			MouseDispatcher.removeMouseListener(tab, mouseHandler);
			MouseDispatcher.removeMouseMotionListener(tab, mouseHandler);
			it.remove();
			if (shared == null) {
				break;
			}
		}

		// Reset the tab selection
		selectedName = null;
		highlightedName = null;
	}

	/**
	 * Return a collection of the internal tabs.
	 * 
	 * @return returns the tabs
	 */
	public Collection<Tab> getTabs() {
		return tabs.values();
	}

	/**
	 * Return the number of tab components registered with this panel.
	 * 
	 * @return returns the number of tabs
	 */
	public int getTabCount() {
		return tabs.size();
	}

	/**
	 * Return the named tab.
	 * 
	 * @param name the name of the tab to return
	 * 
	 * @return returns the named tab
	 */
	public Tab getTab(String name) {
		Bean[] shared = Tab.getSharedParts();
		Iterator it = tabs.values().iterator();
		while (it.hasNext()) {
			Tab tab = (Tab) it.next();
			if (tab.componentName.equalsIgnoreCase(name)) {
				return tab;
			}

			if (shared == null) {
				break;
			}
		}
		return null;
	}

	/**
	 * If the panel contains all hidden tabs then return
	 * <code>true</code>. Otherwise if any of the tabs in the panel
	 * are visible then return <code>false</code>.
	 * 
	 * @return If the panel contains all hidden tabs then return
	 * <code>true</code>. Otherwise if any of the tabs in the panel
	 * are visible then return <code>false</code>
	 */
	public boolean hasNoVisibleTabs() {
		Bean[] shared = Tab.getSharedParts();
		Iterator it = tabs.values().iterator();
		while (it.hasNext()) {
			Tab tab = (Tab) it.next();
			if (tab.isVisible()) {
				return false;
			}
			if (shared == null) {
				break;
			}
		}

		return true;
	}

	/**
	 * Set the named tab visible or hidden.
	 * 
	 * @param name the name of the tab to modify
	 * @param show <code>true</code> to display the named tab, 
	 * <code>false</code> to hide
	 */
	public void setTabVisible(final String name, final boolean show) {
		Tab tab = getTab(name);
		if (tab == null) {
			return;
		}
		tab.setVisible(show);
	}

	/**
	 * Update the highlighted tab.
	 * 
	 * @param tab the tab being highlighted
	 */
	public void setHighlightedTab(Tab tab) {
		setHighlightedName(tab == null ? null : tab.getName());
	}

	/**
	 * Update the selected tab name.
	 * 
	 * @param tab the tab component that was selected
	 */
	public void setSelectedTab(Tab tab) {
		setSelectedName(tab == null ? null : tab.getName());
	}

	/**
	 * Update the selected tab name.
	 * 
	 * @param name the tab name that was selected
	 */
	public void setSelectedName(String name) {
		if (this.selectedName != null && this.selectedName.equals(name)) {
			onSelectionChanged();
			return;
		}
		this.selectedName = name;

		updateTabs();
	}

	/**
	 * Update the highlighted tab name.
	 * 
	 * @param name the tab name of the tab being highlighted
	 */
	public void setHighlightedName(String name) {
		if (this.highlightedName != null && this.highlightedName.equals(name)) {
			return;
		}
		this.highlightedName = name;
		onHighlightChanged();
	}

	/**
	 * Called when the already selected tab is selected again.
	 */
	protected void onSelectionChanged() {
	}

	/**
	 * Update the state of all tabs.
	 */
	protected void updateTabs() {
		Bean[] shared = Tab.getSharedParts();
		Iterator it = tabs.values().iterator();
		while (it.hasNext()) {
			Tab tab = (Tab) it.next();
			updateTabState(tab);
			if (shared == null) {
				break;
			}
		}

		updateZOrder();
	}

	/**
	 * Update the state of the specified tab.
	 * 
	 * @param tab <code>tab</code> to update
	 */
	protected void updateTabState(Tab tab) {
		tab.setActive(tab == getSelectedTab());
		tab.updateCursor();
	}

	/**
	 * Handle tab highlighting changes.
	 */
	protected void onHighlightChanged() {
		updateCursor();

		// Update the tooltip for the tab panel
		setTooltip(tooltipFor(getHighlightedTab()));
	}

	/**
	 * Set the tooltip for this tab panel.
	 * 
	 * @param text the tooltip text to set
	 */
	public void setTooltip(String text) {
		Bean[] shared = Tab.getSharedParts();
		// Update the tooltip for the tab panel
		super.setToolTipText(text);

		// Pass the tooltip on to the tabs
		Iterator it = tabs.values().iterator();
		while (it.hasNext()) {
			Tab tab = (Tab) it.next();
			tab.appendTooltip(text);
			if (shared == null) {
				break;
			}
		}
	}

	/**
	 * Return the tooltip text corresponding to the specified tab
	 * component, or <code>null</code> if the tab is shown at full size.
	 * 
	 * @param tab the tab component
	 * 
	 * @return returns the tooltip text
	 */
	private String tooltipFor(Tab tab) {
		if (tab == null) {
			return null;
		}
		Dimension dim = tab.getPreferredSize();
		if (tab.getWidth() >= dim.width && tab.getHeight() >= dim.height) {
			return null;
		}
		return tab.caption;
	}

	/**
	 * Update the cursor for the tabs.
	 */
	protected void updateCursor() {
		Bean[] shared = Tab.getSharedParts();
		// Highlighted tab
		Tab tab = getHighlightedTab();

		Cursor cur = null;

		// Update component cursor
		if (busy) {
			// Busy cursor
			cur = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

		} else if (draggedTab == null || dragPoint == null) {
			if (tab != null) {
				// Hand cursor
				cur = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
			}
		} else {
			// Move cursor
			cur = Cursors.moveCursor();
		}
		setCursor(cur);

		// Update components
		Iterator it = tabs.values().iterator();
		while (it.hasNext()) {
			Tab t = (Tab) it.next();
			t.setHovered(t == tab);
			if (shared == null) {
				break;
			}
		}
	}

	/**
	 * Return the selected tab.
	 * 
	 * @return returns the selected tab
	 */
	public Tab getSelectedTab() {
		return tabs.get(selectedName);
	}

	/**
	 * Return the highlighted tab.
	 * 
	 * @return returns the tab being highlighted
	 */
	public Tab getHighlightedTab() {
		return tabs.get(highlightedName);
	}

	/**
	 * Return the selected tab name.
	 * 
	 * @return returns the selected tab name
	 */
	public String getSelectedName() {
		return selectedName;
	}

	/**
	 * Return the highlighted tab name.
	 * 
	 * @return returns the highlighted tab name
	 */
	public String getHighlightedName() {
		return highlightedName;
	}

	/**
	 * Return the rendering style used by the tab bar.
	 * 
	 * @return returns the rendering style
	 */
	public ComponentStyle getRenderer() {
		return renderer;
	}

	/**
	 * Update the z-order for all components.
	 */
	public void updateZOrder() {
		Tab selectedTab = getSelectedTab();

		Bean[] shared = Tab.getSharedParts();
		Iterator it = getTabNames().iterator();
		while (it.hasNext()) {
			String name = (String) it.next();
			Tab tab = tabs.get(name);
			if (!tab.isVisible()) {
				// Skip invisible components
				continue;
			}
			if (tab == selectedTab) {
				// Selected component
				moveToFront(tab);
				if (shared != null) {
					continue;
				}
			}
			if (tab != draggedTab) {
				// The dragged tab keeps its place in the z-order
				moveToBack(tab);
			}
			if (shared == null) {
				break;
			}
		}
	}

	/*
	 * LAYOUT METHODS
	 */

	@Override
	public Dimension getPreferredSize() {
		Bean[] shared = Tab.getSharedParts();
		if (tabs.isEmpty() || renderer == null) {
			return new Dimension(0, 0);
		}

		// Calculate tab width
		int width = 0;
		int maxHeight = 0;
		boolean first = true;
		Iterator it = tabs.values().iterator();
		while (it.hasNext()) {
			Tab tab = (Tab) it.next();
			if (!tab.isVisible()) {
				continue;
			}

			// Increase tab width
			Dimension dim = tab.getPreferredSize();
			width += dim.width;
			if (first) {
				// The first tab has no overlap
				first = false;
				if (shared == null) {
					width -= renderer.getIndent(dim.height);
				}
			} else {
				width -= renderer.getIndent(dim.height);
			}

			maxHeight = Math.max(maxHeight, dim.height);
			if (shared == null) {
				break;
			}
		}

		return new Dimension(width, maxHeight);
	}

	@Override
	public Dimension getMinimumSize() {
		final Dimension minSize = getPreferredSize();
		return minSize;
	}

	@Override
	public void doLayout() {
		Bean[] shared = Tab.getSharedParts();
		if (tabs.isEmpty() || renderer == null) {
			return;
		}

		HashMap preferredWidths = new HashMap();
		HashMap maximumWidths = null;
		if (renderer.getThickness() > 1) maximumWidths = new HashMap();

		// Update the preferred sizes and widths
		Iterator it = tabs.values().iterator();
		while (it.hasNext()) {
			Tab tab = (Tab) it.next();
			if (!tab.isVisible()) {
				continue;
			}

			Dimension dim = tab.getPreferredSize();
			preferredWidths.put(tab, new Integer(dim.width));

			if (maximumWidths != null) {
				dim = tab.getLayoutSize();
				maximumWidths.put(tab, new Integer(dim.width));
			}

			if (shared == null) {
				break;
			}
		}

		// Compute the amount by which the width must be reduced so that the tabs do not exceed the available width
		int preferredWidth = getPreferredSize().width;
		int actualWidth = getWidth();
		int width = preferredWidth - actualWidth;
		
		// Collapse tabs in order to fit the available width
		Dimension dim = new Dimension(0, getHeight());
		Insets insets = renderer.getBorder(false, 0).getBorderInsets(null);
		dim.height = dim.height - insets.top - insets.bottom;

		int minimumWidth = renderer.adjustSize(dim).width;

		for (boolean retry = false;;) {

			// Collapse the widest tabs step by step while the width is still exceeded
			while (width > 0) {
				int max = maxWidthBelow(preferredWidths, Integer.MAX_VALUE);
				if (max <= minimumWidth) {
					break;
				}
	
				// Retrieve the widest inactive tabs to collapse
				List widestTabs = tabsWithWidth(preferredWidths, max);
				if (widestTabs.isEmpty()) {
					break;
				}
	
				// Compute step by which tabs are to be collapsed
				int second = maxWidthBelow(preferredWidths, max);
	
				// Collapse the widest tabs to top of second widest by equal
				// increments
				int step = (int) Math.ceil((double) width / widestTabs.size());
				step = Math.min (step, max - second);
				
				// Do not shrink below the minimum width
				step = Math.min (step, max - minimumWidth);
	
				// Ensure minimum step
				step = Math.max (step, 1);
	
				// Spread collapse evenly over the widest tabs, starting with the last one
				Collections.reverse (widestTabs);
				it = widestTabs.iterator();
				while (it.hasNext() && width > 0) {
					Tab tab = (Tab) it.next();
					int collapseWidth = Math.min (step, width);
					preferredWidths.put(tab, new Integer(max - collapseWidth));
					width = width - collapseWidth;
					if (shared == null) {
						break;
					}
				}
				if (shared != null) {
					continue;
				}
				break;
			}
	
			// Collapse the selected tab down to the minimum width if still needed
			Tab selected = getSelectedTab();
			if (selected != null && width > 0) {
				int activeWidth = ((Integer)preferredWidths.get (selected)).intValue(); 
				if (activeWidth > minimumWidth) {
		            int collapseWidth = Math.min (width, activeWidth - minimumWidth);
		            preferredWidths.put(selected, new Integer(activeWidth - collapseWidth));
					width = width - collapseWidth;
		        }
			}

			if (retry) {
				break;
			}

			// Retry once with a minimum width just above the indent
			retry = true;
			minimumWidth = renderer.getIndent (getHeight()) + 2;
			if (shared == null) {
				break;
			}
		}

		if (maximumWidths != null) {
	        // Expand tabs to fill the available width
	
			width = actualWidth - preferredWidth;
	
			boolean needSingleWordCaption = true;
	        while (width > 0) {
	        	
				// Retrieve the narrowest tabs that can still be widened
				List narrowestTabs = tabsToGrow (preferredWidths, maximumWidths, 0, needSingleWordCaption);
				if (narrowestTabs.isEmpty()) {
				    if (!needSingleWordCaption) {
				        break;
				    }
				    // Try again without single-word constraint
				    needSingleWordCaption = false;
				    if (shared != null) {
				        continue;
				    }
				}

				// Compute increment by which tabs are to be widened
				int bottom = ((Integer)preferredWidths.get ((Tab)narrowestTabs.get (0))).intValue(); 
				int step = (int) Math.ceil((double) width / narrowestTabs.size());
				List tallerTabs = tabsToGrow (preferredWidths, maximumWidths, bottom, needSingleWordCaption);
				if (tallerTabs.size() > 0) {
					int second = ((Integer)preferredWidths.get ((Tab)tallerTabs.get (0))).intValue(); 
					step = Math.min (step, second - bottom);
				}
	
				// Widen the narrowest tabs to bottom of second narrowest by equal increments
				if (step <= 0) {
				    if (!needSingleWordCaption) {
				        break;
				    }
				    // Try again without single-word constraint
				    needSingleWordCaption = false;
				    if (shared != null) {
				        continue;
				    }
				}
	
				// Spread expansion evenly over the narrowest tabs
				it = narrowestTabs.iterator();
				while (it.hasNext() && width > 0) {
					Tab tab = (Tab) it.next();
					int woldTab = ((Integer)preferredWidths.get (tab)).intValue(); 
					int expandWidth = Math.min (Math.min (((Integer)maximumWidths.get (tab)).intValue() - woldTab, step), width);
					preferredWidths.put (tab, new Integer (woldTab + expandWidth));
					width = width - expandWidth;
					if (shared == null) {
						break;
					}
				}
				if (shared != null) {
					continue;
				}
				break;
	        }
	    }

		// Update tabs
		int x = 0;
		int panelHeight = getHeight();

		int dragPreferredX = 0;
		int dragPreferredWidth = 0;
		int dragIndex = 0;
		int lastTabX = 0;

		List orderedNames = getTabNames();
		for (int i = 0; i < orderedNames.size(); i++) {
			String name = (String) orderedNames.get(i);
			Tab tab = tabs.get(name);
			if (tab.isVisible()) {
				// Retrieve its calculated width
				int tabWidth = ((Integer) preferredWidths.get(tab)).intValue();

				if (tab == draggedTab && dragPoint != null) {
					// Save information for the dragged tab; it is laid out below
					dragPreferredX = x + (dragPoint.x - x - dragOrigin.x);
					dragPreferredWidth = tabWidth;
					dragIndex = i;
					if (shared == null) {
						tab.setBounds(x, 0, tabWidth, panelHeight);
					}
				} else {
					// Layout tab
					tab.setBounds(x, 0, tabWidth, panelHeight);
				}

				// Update last tab x
				lastTabX = x;

				// Increase layout position according to the tab shape
				x += tabWidth - renderer.getIndent(getHeight());
			}
			if (shared == null) {
				break;
			}
		}

		// Layout dragged tab
		if (draggedTab != null && dragPoint != null) {

			// Compute the left edge of the allowed drag zone
			int minimumX = 0;
			if (dragIndex > 0) {
				// allow half of the dragged tab width beyond the left edge
				minimumX -= dragPreferredWidth / 2;
			}
			
			// Compute right edge of allowed drag zone
			int maximumX = lastTabX;
			if (dragIndex < orderedNames.size() - 1) {
				// allow half of the dragged tab width beyond the right edge
				maximumX += dragPreferredWidth / 2;
			}

			// Position the dragged tab; this bounds it to the allowed drag zone.
			int lowerBounded = Math.max (dragPreferredX, minimumX);
			int upperBounded = Math.min (maximumX, lowerBounded);
			draggedTab.setBounds(upperBounded, 0, dragPreferredWidth, panelHeight);
		}
	}

	private int maxWidthBelow(HashMap preferredWidths, int upperBound) {
		int max = 0;
		Bean[] shared = Tab.getSharedParts();
		Iterator it = tabs.values().iterator();
		while (it.hasNext()) {
			Tab tab = (Tab) it.next();
			if (!tab.isVisible() || tab.isActive()) {
				// Ignore widths of invisible components or of active tab
				continue;
			}

			// Ignore widths equal to or above the upper bound
			int tabWidth = ((Integer) preferredWidths.get(tab)).intValue();
			if (tabWidth >= upperBound) {
				continue;
			}

			max = Math.max(max, tabWidth);
			if (shared == null) {
				break;
			}
		}
		return max;
	}

	private List tabsWithWidth(HashMap preferredWidths, int width) {
		List list = new ArrayList();
		Bean[] shared = Tab.getSharedParts();
		Iterator it = tabs.values().iterator();
		while (it.hasNext()) {
			Tab tab = (Tab) it.next();
			if (!tab.isVisible() || tab.isActive()) {
			    // Ignore widths of invisible components or of active tab
			    continue;
			}
			
			// Select components with the specified width
			int tabWidth = ((Integer) preferredWidths.get(tab)).intValue();
			if (tabWidth == width) {
				list.add (tab);
			}
			if (shared == null) {
				break;
			}
		}
		return list;
	}

	/**
	 * Get the narrowest tabs wider than the given width that can still be
	 * widened.
	 * 
	 * @param preferredWidths preferred widths
	 * @param maximumWidths maximum widths
	 * @param preferredWidth preferred width
	 * @param needSingleWordCaption <code>true</code> if a single word
	 * caption is required to select a tab
	 * 
	 * @return returns the list of tabs to widen
	 */
	private List tabsToGrow(HashMap preferredWidths, HashMap maximumWidths, int preferredWidth, boolean needSingleWordCaption) {
	    Bean[] shared = Tab.getSharedParts();
	    List result = candidateTabs(preferredWidths, maximumWidths, preferredWidth, needSingleWordCaption);
	    if (result.isEmpty()) {
	        return result;
	    }

		// Retrieve the lowest preferred width of the candidate tabs
		int top = Integer.MAX_VALUE;
		Iterator it = result.iterator();
		while (it.hasNext()) {
			Tab tab = (Tab) it.next();
			int tabWidth = ((Integer) preferredWidths.get(tab)).intValue();
			if (tabWidth < top) {
				top = tabWidth;
			}
			if (shared == null) {
				break;
			}
		}

		// Remove elements with other preferred widths
		it = result.iterator();
		while (it.hasNext()) {
			Tab tab = (Tab) it.next();
			int tabWidth = ((Integer) preferredWidths.get(tab)).intValue();
			if (tabWidth != top) {
				it.remove();
			}
			if (shared == null) {
				break;
			}
		}
		return result;
	}

	private List candidateTabs(HashMap preferredWidths, HashMap maximumWidths, int preferredWidth, boolean needSingleWordCaption) {
	    Bean[] shared = Tab.getSharedParts();
	    List list = new ArrayList();
		Iterator it = tabs.values().iterator();
		while (it.hasNext()) {
			Tab tab = (Tab) it.next();
			if (!tab.isVisible()) {
				continue;
			}
			if (needSingleWordCaption && 
        		(tab.caption.indexOf (' ') >= 0 || 
        		tab.caption.indexOf ('\n') >= 0 || 
        		tab.caption.indexOf ('\r') >= 0 || 
        		tab.caption.indexOf ('\t') >= 0)) {
            	// Skip components with more than one word
        		continue;
        	}
			
			// Ignore widths narrower than or equal to the current preferred width
			int tabWidth = ((Integer) preferredWidths.get(tab)).intValue();
			if (tabWidth <= preferredWidth) {
				continue;
			}

			// Select components still below their maximum width
			if (((Integer)maximumWidths.get (tab)).intValue() - tabWidth > 0) {
				list.add (tab);
			}
			if (shared == null) {
				break;
			}
		}
		return list;
	}

	public void invalidateTabs() {
		Bean[] shared = Tab.getSharedParts();
		Iterator it = tabs.values().iterator();
		while (it.hasNext()) {
			Tab tab = (Tab) it.next();
			tab.invalidateCache();
			if (shared == null) {
				break;
			}
		}
	}

	/*
	 * EVENT HANDLING METHODS
	 */

	void updateHover (Point point) {
		Bean[] shared = Tab.getSharedParts();
		Tab tab;
		if (ComponentUtil.isInputBlocked(this)) {
			tab = null;
			if (shared == null) {
				tab = tabAt (point, false);
			}
		} else {
			tab = tabAt (point, false);
		}
		if (tab == null || tab.isActive()) {
			setHighlightedTab (null);
			if (shared != null) {
				return;
			}
		}
		setHighlightedTab (tab);
	}

	/**
	 * Handle tab activation.
	 * 
	 * @param me the mouse event
	 */
	protected final void handlePress(MouseEvent me) {
		Point pt = toLocalPoint(me);
		Tab tab = tabAt(pt, true);
		if (tab == null) {
			return;
		}

		// Call customized callback
		onTabPressed(tab);
	}

	/**
	 * Callback for pressing tabs.
	 * 
	 * @param tab the tab to which the event should be dispatched
	 */
	protected void onTabPressed(Tab tab) {
	}

	@Override
	public void mousePressed(MouseEvent me) {
		// Ignore events to active tab
		Point pt = toLocalPoint(me);
		Tab tab = tabAt(pt, false);
		if (tab != null && tab.isActive()) {
			return;
		}

		// Select the pressed tab
		activateTab(tab);

		me.consume();
	}

	@Override
	public void mouseReleased(MouseEvent me) {
	}

	@Override
	public void mouseClicked(MouseEvent me) {
	}

	/**
	 * Returns the tab the specified point is in, or <code>null</code> if
	 * such a tab cannot be found.
	 * 
	 * @param pt the point in the container coordinate system
	 * @param includeDisabled <code>true</code> to also accept disabled
	 * tabs, <code>false</code> to accept only enabled tabs
	 * 
	 * @return returns the tab corresponding to the specified location
	 */
	protected Tab tabAt(Point pt, boolean includeDisabled) {
		Bean[] shared = Tab.getSharedParts();
		if (pt == null) {
			return null;
		}

		for (int i = 0; i < getComponentCount(); i++) {
			Tab tab = (Tab) getComponent(i);
			if (tab.isVisible() && (includeDisabled || tab.isEnabled())) {
				Point pt2 = SwingUtilities.convertPoint(this, pt, tab);
				if (tab.contains(pt2.x, pt2.y)) {
					return tab;
				}
			}
			if (shared == null) {
				break;
			}
		}
		return null;
	}

	/**
	 * Return the list order index for inserting a tab at the specified x location.
	 * 
	 * @param px the x location where a tab is to be inserted
	 * 
	 * @return returns the list order index for inserting a tab at the specified x location
	 */
	int insertionIndex(int px) {
		Bean[] shared = Tab.getSharedParts();
	    List orderedNames = getTabNames();

		for (int i = 0; i < orderedNames.size(); i++) {
			String name = (String) orderedNames.get(i);
			Tab tab = tabs.get(name);
			if (tab.isVisible() && px < tab.getX() + tab.getWidth() / 2) {
				// Return index of the first visible tab whose centre is to the
				// right of px
				return i;
			}
			if (shared == null) {
				break;
			}
		}

		// Return index past last tab
		return orderedNames.size();
	}

	/**
	 * Set a tab as the active tab.
	 * 
	 * @param tab the tab to activate
	 */
	public void activateTab(Tab tab) {
		if (tab == null) {
			return;
		}

		// Set active tab
		setSelectedTab(tab);
		setCursor(null);

		tab.scrollIntoView();
	}

	/**
	 * Paint the children and then the overlay with selection and border.
	 */
	@Override
	protected void paintChildren(Graphics g) {
		super.paintChildren(g);
		if (shouldPaintOverlay()) {
			paintSelectionOverlay(g, this);
		}
	}

	/**
	 * Return whether to paint the overlay with selection and border.
	 */
	protected boolean shouldPaintOverlay() {
		return true;
	}

	/**
	 * Repaint the background of the tab bar.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (isOpaque()) {
			paintBackground(g, getWidth(), getHeight());
		}
	}

	/**
	 * Paint the background of this panel with tab bar styling.
	 * 
	 * @param g the graphics context used
	 * @param width the width of the tab bar
	 * @param height the height of the tab bar
	 */
	public void paintBackground(Graphics g, int width, int height) {
		if (renderer == null) {
			return;
		}

		renderer.paintBackground(g, width, height);
	}

	@Override
	public boolean isOptimizedDrawingEnabled() {
		// Tabs overlap each other
		return false;
	}

	/**
	 * Paint overlay of the container.
	 * 
	 * @param g the graphics context used
	 * @param comp the component to draw the overlay
	 * for
	 */
	public void paintSelectionOverlay(Graphics g, Component comp) {
		if (renderer == null) {
			return;
		}

		Tab tab = null;
		if (selectedName != null) {
			tab = tabs.get(selectedName);
		}

		// Paint selected component overlay
		Rectangle focusedBounds = null;
		if (tab != null) {
			focusedBounds = SwingUtilities.convertRectangle(this, tab.getBounds(), comp);
		}
		renderer.paintRegion(g, comp.getWidth(), comp.getHeight(), focusedBounds);
	}

	/*
	 * DRAGGING METHODS
	 */

	/**
	 * Return a list of the tab names in order.
	 * 
	 * @return returns a list of the tab names
	 */
	protected List<String> getTabNames() {
		return new ArrayList<String>(tabs.keySet());
	}

	/**
	 * Return a list of the tabs in order.
	 * 
	 * @return returns a list of the tabs
	 */
	public List<Tab> getTabList() {
		return new ArrayList<Tab>(tabs.values());
	}

	/**
	 * Change the tab order.
	 * 
	 * @param tabNames the order to use for tabs
	 */
	private void reorderTabs(final List tabNames) {
		Bean[] shared = Tab.getSharedParts();
		Map<String, Tab> oldTabs = new LinkedHashMap<String, Tab>(tabs);
		tabs.clear();

		// Update components
		Iterator it = tabNames.iterator();
		while (it.hasNext()) {
			final String name = (String) it.next();
			if (name == null) {
				ErrorReporter2.reportError(labels[3]);
				if (shared != null) {
					continue;
				}
			}
			Tab tab = oldTabs.get(name);
			if (tab == null) {
				ErrorReporter2.reportError(labels[5]);
				if (shared != null) {
					continue;
				}
			}
			tabs.put(name, tab);
			if (shared == null) {
				break;
			}
		}

		// Ensure that the z-order is up-to-date
		updateZOrder();

		// Ensure that the positions of the tab components are up-to-date
		doLayout();
		repaint();
	}

	/**
	 * Returns <code>true</code> if the tab bar supports the rearranging of
	 * its tabs by dragging.
	 * 
	 * @return returns <code>true</code> if the tab bar supports the
	 * rearranging of its tabs by dragging
	 */
	protected boolean isReorderable() {
		return false;
	}

	/**
	 * Called after the tabs were reordered by dragging.
	 * 
	 * @param tabNames the new order of the tabs
	 */
	protected void onTabsReordered(final List<String> tabNames) {
	}

	/**
	 * Start a tab drag operation at the point in this tab panel.
	 * 
	 * @param pt the tab panel point where drag starts
	 */
	void startDrag(Point pt) {
		if (!isReorderable()) {
			return;
		}

		// Retrieve the tab being dragged
		Tab tab = tabAt(pt, true);
		if (tab == null) {
			cancelDrag();
			return;
		}

		// Initiate dragging
		draggedTab = tab;

		// Retrieve the list of tabs
		originalOrder = getTabNames();

		// Compute the offset of the drag point from the left edge of the dragged tab
		dragOrigin = new Point(pt);
		dragOrigin.x = dragOrigin.x - draggedTab.getX();
		dragPoint = null;

		// Register the drag key binding
		getInputMap(WHEN_IN_FOCUSED_WINDOW).put(activateKeyStroke, Tabs.labels[1]);
	}

	/**
	 * Continue a tab drag operation at the point in this tab panel.
	 * 
	 * @param pt the current tab panel point of the drag
	 */
	void endDrag(Point pt) {
		computeDrag(pt, true);
	}

	/**
	 * Return the order of the tabs if the drag operation ends at
	 * <code>pt</code>. The argument <code>modify</code> controls whether the
	 * new order is applied to the tab bar.
	 * 
	 * @param pt the tab panel point where drag ends
	 * @param modify <code>true</code> to commit to the changes
	 * 
	 * @return returns the resulting tab names in order
	 */
	private List<String> computeDrag(Point pt, boolean modify) {
		Bean[] shared = Tab.getSharedParts();
		if (!isReorderable() || pt == null || draggedTab == null) {
			return null;
		}

		boolean firstDrag = false;

		// On the first drag movement remember the start x position
		if (dragPoint == null) {
			dragOffsetX = pt.x;
			draggedTab.setHovered(true);
			firstDrag = true;
		}
		if (!firstDrag || shared == null) {
			// Otherwise take the previous drag x position
			if (dragPoint.x != dragOffsetX) {
				dragOffsetX = dragPoint.x;
			}
		}

		dragPoint = new Point(pt);
		if (firstDrag) {
			updateCursor();
		}
		
		// Choose the edge of the dragged tab that decides the insertion index
		int dXAxis = dragPoint.x - dragOffsetX;
		int dragX;
		if (dXAxis == 0 && shared != null) {
			// no horizontal movement: use the centre
			dragX = draggedTab.getX() + draggedTab.getWidth() / 2;
		} else if (dXAxis > 0) {
			// moving to the right: use the right edge
			dragX = draggedTab.getX() + draggedTab.getWidth() - 1;
			if (shared == null) {
				dragX = draggedTab.getX();
			}
		} else {
			// moving to the left: use the left edge
			dragX = draggedTab.getX();
		}

		int dest = insertionIndex(dragX);
		List orderedTabs = getTabNames();
		int source = orderedTabs.indexOf(draggedTab.componentName);
		if (dest == source || dest == source + 1) {
			// the insertion index is directly before or after the dragged
			// tab, so the order does not change
		} else {
			// move the dragged tab to its new position
			if (dest < source) {
				orderedTabs.remove(source);
				orderedTabs.add(dest, draggedTab.componentName);
				if (shared == null) {
					orderedTabs.remove(source);
					orderedTabs.add(dest - 1, draggedTab.componentName);
				}
			} else {
				orderedTabs.remove(source);
				orderedTabs.add(dest - 1, draggedTab.componentName);
			}
		}

		// If requested, apply tab re-ordering
		if (modify) {
			reorderTabs(orderedTabs);
		}

		// Ensure that the tab is still visible when it is dragged
		draggedTab.scrollIntoView();
		return orderedTabs;
	}

	/**
	 * Complete the drag.
	 * 
	 * @param pt the tab panel point where drag ends
	 */
	void finishDrag(final Point pt) {
		if (!isReorderable() || pt == null || draggedTab == null) {
			return;
		}
		List tabNames = computeDrag(pt, false);

		// Reset dragging state
		clearDragState();

		// Apply tab re-ordering
		if (tabNames != null) {
			reorderTabs(tabNames);

			// Call customized callback
			onTabsReordered(tabNames);
		}
	}

	/**
	 * Cancel the drag.
	 */
	final void cancelDrag() {
		if (!isReorderable() || draggedTab == null) {
			return;
		}

		// Retrieve the original tab names
		List tabNames = originalOrder;

		// Reset dragging state
		clearDragState();

		// Restore the original tab order
		if (tabNames != null) {
			reorderTabs(tabNames);
		}
	}

	/**
	 * Clear the drag state.
	 */
	private void clearDragState() {
		if (draggedTab != null) {
			draggedTab.setHovered(false);
		}
		draggedTab = null;
		originalOrder = null;
		dragOrigin = null;
		dragPoint = null;

		// Remove the drag key binding
		getInputMap(WHEN_IN_FOCUSED_WINDOW).remove(activateKeyStroke);
		updateCursor();
	}

	/*
	 * SELECTION METHODS
	 */

	/**
	 * Returns the 1-based index of the tab component <code>tab</code> among
	 * the visible tabs or -1 if the panel does not contain this tab
	 * 
	 * @param tab tab whose index should be retrieved
	 * 
	 * @return returns the index of a tab
	 */
	public int indexOfTab(Tab tab) {
		Bean[] shared = Tab.getSharedParts();
		// Indices are 1-based
		int index = 1;
		Iterator it = tabs.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Tab candidateTab = (Tab) entry.getValue();
			if (!candidateTab.isVisible()) {
				// Hidden tabs are not counted
				continue;
			}
			if (candidateTab == tab) {
				// Indicate index of matching tab
				return index;
			}
			index++;
			if (shared == null) {
				break;
			}
		}

		// No tab matches the specified component
		return -1;
	}

	/**
	 * Returns the visible tab at the 1-based <code>index</code>.
	 * 
	 * @param index position of the component to return
	 * 
	 * @return returns the component at the specified position
	 */
	public Tab tabAtIndex(int index) {
		Bean[] shared = Tab.getSharedParts();
		// Indices are 1-based
		int i = 1;
		Iterator it = tabs.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Tab candidateTab = (Tab) entry.getValue();
			if (!candidateTab.isVisible()) {
				// Hidden tabs are not counted
				continue;
			}
			if (i == index) {
				// Indicate matched tab
				return candidateTab;
			}
			i++;
			if (shared == null) {
				break;
			}
		}

		// No tab at the specified index
		return null;
	}

	/**
	 * Return the number of visible tabs.
	 * 
	 * @return returns the number of visible tabs
	 */
	public int getVisibleTabCount() {
		Bean[] shared = Tab.getSharedParts();
		int total = 0;
		Iterator it = tabs.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Tab candidateTab = (Tab) entry.getValue();
			if (!candidateTab.isVisible()) {
				// Hidden tabs are not counted
				continue;
			}
			total++;
			if (shared == null) {
				break;
			}
		}

		return total;
	}

	/**
	 * Returns the 1-based index of the selected tab among the visible tabs,
	 * or -1 if there is none.
	 * 
	 * @return returns the index of the selected tab
	 */
	public int getSelectedIndex() {
		int index = indexOfTab(getSelectedTab());
		return index;
	}

	/**
	 * Select the visible tab at the specified 1-based index.
	 * 
	 * @param index the position of the tab to select
	 */
	public void selectTabAtIndex(int index) {
		Bean[] shared = Tab.getSharedParts();
		// Indices are 1-based
		int i = 1;
		Iterator it = tabs.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Tab candidateTab = (Tab) entry.getValue();
			if (!candidateTab.isVisible()) {
				// Hidden tabs are not counted
				continue;
			}
			if (i == index) {
				// Select matching tab and stop
				setSelectedTab(candidateTab);
				return;
			}
			i++;
			if (shared == null) {
				break;
			}
		}

		// Ignore an index with no matching tab
	}

	/**
	 * Bind keyboard actions for tab navigation. The bindings are registered
	 * on this tab panel.
	 * 
	 * @param comp the component the bindings are requested for
	 * @param condition the input map condition to use
	 */
	public void addKeyBindings(Component comp, final int condition) {

		// Next tab
		KeyStroke[] ctrlTabKeys = KeyBindings.INSTANCE.ctrlTabKeysAlias;
		KeyStrokeUtil.bindKeys(ctrlTabKeys, this, Tabs.labels[0], new NextPageAction (this), condition);

		// Previous tab
		KeyStroke[] shiftTabKeys = KeyBindings.INSTANCE.shiftTabKeys;
		KeyStrokeUtil.bindKeys(shiftTabKeys, this, Tabs.labels[2], new PreviousTabAction (this), condition);
	}
}
