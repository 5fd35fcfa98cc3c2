package com.quarelia;

public class NavigationTarget {
}
