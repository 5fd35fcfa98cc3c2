package com.quarelia;

public class NestedTree {
}
