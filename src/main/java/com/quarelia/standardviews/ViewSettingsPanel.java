/*
 * Builds a Swing settings panel whose controls each edit one LayoutMode property of the owning
 * AlertsPanelView, grouped into four titled sections between a toggle row on top and a button row
 * at the bottom. A static block fills the STRINGS table once per class load, and buildUi reads it
 * for message keys and BorderLayout positions, so the table is filled before any instance is
 * built. The constructor builds all components, after which updateEnabledState can be called
 * repeatedly to pull the owner's delegate state into enablement, visibility, check marks and
 * border colours. saveFlags and commitSettings push state the other way: the first writes the two
 * check boxes as one bit mask, and the second clears every property listed there inside one model
 * transaction.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseLabel;
import com.quarelia.BooleanCheckBox2;
import com.quarelia.ButtonBinder;
import com.quarelia.ChoiceGroupPanel;
import com.quarelia.ColorPropertyChooser;
import com.quarelia.ContextMenuBuilder2;
import com.quarelia.DecimalSlider;
import com.quarelia.DecimalSliderMenuItems;
import com.quarelia.FontAwareButton2;
import com.quarelia.Fonts;
import com.quarelia.IntegerSlider;
import com.quarelia.TextLabelDisplay;
import com.quarelia.ThemedCheckBox;
import com.quarelia.TitleLabel;
import com.quarelia.pub.SessionView;
import com.quarelia.standardviews.common.LayoutMode;
import com.quarelia.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * The fields below are all assigned in buildUi, so the methods that read them rely on the
 * constructor having finished.
 */
class ViewSettingsPanel extends JPanel {
	/**
	 * Source of the model, layout info, delegate and colour scheme that the controls bind to;
	 * fixed for the panel's lifetime.
	 */
	private final AlertsPanelView owner;

	/**
	 * Kept as fields so updateEnabledState can switch them on and off; toggleA edits SIZE_ENABLED,
	 * and the delegate's sizeEnabled value in turn gates sizeSlider.
	 */
	private BooleanCheckBox2 toggleA;
	private BooleanCheckBox2 toggleB;
	private BooleanCheckBox2 toggleC;

	private BooleanCheckBox2 showToggle;
	private JPanel displayPanel;
	private JPanel modePanel;
	private JPanel sliderPanel;
	private JPanel optionsPanel;
	private JPanel spacingPanel;
	private IntegerSlider sizeSlider;
	private TitleLabel lineSlider;
	private JLabel sliderLabel;
	private JLabel lineLabel;
	private JLabel countLabel;
	private JLabel scaleLabel;
	private JLabel colorLabel;
	private JLabel widthLabel;
	private DecimalSlider spacingSlider;
	private DecimalSlider thicknessSlider;
	private JLabel gapLabel;
	private DecimalSlider gapSlider;
	private JLabel gapValueLabel;
	private JLabel modeLabel;
	private ColorPropertyChooser gapChooser;
	private ColorPropertyChooser scaleChooser;
	/**
	 * Supplied by the options menu builder in buildUi rather than constructed here.
	 */
	private DecimalSliderMenuItems colorChooser;
	private JCheckBox checkFirst;
	private JCheckBox checkSecond;
	/**
	 * Wraps the mode choice group; its button field is the component that is added, shown and
	 * enabled.
	 */
	private ButtonBinder modeCombo;
	/**
	 * Row holding the thickness slider; it is shown only while the delegate's layout mode equals
	 * the slider layout value.
	 */
	private JPanel sliderRow;

	/**
	 * Message keys and layout constraints read by fixed index, so the indices used in buildUi
	 * depend on the order in which decodeStrings stores entries.
	 */
	private static final String[] STRINGS;

	static {
		// Sized 44 to cover the highest index read, 43; more chunks than slots across both inputs
		// would make the store throw ArrayIndexOutOfBoundsException.
		String[] strings = new String[44];
		int count = decodeStrings("", 6, 123, strings, 0);
		// Starts at the count returned by the first call, so the second input's entries follow the
		// first's without overlap; its own return value is not needed.
		decodeStrings("", 29, 14, strings, count);
		STRINGS = strings;
	}

