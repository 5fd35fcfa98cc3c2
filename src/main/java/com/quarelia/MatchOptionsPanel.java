package com.quarelia;

public abstract class MatchOptionsPanel {
}
