package com.quarelia;

public abstract class LifecycleComponent {
}
