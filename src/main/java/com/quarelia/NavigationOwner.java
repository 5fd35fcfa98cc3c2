package com.quarelia;

public class NavigationOwner {
}
