package com.quarelia;

public class ListTargetSpec {
}
