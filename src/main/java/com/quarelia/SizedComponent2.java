package com.quarelia;

import java.awt.Dimension;

import javax.swing.JComponent;

/** Wraps a given JComponent; its sizes come from explicitly set values,
 * otherwise from the UI delegate.
 */
public final class SizedComponent2 extends PanelOwner implements BaseSource {
	final DocumentViewPanel owner;

	private static final String tag;

	// Decodes the obfuscated tag string.
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length != 0) do {
			chars[i] = (char) (chars[i] ^ 0x4a ^ (i % 7 == 0 ? 0x44
					: (i % 7 == 1 ? 0x79 : (i % 7 == 2 ? 0x31
							: (i % 7 == 3 ? 0xa : (i % 7 == 4 ? 0x5b
									: (i % 7 == 5 ? 0x1d : 0x62)))))));
			i++;
		} while (i < chars.length);
		tag = (new String(chars)).intern();
	}

	// =======================================================================

	/**
	 * @param owner
	 *            The object owning this component
	 * @param child
	 *            The wrapped component
	 */
	public SizedComponent2(DocumentViewPanel owner, JComponent child) {
		super(child);
		this.owner = owner;
		setOpaque(true);
		Accessibility.tagComponent(this, tag);
	}

	// =======================================================================

	@Override
	public Dimension getPreferredSize() {
		if(isPreferredSizeSet()) {
			return super.preferredSize();
		}
		
		Dimension d = null;
		if(ui != null) {
			d = ui.getPreferredSize(this);
		}
		
		return d != null ? d : super.preferredSize();
	}

	// ========================================================================

	@Override
	public Dimension getMinimumSize() {
		if(isMinimumSizeSet()) {
			return super.minimumSize();
		}
		
		Dimension d = null;
		if(ui != null) {
			d = ui.getMinimumSize(this);
		}
		return d != null ? d : super.minimumSize();
	}

}
