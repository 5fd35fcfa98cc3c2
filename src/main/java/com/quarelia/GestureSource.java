package com.quarelia;

/**
 * A control that holds a value between a range's bounds and reports its gestures to {@link QueryListener}s as
 * {@link GestureEvent}s, which name it as their source.
 */
public interface GestureSource
{
	/**
	 * @return the orientation, {@link javax.swing.SwingConstants#HORIZONTAL} or {@link javax.swing.SwingConstants#VERTICAL}
	 */
	int getOrientation ();

	double getMinorIncrement ();

	double getIncrement ();

	double getValue ();

	void setValue (double value);

	double getMaximum ();

	void setMaximum (double newMaximum);

	void addRangeListener (QueryListener l);

	void removeRangeListener (QueryListener l);
}
