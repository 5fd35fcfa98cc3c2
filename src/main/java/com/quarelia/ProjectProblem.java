package com.quarelia;

public class ProjectProblem {
}