	/**
	 * Splits a packed string into length-prefixed chunks, unmasks each chunk
	 * with the given key and stores the results from the given position on.
	 * Returns the position after the last stored string.
	 */
	private static int decodeStrings(String packed, int firstLength, int key,
			String[] target, int count) {
		// Empty input stores nothing and returns the position unchanged, so a following call
		// writes from the same slot.
		if (packed.isEmpty()) return count;
		int pos = 0;
		int chunkLength = firstLength;
		// The input is read as a first chunk of firstLength chars, then repeatedly one char whose
		// code is the next chunk's length, followed by that many chars; a length running past the
		// end makes substring throw StringIndexOutOfBoundsException.
		while (true) {
			char[] chars = packed.substring(pos, pos + chunkLength)
					.toCharArray();
			for (int index = 0; index < chars.length; index++) {
				// Each char is XORed with the key combined with a mask chosen by its position
				// inside the chunk, so the mask sequence restarts at index 0 for every chunk;
				// applying the same XOR twice restores the input.
				chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
			}
			// intern makes each stored entry the canonical String instance for its content.
			target[count++] = new String(chars).intern();
			pos += chunkLength;
			// The loop ends only right after a chunk, so the input has to end exactly on a chunk
			// boundary.
			if (pos >= packed.length()) {
				return count;
			}
			chunkLength = packed.charAt(pos);
			pos++;
		}
	}

	/**
	 * Repeats with period 7: index 7 gets the same mask as index 0, and index 8 the same as index
	 * 1.
	 */
	private static int mask(int index) {
		switch (index % 7) {
		case 0:
			return 37;
		case 1:
			return 112;
		case 2:
			return 99;
		case 3:
			return 22;
		case 4:
			return 47;
		case 5:
			return 19;
		default:
			return 11;
		}
	}

	/**
	 * Every component is built right away; nothing is created lazily.
	 */
	ViewSettingsPanel(AlertsPanelView context) {
		this.owner = context;

		buildUi();
	}

