package com.quarelia;

import java.util.function.Supplier;

import com.quarelia.util.Messages;

/**
 * Where a {@link CacheStorageEngine} keeps its cached tables: in memory only (lost when the program ends), or in
 * memory and on disk. Each mode names the engine (its name and id in the settings, the message key of its
 * description and display name) and says whether what it keeps is volatile and whether its description is suffixed.
 */
public enum CacheStorageMode
{
    MEMORY(true), MEMORY_AND_DISK(false);

    /** The name the engine is registered under. */
    final String engineName;

    /** The id the engine is kept under in the settings. */
    final String engineId;

    /** The message key of the engine's description. */
    final String descriptionKey;

    /** The engine's name as shown to the user. */
    final Supplier<String> engineDisplayNameSupplier;

    /** Whether what the engine keeps is lost when the program ends. */
    final boolean volatileStorage;

    /** Whether the engine's description is followed by the suffix label (the volatile mode's). */
    final boolean suffixed;

    CacheStorageMode(boolean volatileStorage)
    {
        this.engineName = name().toLowerCase(java.util.Locale.ROOT);
        this.engineId = engineName;
        this.descriptionKey = CacheStorageMode.class.getSimpleName() + "." + name();
        this.engineDisplayNameSupplier = () -> Messages.get(descriptionKey);
        this.volatileStorage = volatileStorage;
        this.suffixed = volatileStorage;
    }
}
