package com.quarelia;

public class ResultView {
}
