/*
 * A validated text field that can be edited in place, handing edit state, placeholder text and
 * menu commands to a TextEditController built in the constructor. setTitle and insertText both
 * give validationContext and validationKey back to configure before setting text. insertText also
 * switches to a white background with a contrasting foreground and saves the old foreground, which
 * the next setTitle restores. Borders are painted only while editing is active, and the sizes add
 * a small width margin to the inherited preferred size.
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

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

import com.quarelia.util.ColorUtil;
import com.quarelia.util.ThreadLocalFormat;

public abstract class InlineEditableValidatedTextField extends IValidatedTextField implements TextHost, ComponentHolder5 {
	/**
	 * Optional; when set it supplies the foreground colour and, with the feature flag on, a theme
	 * menu section.
	 */
	private final TextStyleBinding theme;
	/**
	 * Public so callers can reach the controller directly; the active flag toggled by setReadOnly
	 * and setInlineEditable lives here.
	 */
	public final TextEditController editHelper;
	private final ThreadLocalFormat validationContext;
	private final String validationKey;
	/**
	 * Set by insertText; setTitle restores it once and then clears it to null.
	 */
	private Color savedForeground;

	public InlineEditableValidatedTextField(final String placeholder, final TextStyleBinding theme, final ParameterSpec spec, final ThreadLocalFormat validationContext, final String validationKey) {
		super(validationContext, validationKey);
		this.validationContext = validationContext;
		this.validationKey = validationKey;
		this.theme = theme;
		editHelper = new TextEditController(this, placeholder, spec);

		addActionListener(new InlineEditActionListener(this));

		setBorder(TextInputField.darkGrayBorder);

		setHighlightErrors(true);
		if (this.theme != null) {
			setForeground(theme.getColor());
		}
	}

	@Override
	public JTextComponent getTextComponent() {
		return this;
	}

	@Override
	public boolean isEditActive() {
		return editHelper.isActive();
	}

	@Override
	public void setReadOnly(boolean on) {
		// The argument goes straight to setActive, so true makes editing active, the same as
		// setInlineEditable(true).
		editHelper.setActive(on);
	}

	/** Lets the text be edited in place or not (the field's edit controller is active while it may). */
	public void setInlineEditable(final boolean editable) {
		editHelper.setActive(editable);
	}

	@Override
	public Callbacks getCommands() {
		return editHelper;
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public List<JComponent> getComponentList() {
		final List<JComponent> comList = new ArrayList<JComponent>();

		comList.add(getComponent());

		return comList;
	}

	/** Shows the text in the given font (as {@link TextInputField#setTextFont(java.awt.Font)} does). */
	public void setTextFont(java.awt.Font font) {
		setFont(font);
	}

	@Override
	public void setTitle(final String newTitle) {
		// When the title fails validation, configure first receives it with no validation context,
		// and only at level 0 is the context restored and the text set; at other levels setText is
		// not called.
		final int level = RuntimeLevels.current();
		if (!validateText(newTitle)) {
			configure(null, null, null, newTitle);
			
			if (level == 0) {
				configure(validationContext, validationKey, null, null);
				setText(newTitle);
			}
		} else {
			configure(validationContext, validationKey, null, null);
			setText(newTitle);
		}

		if (savedForeground != null) {
			setForeground(savedForeground);
			savedForeground = null;
		}
	}

	@Override
	public void insertText(String docText, final boolean isEditableMode) {
		configure(validationContext, validationKey, null, null);
		// The placeholder itself is cleared only when the text both fails validation and equals
		// editHelper.placeholderText.
		if (!validateText(docText) && docText != null && docText.equals(editHelper.placeholderText)) {
			docText = "";
		}
		setText(docText);

		ComponentTweaks.tweak(this);
		setBackground(Color.WHITE);
		// Saved after ComponentTweaks.tweak, so setTitle later restores the colour in effect just
		// before the contrast colour.
		savedForeground = getForeground();
		setForeground(ColorUtil.contrastWithWhite(getForeground()));
	}

	@Override
	public void refresh() {
	}

	@Override
	public void setEditMode(boolean ui) {
	}

	@Override
	public void close() {
		repaint();
	}

	@Override
	public abstract void openDocument(String newValue, boolean selectAll);

	@Override
	public void save() {
		// Clears the controller's text silently, then hands over to the subclass's openDocument.
		editHelper.setTextSilently((String) null);
		openDocument(null, true);
	}

	@Override
	public void setPopupMenu(JPopupMenu popupMenu) {
		// Edit items are added only while editing is active; the theme section, after a separator,
		// needs both a theme and the feature flag.
		if (isEditActive()) {
			popupMenu.add(editHelper.createMenuItem());
		}
		if (isEditActive()) {
			editHelper.populateMenu(popupMenu);
		}
		if (theme != null && FeatureFlags.isFeatureEnabled()) {
			popupMenu.addSeparator();
			theme.createEditor().buildMenu(popupMenu);
		}
	}

	@Override
	public boolean isDirty() {
		return !isEditable();
	}

	@Override
	public Dimension getMinimumSize() {
		// Equal to the preferred size, so layouts never shrink the field below its padded width.
		return getPreferredSize();
	}

	@Override
	public Dimension getPreferredSize() {
		int minimumWidth = 5;
		int additionalWidth;
		final Dimension preferredSize = super.getPreferredSize();
		// Pads by 3% of the inherited width, at least 5 pixels: 100 pixels gets 5 because 3 is
		// below the minimum, 400 pixels gets 12.
		if ((additionalWidth = (int) (preferredSize.width * 0.03F)) < minimumWidth) {
			additionalWidth = minimumWidth;
		}
		preferredSize.width += additionalWidth;
		return preferredSize;
	}

	@Override
	public void paintComponent(Graphics graphics) {
		// Hints go on a copy, so the caller's Graphics is unchanged.
		final Graphics2D textG = (Graphics2D) graphics.create();
		RenderHints2.apply(textG, true, false, false);
		super.paintComponent(textG);
		textG.dispose();
	}

	@Override
	public void paintBorder(final Graphics g) {
		final int level = RuntimeLevels.current();
		// A non-editable field gets a 25% alpha shadow border, plus the dark gray border at level
		// 0.
		if (isEditActive() && (isEditable() || editHelper.editing)) {
			final Graphics2D textG = (Graphics2D) g.create();
			if (!isEditable()) {
				textG.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
				TextInputField.shadowBorder.paintBorder(this, textG, 0, 0, getWidth(), getHeight());
				if (level == 0) {
					TextInputField.darkGrayBorder.paintBorder(this, textG, 0, 0, getWidth(), getHeight());
				}
			} else {
				TextInputField.darkGrayBorder.paintBorder(this, textG, 0, 0, getWidth(), getHeight());
			}
			textG.dispose();
		}
	}

	@Override
	public Collection<JComponent> getComponents2() {
		return Collections.<JComponent> emptyList();
	}

	@Override
	public int getComponentCount2() {
		int cnt = 1;
		if (!isEditable()) {
			cnt = 3;
		}
		return cnt;
	}

}
