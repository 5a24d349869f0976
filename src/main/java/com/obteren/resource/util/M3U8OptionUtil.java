package com.obteren.resource.util;

import com.arialyy.aria.core.download.m3u8.M3U8VodOption;
import com.arialyy.aria.core.processor.IKeyUrlConverter;
import com.arialyy.aria.core.processor.IVodTsUrlConverter;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The Aria m3u8 VOD options of every episode download: the segments stay as files beside the
 * playlist (no merge) and Aria writes a local index playlist at the task's file path, which
 * offline play serves. Segment and key addresses of the playlist are resolved against the
 * playlist's own address, so relative and absolute ones both work (Aria's default converters,
 * which only prefix the playlist's folder, are off).
 */
public class M3U8OptionUtil {

    public static M3U8VodOption getM3U8Option() {
        return new M3U8VodOption()
                .generateIndexFile()
                .merge(false)
                .setUseDefConvert(false)
                .setVodTsUrlConvert(new TsUrlConverter())
                .setKeyUrlConverter(new KeyUrlConverter());
    }

    /**
     * An address of the playlist made absolute on the playlist's address (kept as is if it fails).
     */
    static String resolve(String base, String url) {
        try {
            return new URL(new URL(base), url.trim()).toString();
        } catch (Exception e) {
            return url;
        }
    }

    static class TsUrlConverter implements IVodTsUrlConverter {
        @Override
        public List<String> convert(String m3u8Url, List<String> tsUrls) {
            List<String> urls = new ArrayList<>();
            for (String tsUrl : tsUrls) {
                urls.add(resolve(m3u8Url, tsUrl));
            }
            return urls;
        }
    }

    static class KeyUrlConverter implements IKeyUrlConverter {
        @Override
        public String convert(String m3u8Url, String tsListUrl, String keyUrl) {
            return resolve(tsListUrl, keyUrl);
        }
    }
}
