package com.quarelia.dm._legacy;

import com.quarelia.util.LocalizedException2;

/**
 * The loader a {@link FileLoadTask} runs: unless it is cancelled, its load is handed the error the load ends with.
 * The task's caller hands the loader in.
 */
interface DataLoader2 {

	boolean isCancelled();

	void load(LocalizedException2 error);
}
