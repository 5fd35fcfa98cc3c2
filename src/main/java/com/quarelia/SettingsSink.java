/*
 * Declares what settings code can do to a target: switch visibility, selection, editability and
 * enablement; run lifecycle steps such as reset, apply, refresh and finish; and set text, colours,
 * name and index.
 */
package com.quarelia;

import java.awt.Color;

/** Model of something that settings can be applied to
 */
public interface SettingsSink {

	void setVisible (boolean visible);

	void setSelected (boolean selected);

	void setEditable (boolean editable);

	void setEnabled (boolean enabled);

	void reset ();

	void apply ();

	void clear ();

	void refresh ();

	void close ();

	void update ();

	void setTitle (String title);

	void setLabel (String label);

	void setForeground (Color foreground);

	void setBackground (Color background);

	void setName (String name);

	/**
	 * Takes a boxed Integer, so callers can pass null.
	 */
	void setIndex (Integer index);

	void finish ();

}
