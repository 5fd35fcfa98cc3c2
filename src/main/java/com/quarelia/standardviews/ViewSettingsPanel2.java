/*
 * Builds a Swing settings panel for an AlertsPanelView model: a column of titled sub-panels for
 * the view type, mode, step choice, a secondary group (mode radios, an enable checkbox and a scale
 * slider) and an extra size slider, plus a button row. Each control takes its starting state from
 * model.getDelegate() and gets a listener that holds this panel and the model. refreshState
 * re-reads the delegate to set sub-panel visibility, radio selections and the slider group's
 * enabled look, and it runs whenever the enable checkbox changes. A static initializing flag,
 * shared by all instances, greys the slider title while set and decides whether the constructor
 * ends by calling Bean.launch. A string table filled once by the static initializer supplies
 * message keys, icon names and layout constraints.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseLabel;
import com.quarelia.DecimalSlider;
import com.quarelia.FontAwareButton2;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.DoublePreference;
import com.quarelia.BooleanCheckBox2;
import com.quarelia.Fonts;
import com.quarelia.bean.Bean;
import com.quarelia.pub.SessionView;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Also serves as the ItemListener of its own enable checkbox, so toggling that box re-syncs the
 * whole panel through refreshState.
 */
public class ViewSettingsPanel2 extends JPanel implements ItemListener {
	/**
	 * Source of every initial value: the delegate's settings and the document and source used to
	 * get the effective scale.
	 */
	private AlertsPanelView model;
	private JPanel modePanel;
	private JPanel stepPanel;
	private JRadioButton firstChoiceRadio;
	private JRadioButton secondChoiceRadio;
	private JPanel secondaryPanel;
	private JRadioButton firstModeRadio;
	private JRadioButton secondModeRadio;
	private BooleanCheckBox2 enableCheckBox;
	private JPanel sliderPanel;
	
	private DecimalSlider scaleSlider;
	private BooleanCheckBox2 linkCheckBox;
	private JPanel extraPanel;
	private JLabel valueLabel;
	/**
	 * Static, so one value is shared by every panel instance; isReady reports its negation.
	 */
	private static boolean initializing;
	/**
	 * Indexed by fixed positions throughout the constructor; the same index can serve as a message
	 * key for Messages.translate or be used directly as text, an icon name or a BorderLayout
	 * constraint.
	 */
	private static final String[] strings;

