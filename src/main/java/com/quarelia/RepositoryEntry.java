package com.quarelia;

public class RepositoryEntry<T> {
}
