/*
 * Backs a split pane's orientation and divider position with preferences keyed by the item's
 * primary view and the target. getDividerLocation turns the stored ratio (0.5 by default) into
 * pixels. setDividerLocation stores a user-driven move back as a ratio and dispatches a frozen
 * SelectorSet through the selectors table's owner. As a listener on that table, handle re-applies
 * orientation or divider when an event carries a non-verbose clause for either preference.
 * toggleOrientation sets the adjusting flag so that the divider moves it causes are not stored.
 */
package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeListener;
import com.quarelia.ClauseNode;
import com.quarelia.DataTable2;
import com.quarelia.ISplitPane;
import com.quarelia.Key2;
import com.quarelia.NodeProperty;
import com.quarelia.PanelSource;
import com.quarelia.Property;
import com.quarelia.SelectorSet;
import com.quarelia.WorkspaceManager;
import com.quarelia.util.StackTraceDumps;

public class PrefSplitPane extends ISplitPane implements ChangeListener {

	/**
	 * The item's primary view; when null, getDividerLocation returns 0 and neither preference is
	 * written.
	 */
	private PanelSource node;
	/**
	 * Either may be null, and handle, setDividerLocation and toggleOrientation then skip that
	 * preference.
	 */
	private Property dividerPref, orientationPref;
	/**
	 * Table this pane listens on and whose owner receives the SelectorSet events; may be null.
	 */
	private final DataTable2 timeline;
	private final Key2 target;
	/**
	 * True only while the superclass flips orientation, which keeps setDividerLocation from
	 * storing the positions that the flip produces.
	 */
	private boolean adjusting = false;
	/** Whether a divider moved by the user is kept in the divider preference; on unless turned off. */
	private boolean rememberDivider = true;
	private static final String[] labels;

	static {
		// Sized for the three labels used: one is the caller-stack marker, and two are the
		// warnings printed in the constructor.
		final String[] decoded = new String[3];
		decodeLabels("", 102, decoded, 0);
		labels = decoded;
	}

	// Each chunk is preceded by its length character; chunk characters are XOR-masked.
	private static int decodeLabels(final String encoded, final int key, final String[] decoded, int count) {
		int chunkLength = '\b';
		int pos = -1;
		if (encoded.length() == 0) return count;
		do {
			pos++;
			final char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
				case 0:
					mask = 58;
					break;
				case 1:
					mask = 110;
					break;
				case 2:
					mask = 36;
					break;
				case 3:
					mask = 41;
					break;
				case 4:
					mask = 21;
					break;
				case 5:
					mask = 78;
					break;
				default:
					mask = 7;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < encoded.length()) {
				chunkLength = encoded.charAt(pos);
			}
		} while (pos < encoded.length());
		return count;
	}

	public PrefSplitPane(final int defaultOrientation, final PanelSource item, final WorkspaceManager workspace, final Property dividerLocationPreference, final Property orientationPref) {
		// Uses no target and the workspace's document as the selectors table.
		this(defaultOrientation, item, null, workspace.getDocument(), dividerLocationPreference, orientationPref);
	}

	public PrefSplitPane(final int defaultOrientation, final PanelSource item, final Key2 target, final DataTable2 selectors, final Property dividerLocationPreference, final Property orientationPref) {
		// The orientation has to be resolved before the superclass constructor runs, falling back
		// to the default when there is no preference.
		super((orientationPref == null) ? defaultOrientation : orientationPref.getIntFor(item, target, defaultOrientation));
		this.node = (item == null) ? null : item.getPrimaryView();
		this.dividerPref = dividerLocationPreference;
		this.orientationPref = orientationPref;
		this.timeline = selectors;
		this.target = target;
		// With a target, the preferences are expected to be NodeProperty; otherwise a warning is
		// printed, but construction goes on.
		if (target != null && !(dividerLocationPreference instanceof NodeProperty)) {
			System.err.println(labels[1]);
		}
		if (target != null && orientationPref != null && !(orientationPref instanceof NodeProperty)) {
			System.err.println(labels[2]);
		}
		if (selectors != null) {
			selectors.addListener(this);
		}
	}

	@Override
	public void handle(final ChangeEvent2 event) {
		if (this.orientationPref != null) {
            final ClauseNode clause = event.findClause(this.orientationPref, this.node, this.target);
			if (clause != null && !clause.isVerbose()) {
				setOrientation(this.orientationPref.getIntFor(this.node, this.target, getOrientation()));
			}
		}
		if (this.dividerPref != null) {
            final ClauseNode clause = event.findClause(this.dividerPref, this.node, this.target);
			if (clause != null && !clause.isVerbose()) {
				// Calls the superclass setter directly, so re-applying the stored position does
				// not write it back and dispatch again.
				super.setDividerLocation(getDividerLocation());
			}
		}
	}

	@Override
	public int getDividerLocation() {
		if (this.node == null) {
			return 0;
		}
		return dividerLocationToPixels(this.dividerPref.getDoubleFor(this.node, this.target, 0.5));
	}

	@Override
	public void setDividerLocation(final int pixels) {
		// Stores only when remembering is on, no orientation flip is in progress, the caller stack
		// lacks the labels[0] marker, and both the node and the preference exist. The pixels reach
		// the superclass in every case.
		if (this.rememberDivider && !this.adjusting && StackTraceDumps.callerStack().indexOf(labels[0]) < 0 && this.node != null && this.dividerPref != null) {
			this.dividerPref.setDoubleFor(this.node, this.target, pixelsToDividerRatio(pixels));
			if (this.timeline != null) {
				this.timeline.getOwner().dispatch(new SelectorSet(this.dividerPref, this.node, this.target)
                        .freeze());
			}
		}
		super.setDividerLocation(pixels);
	}

	/** Sets whether a divider moved by the user is kept in the divider preference. */
	public void setRememberDivider(final boolean rememberDivider) {
		this.rememberDivider = rememberDivider;
	}

	/** Sets whether the divider's position persists in the divider preference: as {@link #setRememberDivider(boolean)}. */
	public void setPersistent(final boolean persistent) {
		setRememberDivider(persistent);
	}

	/** Sets whether the divider shows the buttons that expand one side in a click (the split pane's one-touch-expandable). */
	public void setOneTouchExpand(final boolean expand) {
		setOneTouchExpandable(expand);
	}

	@Override
	public void toggleOrientation() {
		this.adjusting = true;
		try {
			super.toggleOrientation();
		} finally {
			this.adjusting = false;
		}
		if (this.node != null && this.orientationPref != null) {
			// Runs after the flip and the adjusting reset, so the stored value is the new
			// orientation.
			this.orientationPref.setIntFor(this.timeline, this.node, this.target, getOrientation());
			if (this.timeline != null) {
				this.timeline.getOwner().dispatch(new SelectorSet(this.orientationPref, this.node, this.target)
                        .freeze());
			}
		}
	}
}
