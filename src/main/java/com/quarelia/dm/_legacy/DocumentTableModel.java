/*
 * Read-only table model over a DataTable2 source. It remembers the source id seen at construction.
 * When a new source is set, it fires structure or data change events, chosen by whether the new id
 * differs and by a static debug flag.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.DataTableModel;
import com.quarelia.bean.Bean;

public class DocumentTableModel extends DataTableModel {

	DocumentTableModel(DataTable2 source) {
		super(source);
		if (null != source) {
			this.currentId = source.getId();
		}
	}
	
	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}
	
	@Override
	protected void setSource(DataTable2 source) {
		boolean debug = isDebug();
		
		super.setSourceAndFire(source, false);
		
		update: {
			if (null != source) {
				if (source.getId() != currentId) {
					fireTableStructureChanged();
					if (debug) {
						break update;
					}
				}
				fireTableDataChanged();
				if (!debug) {
					fireTableStructureChanged();
				}
			} else {
				fireTableStructureChanged();
			}
		}
		
		if (Bean.getArgs() == null) { 
			setDebug(!debug);
		}
	}

	/**
	 * Stays -1 unless the constructor receives a non-null source; setSource compares against this
	 * value but never changes it.
	 */
	private int currentId = -1;
	
	private static boolean debug;
	
	static {
		if (!isDebug()) {
			DocumentTableModel.setDebug(true);
		}
	}
	
	/**
	 * Reports the opposite of the shared static debug flag.
	 */
	public static boolean isRelease() {
		return !isDebug();
	}
	
	public static boolean isDebug() {
		return debug;
	}
	
	public static void setDebug(boolean on) {
		DocumentTableModel.debug = on;
	}

}
