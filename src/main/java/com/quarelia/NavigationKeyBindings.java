package com.quarelia;

public class NavigationKeyBindings {
}
