/*
 * Checked exception that adds nothing beyond what Exception provides.
 */
package com.quarelia;

public class ConfigException2 extends Exception {

}
