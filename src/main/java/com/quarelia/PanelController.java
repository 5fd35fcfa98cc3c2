/*
 * A class with no fields or methods beyond the implicit no-argument constructor.
 */
package com.quarelia;

public class PanelController {
}
