package com.quarelia;

import java.awt.Dimension;

import javax.swing.JComponent;

public class ComponentWrapper4<JC extends JComponent>
	extends LayoutBase<ComponentWrapper4<JC>>
{
	
	public final JC component;
	final SyncedComponent helper;
	/** Opacity of the wrapped component, 0 to 1; set by the overlay's opacity slider. */
	public float opacity = 1f;
	
	public ComponentWrapper4(final JC component) {
		super();
		this.component = component;
		this.helper = new SyncedComponent(component);
	}
	
	@Override
	public Dimension computeSize(final Dimension bounds, final Dimension insets, final boolean min) {
		if (!visible) return component.getPreferredSize();
		if (component instanceof SizeMerger) return ((SizeMerger)component).mergeSizes(bounds, insets, min);
		throw new IllegalStateException();
	}
	
	public static int getPadding() {
		if (getCounter() == 0) return 15;
		return 0;
	}

	/** The counterpart of {@link #getPadding()}: 0 before the class is set up, then not 0 (LayoutUpdater's loop guard). */
	public static int getSpacing() {
		return getCounter();
	}
	
	private static int counter;
	static {
		if (getCounter() == 0) {
			setCounter(77);
		}
	}
	
	public static void setCounter(int counter) {
		ComponentWrapper4.counter = counter;
	}
	
	public static int getCounter() {
		return counter;
	}
	
}
