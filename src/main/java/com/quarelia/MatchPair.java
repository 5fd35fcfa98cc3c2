package com.quarelia;

public class MatchPair {
}
