package com.quarelia;

public abstract class NavigationKeyBindings {
}
