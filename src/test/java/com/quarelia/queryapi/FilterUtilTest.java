/*
 * Checks FilterUtil.isEmpty4, which tells whether a Filter2 can match no record, through plain
 * leaves, empty groups and nested NOT, AND and OR.
 */
package com.quarelia.queryapi;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class FilterUtilTest {

    /**
     * An OR with no children matches nothing and an AND with no children matches everything; the
     * cases below are built from these two constants.
     */
    private static final Filter2 NOTHING = new Filter2(FilterType.OR);
    private static final Filter2 EVERYTHING = new Filter2(FilterType.AND);

    private static Filter2 oslo() {
        return new Filter2("City", FilterOperator.EQUALS, "Oslo");
    }

    @Test
    void recognisesTheFiltersThatMatchNoRecord() {
        assertTrue(FilterUtil.isEmpty4(NOTHING));
        // An IN with an empty list has no value to match.
        assertTrue(FilterUtil.isEmpty4(new Filter2("City", FilterOperator.IN, new ArrayList<Object>())));
        assertTrue(FilterUtil.isEmpty4(new Filter2(FilterType.NOT, EVERYTHING)));
        // An OR that holds EVERYTHING matches everything, so its NOT matches nothing.
        assertTrue(FilterUtil.isEmpty4(new Filter2(FilterType.NOT, new Filter2(FilterType.OR, oslo(), EVERYTHING))));
        assertTrue(FilterUtil.isEmpty4(new Filter2(FilterType.AND, oslo(), NOTHING)));
        assertTrue(FilterUtil.isEmpty4(new Filter2(FilterType.OR, NOTHING, new Filter2(FilterType.NOT, EVERYTHING))));

        assertFalse(FilterUtil.isEmpty4(oslo()));
        assertFalse(FilterUtil.isEmpty4(EVERYTHING));
        assertFalse(FilterUtil.isEmpty4(new Filter2(FilterType.OR, NOTHING, oslo())));
        // An AND of oslo and EVERYTHING can still match, so its NOT is not counted as empty.
        assertFalse(FilterUtil.isEmpty4(new Filter2(FilterType.NOT, new Filter2(FilterType.AND, oslo(), EVERYTHING))));
    }
}
