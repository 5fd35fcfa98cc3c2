package com.quarelia;

public class NavigatorSettings {
}
