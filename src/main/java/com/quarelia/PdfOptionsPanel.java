package com.quarelia;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import com.quarelia.pub.EditorFactory;
import com.quarelia.util.InvalidSettingsException;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

public class PdfOptionsPanel extends InsertOptionsEditor<PdfOptions> {


	private DelayedUpdatePasswordField ownerPasswordField;
	private DFPasswordField userPasswordField;
	private BorderedPanel3 titleField;
	private BorderedPanel3 authorField;
	private BorderedPanel3 keywordsField;
	private FontAwareRadioButton landscapeButton;
	private FontAwareRadioButton portraitButton;
	private final boolean imageQualityEnabled;
	private FontAwareRadioButton imageModeButton;
	private FontAwareRadioButton vectorModeButton;
	
	private FontAwareRadioButton textAsPathsButton;
	private FontAwareRadioButton selectableTextButton;
	private JPanel vectorOptionsPanel;
	private IDecimalSlider imageQualitySlider;
	private JPanel imageQualityPanel;
	private BorderedPanel3 postProcessField;
	private static final String[] STRINGS;

	static {
		// Decodes the string table used by this panel
		String[] strings = new String[32];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = 'w';
		int pos = -1;
		int key = 89;
		boolean secondPart = false;
		if (packedLength > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 41;
					break;
				case 1:
					mask = 35;
					break;
				case 2:
					mask = 13;
					break;
				case 3:
					mask = 90;
					break;
				case 4:
					mask = 21;
					break;
				case 5:
					mask = 124;
					break;
				default:
					mask = 26;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0005';
			pos = -1;
			key = 113;
		}
		STRINGS = strings;
	}



	public PdfOptionsPanel(Callback4 tl, EditorFactory ef, boolean canSetPages, boolean imageQualityEnabled, boolean addTitleBorder) {
		super(tl, ef, Messages.get(STRINGS[10]), new NameFilter3[] { AppResources.EXPORT_FILTER }, null, addTitleBorder);
		this.imageQualityEnabled = imageQualityEnabled;
	}

	@Override
	protected void buildComponents() throws ComponentBuildException {
		super.buildComponents();

		{
			if (FeatureFlags.isPasswordProtectionAvailable()) {
				{
					userPasswordField = new DelayedUpdatePasswordField(PdfOptionsPanel.this);
					userPasswordField.setFontSize(textSize);
					userPasswordField.setColumns(0);
					addField(Messages.get(STRINGS[1]) + "", userPasswordField, true);
				}
				{
					ownerPasswordField = new DelayedUpdatePasswordField(PdfOptionsPanel.this);
					ownerPasswordField.setFontSize(textSize);
					ownerPasswordField.setColumns(0);
					addField(Messages.get(STRINGS[14]) + "", ownerPasswordField, true);
				}
			}

			titleField = new BorderedPanel3(PdfOptionsPanel.this);
			titleField.setFontSize(textSize);
			addField(Messages.get(STRINGS[8]) + "", titleField, true);

			authorField = new BorderedPanel3(PdfOptionsPanel.this);
			authorField.setFontSize(textSize);
			addField(Messages.get(STRINGS[19]) + "", authorField, true);

			keywordsField = new BorderedPanel3(PdfOptionsPanel.this);
			keywordsField.setFontSize(textSize);
			addField(Messages.get(STRINGS[23]) + "", keywordsField, true);

			{
				ButtonGroup bg = new ButtonGroup();

				landscapeButton = createRadioButton(Messages.get(STRINGS[6]));
				bg.add(landscapeButton);

				portraitButton = createRadioButton(Messages.get(STRINGS[27]));
				bg.add(portraitButton);

				final JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				panel2.setOpaque(false);
				panel2.add(landscapeButton);
				panel2.add(Box.createHorizontalStrut(horizontalGap));
				panel2.add(portraitButton);
				addSection(Messages.get(STRINGS[7]) + "", panel2);


			}

			{
				ButtonGroup bg2 = new ButtonGroup();
				imageModeButton = createRadioButton(Messages.get(STRINGS[30]));
				imageModeButton.setPreferredSize(new Dimension(landscapeButton.getPreferredSize().width, imageModeButton.getPreferredSize().height));
				bg2.add(imageModeButton);
				imageModeButton.addChangeListener(this);
				vectorModeButton = createRadioButton(Messages.get(STRINGS[17]));
				bg2.add(vectorModeButton);
				vectorModeButton.addChangeListener(this);
				
				final JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				panel2.setOpaque(false);
				panel2.add(imageModeButton);
				panel2.add(Box.createHorizontalStrut(horizontalGap));
				panel2.add(vectorModeButton);
				addField(Messages.get(STRINGS[5]) + "", panel2, true);

				ButtonGroup bg3 = new ButtonGroup();
				textAsPathsButton = createRadioButton(Messages.get(STRINGS[22]));
				textAsPathsButton.setToolTipText(Messages.get(STRINGS[25]));
				textAsPathsButton.setPreferredSize(new Dimension(landscapeButton.getPreferredSize().width, textAsPathsButton.getPreferredSize().height));
				bg3.add(textAsPathsButton);
				textAsPathsButton.addChangeListener(this);
				selectableTextButton = createRadioButton(Messages.get(STRINGS[16]));
				selectableTextButton.setToolTipText(Messages.get(STRINGS[0]));
				bg3.add(selectableTextButton);
				selectableTextButton.addChangeListener(this);
				
				final JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
				panel3.setOpaque(false);
				panel3.add(textAsPathsButton);
				panel3.add(Box.createHorizontalStrut(horizontalGap));
				panel3.add(selectableTextButton);
				vectorOptionsPanel = addSection(Messages.get(STRINGS[15]) + "", panel3);

				if (imageQualityEnabled) {
					imageQualitySlider = new IDecimalSlider(null, 0, .5, 1, Messages.get(STRINGS[9]), Messages.get(STRINGS[12]), Messages.get(STRINGS[24]), 0);
					imageQualitySlider.setFontSize(textSize);
					imageQualitySlider.addChangeListener(this);
					imageQualitySlider.setBorder(BorderFactory.createEmptyBorder());
					imageQualityPanel = addField(Messages.get(STRINGS[29]) + "", imageQualitySlider, true);
				}
			}

			{
				postProcessField = new BorderedPanel3(PdfOptionsPanel.this);
				postProcessField.setFontSize(textSize);
				addField(Messages.get(STRINGS[28]) + "", postProcessField, true);
			}

			addNote(Messages.get(STRINGS[13]) + Messages.get(STRINGS[31]) + STRINGS[2] + Messages.get(STRINGS[3]) + " " + Messages.get(STRINGS[26]) + STRINGS[11] + Messages.get(STRINGS[21]) + STRINGS[18] + Messages.get(STRINGS[4]) + STRINGS[20], true);
		}
	}

