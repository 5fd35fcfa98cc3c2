/*
 * Abstract base for a data type that names itself, builds its schema, value and editor, and shows
 * itself by its translated name.
 */
package com.quarelia;

import com.quarelia.util.Messages;

public abstract class DataType2<D extends DataType2, S extends AbstractViewTask, C extends BaseActionPanel> {
    
	public abstract String getName();
	
	public final String getDisplayName() {
		return Messages.translate(getName());
	}
	
	@Override
	public String toString() {
		// Because toString gives the translated name, a type put straight into a Swing list or
		// combo box shows that name.
		return getDisplayName();
	}

	public abstract MediaType createSchema();

	public abstract String getSuffix();

	public abstract S createValue();

	public abstract C createEditor(Callback4 owner, boolean readOnly);
    
    public static void setCachedNames(String[] cachedNames) {
        DataType2.cachedNames = cachedNames;
    }

    public static String[] getCachedNames() {
        return cachedNames;
    }
    private static String[] cachedNames;

    static {
        // The names array is created only if none is set, with three empty slots.
        if (DataType2.getCachedNames() == null) {
            DataType2.setCachedNames(new String[3]);
        }
    }
}
