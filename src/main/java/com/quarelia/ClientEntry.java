package com.quarelia;

/**
 * A client registered in a {@link ClientRegistry}: its id, the group it joined, the owner it
 * belongs to and the key it is found under within its group.
 */
public class ClientEntry implements Comparable<ClientEntry>
{
    final String id;
    final String group;
    final String owner;
    final String key;

    ClientEntry(String id, String group, String owner, String key)
    {
        this.id = id;
        this.group = group;
        this.owner = owner;
        this.key = key;
    }

    /** The identity of the user that the client belongs to, and the client's own identity; null where none was given. */
    Identity ownerIdentity;
    Identity identity;

    /** The record of the client that the registry indexes it by: the entry itself. */
    public ClientEntry getBean()
    {
        return this;
    }

    public Identity getOwnerIdentity()
    {
        return ownerIdentity;
    }

    public Identity getIdentity()
    {
        return identity;
    }

    /** The client's name, its kind (null for the document's own client) and its access to the document; null where none was given. */
    String name;
    ClientKinds kind;
    DocumentAccess documentAccess;

    public DocumentAccess getDocumentAccess()
    {
        return documentAccess;
    }

    /** Entries sort by their id. */
    @Override
    public int compareTo(ClientEntry other)
    {
        return id.compareTo(other.id);
    }
}
