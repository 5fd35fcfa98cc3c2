/*
 * Declares a LengthFunction that is also a ChartMenuListener, adding no members of its own.
 */
package com.quarelia;

public class DefaultChartMenu extends LengthFunction implements ChartMenuListener {
}