	/**
	 * Sections appear top to bottom in the order they are added to centralPanel, a Y_AXIS
	 * BoxLayout column; each row inside a section is its own left-aligned FlowLayout.
	 */
	private void buildUi() {
		setOpaque(false);
		setLayout(new BorderLayout());

		JPanel centralPanel = new JPanel();
		centralPanel.setOpaque(false);
		centralPanel.setLayout(new BoxLayout(centralPanel, BoxLayout.Y_AXIS));
		// STRINGS[18] and STRINGS[17] serve as the BorderLayout constraints for this column and
		// for the button row.
		add(centralPanel, STRINGS[18]);

		// Menu builder taken from the delegate's options; used here only to obtain colorChooser.
		ContextMenuBuilder2 settings = owner.getDelegate().options.getMenuBuilder();

		JLabel leadLabel = new BaseLabel(Messages.get(STRINGS[39])
				+ " ");
		sliderLabel = new BaseLabel(
				Messages.get(STRINGS[43])
						+ " ");
		modeLabel = new BaseLabel(Messages.get(STRINGS[29])
				+ " ");
		lineLabel = new BaseLabel(Messages.get(STRINGS[34])
				+ " ");
		countLabel = new BaseLabel(
				Messages.get(STRINGS[41]) + " ");
		colorLabel = new BaseLabel(Messages.get(STRINGS[23])
				+ " ");
		scaleLabel = new BaseLabel(
				Messages.get(STRINGS[28])
						+ " ");
		widthLabel = new BaseLabel(Messages
				.get(STRINGS[22]) + " ");
		gapLabel = new BaseLabel(
				Messages.get(STRINGS[5]) + " ");
		gapValueLabel = new BaseLabel(
				Messages.get(STRINGS[14]) + " ");
		// Right alignment plus one shared preferred size lines the label column up across rows,
		// since each row lays itself out independently.
		widthLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		leadLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		sliderLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		modeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		lineLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		countLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		colorLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		scaleLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		gapLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		gapValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		// Every label takes the preferred size measured from widthLabel's own text, so all rows
		// reserve the same label width.
		leadLabel.setPreferredSize(widthLabel.getPreferredSize());
		sliderLabel.setPreferredSize(widthLabel.getPreferredSize());
		modeLabel.setPreferredSize(widthLabel.getPreferredSize());
		lineLabel.setPreferredSize(widthLabel.getPreferredSize());
		countLabel.setPreferredSize(widthLabel.getPreferredSize());
		colorLabel.setPreferredSize(widthLabel.getPreferredSize());
		scaleLabel.setPreferredSize(widthLabel.getPreferredSize());
		gapLabel.setPreferredSize(widthLabel.getPreferredSize());
		gapValueLabel.setPreferredSize(widthLabel.getPreferredSize());

		JPanel showPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		showPanel.setOpaque(false);
		showToggle = new BooleanCheckBox2(LayoutMode.SHOW, owner,
				Messages.get(STRINGS[2]));
		showToggle.setToolTipText(Messages
				.get(STRINGS[15]));
		showPanel.add(showToggle);
		centralPanel.add(showPanel);

		displayPanel = new JPanel();
		displayPanel.setOpaque(false);
		displayPanel.setLayout(new BoxLayout(displayPanel, BoxLayout.Y_AXIS));
		TitledBorder displayBorder = BorderFactory
				.createTitledBorder(Messages.get(STRINGS[38]));
		// The same derived font is applied to each of the four section titles.
		displayBorder.setTitleFont(Fonts.derive(1));
		displayPanel.setBorder(displayBorder);
		centralPanel.add(displayPanel);

		JPanel flowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		flowPanel.setOpaque(false);
		toggleB = new BooleanCheckBox2(LayoutMode.PRIMARY_DISPLAY, owner,
				Messages.get(STRINGS[31]));
		flowPanel.add(toggleB);
		toggleC = new BooleanCheckBox2(LayoutMode.SECONDARY_DISPLAY, owner,
				Messages.get(STRINGS[6]));
		flowPanel.add(toggleC);
		displayPanel.add(flowPanel);

		JPanel tickPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		tickPanel.setOpaque(false);
		toggleA = new BooleanCheckBox2(LayoutMode.SIZE_ENABLED, owner,
				Messages.get(STRINGS[20]) + "");
		tickPanel.add(toggleA);
		sizeSlider = new IntegerSlider(
				Messages.get(STRINGS[37]), owner, LayoutMode.SIZE,
				5, 75, 150, null, null, null,
				LayoutMode.SIZE.getDefaultValue().intValue());
		tickPanel.add(sizeSlider);
		displayPanel.add(tickPanel);

		sliderPanel = new JPanel();
		sliderPanel.setOpaque(false);
		sliderPanel.setLayout(new BoxLayout(sliderPanel, BoxLayout.Y_AXIS));
		TitledBorder sliderBorder = BorderFactory
				.createTitledBorder(Messages
						.get(STRINGS[25]));
		sliderBorder.setTitleFont(Fonts.derive(1));
		sliderPanel.setBorder(sliderBorder);
		centralPanel.add(sliderPanel);

		modePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		modePanel.setOpaque(false);
		modePanel.add(modeLabel);
		ChoiceGroupPanel comboButton = new ChoiceGroupPanel(owner
				.getModel(), owner.getLayoutInfo(), LayoutMode.MODE,
				LayoutMode.MODE.getDefaultValue(),
				Arrays.asList(LayoutMode.MODE_CHOICES), null, false);
		// Binds the choice group to LayoutMode.MODE in the owner's model and layout info, passing
		// the property's default value.
		modeCombo = ButtonBinder.create(comboButton, null, null,
				owner.getModel(), null, LayoutMode.MODE,
				owner.getLayoutInfo(), LayoutMode.MODE.getDefaultValue(), 2);
		((TextLabelDisplay) modeCombo.button).setAllowVisible(false);
		modeCombo.button.prepare();
		modePanel.add(modeCombo.button);
		sliderPanel.add(modePanel);

		sliderRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		sliderRow.setOpaque(false);
		sliderRow.add(sliderLabel);
		thicknessSlider = new IntegerSlider(Messages
				.get(STRINGS[35]), owner, LayoutMode.THICKNESS, 0,
				10, 20, null, null, null,
				LayoutMode.THICKNESS.getDefaultValue().intValue());
		thicknessSlider.setToolTipText(Messages
				.get(STRINGS[42]));
		sliderRow.add(thicknessSlider);
		sliderPanel.add(sliderRow);

		optionsPanel = new JPanel();
		optionsPanel.setOpaque(false);
		optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
		TitledBorder optionsBorder = BorderFactory
				.createTitledBorder(Messages.get(STRINGS[27]));
		optionsBorder.setTitleFont(Fonts.derive(1));
		optionsPanel.setBorder(optionsBorder);
		centralPanel.add(optionsPanel);

		JPanel lineBox = new JPanel(new FlowLayout(FlowLayout.LEFT));
		lineBox.setOpaque(false);
		lineBox.add(lineLabel);
		lineSlider = new TitleLabel(LayoutMode.TITLE,
				owner.getModel(),
				owner.getLayoutInfo());
		lineSlider.setToolTipText(Messages
				.get(STRINGS[32]));
		lineSlider.prepare();
		lineBox.add(lineSlider);
		optionsPanel.add(lineBox);

		JPanel countBox = new JPanel(new FlowLayout(FlowLayout.LEFT));
		countBox.setOpaque(false);
		countBox.add(countLabel);
		colorChooser = settings.getSliderItem();
		colorChooser.setToolTipText(
				Messages.get(STRINGS[19]));
		countBox.add(colorChooser);
		optionsPanel.add(countBox);

		JPanel colorBox = new JPanel(new FlowLayout(FlowLayout.LEFT));
		colorBox.setOpaque(false);
		colorBox.add(colorLabel);
		checkFirst = new ThemedCheckBox(Messages
				.get(STRINGS[9]));
		checkFirst.setOpaque(false);
		checkFirst.setToolTipText(Messages
				.get(STRINGS[12]));
		checkFirst.addActionListener(new FlagActionListener(this));
		colorBox.add(checkFirst);
		checkSecond = new ThemedCheckBox(Messages
				.get(STRINGS[0]));
		// Initial state comes from bit 1 of the options flags; checkFirst gets no initial
		// selection here and is first synced, from bit 0, when updateEnabledState runs. Example:
		// flags 2 selects only this box.
		checkSecond.setSelected((owner.getDelegate().options.getFlags() & 2) != 0);
		checkSecond.setOpaque(false);
		checkSecond.setToolTipText(Messages
				.get(STRINGS[13]));
		checkSecond.addActionListener(new ButtonActionListener2(this));
		colorBox.add(checkSecond);

		optionsPanel.add(colorBox);

		JPanel scaleBox = new JPanel(new FlowLayout(FlowLayout.LEFT));
		scaleBox.setOpaque(false);
		scaleBox.add(scaleLabel);
		// The default colour comes from the owner's colour scheme, whereas gapChooser below takes
		// its default from the delegate.
		scaleChooser = new ColorPropertyChooser(owner.getModel(), LayoutMode.SCALE_COLOR,
				owner.getModel(), owner.getLayoutInfo(),
				owner.getController2().getColorScheme().getDefaultColor(),
				Messages.get(STRINGS[40]));
		scaleChooser.setToolTipText(Messages
				.get(STRINGS[36]));
		scaleBox.add(scaleChooser);
		optionsPanel.add(scaleBox);

		JPanel spacingBox = new JPanel(new FlowLayout(FlowLayout.LEFT));
		spacingBox.setOpaque(false);
		spacingBox.add(widthLabel);
		// Same argument shape as gapSlider below, differing in the property, the messages and the
		// delegate source passed last.
		spacingSlider = new DecimalSlider(
				Messages.get(STRINGS[21]), owner,
				LayoutMode.SPACING, 0.0, 0.5, 1.0,
				Messages.get(STRINGS[24]), null,
				Messages.get(STRINGS[30]), owner
						.getDelegate().getSpacingSource());
		spacingSlider.setToolTipText(Messages
				.get(STRINGS[4]));
		spacingBox.add(spacingSlider);
		optionsPanel.add(spacingBox);

		spacingPanel = new JPanel();
		spacingPanel.setOpaque(false);
		spacingPanel
				.setLayout(new BoxLayout(spacingPanel, BoxLayout.Y_AXIS));
		TitledBorder spacingBorder = BorderFactory
				.createTitledBorder(Messages.get(STRINGS[10]));
		spacingBorder.setTitleFont(Fonts.derive(1));
		spacingPanel.setBorder(spacingBorder);
		centralPanel.add(spacingPanel);

		JPanel gapBox = new JPanel(new FlowLayout(FlowLayout.LEFT));
		gapBox.setOpaque(false);
		gapBox.add(gapLabel);
		gapChooser = new ColorPropertyChooser(owner.getModel(),
				LayoutMode.GAP_COLOR, owner.getModel(), owner.getLayoutInfo(), owner
						.getDelegate().getDefaultGapColor(), Messages
						.get(STRINGS[1]));
		gapBox.add(gapChooser);
		gapChooser.setToolTipText(Messages
				.get(STRINGS[8]));
		spacingPanel.add(gapBox);

		JPanel gapBox2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		gapBox2.setOpaque(false);
		gapBox2.add(gapValueLabel);
		gapSlider = new DecimalSlider(Messages
				.get(STRINGS[3]), owner, LayoutMode.GAP, 0.0,
				0.5, 1.0, Messages.get(STRINGS[26]),
				null, Messages
						.get(STRINGS[16]), owner
						.getDelegate().getGapSource());
		gapSlider.setToolTipText(Messages.get(STRINGS[7]));
		gapBox2.add(gapSlider);
		spacingPanel.add(gapBox2);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setOpaque(false);
		JButton resetButton = new FontAwareButton2(Messages
				.get(STRINGS[11]));
		resetButton.setOpaque(false);
		resetButton.setToolTipText(Messages
				.get(STRINGS[33]));
		// The listener is given this panel; commitSettings is the method here that clears every
		// property these controls edit.
		resetButton.addActionListener(new CallbackActionListener(this));
		buttonPanel.add(resetButton);
		add(buttonPanel, STRINGS[17]);

	}

