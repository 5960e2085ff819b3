// Stand-in for the lzx MusicLibrary (not served here): cache settings (the stand-in keeps no cache).
package com.lzx.musiclibrary.cache;

public class CacheConfig {
    public static final CacheConfig DEFAULT = new CacheConfig();
}
