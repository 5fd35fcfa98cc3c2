/*
 * Wraps an optional ChatSession bean held through BeanHolder, and exposes a shared instance, built
 * without a bean, from getInstance. openSession and getConnection lock on the holder's context
 * value; openSession trims the session to budget before it finds or creates a chat and wraps it in
 * a CursorSession. The setters and start write flags, options and values through
 * CurrentConversation onto whatever getConnection returns, and they return silently when no bean
 * is held. A volatile active QuerySource and a static argument array are kept alongside.
 */
package com.quarelia;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.ApiRequest;
import com.quarelia.datamodel.BlockOptions;

public class SessionManager extends BeanHolder<ChatSession> {

    private static String[] arguments;

    static {
        if (getArguments() != null) {
            setArguments(new String[2]);
        }
    }

    /**
     * Passes the same session for both constructor arguments of BeanHolder.
     */
    SessionManager(ChatSession session) {
        super(session, session);
    }

    @Override
    public void release() {
        withBean(session -> session.trimToBudget());
    }

    public CursorSession openSession(String providerKey, ChatType type, String modelOption, String instructionOption) {
        // With no bean, this returns a CursorSession with a null chat rather than null, so
        // openSessionFor can still call select on the result.
        if (!hasBean()) {
            return new CursorSession(this, null);
        }
        synchronized (getContextValue()) {
            // release runs inside the lock, so the trim and the chat lookup cannot interleave with
            // another openSession call.
            release();
            return new CursorSession(this, getBean().findOrCreateChat(providerKey, type, modelOption, instructionOption));
        }
    }

    public ModelHandle openSessionFor(String provider, IntegrationContext<?> context, String modelOption, String instructionOption) {
        // Uses the integration's type as the chat type and returns the handle that the opened
        // CursorSession selects for the context.
        return openSession(provider, context.integration.getType(), modelOption, instructionOption).select(context);
    }

    public ChatSession getConnection() {
        if (!hasBean()) {
            return null;
        }
        synchronized (getContextValue()) {
            return CurrentConversation.current(BeanUtils3.copyOf(getBean()));
        }
    }

    @Deprecated
    public void setFlag(String key, boolean value) {
        if (!hasBean()) {
            return;
        }
        CurrentConversation.setFlag(getConnection(), key, value);
    }

    public void setOptions(ApiRequest options) {
        if (!hasBean()) {
            return;
        }
        CurrentConversation.setOptions(getConnection(), options);
    }

    public void setValue(String key, String value) {
        if (!hasBean()) {
            return;
        }
        CurrentConversation.setValue(getConnection(), key, value);
    }

    /**
     * Opens the chat of an AI request block and sets the block's content as its value (under the chat type's name)
     * and the block's options (under their type's name) on the session's connection.
     */
    public void start(Object value, BlockOptions options) {
        final ChatType type = ChatType.WORKFLOW_AI_REQUEST_BLOCK;
        // The session is opened before the bean check; with no bean, this yields a CursorSession
        // that is discarded.
        openSession(null, type, null, null);
        if (!hasBean()) {
            return;
        }
        final ChatSession connection = getConnection();
        CurrentConversation.put(connection, type.settingsFieldName, value);
        CurrentConversation.put(connection, BlockOptions.class.getName(), options);
    }

    /**
     * Built with a null bean, so on the shared instance every bean-dependent method returns early
     * or returns null.
     */
    private static final SessionManager INSTANCE = createEmpty();

    private volatile QuerySource activeSource;

    /** The session manager of the program. */
    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** The query source that the session works on; a {@link ProcessingException3} where none is set. */
    public QuerySource getActiveSource() throws ProcessingException3 {
        // Reads the volatile field once, so the null check and the return see the same value.
        final QuerySource source = activeSource;
        if (source == null) {
            throw new ProcessingException3("No active query source");
        }
        return source;
    }

    public void setActiveSource(QuerySource source) {
        this.activeSource = source;
    }

    public static SessionManager create() {
        return new SessionManager(new ChatSession());
    }

    public static SessionManager createEmpty() {
        return new SessionManager(null);
    }

    public static void setArguments(String[] arguments) {
        SessionManager.arguments = arguments;
    }

    public static String[] getArguments() {
        return arguments;
    }
}
