/* Stand-in for the GDT (com.qq.e) ad SDK; see README. */
package com.qq.e.ads.cfg;

public class VideoOption {
    public static class Builder {
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
