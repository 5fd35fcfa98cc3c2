package com.quarelia;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ScrollBarUI;

public class ValueSlider extends JComponent
	implements GestureSource, ScrollBarModel, Accessible
{

	/**
	 * The orientation, {@link SwingConstants#HORIZONTAL} or {@link SwingConstants#VERTICAL}.
	 */
	protected int orientation;

	/**
	 * Whether the min and max values are inverted.
	 */
	protected boolean inverted = true;

	/**
	 * The underlying model for this slider.
	 */
	protected ValueModel model;

	private static final String uiClassName;

	private ChangeListener modelListener = new SliderChangeListener(this);
	private static final String[] strings;

	static {
		String[] decoded = new String[12];
		int count = decodeStrings("", '\b', 48, decoded, 0);
		decodeStrings("", '\u000f', 108, decoded, count);
		strings = decoded;
		uiClassName = strings[10];
	}

	/**
	 * Decodes the length-prefixed segments of a blob into consecutive slots of <code>out</code>.
	 *
	 * @return the index after the last slot filled
	 */
	private static int decodeStrings (String blob, char firstLength, int key, String[] out, int count)
	{
		int[] masks = {78, 103, 36, 99, 86, 69, 59};
		int length = blob.length();
		char segmentLength = firstLength;
		int pos = -1;
		if (blob.length() == 0) return count;
		while (true) {
			pos++;
			char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char)(chars[j] ^ (key ^ masks[j % 7]));
			}
			out[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= length) return count;
			segmentLength = blob.charAt(pos);
		}
	}
	
	private void validateOrientation (int orientation)
	{
		switch (orientation) {
			case SwingConstants.HORIZONTAL:
			case SwingConstants.VERTICAL:
				break;
	
			default:
				throw new IllegalArgumentException(strings[8]);
		}
	}

	/**
	 * Creates a slider with the specified orientation, minimum and maximum.
	 *
	 * @param orientation  the orientation for this slider,
	 *               one of the following values:
	 *                <ul>
	 *                <li>{@link SwingConstants#HORIZONTAL}
	 *                <li>{@link SwingConstants#VERTICAL}
	 *                </ul>
	 * @param min The minimum value of the slider
	 * @param max The maximum value of the slider
	 *
	 * @throws IllegalArgumentException
	 *          if the orientation is not one of {@link SwingConstants#HORIZONTAL} or {@link SwingConstants#VERTICAL}
	 */
	public ValueSlider (int orientation, double min, double max)
	{
		validateOrientation(orientation);
		this.orientation = orientation;
		this.model = new DefaultRangeModel(min, max);
		this.model.addChangeListener(modelListener);
		setRequestFocusEnabled(false);
		updateUI();
	}

	/**
	 * Creates a slider with the specified orientation and the range 0 to 1.
	 *
	 * @param orientation  the orientation for this slider,
	 *               one of the following values:
	 *                <ul>
	 *                <li>{@link SwingConstants#HORIZONTAL}
	 *                <li>{@link SwingConstants#VERTICAL}
	 *                </ul>
	 *
	 * @see ValueSlider#ValueSlider(int,double,double)
	 */
	public ValueSlider (int orientation)
	{
		this(orientation, 0, 1);
	}

	/**
	 * Creates a new vertical ValueSlider instance.
	 *
	 * @see ValueSlider#ValueSlider(int,double,double)
	 */
	public ValueSlider ()
	{
		this(SwingConstants.VERTICAL);
	}

	/**
	 * Returns the UI object that renders this component.
	 *
	 * @return the UI object that renders this component
	 */
	@Override
	public ScrollBarUI getUI ()
	{
		return (ScrollBarUI)ui;
	}

	/**
	 * Resets the UI property with the value from the current look and feel.
	 *
	 * @see JComponent#updateUI
	 * @see UIManager#getUI
	 */
	@Override
	public void updateUI ()
	{
		setUI(UIManager.getUI(this));
	}

	/**
	 * Returns the name of the UI class that renders this component.
	 *
	 * @see  JComponent#getUIClassID
	 * @see JComponent#setUI
	 */
	@Override
	public String getUIClassID ()
	{
		return strings[5];
	}

	/**
	 * Returns the orientation (horizontal or vertical) of this slider.
	 *
	 * @return the orientation, either {@link SwingConstants#HORIZONTAL} or {@link SwingConstants#VERTICAL}
	 *
	 * @see ValueSlider#setOrientation
	 */
	@Override
	public int getOrientation ()
	{
		return orientation;
	}

	/**
	 * Gets the inverted attribute (min and max values may be swapped). 
	 * 
	 * @return true if min and max values are inverted, false if normal order
	 */
	public boolean isInverted ()
	{
		return inverted;
	}

	/**
	 * Sets the inverted attribute (min and max values may be swapped). 
	 * 
	 * @param inverted true to invert min and max values, false for normal order
	 */
	public void setInverted (boolean inverted)
	{
		this.inverted = inverted;
	}

	/**
	 * Sets the orientation (horizontal or vertical) of this slider.
	 *
	 * @param orientation either {@link SwingConstants#HORIZONTAL} or {@link SwingConstants#VERTICAL}
	 * @throws IllegalArgumentException
	 *          if the orientation is not one of {@link SwingConstants#HORIZONTAL} or {@link SwingConstants#VERTICAL}
	 *
	 * @see #getOrientation
	 */
	public void setOrientation (int orientation)
	{
		this.validateOrientation(orientation);

		int oldValue = this.orientation;

		this.orientation = orientation;
		firePropertyChange(strings[1], oldValue, orientation);
		if ((oldValue != orientation) && (this.accessibleContext != null)) {
			this.accessibleContext.firePropertyChange(strings[2], (oldValue == SwingConstants.VERTICAL) ? AccessibleState.VERTICAL : AccessibleState.HORIZONTAL, (orientation == SwingConstants.VERTICAL) ? AccessibleState.VERTICAL : AccessibleState.HORIZONTAL);
		}

		if (orientation != oldValue) revalidate();
	}

	/**
	 * Returns the model that holds the slider's range and value.
	 *
	 * @return the ValueModel used by the slider
	 *
	 * @see #setModel
	 * @see ValueModel
	 */
	public ValueModel getModel ()
	{
		return model;
	}

	/**
	 * Sets the model that holds the slider's range and value.
	 *
	 * @param model the new ValueModel for the slider
	 *
	 * @see #getModel
	 * @see ValueModel
	 */
	public void setModel (ValueModel model)
	{
		Double oldValue = null;

		ValueModel oldModel = this.model;
		if (this.model != null) {
			this.model.removeChangeListener(modelListener);
			oldValue = new Double(this.model.getValue());
		}

		this.model = model;
		if (this.model != null) this.model.addChangeListener(modelListener);
		firePropertyChange(strings[3], oldModel, this.model);
		if (accessibleContext != null) accessibleContext.firePropertyChange(strings[6], oldValue, new Double(model.getValue()));
	}

	public double valueAt (int unit)
	{
		return getMinorIncrement();
	}

	public double stepAt (int unit)
	{
		return getIncrement();
	}

	/**
	 * Returns the minor increment, a tenth of {@link #getIncrement()}.
	 *
	 * @return the minor increment
	 */
	@Override
	public double getMinorIncrement ()
	{
		return getIncrement()/10;
	}

	/**
	 * Returns the model's maximum, or 0.1 if that is zero.
	 *
	 * @return the increment
	 */
	@Override
	public double getIncrement ()
	{
		double inc = model.getMaximum();
		if (inc == 0) inc = .1;
		return inc;
	}

	/**
	 * Returns the slider's value.
	 *
	 * @return the slider's value.
	 */
	@Override
	public double getValue ()
	{
		return getModel().getValue();
	}

	/**
	 * Sets the slider's value.
	 *
	 * @param value the value 
	 */
	@Override
	public void setValue (double value)
	{
		ValueModel m = getModel();
		double oldValue = m.getValue();
		m.setValue(value);
		if (accessibleContext != null) accessibleContext.firePropertyChange(strings[7], new Double(oldValue), new Double(m.getValue()));
	}

	/**
	 * Returns the slider's maximum value.
	 *
	 * @return the maximum value
	 *
	 * @see #setMaximum
	 */
	@Override
	public double getMaximum ()
	{
		return getModel().getMaximum();
	}

	/**
	 * Sets the slider's maximum value.
	 *
	 * @param newMaximum  the maximum value of the slider
	 *
	 * @see #getMaximum
	 */
	@Override
	public void setMaximum (double newMaximum)
	{
		getModel().setMaximum(newMaximum);
	}

	/**
	 * Returns the busy state held by the model.
	 * 
	 * @return the busy state
	 */
	public boolean isBusy ()
	{
		return getModel().isEnabled();
	}

	/**
	 * Sets the busy state held by the model.
	 * 
	 * @param busy the new busy state
	 */
	public void setBusy (boolean busy)
	{
		ValueModel model = getModel();
		boolean oldState = model.isEnabled();
		model.setEnabled(busy);
		if (oldState != busy && this.accessibleContext != null) {
			this.accessibleContext.firePropertyChange(strings[11], (oldState) ? AccessibleState.BUSY : null, (busy) ? AccessibleState.BUSY : null);
		}
	}

	/**
	 * Sets the minimum and maximum of the model, keeping its busy state.
	 *
	 * @param min minimum value
	 * @param max maximum value
	 */
	public void setRange (double min, double max)
	{
		ValueModel model = getModel();
		double oldValue = model.getValue();
		model.setRange(min, max, model.isEnabled());
		if (accessibleContext != null) accessibleContext.firePropertyChange(strings[7], new Double(oldValue), new Double(model.getValue()));
	}

	/**
	 * Whether the shown range can be widened: it does not cover the whole of the slider yet.
	 *
	 * @return true while the range is narrower than the whole
	 */
	public boolean isZoomable ()
	{
		return getMaximum() < 1.0D;
	}

	/**
	 * Returns the amount by which a zoom step widens the shown range: the slider's increment.
	 *
	 * @return the zoom step
	 */
	public double getZoomStep ()
	{
		return getIncrement();
	}

	/**
	 * Returns the middle of the shown range.
	 *
	 * @return the value plus half the range's width
	 */
	public double getCenter ()
	{
		return getValue() + getMaximum() / 2.0D;
	}

	/**
	 * Adds a <code>QueryListener</code> to the slider.
	 *
	 * @param l the <code>QueryListener</code> to add
	 */
	@Override
	public void addRangeListener (QueryListener l)
	{
		listenerList.add(QueryListener.class, l);
	}

	/**
	 * Removes a QueryListener from the slider.
	 *
	 * @param l the <code>QueryListener</code> to remove
	 */
	@Override
	public void removeRangeListener (QueryListener l)
	{
		listenerList.remove(QueryListener.class, l);
	}

	/**
	 * Notifies all registered <code>QueryListener</code>s.  The event instance
	 * is lazily created.
	 *
	 * @param id control event type.
	 * @param kind event kind.
	 * @param magnitude event magnitude
	 */
	protected void fireRangeEvent (int id, int kind, double magnitude)
	{
		Object[] listeners = listenerList.getListenerList();
		RangeEvent e = null;
		for (int i = listeners.length-2; i >= 0; i -= 2) {
			if (listeners[i] == QueryListener.class) {
				if (e == null) e = new RangeEvent(this, id, kind, magnitude);
				((QueryListener)listeners[i+1]).onEvent(e);
			}
		}
	}

	/**
	 * The minimum size is 5 along the orientation and the preferred size across it.
	 */
	@Override
	public Dimension getMinimumSize ()
	{
		Dimension pref = getPreferredSize();
		return (orientation == SwingConstants.VERTICAL) ? new Dimension(pref.width, 5)
			: new Dimension(5, pref.height);
	}

	/**
	 * The maximum size is 32767 along the orientation and the preferred size across it.
	 */
	@Override
	public Dimension getMaximumSize ()
	{
		Dimension pref = getPreferredSize();
		return (getOrientation() == SwingConstants.VERTICAL) ? new Dimension(pref.width, 32767)
			: new Dimension(32767, pref.height);
	}

	/**
	 * Enables or disables the slider.
	 *
	 * @param enabled  true to enable the slider, false to disable it
	 */
	@Override
	public void setEnabled (boolean enabled)
	{
		super.setEnabled(enabled);
		Component[] components = getComponents();
		// Also enable or disable the directly contained components.
		for (int i = 0; i < components.length; i++) {
			components[i].setEnabled(enabled);
		}
	}

	/**
	 * Returns false.
	 *
	 * @return false
	 */
	@Override
	public boolean isFocusTraversable ()
	{
		return false;
	}

	/**
	 * See readObject() and writeObject() in JComponent for more 
	 * information about serialization in Swing.
	 *
	 * @param s the ObjectOutputStream to write
	 */
	private void writeObject (ObjectOutputStream s) throws IOException
	{
		s.defaultWriteObject();
		if ((ui != null) && (getUIClassID().equals(strings[10])))
			ui.installUI(this);
	}

	/**
	 * Returns a string representation of this ValueSlider, for debugging.
	 *
	 * @return a string representation of this ValueSlider.
	 */
	@Override
	protected String paramString ()
	{
		String oritentationString = (orientation == SwingConstants.HORIZONTAL) ? strings[4]
			: strings[0];
		return super.paramString() + strings[9] + oritentationString;
	}

	/**
	 * Returns the <code>AccessibleContext</code> associated with this ValueSlider,
	 * creating it if necessary.
	 *
	 * @return the AccessibleContext of this ValueSlider
	 */
	@Override
	public AccessibleContext getAccessibleContext ()
	{
		if (accessibleContext == null) accessibleContext = new ScrollBarAccessible(this);
		return accessibleContext;
	}

}
