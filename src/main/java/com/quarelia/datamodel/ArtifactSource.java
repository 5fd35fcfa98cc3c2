package com.quarelia.datamodel;

/** The source an {@link ArtifactSourceAdapter} makes a block reader for. */
class ArtifactSource {
}
