package com.quarelia;

public class LifecycleComponent {
}
