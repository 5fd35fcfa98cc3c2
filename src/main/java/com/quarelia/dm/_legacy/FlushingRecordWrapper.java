/*
 * Date-range panel that, before its base refresh, tells the DownloadSettingsPanel target to reset
 * itself whenever the panel has changes.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DateRangePanel2;
import com.quarelia.Callback4;
import com.quarelia.EditMode;

import java.util.TimeZone;

class FlushingRecordWrapper
    extends DateRangePanel2
{
    final DownloadSettingsPanel target;

    FlushingRecordWrapper( DownloadSettingsPanel target, Callback4 listener, String load, boolean source, TimeZone shuttle, EditMode decoration, String text ) {
        super( listener, load, source, shuttle, decoration, text );
        this.target = target;
    }

    public void refresh() {
        // hasChanges is checked before super.refresh, so the reset happens while the changes are
        // still in place.
        if ( hasChanges() ) {
            target.resetPanel();
        }
        super.refresh();
    }
}
