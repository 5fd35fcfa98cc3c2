package com.quarelia;

public class ProjectSettings {
}
