package com.quarelia;

public class Project extends ProjectModel {
}
