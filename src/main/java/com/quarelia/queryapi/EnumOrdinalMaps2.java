/*
 * Builds lookup tables that turn an enum constant's ordinal into a small case number, one for
 * AggregateFunction and one for FilterOperator, both filled once by the static initialiser. Each
 * assignment sits in its own try that swallows NoSuchFieldError, so a constant missing at run time
 * leaves its slot at zero while the other slots still fill. Constants not listed also read zero.
 * Since numbering starts at 1, zero never matches a listed constant.
 */
package com.quarelia.queryapi;

import com.quarelia.AggregateFunction;

/** Case numbers used by switch statements over these enums, indexed by ordinal. */
class EnumOrdinalMaps2 {
    /**
     * Final but assigned later in the static block, after the aggregate table has been filled.
     */
    static final int[] filterOperatorCases;
    /**
     * Sized to the number of AggregateFunction constants, so every ordinal is a valid index; for
     * example MEDIAN's slot holds 7.
     */
    static final int[] aggregateFunctionCases = new int[AggregateFunction.values().length];

    static {
        try {
            aggregateFunctionCases[AggregateFunction.SUM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            aggregateFunctionCases[AggregateFunction.MIN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            aggregateFunctionCases[AggregateFunction.MAX.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            aggregateFunctionCases[AggregateFunction.MEAN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            aggregateFunctionCases[AggregateFunction.UPPER_QUARTILE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            aggregateFunctionCases[AggregateFunction.LOWER_QUARTILE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            aggregateFunctionCases[AggregateFunction.MEDIAN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            aggregateFunctionCases[AggregateFunction.SINGLETON.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            aggregateFunctionCases[AggregateFunction.UNIQUE_COUNT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // Sized from FilterOperator.values() at class initialisation in the same way; for example
        // LESS_THAN_OR_EQUAL maps to 7.
        filterOperatorCases = new int[FilterOperator.values().length];
        try {
            filterOperatorCases[FilterOperator.EQUALS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            filterOperatorCases[FilterOperator.NOT_EQUALS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            filterOperatorCases[FilterOperator.CONTAINS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            filterOperatorCases[FilterOperator.GREATER_THAN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            filterOperatorCases[FilterOperator.GREATER_THAN_OR_EQUAL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            filterOperatorCases[FilterOperator.LESS_THAN.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            filterOperatorCases[FilterOperator.LESS_THAN_OR_EQUAL.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
