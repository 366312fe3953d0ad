/*
 * Plain holder of colour strings, logo and title; no parsing or checks here.
 */
package com.brivivel.android.app.model.config;

/**
 * How the app looks for a stage: its colours as "#RRGGBB", its logo and title.
 */
public class Appearance {

    public String primaryColor;
    public String secondaryColor;
    public String logo;
    public String title;
}
