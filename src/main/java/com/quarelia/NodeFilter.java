package com.quarelia;

public class NodeFilter {
}
