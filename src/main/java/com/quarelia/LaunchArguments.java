package com.quarelia;

public class LaunchArguments {
}
