package com.quarelia;

public class NavigatorBar {
}
