package com.ct.ct10000;

/**
 * Has no members; setContentView and inflate receive raw integer ids.
 */
public final class R$layout {
}
