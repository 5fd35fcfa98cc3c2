package com.quarelia;

public class ProjectModel {
}
