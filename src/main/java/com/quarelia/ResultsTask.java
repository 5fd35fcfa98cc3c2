package com.quarelia;

public class ResultsTask {
}
