package com.quarelia;

public class PublishTargetBase {
}
