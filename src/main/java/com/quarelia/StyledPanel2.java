/*
 * Declares a public panel type adding nothing beyond CheckListener and PanelMarker.
 */
package com.quarelia;

public class StyledPanel2 extends CheckListener implements PanelMarker {

}
