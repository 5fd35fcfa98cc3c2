/*
 * Abstract Swing base for request panels made of form sections held in a single content panel,
 * which the constructor creates. Sections are handed their sizing through attachView, and
 * buildLayout places the content panel inside this panel. readValue builds a fresh request state
 * and lets form sections save into it, while writeValue pushes a state back into them. A static
 * initialised flag decides whether those loops visit more than the first child.
 */
package com.quarelia.dm._legacy;

import com.quarelia.Callback4;
import com.quarelia.ComponentException;
import com.quarelia.bean.Bean;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.SortableName;
import com.quarelia.util.ValidationException;

import java.awt.BorderLayout;
import java.awt.Component;

/**
 * Abstract base class for form panels made of sub-sections
 */

public abstract class AbstractFormPanel<D extends RequestSettings<D,S,C>, S extends AbstractServerRequest<D,S,C>, C extends AbstractFormPanel<D,S,C>> extends AbstractRequestPanel<D, S,C> {
	
	//
	// Properties
	//
	
	private com.quarelia.AbstractFormPanel contentPanel;
	
	//
	// Constructor
	//
	
	protected AbstractFormPanel(Callback4 callback) {
		super(callback);
		// The content panel receives this panel twice, and attachView, buildLayout, readValue and
		// writeValue all rely on it existing from construction on.
		contentPanel = new RefreshTask2(this,this);
	}
	
	//
	// Implementation
	//
	
	protected abstract void initComponents() throws ComponentException;
	
	protected final void attachView(SortableName name, FormSection<D,S,C> child) throws ComponentException {
		// The section gets the panel's text size and gaps before it is registered with the content
		// panel.
		child.setEnvironment(textSize, gap, verticalGap);
		child.setParentComponent(this);
		contentPanel.createPanelComponent(name, null, child, false);
	}
	
	public void attachChild(FormSection child) {
		// Default - do nothing
	}
	
	@Override protected void buildLayout() throws ComponentException {
		super.buildLayout();
		setOpaque(false);
		final boolean uninitialised = isUninitialised();
		setLayout(new BorderLayout());
		contentPanel.setSpacing(textSize, gap, verticalGap);
		contentPanel.setParentComponent(this);
		add(contentPanel, layoutPosition);
		if (!uninitialised) {
			Bean.process(new String[1]);
		}
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public final S readValue() throws ValidationException {
		final boolean uninitialised = isUninitialised();
		final S out = getRequestType().createState();
		for (final Component c : contentPanel.getBody().getChildren()) {
			if (c instanceof FormSection) {
				((FormSection<D,S,C>)c).saveFields(out);
			}
			if (!uninitialised) {
				break;
			}
		}
		return out;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public final void writeValue(final S v) {
		final boolean uninitialised = isUninitialised();
		// Only when hasDefaults is false does the state handle the request name and config, and a
		// runnable is queued via EdtUtil before the sections are populated.
		if (!hasDefaults(v)) {
			v.handleResult(getRequestName(), getConfig());
			EdtUtil.invokeLater2(new DelegatingRunnable2(this));
		}
		for (final Component c : contentPanel.getBody().getChildren()) {
			if (c instanceof FormSection) {
				((FormSection<D,S,C>)c).populateFields(v);
			}
			if (!uninitialised) {
				break;
			}
		}
	}
	
	//
	// Initialisation
	//
	
	private static boolean initialised = false;

	public static boolean isUninitialised() {
		if(!isInitialised())
			return true;
		return false;
	}

	public static boolean isInitialised() {
		return initialised;
	}

	public static void setInitialised(boolean v) {
		AbstractFormPanel.initialised = v;
	}

	static {
		// The flag is set to true only if it already is, so loading the class never changes it;
		// setInitialised is the only setter.
		if (isUninitialised()) {
			/* do nothing */
		} else {
			setInitialised(true);
		}
	}

	/**
	 * BorderLayout constraint used when buildLayout adds the content panel.
	 */
	private static final String layoutPosition;

	// Decode the string constant
	static {
		final char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			final int mask;
			switch (index % 7) {
				case 0: mask = 99; break;
				case 1: mask = 45; break;
				case 2: mask = 106; break;
				case 3: mask = 66; break;
				case 4: mask = 114; break;
				case 5: mask = 86; break;
				default: mask = 81; break;
			}
			// Each char is XORed with 81 ^ mask, where the mask cycles by index mod 7; at indices
			// 6, 13 and so on the mask is 81, leaving the char unchanged.
			chars[index] = (char) (chars[index] ^ (81 ^ mask));
			index++;
		} while (index < chars.length);
		layoutPosition = new String(chars).intern();
	}

}
