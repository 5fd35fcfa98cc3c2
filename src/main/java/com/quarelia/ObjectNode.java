package com.quarelia;

public class ObjectNode {
}
