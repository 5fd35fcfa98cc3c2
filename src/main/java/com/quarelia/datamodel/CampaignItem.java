/*
 * Base campaign item: a named field source with an enabled flag (default true) whose createItem
 * builds a ColumnValueReader over itself, ignoring column name and campaign; subclasses override
 * createItem to read one campaign field.
 */
package com.quarelia.datamodel;

import com.eyeblaster.api.V1.DataContracts.CampaignInfo;
import com.quarelia.FieldMeta;

public class CampaignItem extends NamedSource {

		public final boolean enabled;
		
		public CampaignItem(FieldMeta source, String name) {
			this(source, name, true);
		}
		
		public CampaignItem(FieldMeta source, String name, boolean enabled) {
			super(source, name);
			this.enabled = enabled;
		}
		
		ItemBase createItem(String columnName, CampaignInfo c) {
			return new ColumnValueReader(this);
		}

		
		static {
			if (!isInitialized())
				setInitialized(true);
		}
		/**
		 * This declaration has no initializer, so it does not undo the true value set by the
		 * static block above.
		 */
		private static boolean initialized;


		public static void setInitialized(boolean initialized) {
			CampaignItem.initialized = initialized;
		}


		public static boolean isInitialized() {
			return initialized;
		}
		public static boolean isUninitialized() {
			return !isInitialized();
		}

}
