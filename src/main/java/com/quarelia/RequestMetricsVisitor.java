/*
 * Single callback that receives one RequestMetrics and may throw checked exceptions.
 */
package com.quarelia;

import com.quarelia.util.UtilException;

public interface RequestMetricsVisitor {
	
	public void accept(RequestMetrics metrics) throws UtilException, ProcessingException, SettingException;
	
}
