package com.quarelia;

public class ListTransformPanel {
}
