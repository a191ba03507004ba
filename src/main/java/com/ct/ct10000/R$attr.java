package com.ct.ct10000;

/**
 * Has no members; attribute ids appear only in R$styleable below.
 */
public final class R$attr {
}
