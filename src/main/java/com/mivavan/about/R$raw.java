package com.mivavan.about;

/**
 * Raw resource IDs are opened with Resources.openRawResource, which returns a stream the caller
 * must close.
 */
public final class R$raw {
    /**
     * This is the changelog source file. Its content is parsed at runtime, so malformed content
     * shows up as a parse error at that point, not at build time.
     */
    public static final int changelog = 2131099648;
}
