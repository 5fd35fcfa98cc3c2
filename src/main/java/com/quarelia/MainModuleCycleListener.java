package com.quarelia;

public class MainModuleCycleListener {
}
