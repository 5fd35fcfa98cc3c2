/*
 * No members are declared, so only Object's methods and the default constructor exist.
 */
package com.quarelia;

public class PanelAdapter {
}
