/*
 * Skin layout modes; applySkin restyles the main grid and gallery only for MAIN.
 */
package com.ct.ct10000.activity;

public enum BaseActivity$SKIN_MODE
{
    MAIN, INIT, OTHER;
}
