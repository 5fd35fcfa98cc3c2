package com.quarelia;

public class MatchSet {
}
