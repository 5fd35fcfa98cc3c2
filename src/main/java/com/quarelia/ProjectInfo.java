package com.quarelia;

public class ProjectInfo {
}
