package com.quarelia;

public abstract class NoArgActionDescriptor {
}
