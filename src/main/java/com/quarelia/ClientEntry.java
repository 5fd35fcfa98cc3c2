package com.quarelia;

/**
 * A client registered in a {@link ClientRegistry}: its id, the group it joined, the owner it
 * belongs to and the key it is found under within its group.
 */
public class ClientEntry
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
}
