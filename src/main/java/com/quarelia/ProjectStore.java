package com.quarelia;

public class ProjectStore<T> {
}
