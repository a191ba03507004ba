package com.ct.ct10000;

/**
 * Has no members; ApkManager passes drawable ids as raw integers.
 */
public final class R$drawable {
}
