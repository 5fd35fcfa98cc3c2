package com.quarelia;

public abstract class ParentItem {
}
