package com.quarelia;

public class PublishOptionsUtil {
}
