package com.quarelia;

/** An entry of a repository: a named stream of data that the repository's store holds. */
public abstract class RepositoryEntry<T extends CacheStore> implements IoResource<T> {
}
