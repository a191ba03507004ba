package com.ct.ct10000;

/**
 * Has no members, so resource ids below appear as raw integers.
 */
public final class R$anim {
}
