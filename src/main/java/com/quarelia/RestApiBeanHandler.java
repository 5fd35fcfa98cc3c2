package com.quarelia;

public class RestApiBeanHandler {
}
