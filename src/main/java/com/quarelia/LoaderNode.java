package com.quarelia;

public abstract class LoaderNode {
}
