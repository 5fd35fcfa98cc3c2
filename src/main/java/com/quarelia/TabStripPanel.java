package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.RepaintManager;

import com.quarelia.bean.Bean;
import com.quarelia.pub.AppContext2;
import com.quarelia.pub.ClickDispatcher;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;

public class TabStripPanel extends JPanel implements MarathonTaggedContainer {

	private final StyledButton leftPanel;
	private final StyledButton rightPanel;
	private final JScrollPane tabScroll;
	public final SnapshotTabs tabs;
	public final ClassNode context;
	final AppContext2 host;
	private final WrapToolBar toolbar;
	boolean pendingValidate = false;
	boolean sideVisible = false;
	private StyledButton newTabButton;
	private ToolbarComponent tabIndicator;

	private static boolean layoutFlag;

	private static final String[] STRINGS;

	static {
		setLayoutFlag(true);
		String[] strings = new String[8];
		int count = decodeInto(strings, 0, "", '\u000e', 68);
		decodeInto(strings, count, "", '\u0004', 125);
		STRINGS = strings;
	}

	/**
	 * Decodes the strings packed in {@code packed} into {@code out}, starting at
	 * {@code index}, and returns the next free index.
	 */
	private static int decodeInto(String[] out, int index, String packed, int firstLength, int key) {
		int pos = 0;
		int length = firstLength;
		if (packed.isEmpty()) return index;
		while (true) {
			char[] chars = packed.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++)
				chars[i] ^= key ^ mask(i);
			out[index++] = new String(chars).intern();
			pos += length;
			if (pos >= packed.length())
				return index;
			length = packed.charAt(pos++);
		}
	}

	private static int mask(int position) {
		switch (position % 7) {
		case 0:
			return 126;
		case 1:
			return 22;
		case 2:
			return 97;
		case 3:
			return 74;
		case 4:
			return 1;
		case 5:
			return 125;
		default:
			return 84;
		}
	}
	
	public TabStripPanel(AppContext2 host2, ClassNode context) {
		super(null);
				
		{
			this.leftPanel = new StyledButton(Messages.get(STRINGS[7]), STRINGS[4]);
			this.rightPanel = new StyledButton(Messages.get(STRINGS[1]), STRINGS[2]);
			this.toolbar = new TaggedPanel(STRINGS[3]);
			this.host = host2;
			this.context = context;
			this.tabs = new SnapshotTabs(this);
			this.tabScroll = new NonValidatingPanel(this, this.tabs);
			this.tabs.setOpaque(false);
			boolean layoutOn = TabStripPanel.isLayoutFlag();
			this.toolbar.setOpaque(false);
			this.tabScroll.setOpaque(false);
			this.tabScroll.getViewport().setOpaque(false);
			this.tabScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);  // never show horizontal scrollbar
			this.tabScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
			this.tabScroll.setBorder(BorderFactory.createEmptyBorder());
			this.leftPanel.setAuxVisible(false);
			this.rightPanel.setAuxVisible(false);

			add(this.leftPanel);
			add(this.rightPanel);
			add(this.tabScroll);
			add(this.toolbar);
	
			Accessibility.showMessage(this, STRINGS[6]);
			
			new ScrollButtonRepeater(this.rightPanel, this.leftPanel, this.tabScroll.getHorizontalScrollBar(), 300, 1.2f);
			addComponentListener(new ResizeListener(this));
			addMouseListener(new TabMouseHandler(this));
			ClickDispatcher.register(this.toolbar);
			setVisible(true);
			ensureControls();
			if (Bean.getRegistryInstance() == null)
				TabStripPanel.setLayoutFlag(!layoutOn);
		}
		host2.tabs.add(this);

	}
	
	public void ensureControls() {
		if (!FeatureFlags.isEnabled())
			return;
		
		// Created once, with its popup menu
		if (newTabButton==null) {
			newTabButton = new StyledButton(Messages.get(STRINGS[0]), STRINGS[5]);
			newTabButton.setAuxVisible(false);
			newTabButton.setMarginAll(2);
			newTabButton.setMarked(true);
			new ItemPopupMenu(this, newTabButton);
			newTabButton.setDecoration(null);
			toolbar.add(newTabButton);
		}
			
		// Show tab indicator
		if (context.controller==null && tabIndicator==null) {
			tabIndicator = new ToolbarComponent(host.getContext(), host.getScheme(), ToolbarPlacement.TAB);
			tabIndicator.setAlignmentX(RIGHT_ALIGNMENT);  // keep to far right of row
			toolbar.add(tabIndicator);
		}

	}
	
	public void setSideVisible(boolean b) {
		if (sideVisible==b)
			return;
		sideVisible = b;
		revalidate();
	}
	
	public Dimension getPreferredSize() {

		Dimension left  = leftPanel .getPreferredSize();
		Dimension tab   = tabScroll .getPreferredSize();
		Dimension right = rightPanel.getPreferredSize();
		Dimension ctr   = toolbar   .getPreferredSize();

		if (!sideVisible) {
			left.setSize(0, 0);
			right.setSize(0, 0);
		}
			
		return new Dimension(
				left.width + tab.width + right.width + ctr.width,
				Math.max(Math.max(tab.height, ctr.height), Math.max(left.height, right.height)));
	}

	public void doLayout() {

		boolean layoutOn = TabStripPanel.isLayoutFlag();
		Dimension left  = leftPanel .getPreferredSize();
		Dimension tab   = tabScroll .getPreferredSize();
		Dimension right = rightPanel.getPreferredSize();
		Dimension ctr   = toolbar   .getPreferredSize();
		Dimension ctrMax = toolbar.mergeSizes(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE), null, true);
		int toolbarOverflow = ctr.width - ctrMax.width;  // width the toolbar can give up
		
		if (!sideVisible) {
			left.setSize(0, 0);
			right.setSize(0, 0);
		}
		
		// Reclaim space from toolbar when needed
		boolean showScroll = tab.width + ctr.width - getWidth() > toolbarOverflow;
		if (showScroll)
			tab.width += left.width + right.width;
		int excess = tab.width + ctr.width - getWidth();
		if (excess > 0) {
			if (excess <= toolbarOverflow) {
				ctr.width -= excess;
				if (!layoutOn) {
					Bean.setFlags(new String[2]);
					ctr.width = Math.min(getWidth(), ctrMax.width);
					tab.width = getWidth() - ctr.width;
				}
				
			} else {
				ctr.width = Math.min(getWidth(), ctrMax.width);
				tab.width = getWidth() - ctr.width;
			}
		}
		
		// Lay out remaining items
		if (showScroll) {
			tab.width -= left.width + right.width;
			if (tab.width<0) {
				int deficit = -tab.width;
				tab  .width = 0;
				left .width -= deficit/2;
				right.width -= deficit-deficit/2;  // split rounding nicely
				if (!layoutOn) {
					left.setSize(0, 0);  // no room for buttons
					right.setSize(0, 0);
				}
			}
		} else {
			left.setSize(0, 0);  // hide side buttons
			right.setSize(0, 0);
		}
		tab .height = Math.min(tab .height, getHeight());  // clamp for vertical resize
		ctr .height = Math.min(ctr .height, getHeight());
		left.height = Math.min(left.height, getHeight());
		right.height= Math.min(right.height, getHeight());
		leftPanel .setBounds(0, (getHeight()-left.height)/2, left.width, left.height);
		tabScroll .setBounds(left.width, getHeight()-tab.height, tab.width, tab.height);  // stay aligned to base
		rightPanel.setBounds(left.width+tab.width, (getHeight()-right.height)/2, right.width, right.height);
		int x = left.width + tab.width + right.width;
		toolbar.setBounds(x, (getHeight()-ctr.height)/2, getWidth()-x, ctr.height);
		
	}

	/**
	 * Compute the maximum size for the tab strip. This restriction is contingent on
	 * the toolbar width.
	 */
	protected Dimension getTabsMaximumSize() {
		Dimension max = getSize();
		if (max.width==0)
			return null;
		Dimension ctr = toolbar.mergeSizes(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE), null, true);
		Dimension left  = leftPanel .getPreferredSize();
		Dimension right = rightPanel.getPreferredSize();
		max.width -= ctr.width + left.width + right.width;
		Dimension mins = tabs.getSizing().resolve(new Dimension(0, 0));
		return new Dimension(Math.max(mins.width, max.width), Integer.MAX_VALUE);
	}
	
	public void validate() {
		tabs.prepareTabs();
		super.validate();
		
		// Scroll into view (after layout)
		if (pendingValidate) {
			pendingValidate = false;
			Tab tab = tabs.selectedTab();
			if (tab==null)
				tab = tabs.firstTab();
			if (tab!=null)
				tab.doScrollIntoView();
		}
	}
	
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
		
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (isOpaque())
			tabs.paintBackground(g, getWidth(), getHeight());
		
		Appearance appearance = Appearance.getAppearanceFor(this.host.getScheme(), true);
		
		// Bottom shadow
		Rectangle2D.Float bottom = new Rectangle2D.Float(0, getHeight()-1, getWidth(), 10);
		Color bottomColor;
		if (appearance.tabShadow) {
			bottomColor = TabPainter.SelectedBorderLightColor;
		} else {
			bottomColor = TabPainter.BorderLightColor;
		}
		if (appearance.tabShadow) {
			g.setColor(bottomColor);
			TabPainter.paintShadow((Graphics2D) g, bottom, getWidth(), getHeight());
		}
		if (appearance.tabOutline) {
			g.setColor(bottomColor);
			((Graphics2D) g).fill(bottom);
		}
	}
	
	public boolean isOptimizedDrawingEnabled() {
		return false;
	}
	
	protected boolean isSingleTab() {
		return false;
	}
	
  @Override
  public boolean isValidateRoot() {
    return true;
  }
	
	/**
	 * Show the current tab.
	 */
	public boolean showCurrentTab() {
		ColumnRule r = host.getProject().getView().getRule();
		if (r==null)
			return false;
		return showTab(r.name);
	}
	
	public boolean showTab(String name) {
				
		// Validate first
    RepaintManager.currentManager(this).validateInvalidComponents();
				
		if (!isShowing())
			return false;
		
		TabComponent c2 = (TabComponent) tabs.findTab(name);
		if (c2!=null && c2.isShowing()) {
			EdtUtil.invokeLater2(new RunnableTask3(this, c2));
			return true;
		}
		return false;
	}
	
	public void setTabState(String name, boolean b) {
		tabs.setState(name, b);
	}

	public void removeTabIndicator() {
		if (tabIndicator!=null) {
			tabIndicator.dispose();
			toolbar.remove(tabIndicator);
		}
	}

	public static void setLayoutFlag(boolean flag) {
		layoutFlag = flag;
	}
	
	public static boolean isLayoutFlag() {
		return layoutFlag;
	}
	
	public static boolean isLayoutFlagOff() {
		if (!isLayoutFlag()) {
			return true;
		} else {
			return false;
		}
	}

}
