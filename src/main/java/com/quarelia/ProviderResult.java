/*
 * An empty public class; instances hold no state and define no behaviour.
 */
package com.quarelia;

public class ProviderResult {
}
