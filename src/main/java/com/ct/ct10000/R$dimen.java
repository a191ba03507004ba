package com.ct.ct10000;

/**
 * Has no members; dimensions are not looked up through it here.
 */
public final class R$dimen {
}
