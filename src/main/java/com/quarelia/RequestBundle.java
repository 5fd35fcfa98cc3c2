package com.quarelia;

public class RequestBundle {
}
