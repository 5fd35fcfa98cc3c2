/*
 * Shows six check boxes stacked in a vertical panel and keeps them in step with the shared view
 * settings. Every box reports through one item listener. Refresh detaches that listener while it
 * copies the settings into the boxes, so the copying is not reported back as a change, and
 * reattaches it afterwards. The panel is built on first request and reused.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.OptionsPanel;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.standardviews.common.azalea.StandardViewSettings;
import com.quarelia.util.Messages;

import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The radar view's own colour page ({@link AzaleaTheme#createColorPrefs()}): the check boxes of the spoke options
 * ({@link RadarOptions}) and of the scale layout, which {@link RadarOptionsListener} writes into the shared view
 * settings.
 */
public class RadarSettingsPanel extends OptionsPanel {

	final StandardViewSettings owner;

	final JCheckBox extendToZeroBox = new JCheckBox(Messages.get("radar.extendScalesToIncludeZero"));
	final JCheckBox colourSpokesBox = new JCheckBox(Messages.get("radar.colourSpokes"));
	final JCheckBox rangeLabelBox = new JCheckBox(Messages.get("radar.showRangeLabelOnSpokes"));
	final JCheckBox dataRangeLabelBox = new JCheckBox(Messages.get("radar.showDataRangeLabelOnSpokes"));
	final JCheckBox padSpokesBox = new JCheckBox(Messages.get("radar.padSpokesAtCenter"));
	final JCheckBox nullsAsZeroBox = new JCheckBox(Messages.get("radar.treatNullsAsZero"));

	/**
	 * A single shared instance, so that beginUpdate can remove it from every box by identity.
	 */
	private final ItemListener optionsListener = new RadarOptionsListener(this);

	private JPanel panel;

	public RadarSettingsPanel(final StandardViewSettings owner) {
		this.owner = owner;
		addListeners();
	}

	static int[] flags() {
		return getFlags();
	}

	/**
	 * A fresh array on each call. Its order is the order the boxes are stacked in, and a box added
	 * here joins all three loops.
	 */
	private JCheckBox[] boxes() {
		return new JCheckBox[] { extendToZeroBox, colourSpokesBox, rangeLabelBox, dataRangeLabelBox, padSpokesBox,
				nullsAsZeroBox };
	}

	private void addListeners() {
		for (final JCheckBox box : boxes()) {
			box.addItemListener(optionsListener);
		}
	}

	/**
	 * Stops the boxes from reporting their changes while the page sets them itself (until {@link #endUpdate()}).
	 */
	void beginUpdate() {
		for (final JCheckBox box : boxes()) {
			box.removeItemListener(optionsListener);
		}
	}

	/**
	 * Calls must pair with beginUpdate; a second call without one adds the listener to each box
	 * again, and each change would then be reported twice.
	 */
	void endUpdate() {
		addListeners();
	}

	@Override
	public JComponent getSettingsComponent() {
		// Built on first request only, so later calls return the same panel with its boxes already
		// added.
		if (panel == null) {
			panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			for (final JCheckBox box : boxes()) {
				panel.add(box);
			}
		}
		return panel;
	}

	@Override
	public boolean refresh(final SharedView settings) {
		// The finally block makes endUpdate run even if setting a box throws, so the listener is
		// never left detached.
		beginUpdate();
		try {
			// A null layout or null radar options leaves the matching boxes as they were.
			if (settings.layout != null) {
				extendToZeroBox.setSelected(settings.layout.extendScalesToIncludeZero);
			}
			final RadarOptions options = settings.radarOptions;
			if (options != null) {
				colourSpokesBox.setSelected(options.colourSpokes);
				rangeLabelBox.setSelected(options.showRangeLabelOnSpokes);
				dataRangeLabelBox.setSelected(options.showDataRangeLabelOnSpokes);
				padSpokesBox.setSelected(options.padSpokesAtCenter);
				nullsAsZeroBox.setSelected(options.treatNullsAsZero);
			}
		} finally {
			endUpdate();
		}
		return false;
	}
}
