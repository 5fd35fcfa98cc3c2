/*
 * Checks how a folder's AI settings take in its parent's. The folder keeps its own values only
 * where the parent allows overriding them, and a folder that specifies nothing takes the parent's
 * settings. Normalizing a folder without an enabled provider turns AI off but keeps every override
 * lock.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AiSettingsMergerTest {

    private static AiSettings2 folder(final boolean specify, final boolean enabled, final boolean allowOverride) {
        final AiSettings2 settings = new AiSettings2();
        settings.specify = specify;
        settings.enabled = enabled;
        settings.allowOverride = allowOverride;
        return settings;
    }

    @Test
    void aFolderKeepsItsOwnSettingsOnlyWhereTheParentAllowsOverridingThem() {
        final AiSettings2 parent = folder(true, true, true);
        parent.report.allowOverride = false;
        parent.report.defaultModel = "parent-model";
        parent.dataQna.defaultModel = "parent-qna";

        final AiSettings2 child = folder(true, false, true);
        child.report.specify = true;
        child.report.defaultModel = "child-model";
        child.dataQna.specify = true;
        child.dataQna.defaultModel = "child-qna";

        // The parent lets the top level be overridden but locks report, so the child's
        // enabled=false stays while its report model and lock are replaced; dataQna, not locked
        // here, keeps the child's model.
        AiSettingsMerger.mergeInto(child, parent);
        assertFalse(child.enabled);
        assertTrue(child.allowOverride);
        assertEquals("parent-model", child.report.defaultModel);
        assertFalse(child.report.allowOverride);
        assertEquals("child-qna", child.dataQna.defaultModel);
    }

    @Test
    void aLockedOrUnspecifiedFolderTakesTheParentsSettings() {
        final AiSettings2 locked = folder(true, false, true);
        AiSettingsMerger.mergeInto(locked, folder(true, true, false));
        assertTrue(locked.enabled);
        assertFalse(locked.allowOverride);

        // With specify=false the folder states nothing of its own, so after merging it holds the
        // parent's values, specify included.
        final AiSettings2 unspecified = folder(false, false, true);
        final AiSettings2 parent = folder(true, true, true);
        parent.support.defaultModel = "parent-support";
        AiSettingsMerger.mergeInto(unspecified, parent);
        assertTrue(unspecified.specify);
        assertTrue(unspecified.enabled);
        assertEquals("parent-support", unspecified.support.defaultModel);
    }

    @Test
    void normalizingAFolderWithoutAnEnabledProviderTurnsItsAiOffButKeepsItsLocks() {
        final AiSettings2 settings = folder(true, true, false);
        settings.report.allowOverride = false;
        settings.report.defaultModel = "model";
        settings.addProvider(false);

        // The only provider is disabled, so normalizing drops it and switches AI off at the top
        // and in report, clearing report's model; specify and the allowOverride values of the top
        // level, report and workflow stay as set.
        AiSettingsMerger.normalize(settings);
        assertTrue(settings.providers.isEmpty());
        assertTrue(settings.specify);
        assertFalse(settings.enabled);
        assertFalse(settings.allowOverride);
        assertFalse(settings.report.isEnabled());
        assertFalse(settings.report.allowOverride);
        assertEquals(null, settings.report.defaultModel);
        assertTrue(settings.workflow.allowOverride);
    }
}
