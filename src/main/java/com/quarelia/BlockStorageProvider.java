package com.quarelia;

public interface BlockStorageProvider
{
    /** The persistent storage of the loaded blocks (see {@link Errors#blockStorage()}). */
    public static BlockStorage getStorage()
    {
        return Errors.blockStorage();
    }
}
