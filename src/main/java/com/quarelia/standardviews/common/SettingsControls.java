package com.quarelia.standardviews.common;

import com.quarelia.ChoiceGroupPanel;
import com.quarelia.DropDownSelector;
import com.quarelia.OptionControl;
import com.quarelia.Property;

import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

/**
 * The settings controls of the views. Its switch is on in normal use, so that
 * {@link HighlightedOptionPanel#buildButtons()} marks every special choice of its panel.
 * Its factories make the controls of the page settings popup ({@link PageSettingsPanel}): each sets the value of
 * the {@link ViewSettings} under its own name.
 */
final class SettingsControls {

	private static volatile boolean active = true;

	private SettingsControls() {
	}

	static boolean isActive() {
		return active;
	}

	/** An option of the settings under a name, shown by the control it makes. */
	static final class Option {
		private final ViewSettings settings;
		private final String name;

		Option(ViewSettings settings, String name) {
			this.settings = settings;
			this.name = name;
		}

		OptionControl createLabeledControl(String label, String tooltip) {
			return bind(new OptionControl(label, tooltip), settings, name);
		}

		OptionControl createSimpleControl(String label) {
			return createLabeledControl(label, null);
		}
	}

	/** Sets the settings' value under the name as the button is checked, starting from the value set. */
	static <T extends AbstractButton> T bind(final T button, final ViewSettings settings, final String name) {
		button.setSelected(settings.is(name));
		button.addItemListener(e -> settings.set(name, Boolean.valueOf(button.isSelected())));
		return button;
	}

	private static DropDownSelector selector(final ViewSettings settings, final String name) {
		DropDownSelector selector = new DropDownSelector() {
			@Override
			protected void valueSelected(Object value) {
				settings.set(name, value);
			}
		};
		selector.setSelectedValue(settings.get(name));
		return selector;
	}

	private static JCheckBox checkBox(ViewSettings settings, String name) {
		JCheckBox box = bind(new JCheckBox(), settings, name);
		box.setOpaque(false);
		return box;
	}

	static DropDownSelector createSourceSelector(ViewSettings settings) {
		return selector(settings, "mode");
	}

	static DropDownSelector createTargetSelector(ViewSettings settings) {
		return selector(settings, "target");
	}

	/** The choice panel of the popup, for the view's table. */
	static ChoiceGroupPanel createSelector(ViewSettings settings) {
		return new ChoiceGroupPanel(settings.owner.getView(), (Property) null, null, new ArrayList(), false);
	}

	static Option createFirstModeControl(ViewSettings settings) {
		return new Option(settings, "firstMode");
	}

	static Option createSecondModeControl(ViewSettings settings) {
		return new Option(settings, "secondMode");
	}

	static Option createModeControl(ViewSettings settings) {
		return new Option(settings, "modeOption");
	}

	static Option createHintControl(ViewSettings settings) {
		return new Option(settings, "hint");
	}

	static Option createValueControl(ViewSettings settings) {
		return new Option(settings, "value");
	}

	static Option createExtraControl(ViewSettings settings) {
		return new Option(settings, "extraOption");
	}

	static Option createBorderedControl(ViewSettings settings) {
		return new Option(settings, "bordered");
	}

	static Option createToggleControl(ViewSettings settings) {
		return new Option(settings, "toggle");
	}

	static Option createRedRowControl(ViewSettings settings) {
		return new Option(settings, "redRow");
	}

	static Option createLastControl(ViewSettings settings) {
		return new Option(settings, "last");
	}

	static JCheckBox createFirstCheckBox(ViewSettings settings) {
		return checkBox(settings, "firstCheck");
	}

	static JCheckBox createSecondCheckBox(ViewSettings settings) {
		return checkBox(settings, "secondCheck");
	}

	static JCheckBox createSecondRowCheckBox(ViewSettings settings) {
		return checkBox(settings, "secondRowCheck");
	}

	static JCheckBox createExtraCheckBox(ViewSettings settings) {
		return checkBox(settings, "extraCheck");
	}

	static JCheckBox createLabeledCheckBox(ViewSettings settings) {
		return checkBox(settings, "labeledCheck");
	}

	static JCheckBox createOptionCheckBox(ViewSettings settings) {
		return checkBox(settings, "optionCheck");
	}

	static JCheckBox createToggleCheckBox(ViewSettings settings) {
		return checkBox(settings, "toggleCheck");
	}
}
