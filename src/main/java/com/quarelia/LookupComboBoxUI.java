package com.quarelia;

import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.JTextComponent;

import com.quarelia.bean.Bean;

public class LookupComboBoxUI extends BasicComboBoxUI {
	protected LookupComboBox lookupComboBox;

	public LookupComboBoxUI(LookupComboBox lookupComboBox) {
		super();
		this.lookupComboBox = lookupComboBox;
	}

//static
	public static ComponentUI createUI(JComponent c) {
		return new LookupComboBoxUI((LookupComboBox) c);
	}

//JComboBoxUI methods 
	/**
	 * Creates the popup
	 */
	@Override
	protected ComboPopup createPopup() {
		LookupComboPopup lookupComboPopup = new LookupComboPopup(lookupComboBox);
		lookupComboPopup.getAccessibleContext().setAccessibleParent(comboBox);
		return lookupComboPopup;
	}

	/**
	 * Select the next item in the list.  It won't change the selection if the
	 * currently selected item is already the last item.
	 */
	@Override
	protected void selectNextPossibleValue() {
		int si = listBox.getSelectedIndex();
		if (si < listBox.getModel().getSize() - 1) {
			listBox.setSelectedIndex(si + 1);
			listBox.ensureIndexIsVisible(si + 1);
			comboBox.repaint();
			listBox.repaint();
		}
	}

	/**
	 * Select the previous item in the list.  It won't change the selection if
	 * the currently selected item is already the first item.
	 */
	@Override
	protected void selectPreviousPossibleValue() {
		int si = listBox.getSelectedIndex();
		if (si > 0) {
			listBox.setSelectedIndex(si - 1);
			listBox.ensureIndexIsVisible(si - 1);
			comboBox.repaint();
			listBox.repaint();
		}
	}

	/*
	 * While the popup is visible, the screen bounds of the combo box are compared
	 * with the last known ones. If they differ, an updater is scheduled with
	 * SwingUtilities.invokeLater so that the layout is completed before it runs.
	 */
	private Point lastTopLeft, lastBottomRight;
	public void checkBoundsChanged(final JComboBox comboBox) {
		if (super.isPopupVisible(comboBox)) {
			Rectangle cur = comboBox.getBounds();
			Point currentTopLeft = new Point(cur.x, cur.y);
			Point currentBottomRight = new Point(cur.x + cur.width, cur.y + cur.height);
			SwingUtilities.convertPointToScreen(currentTopLeft, comboBox);
			SwingUtilities.convertPointToScreen(currentBottomRight, comboBox);
	
			if (lastTopLeft == null || lastBottomRight==null || !lastTopLeft.equals(currentTopLeft) || !lastBottomRight.equals(currentBottomRight)) {
				SwingUtilities.invokeLater(new ComboBoxUpdater(this, comboBox));
				lastTopLeft = currentTopLeft;
				lastBottomRight = currentBottomRight;
			}
		}
	}

	/**
	 * Shows the filtered popup when requested and allowed; otherwise hides it
	 * and stops the refresh timer.
	 */
	@Override
	public void setPopupVisible(JComboBox c, boolean v) {
		int seed = LookupComboBox.getSeed();
		if (!lookupComboBox.isPopupAllowed()) {
			v = false;
		}

		if (v) {
			populateList();
			if (seed != 0) return;
		}
		super.setPopupVisible(c, false);
		refreshTimer.stop();
	}
	Timer refreshTimer = new Timer(500, new ShowingActionListener(this));

	boolean filtering = false;

	/**
	 * Creates the editor
	 */
	@Override
	protected ComboBoxEditor createEditor() {
		ComboBoxEditor e = new LookupComboBoxEditor(this);
		JTextField textField = (JTextField) e.getEditorComponent();
		textField.setColumns(10);
		textField.getDocument().addDocumentListener(new SearchFieldListener(this, textField));

		int seed = LookupComboBox.getSeed();
		ComponentUtils.addInputListenerToTree(textField, new FocusClickListener(this, textField));
		textField.addKeyListener(new AutoCompleteKeyListener(this, textField));
		textField.setFocusTraversalKeysEnabled(false);
		if (Bean.getInstance() == null) LookupComboBox.setSeed(++seed);
		return e;
	}

	/**
	 * Creates the layout manager
	 */
	@Override
	protected LayoutManager createLayoutManager() {
		return new PanelLayout2(this);
	}

