package com.quarelia;

/**
 * The start-up registration of the program's settings under the name the start task uses: the same statics as
 * {@link AppInitializer}.
 */
class Initializer extends AppInitializer {
}
