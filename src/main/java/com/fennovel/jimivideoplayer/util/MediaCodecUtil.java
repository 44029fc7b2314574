/*
 * Scans the device's regular decoders for one that is not a built-in software codec and that lists
 * the given MIME type.
 */
package com.fennovel.jimivideoplayer.util;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class MediaCodecUtil {

    /**
     * Whether a hardware (not Google software) decoder exists for the MIME type, e.g. "video/avc".
     */
    public static boolean isSupportMediaCodecHardDecoder(String mimeType) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            // Lower-casing first lets the prefix checks below match names in any case.
            String name = info.getName().toLowerCase();
            // These prefixes mark the platform software decoders, so they don't count as hardware.
            if (name.startsWith("omx.google.") || name.startsWith("c2.android.")) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                // The match ignores case, so "VIDEO/AVC" finds a decoder listing "video/avc".
                if (type.equalsIgnoreCase(mimeType)) {
                    return true;
                }
            }
        }
        return false;
    }
}
