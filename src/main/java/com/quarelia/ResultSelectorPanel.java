package com.quarelia;

public class ResultSelectorPanel {
}
