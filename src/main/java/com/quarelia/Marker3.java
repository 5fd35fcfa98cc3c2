/*
 * Declares no methods, so implementing it only tags a type.
 */
package com.quarelia;

public interface Marker3 {
}
