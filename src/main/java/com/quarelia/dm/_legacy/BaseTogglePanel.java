package com.quarelia.dm._legacy;

import com.quarelia.ActionOption;
import com.quarelia.Callback4;
import com.quarelia.ColorPairConsumer;
import com.quarelia.ComponentFactory5;
import com.quarelia.ComponentTools;
import com.quarelia.ExprMarker;
import com.quarelia.FieldValue;
import com.quarelia.FontAwareButton2;
import com.quarelia.InputEditor;
import com.quarelia.SortedValueSource;
import com.quarelia.Resettable;
import com.quarelia.BaseEditorPanel2;
import com.quarelia.DetailBuilder;
import com.quarelia.UiException;
import com.quarelia.Tab;
import com.quarelia.AbstractFormPanel;
import com.quarelia.bean.Bean;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.AppException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Shared base for panels selected through a toggle button.
 */
public abstract class BaseTogglePanel<S extends FieldValue, Con extends InputEditor> extends BaseEditorPanel2<S> implements ExprMarker, ColorPairConsumer, ComponentFactory5 {

	private Con      editor;
	private Component detailComponent;

	private HandlerPanel handler;
	private FooterPanel footer;
	private Component  extraComponent;
	private Component  pageComponent;

	private CloseTask contentHelper = new CloseTask(this, this);

	/** The space around the pages, and between the controls across and down. */
	protected int outerGap = gap;
	protected int hGap = horizontalGap;
	protected int vGap = verticalGap;

	@Override
	public <T extends Component> Component createPanelComponent(SortableName sortName, String label, T comp, boolean addLabel) { return contentHelper.createPanelComponent(sortName, label, comp, addLabel); }
    @Override
    public <T extends Component> Component createLabelledComponent(SortableName sortName, String label, T comp, boolean fillLargestRowFlag) { return contentHelper.createLabelledComponent(sortName, label, comp, fillLargestRowFlag); }
    @Override
    public void apply(Color lightCol, Color darkCol) { contentHelper.apply(lightCol, darkCol); }

	public BaseTogglePanel(Callback4 parentTab, EditorFactory editors, SortedValueSource formatter, boolean checkServices) {
		super(parentTab, editors, formatter, checkServices);
	}

	@Override
	final protected void buildUi() throws UiException {

		setOpaque(false);
		setLayout(new BorderLayout());

		contentHelper.setMargins(outerGap, hGap, vGap);
		contentHelper.setHost((Component) this);

		this.add(contentHelper, strings[9]);


	}
	
	protected final void buildComponents() throws UiException {

		Component toolbar = createToolbar();
		pageComponent = createPanelComponent(new SortableName(strings[1]), null, toolbar, true);

		extraComponent = createExtra();
		if (extraComponent != null) {
			createPanelComponent(new SortableName(strings[3]), null, extraComponent, false);
		}

		handler = createHandler();
		createPanelComponent(new SortableName(Messages.get(strings[6]) + " " + getTitle()), null, handler, false);

		footer = createFooter();
		createPanelComponent(new SortableName(Messages.get(strings[4]) + " " + getTitle()), null, footer, false);
	}

	private Component createToolbar() {
		
		// The top toolbar
		JPanel toolbarPanel = new JPanel();
		toolbarPanel.setOpaque(false);
		toolbarPanel.setLayout(new BorderLayout());
		
		DetailBuilder toolbar = new DetailBuilder(this);
		toolbar.attachTo(this);
		toolbar.setBorder(BorderFactory.createEmptyBorder(vGap, hGap, vGap, hGap));
		toolbarPanel.add(toolbar, strings[8]);
		
		toolbar.addTitle(Messages.getLabel(strings[5]));
		
		editor = createEditor();
		editor.setOwner(this);
		editor.setToolbar(toolbar);
		toolbar.add(editor, strings[7]);
		
		toolbar.addGap(5);
		
		detailComponent = createDetail(toolbar);
		toolbar.add(detailComponent, strings[0]);
		
		toolbar.addFiller();
		
		toolbar.finishRow();
		toolbar.addGap(5);
		
		// Panel holding the toolbar button
		JPanel leftEdge = new JPanel(new FlowLayout(FlowLayout.LEFT, hGap, vGap));
		leftEdge.setOpaque(false);
		leftEdge.add(getToggleButton());
		toolbarPanel.add(leftEdge, strings[2]);

		return toolbarPanel;
	}

	// the editor placed in the toolbar
	abstract protected Con createEditor();


	// the component placed after the editor in the toolbar
	abstract protected Component createDetail(DetailBuilder con);

	protected Component createExtra() throws UiException {
		return null;
	}
	
	abstract protected HandlerPanel createHandler();

	private final FooterPanel createFooter() {
		return new FooterPanel(this, outerGap, hGap, vGap);
	}

	@Override
	protected void bindValue(S value) {
		updateState(false);
	}

	public final Con getEditor() {
		return editor;
	}

	public HandlerPanel getHandler() {
		return handler;
	}

	abstract public JToggleButton getToggleButton();

