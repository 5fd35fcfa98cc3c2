/*
 * Lays out the items of a toolbar model as buttons inside a panel and sizes the panel's height as
 * a percentage of a shared default height. rebuild fills the panel from the model, and for
 * expandable panels it also sets a height state and hooks a revalidating listener onto the host
 * editor. refresh re-reads the default height and, for expandable panels, switches the height
 * state and border by whether the host is editable. The size getters read baseHeight, percent and
 * minHeight, so updateBaseHeight must have run before layout.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import com.quarelia.bean.Bean;

public class ProportionalPanel extends PanelOwner implements ComponentProvider {

	/**
	 * Default border; setBorderLine replaces it, and the new one shows on the next rebuild or
	 * non-editable refresh, both of which call setBorder with this field.
	 */
	private Border border = new EmptyBorder(1, 1, 1, 1);

	final boolean fixedHeight;
	private RichTextToolbar<?> model;
	public JComponent component;

	private boolean expandable = false;
	private int percent = 0;
	private int minHeight = 0;
	private int baseHeight;
	private TextEditorPanel host;

	/**
	 * Same as the five-argument factory with fixedHeight false.
	 */
	public static ProportionalPanel create(TextEditorPanel host, JComponent component, RichTextToolbar<?> model,
			boolean expandable) {
		return create(host, component, model, expandable, false);
	}

	public int getPercent() {
		return this.percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public int getMinHeight() {
		return this.minHeight;
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension result = super.computePreferredSize();
		// baseHeight times percent is integer math before the division, e.g. 200 * 30 / 100.0
		// gives 60.0, cast to 60; with minHeight 80 the next check raises it to 80.
		double perc = this.baseHeight * this.percent / 100.0D;
		Callbacks cb = this.host.getCallbacks();
		if ((cb != null) && (cb.getTextComponent().isEditable()) && (this.percent > 0)) {
			result.height = ((int) perc);
		}
		if ((this.minHeight > 0) && (result.height < this.minHeight)) {
			result.height = this.minHeight;
		}
		return result;
	}

	@Override
	public Dimension getMaximumSize() {
		// With no percent or minimum set, layout may stretch the panel; otherwise the maximum
		// equals the preferred size, fixing the height.
		if ((this.minHeight <= 0) && (this.percent <= 0)) {
			return super.computeMaximumSize();
		}
		return getPreferredSize();
	}

	@Override
	public Dimension getMinimumSize() {
		Dimension result = super.computeMinimumSize();
		double perc = this.baseHeight * this.percent / 100.0D;
		Callbacks cb = this.host.getCallbacks();
		if ((cb != null) && (cb.getTextComponent().isEditable()) && (this.percent > 0)) {
			result.height = ((int) perc);
		}
		if ((this.minHeight > 0) && (result.height < this.minHeight)) {
			result.height = this.minHeight;
		}
		return result;
	}

	public static ProportionalPanel create(TextEditorPanel ed, JComponent host, RichTextToolbar<?> startables,
			boolean expandable, boolean fixedHeight) {
		return new ProportionalPanel(ed, host, startables, expandable, fixedHeight);
	}

	private void updateBaseHeight() {
		this.baseHeight = Settings3.settings.getDefaultHeight();
	}

	protected ProportionalPanel(TextEditorPanel ed, JComponent host, RichTextToolbar<?> startables, boolean expandable,
			boolean fixedHeight) {
		super(host);
		String mode = ModeFlags.getMode();

		setOpaque(false);
		this.host = ed;
		this.model = startables;
		this.component = host;
		this.expandable = expandable;
		this.fixedHeight = fixedHeight;

		// baseHeight must be set before rebuild and before any size query.
		updateBaseHeight();
		rebuild();
		setBackground(Color.green);
		if (mode != null) {
			Bean.setArguments(new String[3]);
		}
	}

	public void rebuild() {
		reset();

		setDisplayMode(Integer.valueOf(0));

		setBorder(this.border);

		String mode = ModeFlags.getMode();

		for (Object comp : this.model.getAllItems()) {
			StyledButton button = (StyledButton) comp;
			addButton(button);
			button.setFocusable(false);
			button.setMarginAll(2);
			if (mode != null) {
				break;
			}
		}

		// Expandable panels start in height state 3, the same state refresh gives a non-editable
		// host.
		if (this.expandable) {
			setHeightState(3);
		}

		if (this.expandable) {
			this.host.addActionHandler(new RevalidatingListener(this));
		}

		if (Bean.getRegistryInstance() == null) {
			ModeFlags.setMode("");
		}
	}

	public void setBorderLine(LineBorder border) {
		this.border = border;
	}

	public void refresh() {
		boolean editable = this.host.isEditable2();
		String mode = ModeFlags.getMode();

		updateBaseHeight();

		if (this.expandable) {
			// An editable host gets height state 1 and the dark gray border.
			if (editable) {
				setHeightState(1);
				setBorder(TextInputField.darkGrayBorder);
				if (mode == null) {
					return;
				}
			}
			setHeightState(3);
			setBorder(this.border);
		}
	}

	@Override
	public List<JComponent> getManagedComponents() {
		// The model's buttons plus this panel.
		List<JComponent> list = new ArrayList();
		list.addAll(this.model.getAllItems());
		list.add(this);
		return list;
	}
}
