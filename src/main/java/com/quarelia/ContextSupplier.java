/*
 * Supplies a ParamRegistry and can create an ObjectFieldVisitor; the static factories pick an
 * implementation depending on whether a ProjectTemplate is given.
 */
package com.quarelia;

import java.util.function.Supplier;

@ContextType(value = ProjectTemplate.class, required = false)
public interface ContextSupplier extends Supplier<ParamRegistry> {

    /**
     * Interface fields are implicitly static and final, so this value is computed once, when the
     * interface is initialized.
     */
    boolean started = computeStarted();

    private static boolean computeStarted() {
        return true;
    }

    ObjectFieldVisitor createContext();

    static ContextSupplier create(ParamRegistry src) {
        return new ConstantProvider2(src);
    }

    static ContextSupplier create(ParamRegistry src, ProjectTemplate pt) {
        // The null check runs only when assertions are enabled.
        assert pt != null;
        return new ModelHandle2(src, pt);
    }
}
