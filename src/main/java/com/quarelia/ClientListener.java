package com.quarelia;

/** Told by a {@link ClientRegistry} when a client is added to it or removed from it. */
public interface ClientListener
{
    void onInsert(ClientEntry client);

    void onRemove(ClientEntry client);
}
