package com.quarelia;

public class NavigationTimerListener {
}
