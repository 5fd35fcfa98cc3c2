package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.MinorWindow;
import com.quarelia.pub.SessionView;

import java.awt.Font;

import javax.swing.text.EditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyledEditorKit;

/**
 * Editable text pane with a scaled-up font; its text is expanded as a
 * template before display.
 */
@SuppressWarnings("serial")
public class ScaledTextArea extends EditableTextComponent {

	private ComponentRegistry undoBuffer = new ComponentRegistry();
	protected ChangeHandler handler;
	private final PaneOptions options = new PaneOptions();
	/** The style of the pane's text; setting its base (ContentTextView) restyles the pane's font and colour. */
	private final TextStyle textStyle = new TextStyle() {
		@Override
		public void setBase(TextStyle base) {
			super.setBase(base);
			applyTextStyle();
		}
	};
	private static int flag;
	
	static {
		if (getFlag() == 0)
			setFlag(78);
	}
	
	public ScaledTextArea(ProjectAccess context,
			TextStyleBinding styles, ParameterSpec rules) {
		this(context, styles, rules, null);
	}
	
	public ScaledTextArea(ProjectAccess context,
			TextStyleBinding styles, ParameterSpec rules, ChangeHandler handler) {
		super(context, styles, rules);
		int add_me = ScaledTextArea.computeOffset();
		this.handler = handler;
		if (Bean.getRegistryInstance() == null) {
			setFlag((add_me + 1));
		}
		initView();
	}

	/** Sets up what the pane shows once it is made; a subclass that shows more sets it up here (ContentTextView). */
	public void initView() {
	}

	/** The style of the pane's text (see {@link TextStyle#setBase(TextStyle)}). */
	public TextStyle getTextStyle() {
		return textStyle;
	}

	private void applyTextStyle() {
		final TextStyle style = textStyle.withDefaults();
		setForeground(style.colour);
		setFont(getFont().deriveFont(style.bold ? Font.BOLD : Font.PLAIN, style.getSize()));
	}

	/** Shows the pane as it stands with no content; a subclass resets what it shows (ContentPanel). */
	public void showEmptyState() {
	}

	/** The holder of the pane's editing settings: the pane. */
	public ScaledTextArea getSettingsHolder() {
		return this;
	}

	/** Takes the given editing settings. */
	public void applySpec(EditorSettings spec) {
		this.settings = spec;
	}

	/** The table that the expressions and templates typed here are parsed against: the text's own context. */
	public DataTable2 getParseContext() {
		return getContext();
	}

	public StringUtil2 createLayoutHelper() {
		return new StringUtil2(getContext());
	}

	/** The document model handed in as the change handler (a view of the text's table), or null. */
	public SessionView getModel() {
		return (SessionView) handler;
	}
	
	
	/** The renderer that draws this text's views (HtmlViewFactory builds its embedded views with it). */
	public Renderer getRootView() {
		return getIndex();
	}

	/** How the scroll pane around this text shows: its frame and its scroll bars. */
	public PaneOptions getOptions() {
		return options;
	}

	@Override
	protected boolean isFrameVisible() {
		return options.isBorderVisible() && super.isFrameVisible();
	}

	@Override
	protected boolean isScrollBarEnabled() {
		return options.isScrollable();
	}

	@Override
	protected HtmlEditorHelper createEventHandler() {
		return new ScaledEventHandler<>(this);
	}

	
	@Override
	public ComponentRegistry getUndoBuffer() {
		return undoBuffer;
	}
	
	// enforce full repainting 
	@Override
	public void repaint(int x, int y, int width, int height) {
		super.repaint(0, 0, this.getWidth(), this.getHeight());
	}

	@Override
	public HtmlViewFactory createEditorView() {
		return new HtmlViewFactory<>(
				this, 
				getContext(),
				getUndoBuffer(), handler);
	}
	
	@Override
	public void setEditable(boolean editable) {
		super.setEditable(editable);
	}

	@Override
	protected EditorKit createEditorKit() {
		if (getSettings().isRichText())
			return new StyledEditorKit();
		else
			return new DescriptorView<ScaledTextArea>(this);			
	}

	@Override
	protected EditorKit createDefaultEditorKit() {
		return new DescriptorView<ScaledTextArea>(this);
	}

	@Override
	protected int getMaxHeight() {
		return Integer.MAX_VALUE;
	}
	
	@Override
	public String formatText(String value, boolean editable) {
		value = TemplateEngine.expandTemplate(
				createViewFactory(), 
				value, 
				ErrorDisplayMode.SHOW_ERROR_INSIDE_CONTENT, 
				null);
		if (editable == true) {
			value = MatcherUtils.normalize(value);
		}
		return super.formatText(value, editable);
	}
	
	protected FilteredTableSource createViewFactory() {
		if (getModel() != null) {
			return new FilteredTableSource(getContext(), getModel());
		} else {
			return new FilteredTableSource(getContext());
		}
	}

	@Override
	public void setValue(String newValue, boolean processingUserUpdate) {
		super.setValue(newValue, processingUserUpdate);
		MinorWindow win = MinorWindow.find(this);
		if (win != null) {
			win.getPanel().setDirty(true);
		}
	}
	
	@Override
	public void copy() {
		super.copy();
		CaretPosition i = CaretPosition.capture(this);
		try {
			CursorHelper.copySelection((JTextComponent) this);
		} finally {
			i.restore();
		}
	}
	
	
	@Override
	public Font getScaledFont() {
		int add_me = ScaledTextArea.computeOffset();
		Font font = FontManager.createFont();
		float daFontSuitableForParTo = (float) (font.getSize() * 14.0 / 11.0);
		font = font.deriveFont(daFontSuitableForParTo);
		if (add_me != 0) {
			Bean.initialize(new String[4]);
		}
		return font;
	}
	
	/** The table whose styles the views of the text are shown with (the stylesheet that {@link #createEditorView()} hands on): the context table. */
	public DataTable2 getDisplayFont() {
		return getContext();
	}

	/** The registry of the components that the views of the text show (the resolver of the view factory): the undo buffer. */
	public ComponentRegistry getBaseFont() {
		return getUndoBuffer();
	}

	@Override
	protected boolean isWrapping() {
		return false;
	}

	public static void setFlag(int flag) {
		ScaledTextArea.flag = flag;
	}

	public static int getFlag() {
		return flag;
	}
	
	/** Display options of the pane's scroll pane. */
	public static class PaneOptions {

		private boolean borderVisible = true;
		private boolean scrollable = true;

		public void setBorderVisible(boolean borderVisible) {
			this.borderVisible = borderVisible;
		}

		public boolean isBorderVisible() {
			return borderVisible;
		}

		public void setScrollable(boolean scrollable) {
			this.scrollable = scrollable;
		}

		public boolean isScrollable() {
			return scrollable;
		}
	}

	public static int computeOffset() {
		if (getFlag() == 0) {
			return 22;
		} else {
			return 0;
		}
	}
		
}
