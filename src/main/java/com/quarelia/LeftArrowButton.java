package com.quarelia;

public class LeftArrowButton {
}