	/**
	 * Stores the two check boxes as a bit mask: bit 0 for the first, bit 1
	 * for the second.
	 */
	final void saveFlags() {
		// Example: both boxes checked gives 1 + 2 = 3, only the second gives 2, neither gives 0.
		int flags = 0;
		if (checkFirst.isSelected())
			++flags;
		if (checkSecond.isSelected())
			flags += 2;
		// Bit 0 and bit 1 match the masks that updateEnabledState tests on the delegate's options
		// flags.
		LayoutMode.TITLE.flags.apply(owner.getModel(), owner
				.getLayoutInfo(), flags);
	}

	/**
	 * Update the UI to enable/disable components based on the model.
	 */
	public void updateEnabledState() {
		// Master switch: every enable call below uses this value, and sizeSlider additionally
		// needs sizeEnabled to be true.
		boolean enable = owner.getDelegate().enabled.getValue().booleanValue();
		// When true, the section titles are drawn grey even while the controls are enabled.
		boolean wasCovered = ViewSettingsPanel2.isInitializing();

		TitledBorder displayBorder = (TitledBorder) displayPanel
				.getBorder();
		// Grey (0x80 in each channel) when disabled or wasCovered is true, black otherwise; the
		// same rule is applied to all four section borders.
		displayBorder.setTitleColor(!enable || wasCovered ? new Color(0x80,
				0x80, 0x80) : Color.BLACK);
		toggleA.setEnabled(enable);
		sizeSlider.setEnabled(enable
				&& owner.getDelegate().sizeEnabled.getValue().booleanValue());
		toggleB.setEnabled(enable);
		toggleC.setEnabled(enable);

		TitledBorder contourBorder = (TitledBorder) sliderPanel
				.getBorder();
		contourBorder.setTitleColor(!enable || wasCovered ? new Color(0x80,
				0x80, 0x80) : Color.BLACK);
		// modePanel and sliderRow follow the layout mode, not the enable switch: each is visible
		// only when the delegate's layoutMode equals its value, so when the mode matches neither,
		// both are hidden.
		modePanel.setVisible(owner.getDelegate().layoutMode.get().equals(
				LayoutMode.MODE_LAYOUT.getValue()));
		modeLabel.setEnabled(enable);
		modeCombo.button.setEnabled(enable);
		sliderRow.setVisible(owner.getDelegate().layoutMode.get().equals(
				LayoutMode.SLIDER_LAYOUT.getValue()));

		TitledBorder optionsBorder = (TitledBorder) optionsPanel
				.getBorder();
		optionsBorder.setTitleColor(!enable || wasCovered ? new Color(0x80,
				0x80, 0x80) : Color.BLACK);
		sliderLabel.setEnabled(enable);
		lineLabel.setEnabled(enable);
		lineSlider.setEnabled(enable);
		countLabel.setEnabled(enable);
		colorChooser.setEnabled(enable);
		colorLabel.setEnabled(enable);
		checkFirst.setEnabled(enable);
		// Check marks are re-read from the options flags on every call, so after it the boxes
		// mirror the current flags. Example: flags 1 checks only checkFirst, flags 3 checks both.
		checkFirst.setSelected((owner.getDelegate().options.getFlags() & 1) != 0);
		checkSecond.setEnabled(enable);
		checkSecond.setSelected((owner.getDelegate().options.getFlags() & 2) != 0);
		scaleLabel.setEnabled(enable);
		scaleChooser.setEnabled(enable);

		widthLabel.setEnabled(enable);
		spacingSlider.setEnabled(enable);
		thicknessSlider.setEnabled(enable);

		TitledBorder spacingBorder = (TitledBorder) spacingPanel
				.getBorder();
		spacingBorder.setTitleColor(!enable || wasCovered ? new Color(
				0x80, 0x80, 0x80) : Color.BLACK);
		gapLabel.setEnabled(enable);
		gapChooser.setEnabled(enable);
		gapValueLabel.setEnabled(enable);
		gapSlider.setEnabled(enable);

		// Title colours change only on the border objects, so the panel is repainted to show them.
		repaint();
	}

