package com.quarelia;

public class ResizeEvent {
}
