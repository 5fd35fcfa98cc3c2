package com.quarelia.util;

import java.util.function.Consumer;

public class ScopeGuard extends ActivityLog implements AutoCloseable {
    private final Consumer<ActivityLog> action;

    ScopeGuard(Consumer<ActivityLog> action) {
        this.action = action;
    }

    @Override
    public void close() {
        action.accept(this);
    }
}
