package com.ct.ct10000;

/**
 * Has no members; dialog and message texts are inline literals.
 */
public final class R$string {
}