	// decodes the packed string table
	static {
		// Sized for 38 entries; each finished chunk is interned and stored at the next count
		// index.
		String[] decoded = new String[38];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		// Runs once at class load, so isReady is true until setInitializing(true) is called.
		setInitializing(false);
		char chunkLength = '"';
		int offset = -1;
		// Chunks are read in sequence: the char at offset gives the next chunk's length, and
		// offset is moved past that char before each substring.
		if (packed.length() == 0) strings = decoded; else outer: while (true) {
			int key = 58;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int position = 0;
				int limit = charCount;
				char[] buffer = chars;
				int mask = key;
				int done;
				if (charCount <= 1) {
					done = 0;
				} else {
					done = 1;
				}
				while (true) {
					if (done != 0) {
						if (limit <= position) {
							String value = new String(buffer).intern();
							// Stage -1 marks the first pass; when it runs out of input the default
							// branch sets up a second pass with key 46 and stage 0, and the end of
							// that pass stores the array in strings.
							switch (currentStage) {
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										continue outer;
									}
									packed = "";
									packedLength = ""
											.length();
									chunkLength = '\u001d';
									offset = -1;
									break;
							}
							key = 46;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							stage = 0;
							break;
						}
						done = 0;
						continue;
					}
					int xorKey = mask;
					char[] target = buffer;
					int index = position;
					while (true) {
						char current = target[index];
						int salt;
						// Each char is XORed with the pass key combined with a salt chosen by
						// position modulo 7, so one key gives seven masks in rotation; position 8,
						// for example, uses the case 1 salt.
						switch (position % 7) {
							case 0:
								salt = 118;
								break;
							case 1:
								salt = 96;
								break;
							case 2:
								salt = 68;
								break;
							case 3:
								salt = 90;
								break;
							case 4:
								salt = 99;
								break;
							case 5:
								salt = 103;
								break;
							default:
								salt = 42;
								break;
						}
						target[index] = (char) (current ^ (xorKey ^ salt));
						position++;
						// The pass key is nonzero in both passes, so each trip handles one char,
						// sets done and goes back to the bounds check.
						if (mask != 0) {
							done = 1;
							break;
						}
						xorKey = mask;
						target = buffer;
						index = mask;
					}
				}
			}
		}
	}

	public ViewSettingsPanel2(AlertsPanelView model) {
		this.model = model;
		setOpaque(false);
		setLayout(new BorderLayout());

		// Read before any component is built; only this starting value decides whether Bean.launch
		// runs at the end.
		boolean initializingAtStart = isInitializing();

		JPanel paramPanel = new JPanel();
		paramPanel.setOpaque(false);
		paramPanel.setLayout(new BoxLayout(paramPanel, BoxLayout.Y_AXIS));
		// The string entry is used as the BorderLayout constraint that places the parameter
		// column.
		add(paramPanel, strings[27]);

		// Labels:
		JLabel arrangementLabel = new BaseLabel(Messages.translate(strings[18]) + " ");
		JLabel widthLabel = new BaseLabel(Messages.translate(strings[23]) + " ");
		JLabel zoomLabel = new BaseLabel();
		valueLabel = new BaseLabel(Messages.translate(strings[8]) + " ");
		JLabel stepLabel = new BaseLabel(Messages.translate(strings[11]) + " ");

		// Each right-aligned label copies widthLabel's preferred size, so labels in different rows
		// take equal width and the controls after them line up.
		arrangementLabel.setHorizontalAlignment(BaseLabel.RIGHT);
		arrangementLabel.setPreferredSize(widthLabel.getPreferredSize());
		widthLabel.setHorizontalAlignment(BaseLabel.RIGHT);
		widthLabel.setPreferredSize(widthLabel.getPreferredSize());
		valueLabel.setHorizontalAlignment(BaseLabel.RIGHT);
		valueLabel.setPreferredSize(widthLabel.getPreferredSize());
		zoomLabel.setHorizontalAlignment(BaseLabel.RIGHT);
		zoomLabel.setPreferredSize(widthLabel.getPreferredSize());
		stepLabel.setHorizontalAlignment(BaseLabel.RIGHT);
		stepLabel.setPreferredSize(widthLabel.getPreferredSize());

		// ---- PARAMETERS -------------------
		{
			JPanel viewTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			viewTypePanel.setOpaque(false);
			// refresh6 is called before the button is added, so it is shown already in sync with
			// the model.
			ModeMenuButton modeMenuButton = new ModeMenuButton(model);
			modeMenuButton.refresh6();
			viewTypePanel.add(modeMenuButton);
			paramPanel.add(viewTypePanel);
		}

		// ---- MODE -------------------
		modePanel = new JPanel();
		{
			modePanel.setOpaque(false);
			modePanel.setLayout(new BoxLayout(modePanel, BoxLayout.Y_AXIS));
			TitledBorder border= BorderFactory.createTitledBorder(Messages.translate(strings[12]));
			border.setTitleFont(Fonts.deriveSize(Font.BOLD));
			modePanel.setBorder(border);
			
			
			paramPanel.add(modePanel);
			JPanel restrictionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			restrictionsPanel.setOpaque(false);
			// Bound to the delegate's MODE_FLAG; the checkbox reads and writes that preference
			// through the model.
			BooleanCheckBox2 yesShowRestrictionsCheckBox = new BooleanCheckBox2(model.getDelegate().MODE_FLAG, model, Messages.translate(strings[37]));
			restrictionsPanel.add(yesShowRestrictionsCheckBox);
			modePanel.add(restrictionsPanel);
		}
		
		
		stepPanel = new JPanel();
		{
			JLabel starterLabel;
			ButtonGroup starterGroup;
			stepPanel.setLayout(new BoxLayout(stepPanel, BoxLayout.Y_AXIS));
			TitledBorder border= BorderFactory.createTitledBorder(Messages.translate(strings[10]));
			border.setTitleFont(Fonts.deriveSize(Font.BOLD));
			stepPanel.setBorder(border);
			stepPanel.setOpaque(false);
			paramPanel.add(stepPanel);
			// The group keeps at most one of the two step radios selected; each radio's starting
			// state comes from whether stepChoice equals 1 or 2.
			starterGroup = new ButtonGroup();
			JPanel singleLaunchPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			singleLaunchPanel.setOpaque(false);
			starterLabel = new BaseLabel(Messages.translate(strings[7]) + " ");
			singleLaunchPanel.add(starterLabel);
			firstChoiceRadio = new FontAwareRadioButton();
			firstChoiceRadio.setToolTipText(Messages.translate(strings[22]));
			firstChoiceRadio.setOpaque(false);
			
			firstChoiceRadio.setSelected(model.getDelegate().stepChoice.getValue().equals(1));
			firstChoiceRadio.addActionListener(new ExportActionListener(this, model));
			starterGroup.add(firstChoiceRadio);
			singleLaunchPanel.add(firstChoiceRadio);
			singleLaunchPanel.add(new BaseLabel(IconLoader.getIcon(strings[21])));
			singleLaunchPanel.add(new BaseLabel(strings[15]));
			stepPanel.add(singleLaunchPanel);
			JPanel jumpingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			jumpingPanel.setOpaque(false);

			JLabel starter3Label = new BaseLabel();
			starter3Label.setHorizontalAlignment(BaseLabel.RIGHT);
			// An empty label the same width as starterLabel indents the second radio so it sits
			// under the first.
			starter3Label.setPreferredSize(starterLabel.getPreferredSize());
			jumpingPanel.add(starter3Label);

			secondChoiceRadio = new FontAwareRadioButton();
			secondChoiceRadio.setToolTipText(Messages.translate(strings[35]));
			secondChoiceRadio.setOpaque(false);
			secondChoiceRadio.setSelected(model.getDelegate().stepChoice.getValue().equals(2));
			secondChoiceRadio.addActionListener(new LaunchListener(this, model));
			starterGroup.add(secondChoiceRadio);
			jumpingPanel.add(secondChoiceRadio);
			jumpingPanel.add(new BaseLabel(IconLoader.getIcon(strings[26])));
			jumpingPanel.add(new BaseLabel(Messages.translate(strings[1])));
			stepPanel.add(jumpingPanel);
		}
		// ---- HIDDEN -------------------
		{
			secondaryPanel = new JPanel();
			secondaryPanel.setOpaque(false);
			secondaryPanel.setLayout(new BoxLayout(secondaryPanel, BoxLayout.Y_AXIS));
			paramPanel.add(secondaryPanel);
		}
		ButtonGroup modeGroup;
		{
			JPanel modeCompactPanel = new JPanel();
			modeCompactPanel.setLayout(new BoxLayout(modeCompactPanel, BoxLayout.Y_AXIS));
			modeCompactPanel.setOpaque(false);

			// secondaryPanel already has this layout; setting it again replaces it with an
			// equivalent BoxLayout.
			secondaryPanel.setLayout(new BoxLayout(secondaryPanel, BoxLayout.Y_AXIS));
			TitledBorder border= BorderFactory.createTitledBorder(Messages.translate(strings[30]));
			border.setTitleFont(Fonts.deriveSize(Font.BOLD));
			modeCompactPanel.setBorder(border);
			secondaryPanel.add(modeCompactPanel);
			// Like the step radios, these two are exclusive, and refreshState re-selects them from
			// modeChoice.
			modeGroup = new ButtonGroup();

			JPanel singleModePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			singleModePanel.setOpaque(false);
			singleModePanel.add(widthLabel);
			firstModeRadio = new FontAwareRadioButton();
			firstModeRadio.setToolTipText(Messages.translate(strings[13]));
			firstModeRadio.setOpaque(false);
			firstModeRadio.setSelected(model.getDelegate().modeChoice.getValue().equals(1));
			firstModeRadio.addActionListener(new FirstModeListener(this, model));
			modeGroup.add(firstModeRadio);
			singleModePanel.add(firstModeRadio);
			singleModePanel.add(new BaseLabel(IconLoader.getIcon(strings[2])));
			singleModePanel.add(new BaseLabel(strings[4]));
			modeCompactPanel.add(singleModePanel);

			JPanel jumpingModePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			jumpingModePanel.setOpaque(false);

			zoomLabel.setOpaque(false);
			jumpingModePanel.add(zoomLabel);

			secondModeRadio = new FontAwareRadioButton();
			secondModeRadio.setToolTipText(Messages.translate(strings[34]));
			secondModeRadio.setOpaque(false);
			secondModeRadio.setSelected(model.getDelegate().modeChoice.getValue().equals(2));
			secondModeRadio.addActionListener(new OpenViewListener(this, model));
			modeGroup.add(secondModeRadio);
			jumpingModePanel.add(secondModeRadio);
			jumpingModePanel.add(new BaseLabel(IconLoader.getIcon(strings[0])));
			jumpingModePanel.add(new BaseLabel(Messages.translate(strings[29])));
			modeCompactPanel.add(jumpingModePanel);
			JPanel restrictionRemoveModePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			restrictionRemoveModePanel.setOpaque(false);
			enableCheckBox = new BooleanCheckBox2(StandardViewPanel3.ENABLE_FLAG, model, Messages.translate(strings[36]));
			enableCheckBox.setToolTipText(Messages.translate(strings[32]));
			// This listener is the only call path to refreshState in this class, so the slider
			// group's look changes when this box is toggled.
			enableCheckBox.addItemListener(this);
			restrictionRemoveModePanel.add(enableCheckBox);
			secondaryPanel.add(restrictionRemoveModePanel);
		}
		JPanel slider1Panel;
		{
			sliderPanel = new JPanel();
			sliderPanel.setLayout(new BoxLayout(sliderPanel, BoxLayout.Y_AXIS));
			sliderPanel.setOpaque(false);
			secondaryPanel.setLayout(new BoxLayout(secondaryPanel, BoxLayout.Y_AXIS));
			TitledBorder border= BorderFactory.createTitledBorder(Messages.translate(strings[16]));
			border.setTitleFont(Fonts.deriveSize(Font.BOLD));
			sliderPanel.setBorder(border);
			secondaryPanel.add(sliderPanel);

			slider1Panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			slider1Panel.setOpaque(false);
			slider1Panel.add(valueLabel);
			String titleStr = Messages.translate(strings[14]);
			DoublePreference prefostuff = model.getDelegate().SCALE_SETTING;
			String bottomLabel1 = Messages.translate(strings[17]);
			String middleLabel1 = Messages.translate(strings[33]);
			String topLabel1 = Messages.translate(strings[24]);
			// Starts at the effective SCALE_SETTING value for the model's document and source, the
			// same value refreshState writes back to the slider.
			scaleSlider = new DecimalSlider(titleStr, model, prefostuff, 1.0, 3.5, 5.5, bottomLabel1, middleLabel1, topLabel1, model.getDelegate().SCALE_SETTING.getEffectiveValue(model.getDocument(), model.getSource()).doubleValue());
			scaleSlider.setToolTipText(Messages.translate(strings[28]));

			slider1Panel.add(scaleSlider);
			sliderPanel.add(slider1Panel);

			JPanel slider2Panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			slider2Panel.setOpaque(false);
			linkCheckBox = new BooleanCheckBox2(StandardViewPanel3.LINK_FLAG, model, Messages.translate(strings[5]));
			slider2Panel.add(linkCheckBox);
			sliderPanel.add(slider2Panel);
		}
		{
			extraPanel = new JPanel();
			extraPanel.setLayout(new BoxLayout(extraPanel, BoxLayout.Y_AXIS));
			TitledBorder border= BorderFactory.createTitledBorder(Messages.translate(strings[19]));
			border.setTitleFont(Fonts.deriveSize(Font.BOLD));
			extraPanel.setBorder(border);
			extraPanel.setOpaque(false);
			paramPanel.add(extraPanel);
			JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			panel1.setOpaque(false);
			panel1.add(stepLabel);
			// Unlike the scale slider, this one starts from SIZE_SETTING.currentValue() and is not
			// refreshed by refreshState.
			DecimalSlider width11 = new DecimalSlider(Messages.translate(strings[31]), model, model.getDelegate().SIZE_SETTING, 20.0, 400.0, 800.0, Messages.translate(strings[6]), "", Messages.translate(strings[9]), model.getDelegate().SIZE_SETTING.currentValue());
			slider1Panel.add(width11);
			panel1.add(width11);
			extraPanel.add(panel1);
			JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			panel3.setOpaque(false);
			JButton colorButton = new FontAwareButton2(Messages.translate(strings[25]));
			colorButton.setOpaque(false);
			colorButton.setToolTipText(Messages.translate(strings[20]));
			// The listener gets only this panel, not the model.
			colorButton.addActionListener(new ResetListener(this));
			panel3.add(colorButton);
			// The button row is placed with another string entry used as a BorderLayout
			// constraint.
			add(panel3, strings[3]);
		}
		// Uses the value captured at the start, so a flag change while the panel is being built
		// has no effect here.
		if (initializingAtStart) {
			Bean.launch(new String[4]);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		refreshState();
	}
	
	/**
	 * Pushes the delegate's current state into every control, so it can be called at any time to
	 * re-sync after the model changes.
	 */
	protected void refreshState() {
		boolean ready = isReady();
		// The mode, secondary and extra panels each follow a StandardViewPanel3 rule on viewType,
		// while the step panel shows only for STEP_VIEW_TYPE's id.
		modePanel.setVisible(StandardViewPanel3.showsModePanel(model.getDelegate().viewType.getValue()));
		stepPanel.setVisible(model.getDelegate().viewType.getValue().equals(StandardViewPanel3.STEP_VIEW_TYPE.getId()));
		firstChoiceRadio.setSelected(model.getDelegate().stepChoice.getValue().equals(1));
		secondChoiceRadio.setSelected(model.getDelegate().stepChoice.getValue().equals(2));
		secondaryPanel.setVisible(StandardViewPanel3.showsSecondaryPanel(model.getDelegate().viewType.getValue()));
		firstModeRadio.setSelected(model.getDelegate().modeChoice.getValue().equals(1));
		secondModeRadio.setSelected(model.getDelegate().modeChoice.getValue().equals(2));
		// The slider group is active only while the enable checkbox is selected.
		sliderPanel.setEnabled(enableCheckBox.isSelected());
		TitledBorder border = (TitledBorder) sliderPanel.getBorder();
		// The title is black only when the box is checked and isReady is true; checked while
		// initializing, it is first set black and then grey (128,128,128), and unchecked it is
		// grey.
		if (enableCheckBox.isSelected()) {
			border.setTitleColor(Color.BLACK);
			if (!ready) {
				border.setTitleColor(new Color(128, 128, 128));
			}
		} else {
			border.setTitleColor(new Color(128, 128, 128));
		}
		// The label, the scale slider and the link checkbox all follow the enable checkbox, and
		// the slider is re-read from the model before it is enabled or disabled.
		valueLabel.setEnabled(enableCheckBox.isSelected());
		scaleSlider.setDoubleValue(model.getDelegate().SCALE_SETTING.getEffectiveValue(model.getDocument(), model.getSource()).doubleValue());
		scaleSlider.setEnabled(enableCheckBox.isSelected());
		linkCheckBox.setEnabled(enableCheckBox.isSelected());

		boolean showExtra = StandardViewPanel3.showsExtraPanel(model.getDelegate().viewType.getValue());
		extraPanel.setVisible(showExtra);
	}

	
	/**
	 * Writes null to each of eight StandardViewPanel3 settings on the model, treated as a
	 * SessionView.
	 */
	final void saveSettings() {
		// Wraps all eight writes in one compound change in the document's change log, so they are
		// recorded together.
		model.getDocument().getChangeLog().beginCompound();
		try {
			StandardViewPanel3.TEXT_SETTING.setValue((SessionView) model, (String) null);
			StandardViewPanel3.MODE_FLAG.setValue((SessionView) model, (Boolean) null);
			StandardViewPanel3.STEP_SETTING.setValue((SessionView) model, (Integer) null);
			StandardViewPanel3.STRUCTURE_SETTING.setValue((SessionView) model, (Integer) null);
			StandardViewPanel3.ENABLE_FLAG.setValue((SessionView) model, (Boolean) null);
			StandardViewPanel3.SCALE_SETTING.setValue((SessionView) model, (Double) null);
			StandardViewPanel3.LINK_FLAG.setValue((SessionView) model, (Boolean) null);
			StandardViewPanel3.SIZE_SETTING.setValue((SessionView) model, (Integer) null);
		} finally {
			// In finally, so the compound change is closed even if a setValue throws partway.
			model.getDocument().getChangeLog().endCompound();
		}
	}

	/**
	 * Affects every panel: their title colour and the check each constructor makes at its start.
	 */
	public static void setInitializing(boolean initializing) {
		ViewSettingsPanel2.initializing = initializing;
	}

	public static boolean isInitializing() {
		return initializing;
	}

	/**
	 * True whenever the shared initializing flag is clear.
	 */
	public static boolean isReady() {
		return !isInitializing();
	}
}
