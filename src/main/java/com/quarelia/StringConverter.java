/*
 * Converts one string into another; it may fail with ApiException3 or RestApiException.
 */
package com.quarelia;

import com.quarelia.bean.restapi.RestApiException;

interface StringConverter {

	String convert(String strValue) throws ApiException3, RestApiException;
}
