package com.quarelia;

public class NavigatorPlacement {
}
