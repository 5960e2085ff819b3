// Stand-in for the lzx MusicLibrary (not served here): the caching proxy. There is no local proxy here, so the proxy
// url of a clip is the clip's own url and playback reads it directly.
package com.lzx.musiclibrary.cache;

import android.content.Context;

public class CacheUtils {
    public static ProxyServer.Builder createHttpProxyCacheServerBuilder(Context context, CacheConfig config) {
        return new ProxyServer.Builder();
    }

    public static class ProxyServer {
        public String getProxyUrl(String url) {
            return url;
        }

        public static class Builder {
            public ProxyServer build() {
                return new ProxyServer();
            }
        }
    }
}
