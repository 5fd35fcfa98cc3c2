package com.quarelia;

public class PathElement {
}
