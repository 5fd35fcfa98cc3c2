package com.quarelia.dm._legacy;

/** The project provider of the legacy data manager, which the start-up initializer (AppInitializerBase) holds. */
public class LegacyProjectProvider {
}
