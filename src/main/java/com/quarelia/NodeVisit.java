package com.quarelia;

public class NodeVisit {
}
