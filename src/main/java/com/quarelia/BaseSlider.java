package com.quarelia;

public class BaseSlider extends javax.swing.JSlider
{
}
