package com.quarelia;

public class ProjectManager {
}
