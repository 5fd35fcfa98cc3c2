package com.quarelia;

public class LoadRequest {
}
