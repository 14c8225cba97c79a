package com.lormetro.ad;

public final class R {
    private R() {}
}
