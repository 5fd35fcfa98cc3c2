/*
 * A color chooser button bound to a color property: it reads the color stored for its source and
 * key, shows it, and writes each user pick back to the property before notifying its own
 * listeners. All public constructors funnel into the package-private five-argument one, which
 * requires that a key is given exactly when the property is a NodeProperty. An optional fixed
 * color takes the place of the property's default when displaying and is what restoreDefaultColor
 * reapplies.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import java.awt.Color;

/** Simple binding.
 */
public class ColorBinding extends ColorChooserButton implements Observable {
	
	private Property<Color> colorValues;
	private PanelSource colorSource;
	private Key2 colorTarget; // may be null, if we're not a NodeProperty
	/**
	 * Fixed default color; when null, refresh6 falls back to the property's peekOrDefault for the
	 * same source and key.
	 */
	private Color color;
	/**
	 * Listeners fired by refreshBinding after every color change made through this button.
	 */
	private final ChangeNotifier2 handlers = new ChangeNotifier2();
	private static int[] guard;

	static {
		if(ColorBinding.getGuard() == null) {
			ColorBinding.setGuard(new int[2]);
		}
	}
	// ========================================================================
	
	public ColorBinding(DataTable2 parent, Property<Color> options, PanelSource sources) {
		// Passes no key, so a NodeProperty given here makes the main constructor throw.
		this(parent, options, sources, null, null);
	}
	
	public ColorBinding(DataTable2 parent, Property<Color> options, PanelSource owners, Color color) {
		this(parent, options, owners, null, color);
	}
		
	public ColorBinding(DataTable2 parent, NodeProperty<Color> props, PanelSource sources, Key2 key) {
		this(parent, (Property<Color>)props, sources, key, (Color)null);
	}
	
	public ColorBinding(DataTable2 parent, NodeProperty<Color> props, PanelSource sources, Key2 key, Color color) {
		this(parent, (Property<Color>)props, sources, key, color);
	}

	ColorBinding(DataTable2 parent, Property<Color> options, PanelSource sources, Key2 key, Color color) {
		super();
		
		int[] flags = ColorBinding.getGuard();
		this.colorValues = options; // note: could be NodeProperty
		this.colorSource = sources;
		this.colorTarget = key; // may be null if we're not bound to a NodeProperty
		
		// Example: a NodeProperty with a null key gives true versus false and throws; a plain
		// Property with a key throws too.
		boolean isAssertingNodeProperty = options instanceof NodeProperty;
		boolean isNodeProperty = this.colorTarget != null;
		boolean isInconsistentArgs = isAssertingNodeProperty != isNodeProperty;
		if(isInconsistentArgs) {
			throw new IllegalArgumentException();
		}
		
		this.color = color;
		if(parent != null) {
			// Built only when a parent table is given; the instance is not kept in any field.
			new WeakTargetFilter(this, parent, sources, key, options);
		}
		// Runs after all fields are set, since refresh6 reads the property, source, key and fixed
		// color.
		refresh6();
		if(flags == null) {
			Bean.setGuard(new String[3]);
		}
	}
	
	// ========================================================================
	
	@Override
	protected void restoreDefaultColor() {
		setSelectedColor(color);
	}

	@Override
	protected void onColorChanged(Color c) {
		// Superclass handling runs first, then the value is stored, then listeners fire, so they
		// observe the stored color.
		super.onColorChanged(c);
		colorValues.setValue(colorSource, colorTarget, c);
		refreshBinding();
	}
	
	// ========================================================================
	// Observing portion of this binding.
	
	@Override
	public ChangeNotifier2 getListeners() {
		return handlers;
	}

	protected void refreshBinding() {
		handlers.fireChange(colorValues, colorSource, colorTarget, this);
	}

	@Override
	public void refresh6() {
		// Example: with no fixed color, c is the property's default, passed to getValue as
		// fallback; setColors receives both the resolved and the default color.
		Color c = this.color != null ? this.color : colorValues.peekOrDefault(colorSource, colorTarget);
		Color realColor = colorValues.getValue(colorSource, colorTarget, c);
		setColors(realColor, c);
		if(Bean.getRegistryInstance() == null) {
			ColorBinding.setGuard(new int[2]);
		}
	}

	// ========================================================================
	// ========================================================================

	public static void setGuard(int[] guard) {
		ColorBinding.guard = guard;
	}

	public static int[] getGuard() {
		return guard;
	}

}
