package com.ct.ct10000;

public final class R {
}