	/**
	 * Resets all settings of this panel to their defaults in one update.
	 */
	final void commitSettings() {
		// begin and end bracket all thirteen sets so they form one update; end sits in finally so
		// it runs even if a set throws.
		owner.getModel().getTransaction().begin();
		try {
			// The casts on null select the set overload that matches each property's value type.
			LayoutMode.SHOW.set((SessionView) owner, (Boolean) null);
			LayoutMode.PRIMARY_DISPLAY.set((SessionView) owner, (Boolean) null);
			LayoutMode.SECONDARY_DISPLAY.set((SessionView) owner, (Boolean) null);
			LayoutMode.SIZE_ENABLED.set((SessionView) owner, (Boolean) null);
			LayoutMode.SIZE.set((SessionView) owner, (Integer) null);
			LayoutMode.THICKNESS.set((SessionView) owner,
					(Integer) null);
			LayoutMode.TITLE.style.set((SessionView) owner, (Object) null);
			LayoutMode.TITLE.color.set((SessionView) owner, (Object) null);
			LayoutMode.TITLE.flags.set((SessionView) owner, (Integer) null);
			LayoutMode.SCALE_COLOR.set((SessionView) owner, (Color) null);
			LayoutMode.SPACING.set((SessionView) owner, (Double) null);
			LayoutMode.GAP_COLOR.set((SessionView) owner, (Color) null);
			LayoutMode.GAP.set((SessionView) owner, (Double) null);
		} finally {
			owner.getModel().getTransaction().end();
		}
	}

}
