package com.quarelia;

public class LinkedVisualNode {
}
