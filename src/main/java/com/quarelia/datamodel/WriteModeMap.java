/*
 * Builds lookup tables from the ordinal of each LegacyPublishMethod and PublishMethod constant to
 * a code: 1 overwrite data, 2 replace data, 3 replace workbook, 4 replace worksheet.
 */
package com.quarelia.datamodel;

import com.quarelia.dm._legacy.LegacyPublishMethod;

class WriteModeMap {

  /**
   * Sized by values().length so every ordinal has a slot; constants not handled by the switches
   * keep 0.
   */
  static final int[] legacyModeIndex = new int[LegacyPublishMethod.values().length];
  static final int[] modeIndex = new int[PublishMethod.values().length];

  static {
    for (LegacyPublishMethod mode : LegacyPublishMethod.values()) {
      switch (mode) {
	  case OVERWRITE_DATA:
	  legacyModeIndex[mode.ordinal()] = 1;
	  break;
      case REPLACE_DATA:
    	  legacyModeIndex[mode.ordinal()] = 2;
		  break;
      case REPLACE_WORKBOOK:
    	  legacyModeIndex[mode.ordinal()] = 3;
		  break;
      case REPLACE_WORKSHEET:
    	  legacyModeIndex[mode.ordinal()] = 4;
  		  break;
      }
    }

    for (PublishMethod mode : PublishMethod.values()) {
      switch (mode) {
      case OVERWRITE_DATA:
    	  modeIndex[mode.ordinal()] = 1;
		  break;
      case REPLACE_DATA:
      	  modeIndex[mode.ordinal()] = 2;
  		  break;
        case REPLACE_WORKBOOK:
      	  modeIndex[mode.ordinal()] = 3;
  		  break;
        case REPLACE_WORKSHEET:
      	  modeIndex[mode.ordinal()] = 4;
    	  break;
      }
    }
  }
}
