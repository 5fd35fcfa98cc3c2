package com.quarelia;

public abstract class ManagedService {
}
