package com.mivavan.about;

public final class R {
}
