package com.ct.ct10000;

/**
 * Has no members; findViewById calls here use raw integer ids.
 */
public final class R$id {
}
