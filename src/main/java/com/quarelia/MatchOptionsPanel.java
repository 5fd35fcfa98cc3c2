package com.quarelia;

public class MatchOptionsPanel {
}
