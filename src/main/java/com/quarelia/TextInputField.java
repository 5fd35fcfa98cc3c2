/*
 * A single-line text field that is its own editor view and component holder, handing editing
 * state, commands and menu items to a TextEditController built in the constructor. Optional
 * TextStyleBinding settings supply the text colour, the alignment and an extra context-menu
 * editor. insertText shows text on white in a contrasting colour and remembers the previous
 * foreground, which the next setTitle restores. The border is painted only while input is active.
 */
package com.quarelia;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

import com.quarelia.util.ColorUtil;

public class TextInputField extends BaseTextField implements TextEditorView, ComponentHolder5 {

	/**
	 * May be null; every use checks it first.
	 */
	private final TextStyleBinding settings;
	public final TextEditController textHelper;// GUI helper
	/**
	 * Foreground saved by insertText; null again once setTitle has restored it.
	 */
	private Color savedForeground;
	
	public TextInputField(String text, TextStyleBinding settings, ParameterSpec paramSpec) {
			super("");
			this.settings = settings;
			getFieldSupport().setEnabled(true);
			textHelper = new TextEditController(this, text, paramSpec);
			this.addActionListener(new RefreshListener2(this));
			setBorder(darkGrayBorder); 
			if (this.settings != null) {
				setForeground(settings.getColor());
			}
		}
	@Override
	public JTextComponent getTextComponent() {
			return this;
		}
	@Override
	public Callbacks getCommands() {
			return textHelper;
		}
	@Override
	public JComponent getComponent() {
			return this;
		}
	@Override
	public List<JComponent> getComponentList() {
			List<JComponent> list = new ArrayList<>();
			list.add(getComponent());
			return list;
		}
	@Override
	public boolean isInputActive() {
			return textHelper.isActive();
		}
	@Override
	public void refresh() {
		}
	/** The editor view that this field is (its layout refreshes it when the content changes). */
	public TextEditorView getView() {
			return this;
		}
	@Override
	public void setReadOnly(boolean readOnly) {
			textHelper.setActive(readOnly);
		}
	/** Whether the user may edit the text in place (the field's input is active). */
	public void setInteractive(boolean interactive) {
			textHelper.setActive(interactive);
		}
	/** Shows the text in the font (the field is its own text component), as WrappingLabel.setTextFont does. */
	public void setTextFont(java.awt.Font font) {
			setFont(font);
		}
		
	public static final Border darkGrayBorder = BorderFactory.createLineBorder(Color.DARK_GRAY);
	public static final Border shadowBorder = new DashedCornerBorder();
	
	@Override
	public void setTitle(String title) { int M = HtmlTextComponent.getLayoutMode();
			setText(title);
			// Scroll so that right-aligned or centred text is shown
			int off = 0;
			// Alignment 2 puts the caret and scroll offset at the end, and alignment 1 puts them
			// at the middle (a 6-character title gives 3); a non-zero layout mode forces offset 0
			// either way.
			if ((settings != null) && (settings.getAlignment() == 2)) {
				off = getText().length();
				if (M != 0){
					off = 0;	
}		} else if ((settings != null) && (settings.getAlignment() == 1)) {
			off = getText().length()/2;
			if (M != 0){
				off = 0;	
}		}
			setScrollOffset(off);	
			setCaretPosition(off);	
			if (savedForeground != null) {
				setForeground(savedForeground);
				savedForeground = null;
			}
		}
		
	@Override
	public void insertText(String text, boolean before) {
			setText(text);
			ComponentTweaks.apply(this);
			setBackground(Color.white);
			// Saved before the contrast colour replaces it, so that setTitle can put it back.
			savedForeground = getForeground();
			setForeground(ColorUtil.contrastWithWhite(getForeground()));
		}
	@Override
	public void setEditMode(boolean editable) {
		}
	@Override
	public void close() {
			repaint();
		}
	@Override
	public void openDocument(String filePath, boolean edit) {
		}
	@Override
	public void save() {
			// Clears the controller's text through setTextSilently, then calls openDocument, which
			// is empty in this class.
			textHelper.setTextSilently((String)null);
			openDocument(null, true);
		}
	@Override
	public void setPopupMenu(JPopupMenu popupMenu) {
			if (isInputActive()) {
				popupMenu.add(textHelper.createMenuItem());
			}
			if (isInputActive()) {
				textHelper.populateMenu(popupMenu);
			}
			// The settings editor section goes after a separator only when settings exist and the
			// feature flag is on, whatever the input state.
			if ((settings != null) && (FeatureFlags.isEnabled())) {
				popupMenu.addSeparator();
				final ContextMenuBuilder2 fme = settings.createEditor();
				fme.buildMenu(popupMenu);
			}
		}
	@Override
	public boolean isDirty() {
			return !isEditable();
		}
	@Override
	public Collection<JComponent> getComponents2() {
			return Collections.<JComponent>emptyList();
		}
	@Override
	public int getComponentCount2() {
			return isEditable() ? 1 : 0 + 3;
		}
		
	@Override
	public Dimension getMinimumSize() {
			// Minimum equals preferred, so layouts don't shrink the field below its padded width.
			return getPreferredSize();
		}
	@Override
	public Dimension getPreferredSize() {
			Dimension preferredSize = super.getPreferredSize();
			// Pads the width by 3%, at least 5 pixels: 100 becomes 105, and 300 becomes 309.
			preferredSize.width += Math.max(5, (int)(preferredSize.width * 0.03f));
			return preferredSize;
		}
	@Override
	public void paintComponent(Graphics g) {
			// Works on a copy so that the rendering hints don't leak into the caller's Graphics;
			// the copy is disposed afterwards.
			Graphics2D g2 = (Graphics2D)g.create();
			RenderHints2.apply(g2, true, false, false);
			super.paintComponent(g2);
			g2.dispose();
		}
	@Override
	public void paintBorder(Graphics g) {
			int M = HtmlTextComponent.getLayoutMode();
			// Draws nothing unless input is active and the field is editable or the controller is
			// editing. A non-editable field gets the dashed border at 25% opacity, plus the dark
			// gray line when the layout mode is non-zero.
			if (isInputActive() && (isEditable() || textHelper.editing)) {
				Graphics2D g2 = (Graphics2D)g.create();
				if (!isEditable()) {
					AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f);
					g2.setComposite(ac);
					shadowBorder.paintBorder(this, g2, 0, 0, getWidth(), getHeight());
					if (M!=0)darkGrayBorder.paintBorder(this, g2, 0, 0, getWidth(), getHeight());
				}
				else {
					darkGrayBorder.paintBorder(this, g2, 0, 0, getWidth(), getHeight());
				}
				g2.dispose();
			}
		}
	}
