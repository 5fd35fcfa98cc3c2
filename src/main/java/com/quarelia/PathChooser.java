package com.quarelia;

public class PathChooser {
}
