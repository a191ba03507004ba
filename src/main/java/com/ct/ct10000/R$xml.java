package com.ct.ct10000;

/**
 * Has no members; no XML resource is referenced through it.
 */
public final class R$xml {
}
