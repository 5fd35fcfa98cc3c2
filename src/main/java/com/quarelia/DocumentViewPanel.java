package com.quarelia;

import com.quarelia.pub.AppContext2;
import com.quarelia.pub.MinorWindow;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.text.EditorKit;
import javax.swing.text.StyledEditorKit;

/**
 * Text panel that displays a document in a scrollable view.
 */
public class DocumentViewPanel extends ScaledTextArea implements Preferences2 {

	AppContext2 windowHost;

	private ThumbnailCache controller;
	private Campaign2 parentView;

	volatile int dpiX = 100;
	volatile int dpiY = 100;


	protected PanelOwner document;

	private ScrollableContainer scrollPane;

	public ThumbnailCache getController() {
		return controller;
	}

	/** The canvas that the document is painted on: the panel itself. */
	public DocumentViewPanel getCanvas() {
		return this;
	}

	/** The scroll panes that show the panel (see {@link ScrollTracker}). */
	private final ScrollTracker scrollTracker = new ScrollTracker();

	public ScrollTracker getScrollTracker() {
		return scrollTracker;
	}

	/** The values of the document's inputs (see {@link FormState}). */
	private final FormState formState = new FormState();

	public FormState getFormState() {
		return formState;
	}

	/** The values of a document's inputs: each input shows the window of the document's view that its id names. */
	public final class FormState {

		/** The value of the input of this id: the view settings of its window; null where the view holds none. */
		public Object getValue(int id) {
			final MinorWindow window = windowHost == null ? null : windowHost.findWindow(id);
			return window == null ? null : window.getViewSettings();
		}
	}

	/** The scroll panes that the panel is shown in, each once, in the order they were registered. */
	public static final class ScrollTracker {
		private final java.util.List<ScrollableContainer> panes = new java.util.concurrent.CopyOnWriteArrayList<ScrollableContainer>();

		public void register(ScrollableContainer pane) {
			if (!panes.contains(pane)) {
				panes.add(pane);
			}
		}

		public java.util.List<ScrollableContainer> getPanes() {
			return java.util.Collections.unmodifiableList(panes);
		}
	}

	/** The view that the panel shows its document in: the view mode of the document's table (see {@link ShownView#index()}). */
	public ShownView getView() {
		final DataTable2 context = getContext();
		return new ShownView(context == null ? 0 : context.getViewMode());
	}

	/** A view of the panel's document, known by its index: the view mode that it shows the document in. */
	public static final class ShownView {
		private final int index;

		ShownView(int index) {
			this.index = index;
		}

		public int index() {
			return index;
		}
	}

	/**
	 * The document's content as the view of the given index shows it: the panel's text with its templates expanded
	 * (see {@link #formatText(String, boolean)}); the panel shows its document in one view, its own.
	 */
	public String render(int viewIndex, boolean editable) {
		return formatText(getText(), editable);
	}

	/** The widths of the panel as shown: widths given at 100 percent, scaled to the panel's horizontal resolution (dpiX). */
	public ColumnWidths getColumnWidths() {
		return new ColumnWidths(dpiX);
	}

	/** Scales widths given at 100 percent to a resolution in percent (ScaledWidthPanel sizes itself so). */
	public static final class ColumnWidths {
		private final int dpi;

		ColumnWidths(int dpi) {
			this.dpi = dpi;
		}

		public int scaleWidth(int width) {
			return width * dpi / 100;
		}
	}

	protected ThumbnailCache createController() {
		return new ThumbnailCache(this);
	}

	@Override
	public StringUtil2 createLayoutHelper() {
		return new StringUtil2(getDisplayFont(), getWindowHost());
	}

	public DocumentViewPanel(Campaign2 parentView, AppContext2 windowHost, DocumentSource document, 
			TextStyleBinding includes, ParameterSpec grid, 
			DocumentModel model) {
		super(document, includes, grid, model);
		this.parentView = parentView;
		this.windowHost = windowHost;

		this.controller = createController();
		getModel().addListener((Preferences2)this);
	}

	/** The document model handed in at construction (the text area's change handler). */
	@Override
	public DocumentModel getModel() {
		return (DocumentModel) super.getModel();
	}

	public PageSetup getSettings() {
		return this.parentView.getPageSetup();
	}
	
	public SecondaryPart getLayoutSettings() {
		return this.parentView.getLayoutSettings();
	}
	
	@Override
	protected EditorKit createEditorKit() {
		if (getModel().isStyledMode()) {
			return new StyledEditorKit();
		} else {
			if (getSettings().onePage) {
				return new DescriptorView<>(this);
			} else {
				return new ViewFactoryKit(this);
			}
		}
	}

	@Override
	protected EditorKit createBaseEditorKit() {
		if (getSettings().onePage) {
			return new DescriptorView<>(this);
		} else {
			return new ViewFactoryKit(this);
		}
	}

	

	@Override
	public boolean containsKey(String key) {
		return true;
	}

	@Override
	public boolean isFlagged(String key) {
		controller.invalidate();
		return true;
	}

	@Override
	public void setBusy(boolean isVisible) {
	}	

	@Override
	public boolean toggleBusy(boolean isBusy) {
		return isBusy;
	}

