package com.quarelia;

public abstract class ModelLoader<T, U, V> {
}
