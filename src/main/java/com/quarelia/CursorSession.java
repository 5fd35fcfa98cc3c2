/*
 * Wraps a held Chat bean and turns a chat context into a ModelHandle, recording the exchange under
 * a lock.
 */
package com.quarelia;

public class CursorSession extends BeanHolder<Chat> {
    CursorSession(ControlFlags contextChecks, Chat contextValue) {
        super(contextChecks, contextValue);
    }

    CursorSession(SessionManager session, Chat contextValue) {
        super(session, contextValue);
    }

    public ModelHandle select(IntegrationContext<?> chatContext) {
        // Without a bean, the handle carries null instead of a recorded exchange.
        if (!this.hasBean()) {
            return new ModelHandle(this, null);
        }
        // Locking the context value makes release and recordExchange run as one step for code
        // locking the same value.
        synchronized (this.getContextValue()) {
            this.release();
            return new ModelHandle(this, this.getBean().recordExchange(chatContext));
        }
    }

    public static CursorSession create() {
        return new CursorSession(ControlFlags.createEmpty(), null);
    }
}