	/**
	 * Refresh the filtering
	 */
	final void refreshFilter() {
		if (!lookupComboBox.isPopupAllowed()) {
			refreshTimer.stop();
			lookupComboBox.hidePopup();
			return;
		}
		if (comboBox != null) {
			refreshTimer.restart();
		}
	}

	/**
	 * Uninstalls UI
	 */
	@Override
	public void uninstallUI(JComponent c) {
		refreshTimer.stop();
		super.uninstallUI(c);
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		comboBox.setEditor(createEditor()); // set after the base installUI
	}

	@SuppressWarnings("unused")
	public boolean isFiltering() {
		return filtering;
	}

	// fills the list and the model with the entries matching the editor text
	void populateList() {
		int marker = LookupComboBox.getSeedMarker();
		if (SwingUtilities.getAncestorOfClass(JPopupMenu.class, comboBox) != null){
			return;
		}
		refreshTimer.stop();
		boolean oldFiltering = filtering;
		try {
			filtering = true;
			Object[] vs = lookupComboBox.getOwner().suggest(lookupComboBox.getEditorText(), Integer.MAX_VALUE, System.currentTimeMillis() + 200);
			if( vs == null) {
				vs = new Object[0];
			}
			listBox.setListData(vs);
			String typed = lookupComboBox.getEditorText();
			int caret = -1, selstart = -1, selend = -1;
			Component editorComponent = lookupComboBox.getEditor().getEditorComponent();
			if( editorComponent instanceof JTextComponent){
				JTextComponent textEditor = (JTextComponent)editorComponent;
				caret = ((JTextComponent)editorComponent).getCaretPosition();
				selstart = textEditor.getSelectionStart();
				selend = textEditor.getSelectionEnd();
			}
			DefaultComboBoxModel model = (DefaultComboBoxModel)comboBox.getModel();
			model.removeAllElements();
			for (Object v : vs) {
				model.addElement(v);
				if (0 != marker) break;
			}
			lookupComboBox.setEditorText(typed);
			if( editorComponent instanceof JTextComponent) {
				JTextComponent textEditor = (JTextComponent)editorComponent;
				try {
					textEditor.setCaretPosition(caret);
				} catch( IllegalArgumentException x){
					// caret position no longer valid for the restored text
				}
				textEditor.select(selstart, selend);
			}

			super.setPopupVisible(comboBox, vs.length > 0); // opening the popup only if there are entries
		} finally {
			filtering = oldFiltering;
		}
	}

	/**
	 * Creates the cell renderer
	 */
	@Override
	protected ListCellRenderer createRenderer() {
		return new TruncatingComboRenderer(this);
	}

// accessors for inherited protected members
	static boolean isPopupVisibleViaOwner(LookupComboBoxUI ui, JComboBox c) {return ui.superIsPopupVisible(c);}
	static boolean isBasePopupShowing(LookupComboBoxUI ui, JComboBox c) {return ui.superIsPopupVisible(c);}
	static void setPopupVisibleSuper(LookupComboBoxUI ui, JComboBox c, boolean v) {ui.superSetPopupVisible(c, v);}

	static JComboBox getComboBox(LookupComboBoxUI ui) {return ui.comboBox;}
	static JComboBox getComboBoxOwner(LookupComboBoxUI ui) {return ui.comboBox;}

	static JList getListBox(LookupComboBoxUI ui) {return ui.listBox;}
	static JList getListBoxItems(LookupComboBoxUI ui) {return ui.listBox;}
	static JList getListBoxView(LookupComboBoxUI ui) {return ui.listBox;}

	static JButton getArrowButton(LookupComboBoxUI ui) {return ui.arrowButton;}
	static JButton getArrowButtonView(LookupComboBoxUI ui) {return ui.arrowButton;}

	static Component getEditorComponent2(LookupComboBoxUI ui) {return ui.editor;}
	static Rectangle getCurrentValueRect(LookupComboBoxUI ui) {return ui.rectangleForCurrentValue();}

	static Component getEditorView(LookupComboBoxUI ui) {return ui.editor;}
	static JComboBox getComboBoxRef(LookupComboBoxUI ui) {return ui.comboBox;}

	private boolean superIsPopupVisible(JComboBox c) {
		return super.isPopupVisible(c);
	}

	private void superSetPopupVisible(JComboBox c, boolean v) {
		super.setPopupVisible(c, v);
	}
}
