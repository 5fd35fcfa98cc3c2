package com.quarelia;

public class ResultsPanel {
}
