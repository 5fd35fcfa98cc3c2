package com.quarelia.entity;

import com.quarelia.ent.omniserver.ServerContext;

public interface TextProvider {

    /**
     * @return A description of the provider.
     */
    public String getDescriptor();

    /**
     * Provide the text for the given server.
     *
     * @param server The server.
     * @param listener The listener.
     * @return The text to show.
     * @throws Exception If the text cannot be obtained.
     */
    public String formatFor( ServerContext server, ServerListener listener) throws Exception;

}