	abstract protected FontAwareButton2 getTrigger();

	abstract public String getTitle();

	abstract protected boolean isActive();

	public void refresh() {
		activate();
	}
	
	/**
	 * @return true if this option is available
	 */
	abstract public boolean isAllowed();
	
	/** Brings what the panel shows up to date with its settings; tells the listeners where they changed. */
	protected void updateState(boolean changed) {
		updateView();
		if (changed) {
			fireChanged();
		}
	}

	/** Hands the text typed so far on to the handler and the footer. */
	protected void flushEdits() {
		commitText();
	}

	/** The check box that has the result pivoted (its label is the row's). */
	protected com.quarelia.ThemedCheckBox createPivotCheckBox() {
		return createCheckBox("");
	}

	// pending edits are flushed before activating
	@Override
	public void activate() {
		flushEdits();
		super.activate();
	}
	
	@Override
	public void updateView() {
		
		super.updateView();

		ComponentTools.setEnabledTree(detailComponent, isAllowed());
		
		commitText();

		updateVisibility();

		afterUpdate();
	}

	protected void afterUpdate() {}

	// updates the handler, footer and extra tabs
	protected void updateVisibility() {
		
		boolean allowed = isAllowed();
		int mode = BaseTogglePanel.getMode();
		
		// the handler tab
		Tab pageTab = contentHelper.getBody().getTab(handler);
		if (pageTab != null) {
			if (contentHelper.getBody().getSelected() == handler && !isActive()) {
				contentHelper.getBody().select(pageComponent);
			}
			pageTab.setVisible(isActive());
		}

		// the footer
		Tab footerTab = contentHelper.getBody().getTab(footer);
		if (footerTab != null) {
			boolean visible = !isActive();
			// result not used
			if (isActive() && hasEntries()) {
			}
			if (contentHelper.getBody().getSelected() == footer && !visible) {
				contentHelper.getBody().select(handler);
			}
			footerTab.setVisible(visible);
			footerTab.setEnabled(allowed);
		}
		
		// the extra panel
		Tab extraTab = contentHelper.getBody().getTab(extraComponent);
		if (extraTab != null) {
			if (contentHelper.getBody().getSelected() == extraComponent && (isActive() || !allowed)) {
				contentHelper.getBody().select(pageComponent);
			}
			extraTab.setVisible(!isActive());
			extraTab.setEnabled(allowed);
		}
		
		if (Bean.getRegistryInstance() == null) {
			BaseTogglePanel.setState(++mode);
		}
	}
	
	private boolean hasEntries() {
		try {
			Object owner = getOwner();
			if (owner instanceof Resettable) {
				Resettable bean = (Resettable) owner;
				return !bean.getParameters().isEmpty();
			}
		}
		catch (AppException ex) {
		}
		catch (LocalizedException2 ex) {
		}
		return false;
	}
	
	/** Passes the current text to the handler (when not active) and to the footer. */
	public void commitText() {
		if (!isAllowed()) return;
		if (isActive()) return;
		
		String typedText = getText();
		if (typedText != null) {
			if (!isActive()) {
				handler.applyText(typedText);
			}
			footer.updateText(typedText);
		}
	}

	abstract protected String getText();

	@Override
	public void actionPerformed(ActionEvent event) {

		final int state = BaseTogglePanel.getState();

		if (event.getSource() == getTrigger()) {
			contentHelper.getBody().select(handler);
			handler.onShown();
			if (state == 0) return;
		}
		super.actionPerformed(event);
	}

	public void select() {
		getToggleButton().setSelected(true);
		contentHelper.getBody().select(handler);
		handler.onShown();
		activate();
	}

	@Override
	public Dimension getPreferredSize() {
		final Dimension size = super.getPreferredSize();
		return new Dimension(size.width, size.height + 1);
	}

	public static void setState(int state) {
		BaseTogglePanel.currentState = state;
	}

	public static int getState() {
		return BaseTogglePanel.currentState;
	}

	public static int getMode() {
		return getState() == 0 ? 84 : 0;
	}

	private static  int currentState = 0;
	
	private static final String[] strings;

	// Decodes the string table
	static {
		String[] decoded = new String[10];
		int count = 0;
		String source = "";
		int sourceLength = "".length();
		setState(0);
		char partLength = '\u000b';
		int position = -1;
		int key = 6;
		boolean lastSource = false;
		if (source.length() > 0) while (true) {
			position++;
			char[] chars = source.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += partLength) < sourceLength) {
				partLength = source.charAt(position);
				continue;
			}
			if (lastSource) {
				break;
			}
			source = "";
			sourceLength = "".length();
			partLength = '\u0005';
			position = -1;
			key = 19;
			lastSource = true;
		}
		strings = decoded;
	}

	private static int mask(int index) {
		switch (index % 7) {
			case 0:
				return 125;
			case 1:
				return 3;
			case 2:
				return 68;
			case 3:
				return 109;
			case 4:
				return 46;
			case 5:
				return 80;
			default:
				return 120;
		}
	}
}
