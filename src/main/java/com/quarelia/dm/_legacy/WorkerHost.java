package com.quarelia.dm._legacy;

import com.quarelia.FieldValue;
import com.quarelia.PivotConfig;
import com.quarelia.SettingBase;

/**
 * Supplies the task model, settings and request used by a reload.
 */
public interface WorkerHost extends FieldValue {
	ListenableIterator getTaskModel();
    SettingBase getConfig();
    PivotConfig getRequest();
}
