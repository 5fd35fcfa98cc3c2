/*
 * Checks that ComponentRegistry answers a component only when it is of the asked type, and that
 * lookups in the secondary scope fall back to the primary one.
 */
package com.quarelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

class ComponentRegistryTest {

    /** A kind of completion that a lookup may ask for. */
    static final class Special extends Completion {
    }

    /**
     * JUnit makes a new instance for each test, so each test starts with an empty registry.
     */
    private final ComponentRegistry registry = new ComponentRegistry();
    private final Completion plain = new Completion();
    private final Special result = new Special();

    @Test
    void answersAComponentOnlyWhereItIsOfTheAskedType() {
        registry.put("a", plain);
        // Both register and put store a component under a key, and get finds either.
        registry.register("b", result);
        assertSame(plain, registry.get("a", Completion.class));
        assertSame(result, registry.get("b", Completion.class));
        // A component of a wider type is not answered when a narrower type is asked for, nor is
        // one under an absent key.
        assertNull(registry.get("a", Special.class));
        assertNull(registry.get("c", Completion.class));
        // getAll gathers by type: only result is a Special, while both are Completions.
        assertEquals(List.of(result), registry.getAll(Special.class));
        assertEquals(2, registry.getAll(Completion.class).size());
    }

    @Test
    void prefersTheSecondaryScopeWhereItHoldsAFittingComponent() {
        final Special override = new Special();
        final Completion plainOverride = new Completion();
        registry.put("a", plain);
        registry.put("b", result);
        registry.putSecondary("a", override);
        registry.putSecondary("b", plainOverride);
        // getSecondary takes the secondary scope's component when it fits the asked type.
        assertSame(override, registry.getSecondary("a", Completion.class));
        assertSame(plainOverride, registry.getSecondary("b", Completion.class));
        // the secondary one does not fit: the primary one is answered
        assertSame(result, registry.getSecondary("b", Special.class));
        // Once the secondary scope is cleared the primary one answers, and once both are cleared
        // the answer is null.
        registry.clearSecondary();
        assertSame(plain, registry.getSecondary("a", Completion.class));
        registry.clearPrimary();
        assertNull(registry.getSecondary("a", Completion.class));
    }
}
