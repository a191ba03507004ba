package com.ct.ct10000;

/**
 * Has no members; nothing here resolves colours through this class.
 */
public final class R$color {
}
