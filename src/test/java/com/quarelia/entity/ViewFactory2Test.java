/*
 * Checks the Filter2 trees that ViewFactory2.createQueryView builds from a QueryDevice's state for
 * range, choices and rules devices, each on the single field Price. The device helper fills the
 * device's ref type, field list, config and state. text renders a tree as type(children), with
 * leaves as field operator value, so each expected string spells out the whole tree. The range and
 * choices tests change one state field at a time on the same device, so each assertion depends on
 * the changes made before it.
 */
package com.quarelia.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quarelia.ChoicesDeviceConfig;
import com.quarelia.ClassArrayCache;
import com.quarelia.ChoicesDeviceState;
import com.quarelia.DeviceConfig;
import com.quarelia.DeviceRefType;
import com.quarelia.DeviceState;
import com.quarelia.QueryDevice;
import com.quarelia.RangeDeviceConfig;
import com.quarelia.RangeDeviceState;
import com.quarelia.Rule;
import com.quarelia.RulesDeviceState;
import com.quarelia.queryapi.Filter2;
import com.quarelia.queryapi.FilterOperator;
import com.quarelia.queryapi.FilterType;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ViewFactory2Test {

    private static QueryDevice device(final DeviceRefType type, final DeviceConfig config, final DeviceState state) {
        final QueryDevice device = new QueryDevice();
        device.ref.type = type;
        device.ref.fields = new ArrayList<>(Arrays.asList("Price"));
        device.config = config;
        device.state = state;
        return device;
    }

    /** The filter as text: FIELD_VALUE as field operator value, the others as type(children). */
    private static String text(final Filter2 filter) {
        if (filter.type == FilterType.FIELD_VALUE) {
            return filter.inputField + " " + filter.operator + " " + filter.value;
        }
        final StringBuilder sb = new StringBuilder().append(filter.type).append('(');
        for (int i = 0; i < filter.filters.size(); i++) {
            sb.append(i == 0 ? "" : ", ").append(text(filter.filters.get(i)));
        }
        return sb.append(')').toString();
    }

    @Test
    void buildsARangeDevicesFilterFromItsBoundsAndItsNullChoice() {
        final RangeDeviceState state = new RangeDeviceState();
        state.nonNulls = true;
        state.nulls = true;
        state.lower = 10.0;
        state.upper = 20.0;
        final QueryDevice range = device(DeviceRefType.RANGE, new RangeDeviceConfig(), state);
        // With both nulls and non-nulls chosen and both bounds set, the two inclusive bounds are
        // joined by AND and the null equality is added beside them by OR.
        assertEquals("OR(AND(Price GREATER_THAN_OR_EQUAL 10.0, Price LESS_THAN_OR_EQUAL 20.0), Price EQUALS null)",
                text(ViewFactory2.createQueryView(range, null, null)));

        state.nulls = false;
        state.upper = null;
        // Without nulls and with only a lower bound left, the result is the bare leaf, with no AND
        // or OR around it.
        assertEquals("Price GREATER_THAN_OR_EQUAL 10.0", text(ViewFactory2.createQueryView(range, null, null)));
        state.lower = null;
        // With no bounds left, non-nulls alone become every value that is not null.
        assertEquals("NOT(Price EQUALS null)", text(ViewFactory2.createQueryView(range, null, null)));
        state.nonNulls = false;
        state.nulls = true;
        // Only nulls chosen gives the plain null equality.
        assertEquals("Price EQUALS null", text(ViewFactory2.createQueryView(range, null, null)));
    }

    @Test
    void buildsAChoicesDevicesFilterFromTheChosenValues() {
        final ChoicesDeviceState state = new ChoicesDeviceState();
        final QueryDevice choices = device(DeviceRefType.CHOICES, new ChoicesDeviceConfig(), state);
        // With no values chosen the result is an OR with no children.
        assertEquals("OR()", text(ViewFactory2.createQueryView(choices, null, null)));

        state.values.addAll(Arrays.asList("a", "b"));
        assertEquals("Price IN [a, b]", text(ViewFactory2.createQueryView(choices, null, null)));
        state.invert = true;
        // invert wraps the same IN leaf in NOT.
        assertEquals("NOT(Price IN [a, b])", text(ViewFactory2.createQueryView(choices, null, null)));
    }

    @Test
    void joinsARulesDevicesRulesInTurnToTheRulesBeforeThem() {
        final RulesDeviceState state = new RulesDeviceState();
        // Each Rule pairs a join operator from ClassArrayCache with the filter it adds.
        state.current.add(new Rule(ClassArrayCache.AND, new Filter2("Price", FilterOperator.GREATER_THAN, 5), null));
        state.current.add(new Rule(ClassArrayCache.NOT, new Filter2("City", FilterOperator.EQUALS, "Oslo"), null));
        state.current.add(new Rule(ClassArrayCache.NOR, new Filter2("City", FilterOperator.EQUALS, "Rome"), null));
        final QueryDevice rules = device(DeviceRefType.RULES, new DeviceConfig(), state);
        // The rules fold from an empty AND: an AND rule gives AND(previous, f), a NOT rule
        // AND(previous, NOT(f)) and a NOR rule OR(previous, NOT(f)), so each rule nests the tree
        // built so far one level deeper.
        assertEquals("OR(AND(AND(AND(), Price GREATER_THAN 5), NOT(City EQUALS Oslo)), NOT(City EQUALS Rome))",
                text(ViewFactory2.createQueryView(rules, null, null)));
    }
}
