/*
 * The decoder choice of the alternate decoding setting: the device's decoders for a format with
 * the software ones first. mode is kept for the caller.
 */
package shared;

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import java.util.ArrayList;
import java.util.List;

public final class CodecSelector implements MediaCodecSelector {
    public final int mode;

    public CodecSelector(int mode) {
        this.mode = mode;
    }

    @Override
    public List<MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder,
                                                boolean requiresTunnelingDecoder)
            throws MediaCodecUtil.DecoderQueryException {
        List<MediaCodecInfo> infos = new ArrayList<>(
                MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder));
        infos.sort((a, b) -> Boolean.compare(b.softwareOnly, a.softwareOnly));
        return infos;
    }
}
