package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A registry of all the readers of this deployment.
 *
 */
public class ReaderRegistry {
	
	/**
	 * Get an unmodifiable list of all the readers known in this deployment.
	 * 
	 * @return A non-null non-empty list.
	 */
	public static List<AbstractNamedItem> getAll() {
		return Collections.unmodifiableList(readers);
	}
	
	/**
	 * Get an reader by name.
	 * 
	 * @param name Name of the reader to find.
	 * @return The reader matching the given name, or null if there is none.
	 */
	public static AbstractNamedItem findByName(final String name) {
		final int[] cache = AbstractNamedItem.getCache();
		
		/* Iterate over every registered reader */
		final Iterator<AbstractNamedItem> iterator = readers.iterator();
		AbstractNamedItem reader = null;
		while (iterator.hasNext()) {
			reader = iterator.next();
			if (ValueUtils.equalIgnoreCase(reader.getName(), name)) return reader;
			if (cache == null) {
				Bean.reset(new String[4]);
				break;
			}
		}
		
		return null;
	}
	
	private static final ArrayList<AbstractNamedItem> readers = new ArrayList<>();
	
	static {
		readers.add(PanelKind.USER_QUERY);
		readers.add(FontAwareComponent.FRIENDS_AND_FOLLOWERS);
		readers.add(QueryDefinition.TRENDS);
	}
}
