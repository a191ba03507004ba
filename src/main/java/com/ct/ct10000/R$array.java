package com.ct.ct10000;

/**
 * Has no members; array resources are not referenced by name here.
 */
public final class R$array {
}
