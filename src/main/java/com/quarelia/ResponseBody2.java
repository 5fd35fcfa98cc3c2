package com.quarelia;

public class ResponseBody2 {
}
