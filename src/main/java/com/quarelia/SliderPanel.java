package com.quarelia;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.Timer;

/**
 * A panel that chooses a whole number, or none, with a slider. The value chosen is held by {@link #selection}
 * (null while none is chosen) and shown in {@link #valueControl}. When the user has moved the slider and let it
 * rest, its controller commits the value that it shows to the selection (SliderReleaseListener); the reset
 * button clears the value (ResetActionListener).
 */
class SliderPanel extends JPanel {

	/** Milliseconds that the slider must rest before its value is committed. */
	private static final int COMMIT_DELAY = 300;

	/** The chosen value, and the showing of it in the panel's controls. */
	final class Selection {

		/** The value chosen; null while none is. */
		Integer value;

		/** Shows the value in the panel's controls: the value field, and the slider where a value is chosen. */
		void update() {
			valueControl.setValue(value);
			if (value != null && value.intValue() != slider.getValue()) {
				slider.setValue(value.intValue());
			}
		}
	}

	/** Commits the value that the slider shows. */
	final class Controller {

		/** Makes the value that the slider shows the chosen one, and shows it. */
		void commit() {
			selection.value = Integer.valueOf(slider.getValue());
			selection.update();
		}
	}

	/** The panel's slider, with the controller that commits its value. */
	final class ValueSlider extends JSlider {

		final Controller controller = new Controller();

		ValueSlider(int min, int max) {
			super(min, max, min);
		}
	}

	final ValueSlider slider;

	/** Shows the chosen value; empty while none is chosen. */
	final JFormattedTextField valueControl = new JFormattedTextField();

	final Selection selection = new Selection();

	/** Fires once the slider has rested after a move (by mouse or keys), and commits its value (SliderReleaseListener). */
	private final Timer commitTimer;

	/**
	 * A panel for a value between min and max, starting with the given value (null for none).
	 */
	SliderPanel(int min, int max, Integer value, String resetText) {
		super(new BorderLayout());
		slider = new ValueSlider(min, max);
		valueControl.setEditable(false);
		valueControl.setColumns(Integer.toString(max).length() + 1);
		commitTimer = new Timer(COMMIT_DELAY, new SliderReleaseListener(this));
		commitTimer.setRepeats(false);
		slider.addChangeListener(e -> commitTimer.restart());
		final JButton resetButton = new JButton(resetText);
		resetButton.addActionListener(new ResetActionListener(this));
		add(slider, BorderLayout.CENTER);
		add(valueControl, BorderLayout.EAST);
		add(resetButton, BorderLayout.SOUTH);
		selection.value = value;
		selection.update();
	}
}
