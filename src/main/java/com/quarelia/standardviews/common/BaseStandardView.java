package com.quarelia.standardviews.common;

import com.quarelia.AbstractBindingRegistry;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.ChangeEvent2;
import com.quarelia.ComponentHolder5;
import com.quarelia.DataTable2;
import com.quarelia.SessionFilter;
import com.quarelia.ViewKey;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanToken;
import com.quarelia.pub.SessionView;
import com.quarelia.pub.ThumbnailPainter;
import com.quarelia.pub.ViewBase;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Base class for the standard views
 */
public abstract class BaseStandardView extends ViewBase implements ComponentHolder5  {

	private BaseStandardView2 controller3 = null;

	private ThumbnailPainter m_overlayPainter;

	private SplitViewPanel m_mainPanel;

	private CanvasMouseHandler m_dataHandler;

	private static BeanToken[] beanTokens;

	// Layout constraint used when adding the main panel
	private static final String PANEL_CONSTRAINT;

	static {
		if (getBeanTokens() == null) {
			setBeanTokens(new BeanToken[4]);
		}
		PANEL_CONSTRAINT = decode("");
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			chars[i] = (char) (chars[i] ^ (22 ^ decodeMask(i % 7)));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private static int decodeMask(int index) {
		switch (index) {
			case 0:
				return 94;
			case 1:
				return 82;
			case 2:
				return 90;
			case 3:
				return 80;
			case 4:
				return 31;
			case 5:
				return 111;
			default:
				return 18;
		}
	}

	public abstract BaseStandardView2 createController();

	public BaseStandardView() {
		this.setLayout(new BorderLayout());
	}

	public final AbstractStyledView m_paletteListener = new ViewRepaintListener(this);

	/** The selection or filter of the view's table that its items are marked by (ItemRenderer.filterByRange). */
	public final SessionFilter filters = new SessionFilter() {
		@Override
		public void onEvent(ChangeEvent2 ev) {
			refresh();
		}
	};

	/** The table that {@link #filters} follows, while the view is attached. */
	private DataTable2 filteredTable;

	@Override
	public void attach(ViewKey host, DataTable2 dataTable, AbstractBindingRegistry bindingRegistry, Component rlroot, boolean const1) {

		super.attach(host, dataTable, bindingRegistry, rlroot, const1);
		this.removeAll();

		// Follow the selection and filter of the table
		if (filteredTable != null) {
			filters.detach(filteredTable);
		}
		filteredTable = dataTable;
		if (dataTable != null) {
			filters.attach(dataTable);
		}

		// Now create the controller
		this.controller3 = createController();

		// Bind our color palette listener to this view
		m_paletteListener.bind(this);

		// Create the overlay and main panels
		m_overlayPainter = ThumbnailPainter.create((SessionView)this);
		m_mainPanel = new SplitViewPanel(this.controller3);
		this.add(m_mainPanel, PANEL_CONSTRAINT);

		// Create and install the handler for mouse interaction
		m_dataHandler = new CanvasMouseHandler(this);
		m_dataHandler.install();
	}

	@Override
	protected void onAttach() {
		super.onAttach();
		ViewItem2.bind(EventBus.ACTIONS, this.context, this.controller);
	}

	/**
	 * Clean up when the view is detached
	 */
	@Override
	public void dispose() {
		// Unbind the palette listener
		m_paletteListener.unbind();

		if (filteredTable != null) {
			filters.detach(filteredTable);
			filteredTable = null;
		}

		super.dispose();
		if (m_mainPanel != null){

			// Kill thumbnail
			m_overlayPainter.clearImage();

			// Remove the main panel
			this.remove(m_mainPanel);

			// Uninstall the data handler
			m_dataHandler.uninstall();

			// Now explicitly null them
			this.controller3 = null;
			this.m_dataHandler = null;
		}
	}

	// Passes the change on to the sub-components and the controller
	@Override
	public void handle(ChangeEvent2 changeevent) {
		super.handle(changeevent);

		if (m_overlayPainter.accepts(changeevent)) {
			if (changeevent.isHandled()) {
				return;
			}
		}

		if (changeevent.affects(EventBus.ACTIONS)) {
			ViewItem2 item = getConfig().getActions();
			m_dataHandler.setHandler(item);
			this.getLayout2().actions.updateIcon(item);
		}
		if (changeevent.affects(EventBus.MENU)) {
			ActionDescriptor ad = getConfig().getMenu();
			this.getLayout2().menu.setItemIcon(ad);
		}

		// Pass on for processing
		this.controller3.applyChange(changeevent);
	}

	public void reload() {
		this.controller3.onLoad();
	}

	@Override
	public final void refresh() {
		if (!isAttached()) {
			return;
		}
		this.controller3.refresh();
	}

	@Override
	public final AbstractCachedBitSet getRenderer() {
		if (!isAttached()) {
			return null;
		}
		return this.controller3.getTool();
	}

	@Override
	public final DataTable2 getDataTable() {
		if (!isAttached()) {
			return null;
		}
		// Return the wrapped document
		return controller3.document.getModel();
	}

	@Override
	public final boolean isReady2() {
		if (!isAttached()) {
			return false;
		}
		return this.controller3.isActive7();
	}

	// ComponentHolder interface

	/**
	 * Override so that we can take account of our thumbnail image
	 */
	@Override
	public int getComponentCount2() {
		return m_overlayPainter.hasImage() ? 2 : 3 ;
	}

	@Override
	public Collection getComponents2() {
		Collection c = new ArrayList();
		c.add(m_mainPanel);
		return c;
	}

	public ThumbnailPainter getOverlayPainter() {
		return m_overlayPainter;
	}

	public BaseStandardView2 getController2() {
		return this.controller3;
	}

	/** The view's plot: the panel that its controller draws (see {@link #getController2()}). */
	public BaseStandardView2 getView() {
		return this.controller3;
	}

	/** The view item that the view shows now, the one its context menu marks as chosen ({@link EventBus#currentView}). */
	public ViewItem getSelection() {
		return getConfig().currentView.get();
	}

	public CanvasMouseHandler getDataHandler() {
		return m_dataHandler;
	}



	//	****************************************************************************************************************************
	// Internals - narrowed return types of inherited methods
	//****************************************************************************************************************************

	@Override
	public EventBus getConfig() {
		return (EventBus)super.getConfig();
	}

	@Override
	public DialogLauncher getLayout2() {
		return (DialogLauncher)super.getLayout2();
	}

	/**
	 * The settings of this view, which the view's class makes.
	 */
	public abstract LayoutMode getSettings();

	/**
	 * The same as {@link #getSettings()}.
	 */
	public LayoutMode settings() {
		return getSettings();
	}

	/**
	 * The layout settings of this view: its settings.
	 */
	public Object getLayoutMode() {
		return getSettings();
	}

	/**
	 * Paint the thumbnail (if any)
	 */
	@Override
	protected void paintComponent(Graphics g) {
		// Default behaviour to fill the background, if opaque
		if (this.isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
		}
		m_overlayPainter.paint(g);
	}

	public static void setBeanTokens(BeanToken[] beanTokens) {
		BaseStandardView.beanTokens = beanTokens;
	}

	public static BeanToken[] getBeanTokens() {
		return beanTokens;
	}

	private static Bean[] pool;

	public static Bean[] getPool() {
		return pool;
	}

	public static void setPool(final Bean[] beans) {
		pool = beans;
	}


}