	@Override
	public void setTarget(PdfOptions bp2) {
		if (ownerPasswordField != null) ownerPasswordField.setText(bp2.ownerPass);
		if (userPasswordField != null) userPasswordField.setText(bp2.userPass);
		titleField.setText(bp2.title);
		authorField.setText(bp2.author);
		keywordsField.setText(bp2.keywords);
		landscapeButton.setSelected(bp2.isLandscape);
		portraitButton.setSelected(!bp2.isLandscape);
		imageModeButton.setSelected(bp2.getPublishFormat() == ExportMode.IMAGE);
		vectorModeButton.setSelected(bp2.getPublishFormat() == ExportMode.VECTOR_GRAPHICS);
		textAsPathsButton.setSelected(!bp2.exportTextAsSelectableText);
		selectableTextButton.setSelected(bp2.exportTextAsSelectableText);
		if (imageQualityEnabled) {
			imageQualitySlider.setValue(bp2.imageQuality);
		}
		postProcessField.setText(bp2.postProcessCommand);
		super.setTarget(bp2);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		super.actionPerformed(e);
		if (e.getSource() == imageModeButton) {
			refresh();
		} else if (e.getSource() == vectorModeButton) {
			refresh();
		}
	}

	@Override
	protected void updateState() {
		super.updateState();
		if (imageQualityEnabled) {
			imageQualityPanel.setVisible(imageModeButton.isSelected());
		}
		vectorOptionsPanel.setVisible(vectorModeButton.isSelected());
	}

	@Override
	protected int resolvePosition(Resource resource) throws Exception {
		return PdfUtil.countPages(resource);
	}

	public PdfOptions newSettings() throws InvalidSettingsException {
		PdfOptions p = new PdfOptions();
		applyTo(p);
		return p;
	}

	@Override
	@AllowsApiCall("java.lang.String.valueOf(char[])")
	public void applyTo(PdfOptions p) throws InvalidSettingsException {
		super.applyTo(p);
		{
			if (ownerPasswordField != null) {
				final String s = String.valueOf(ownerPasswordField.getPassword());
				if (s.length() > 0) p.ownerPass = s;
			}
			if (userPasswordField != null) {
				final String s = String.valueOf(userPasswordField.getPassword());
				if (s.length() > 0) p.userPass = s;
			}
			String s;
			s = titleField.getText().trim();
			if (s.length() > 0) p.title = s;
			s = authorField.getText().trim();
			if (s.length() > 0) p.author = s;
			s = keywordsField.getText().trim();
			if (s.length() > 0) p.keywords = s;
			s = postProcessField.getText().trim();
			if (s.length() > 0) p.postProcessCommand = s;
			p.isLandscape = landscapeButton.isSelected();
			if (imageModeButton.isSelected()) p.setPublishFormat(ExportMode.IMAGE);
			else if (vectorModeButton.isSelected()) {
				p.setPublishFormat(ExportMode.VECTOR_GRAPHICS);
				p.exportTextAsSelectableText = selectableTextButton.isSelected();
			}
			if (imageQualityEnabled) {
				p.imageQuality = (float) imageQualitySlider.getValue();
			}
		}

	}

}