	@Override
	public void setFlag(String key, boolean newValue) {		
	}


	@Override
	public void removeKey(String key) {
		clearAll();
	}

	@Override
	public void clearAll() {		
		int modeCode = getModeCode();
		for (MinorWindow v : windowHost.getMinorWindows()) {
			v.refresh();
			if (modeCode == 0) break;
		}
	}

	@Override
	public void setVisible3(boolean isVisible) {
		int modeCode = getModeCode();
		controller.clear();
		controller.rebuild();
		for (MinorWindow v : windowHost.getMinorWindows()) {
			v.refresh();
			if (modeCode == 0) break;
		}
	}

	@Override
	public void setInteractive(boolean b) {

	}

	@Override
	protected TextEditor2 createView(ParameterSpec grid) {
		return new TextEditor2(this, grid);
	}

	@Override
	protected HtmlEditorHelper createEventHandler() {
		return new DocumentEditorHelper<>(this);
	} 

	@Override
	public DocumentEditorHelper getSelectionModel() {
		return (DocumentEditorHelper)super.getSelectionModel();
	}

	@Override
	protected LevelComparator createLayout() {
		return new UndoableTextComponent<>(this);
	}

	@Override
	protected TextUndoSupport createMouseHandler() {
		return new DocumentUndoSupport(this);
	}

	/** The view settings that the panel shows the document with (DocumentViewFactory hands in those of its mode). */
	private ViewSettings viewSettings;

	/** Takes the given view settings. */
	public void applyViewSettings(ViewSettings viewSettings) {
		this.viewSettings = viewSettings;
	}

	public void updateDpi() {
		this.dpiX = AppSettings.current.getDpi();
		this.dpiY = ViewKeys.dpiOf(windowHost.getDisplayContext());
	}

	@Override
	public void reset() {

	}


	@Override
	protected Context3 createPainter() {
		return new DocumentPainter(this);
	}


	@Override
	public HtmlViewFactory createEditorView() {
		return new ComponentParams<>(this, getDisplayFont(), getBaseFont(), this.handler);
	}

	@Override
	public Font getScaledFont() {
		return FontManager.createFont().deriveFont(14f);
	}

	public AppContext2 getWindowHost() {
		return this.windowHost;
	}

	/** The key of this view's stored appearance: that of the window that hosts it. */
	public PanelSource getAppearanceKey() {
		return this.windowHost.getAppearanceKey();
	}

	@Override
	public JComponent getContentView() {
		if (scrollPane == null) {
			scrollPane = createScrollPane(this, windowHost, parentView);
		}
		return scrollPane;
	}


	private static final Color outerBackground = Color.LIGHT_GRAY;
	private static final Color innerBackground = Color.LIGHT_GRAY;
	private final ScrollableContainer createScrollPane(DocumentViewPanel host, AppContext2 windowHost, Campaign2 campaign) {

		JPanel p = new ScaledWidthPanel(this, new BorderLayout(), campaign, host);
		p.add(host, strings[1]);
		p.setBorder(new EmptyBorder(0,0,0,0));

		//Wrap the view in another panel
		JPanel wrapper = new JPanel(new FlowLayout2());
		wrapper.setBorder(new EmptyBorder(0,0,0,0));
		wrapper.add(p, strings[0]);

		//Set the background colours
		p.setBackground(innerBackground);
		wrapper.setBackground(outerBackground);

		//Add scroll pane and reduce the border width to zero
		ScrollableContainer scrollPane = new BorderlessScrollPane(this, wrapper);		
		scrollPane.setBorder(new EmptyBorder(0,0,0,0));
		scrollPane.setOpaque(true);
		scrollPane.getViewport().setOpaque(true);

		//Listen to scrolling in both directions
		WindowScrollListener scrollListener = new WindowScrollListener(this, windowHost);
		scrollPane.getVerticalScrollBar().addAdjustmentListener(scrollListener);
		scrollPane.getHorizontalScrollBar().addAdjustmentListener(scrollListener);


		getScrollTracker().register(scrollPane);
		return scrollPane;
	}

	private static final String[] strings;

	private static int displayMode = 0;
	public static void setDisplayMode(int value) {
		displayMode = value;
	}
	public static int getDisplayMode() {
		return displayMode;
	}
	public static int getModeCode() {
		int returned = 0;
		if (getDisplayMode() == 0) {
			returned = 103;
		}
		return returned;
	}
	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int length = "".length();
		int segmentLength = 28;
		int pos = -1;
		if (encoded.length() != 0) while (true) {
			pos++;
			decoded[count++] = decode(encoded.substring(pos, pos + segmentLength), 113);
			if ((pos += segmentLength) < length) {
				segmentLength = encoded.charAt(pos);
				continue;
			}
			break;
		}
		strings = decoded;
	}

	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		int length = chars.length;
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0: mask = 18; break;
			case 1: mask = 127; break;
			case 2: mask = 88; break;
			case 3: mask = 75; break;
			case 4: mask = 43; break;
			case 5: mask = 119; break;
			default: mask = 12; break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < length);
		return new String(chars).intern();
	}

}
