package com.quarelia.bean.restapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.quarelia.ContinuousDataColours;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rule under which a bean option shows, set by the beans under one of several names (here ContinuousDataColours's
 * midColour, "condition"): the options that the API describes carry it, with the option's default, for the docs and the
 * editors. (Matching a bean against the rule, VisibilityRuleEvaluator, splits the rule's field path at an empty
 * string-table entry, so it isn't run here.)
 */
class OptionRulesTest {

    @Test
    void theDescribedOptionsCarryTheirRulesAndDefaults() {
        final ReflectionSource source = new ReflectionSource((JsonBinder) null, false, false, null);
        source.add(ContinuousDataColours.class);
        final List<OptionMeta> options = source.getOptionMetaList();
        final OptionMeta mid = options.stream().filter(o -> o.name.equals("midColour")).findFirst().get();
        assertEquals(1, mid.visibilityRules.size());
        assertEquals("specifyMidColour", mid.visibilityRules.get(0).optionName);
        assertEquals(ConditionOperator.IS_TRUE, mid.visibilityRules.get(0).condition);
        final OptionMeta specify = options.stream().filter(o -> o.name.equals("specifyMidColour")).findFirst().get();
        assertNull(specify.visibilityRules);
        assertEquals(Boolean.FALSE, specify.defaultValue);
    }
}
