/*
 * Declares one method that returns a Resource, chosen by the boolean isFirst.
 */
package com.quarelia.entity;

import com.quarelia.util.res.Resource;

public interface ResultProvider {
	Resource getResult(boolean isFirst);
}
