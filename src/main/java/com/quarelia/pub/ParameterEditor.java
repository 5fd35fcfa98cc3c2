package com.quarelia.pub;

import com.quarelia.BaseAction2;
import com.quarelia.BaseLabel;
import com.quarelia.ColorButton;
import com.quarelia.DialogConstants;
import com.quarelia.Dialogs;
import com.quarelia.FontAwareButton2;
import com.quarelia.FontManager;
import com.quarelia.IDecimalSlider;
import com.quarelia.PlainButton;
import com.quarelia.Refreshable3;
import com.quarelia.StringGridBagLayout;
import com.quarelia.TextEditorBuilder;
import com.quarelia.TextEditorComponent;
import com.quarelia.ThemedCheckBox;
import com.quarelia.TrackedTextField;
import com.quarelia.UiScale;
import com.quarelia.WindowPositioner;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ParameterEditor extends AbstractParameterEditor implements ActionListener, Refreshable3 {
	final String paramName;
	private final boolean multiple;
	private final boolean showScopeDialog;
	private final EditorFactory owner;
	private final TextEditorComponent view;
	private final JComponent viewComponent;
	final JTextField textField;
	final IDecimalSlider slider;
	private final FontAwareButton2 button;
	private final ColorButton colorChooser;
	private final ThemedCheckBox checkBox;
	private static final int DEFAULT_SLIDER_VALUE = 40;
	private static final String[] strings76;

	// Decodes the packed string table; the second section uses a different seed.
	static {
		final String[] decoded = new String[39];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0017';
		int offset = -1;
	if (packed.isEmpty()) { strings76 = decoded; } else outer:
		while (true) {
			int seed = 41;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int section = -1;
			while (true) {
				final int currentSection = section;
				final char[] chars = chunk.toCharArray();
				final int charCount = chars.length;
				int pos = 0;
				int mode = (charCount <= 1) ? 0 : 1;
				while (true) {
					if (mode != 0) {
						if (charCount <= pos) {
							final String decodedValue = new String(chars).intern();
							switch (currentSection) {
								case 0:
									decoded[count++] = decodedValue;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										break;
									}
									strings76 = decoded;
									break outer;
								default:
									decoded[count++] = decodedValue;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										continue outer;
									}
									packed = "";
									packedLength = "".length();
									chunkLength = '\u000b';
									offset = -1;
									break;
							}
							seed = 123;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							section = 0;
							break;
						}
						mode = 0;
						continue;
					}
					int mask;
					switch (pos % 7) {
						case 0: {
							mask = 9;
							break;
						}
						case 1: {
							mask = 93;
							break;
						}
						case 2: {
							mask = 55;
							break;
						}
						case 3: {
							mask = 6;
							break;
						}
						case 4: {
							mask = 110;
							break;
						}
						case 5: {
							mask = 120;
							break;
						}
						default: {
							mask = 65;
							break;
						}
					}
					chars[pos] = (char)(chars[pos] ^ (seed ^ mask));
					pos++;
					mode = 1;
				}
			}
		}
	}

	protected ParameterEditor(final String paramName, final String description, final String label, final String value, final String text, final Color backgroundColor, final int selectedDecimalPlaces, final boolean showSlider, final boolean showEnabledOption, final int numberDecimalPlaces, final boolean selected, final ActionContext actionContext, final EditorFactory owner, final boolean multiple, final boolean showScopeDialog) {
		super(label, value, text, backgroundColor, selectedDecimalPlaces, selected, actionContext);
		this.textField = new TrackedTextField(15);
		this.slider = new IDecimalSlider(Messages.get(ParameterEditor.strings76[4]), 1.0, 20.0, 40.0, Messages.get(ParameterEditor.strings76[30]), Messages.get(ParameterEditor.strings76[25]), Messages.get(ParameterEditor.strings76[29]), 20.0, 1.0);
		this.button = new PlainButton(Messages.get(ParameterEditor.strings76[6]));
		this.button.setButtonStyle(1);
		this.checkBox = new ThemedCheckBox(this.formatLabelText(-1, Messages.get(ParameterEditor.strings76[10])));
		this.owner = owner;
		this.paramName = paramName;
		this.showScopeDialog = showScopeDialog;
		this.multiple = multiple;
		this.view = TextEditorBuilder.createBordered(owner.getContext(), owner);
		this.viewComponent = this.view.getComponent();
		this.viewComponent.setPreferredSize(new Dimension(UiScale.scaleDimension(230), UiScale.scaleDimension(230)));
		this.checkBox.setOpaque(false);
		Dialogs.install(this.textField);
		this.slider.addChangeListener(new ZoomEnableListener(this));
		this.slider.setMinorTickSpacing(1);
		this.slider.setSnapToTicks(true);
		this.slider.setPaintTicks(true);
		final String fontName = FontManager.getFontName();
		this.add(new BaseLabel(ParameterEditor.strings76[13] + fontName + ParameterEditor.strings76[15] + description + ParameterEditor.strings76[9]), ParameterEditor.strings76[2]);
		this.add(this.viewComponent, ParameterEditor.strings76[0]);
		this.colorChooser = new ColorButton(Messages.get(ParameterEditor.strings76[21]));
		this.colorChooser.setTextVisible(false);
		this.colorChooser.getPalette().setDefaultColor(Color.white);
		this.add(this.createLabel(-1, Messages.get(ParameterEditor.strings76[32]), this.colorChooser), ParameterEditor.strings76[33]);
		this.add(this.colorChooser, ParameterEditor.strings76[35]);
		if (showSlider) {
			this.add(this.createLabel(-1, Messages.get(ParameterEditor.strings76[14]), this.textField), ParameterEditor.strings76[36]);
			this.add(this.textField, ParameterEditor.strings76[31]);
			this.add(this.createLabel(-1, Messages.get(ParameterEditor.strings76[16]), this.slider), ParameterEditor.strings76[36]);
			this.add(this.slider, ParameterEditor.strings76[31]);
			this.add(this.button, ParameterEditor.strings76[11]);
		}
		else {
			this.add(this.createLabel(-1, Messages.get(ParameterEditor.strings76[3]), this.textField), ParameterEditor.strings76[36]);
			final JPanel panel = new JPanel(new StringGridBagLayout());
			panel.setBackground(Color.white);
			panel.add(this.textField, ParameterEditor.strings76[12]);
			panel.add(this.button, ParameterEditor.strings76[7]);
			this.add(panel, ParameterEditor.strings76[23]);
		}
		if (showEnabledOption) {
			this.add(this.checkBox, ParameterEditor.strings76[36]);
		}
		this.view.getComponent().setBorder(BorderFactory.createEmptyBorder());
		this.button.setMargin(new Insets(8, 8, 8, 8));
		this.button.setOpaque(false);
		this.button.setFontSize(1, 14.0f);
		this.button.addActionListener(this);
		this.loadValues();
	}

	@Override
	public void refresh3() {
	}

	private String formatLabelText(final int n, final String s) {
		final String fontName = FontManager.getFontName();
		String string;
		if (n >= 0) {
			string = ParameterEditor.strings76[1] + n + ParameterEditor.strings76[19];
		}
		else {
			string = "";
		}
		return ParameterEditor.strings76[28] + fontName + ParameterEditor.strings76[38] + string + ParameterEditor.strings76[22] + s + ParameterEditor.strings76[18];
	}

	private JLabel createLabel(final int n, final String s, final JComponent labelFor) {
		final JLabel label = new BaseLabel(this.formatLabelText(n, s));
		if (labelFor != null) {
			label.setLabelFor(labelFor);
		}
		return label;
	}

	private void loadValues() {
		if (this.value == null) {
			this.value = "";
		}
		this.view.setText(this.value);
		if (this.text == null) {
			this.text = Messages.get(ParameterEditor.strings76[26]);
		}
		this.textField.setText(this.text);
		this.colorChooser.setColor(this.color);
		int n = this.sliderValue;
		if (n <= 0 || n >= 40) {
			n = 40;
		}
		this.slider.setDecimalValue((double) n);
		this.checkBox.setSelected(this.selected);
	}

	void readValues() {
		this.value = this.view.getText();
		if (this.value != null) {
			this.value = this.value.trim();
		}
		else {
			this.value = "";
		}
		this.text = this.textField.getText().trim();
		this.color = this.colorChooser.getColor();
		this.sliderValue = (int) this.slider.getDecimalValue();
		if (this.sliderValue == 40) {
			this.sliderValue = -1;
		}
		this.selected = this.checkBox.isSelected();
		if (this.value.length() == 0) {
			this.value = null;
		}
		if (this.text.length() == 0) {
			this.text = null;
		}
	}

	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
		this.readValues();
		if (actionEvent.getSource() == this.button && this.validateInput()) {
			if (this.showScopeDialog) {
				WindowPositioner.showNear(this, new ScrollableDialogContent(this.owner.getWorkspace().getDocument(), super.label, super.value, super.text, super.color, super.sliderValue, super.selected, this, null).createDialog(null, true));
				return;
			}
			final OwnerPanel ownerPanel = new OwnerPanel(super.label, super.value, super.text, super.color, this.owner, super.sliderValue, super.selected, this, null, false);
			ownerPanel.build();
			ownerPanel.showWindow();
		}
	}

	final boolean validateInput() {
		this.readValues();
		if (super.value == null) {
			Dialogs.showMessage(this, this.paramName, Messages.format(ParameterEditor.strings76[34], new Object[] { this.paramName }));
			return false;
		}
		if (super.text == null) {
			Dialogs.showMessage(this, this.paramName, Messages.format(ParameterEditor.strings76[20], new Object[] { this.paramName }));
			return false;
		}
		return true;
	}

	boolean showDialog() {
		final ButtonAction okAction = new ButtonAction(this, this.multiple ? Messages.get(ParameterEditor.strings76[5]) : Messages.get(ParameterEditor.strings76[24]), DialogConstants.ICON_OK, true, false);
		final ResetAction resetAction = new ResetAction(this, Messages.get(ParameterEditor.strings76[37]), DialogConstants.ICON_CLEAR, false, false);
		final BaseAction2 cancelAction = new BaseAction2(Messages.get(ParameterEditor.strings76[27]), DialogConstants.ICON_CANCEL, false, true);
		final BaseAction2[] actions = this.multiple ? new BaseAction2[] { okAction, resetAction, cancelAction } : new BaseAction2[] { okAction, cancelAction };
		final String title = (this.multiple ? (Messages.get(ParameterEditor.strings76[17]) + " ") : (Messages.get(ParameterEditor.strings76[8]) + " ")) + this.paramName;
		final BaseAction2 chosen = Dialogs.showOptionDialog(super.parent, title, this, actions);
		if (chosen == resetAction) {
			super.label = null;
			super.text = null;
			super.color = null;
			super.value = null;
			super.sliderValue = -1;
			super.selected = true;
		}
		return chosen != cancelAction;
	}

	/** The dialog's reset button: it closes the dialog, and {@link #showDialog()} then clears the chosen values. */
	static class ResetAction extends BaseAction2 {

		ResetAction(ParameterEditor impl, String s, Color color, boolean b1, boolean b2) {
			super(s, color, b1, b2);
		}

		@Override
		public boolean perform(ActionEvent e) {
			return true;
		}
	}
}
