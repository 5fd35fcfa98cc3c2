package com.quarelia;

public class ModelLoader<T, U, V> {
}
