package com.quarelia;

/**
 * The kind of spark chart drawn in a table view's field (FieldChartOptions.sparkChartType). The list of kinds is not
 * in this tree, so the enum holds no constants: the option stays unset (null) until they are known.
 */
public enum SparkChartType
{
}
