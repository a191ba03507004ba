package com.ct.ct10000;

/**
 * Has no members; no style is applied through it here.
 */
public final class R$style {
}
