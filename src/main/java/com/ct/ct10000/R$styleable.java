package com.ct.ct10000;

/**
 * Nine consecutive ids, 2130771968 to 2130771976, in one private array.
 */
public final class R$styleable {
    private static int[] attributeIds = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976};
}
