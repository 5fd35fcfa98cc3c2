package com.quarelia;

public class NodeField {
}
