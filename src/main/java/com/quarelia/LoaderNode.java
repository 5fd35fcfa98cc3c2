package com.quarelia;

public class LoaderNode {
}
