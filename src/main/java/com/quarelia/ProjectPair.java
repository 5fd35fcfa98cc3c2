package com.quarelia;

public class ProjectPair {
}
