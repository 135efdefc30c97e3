// Stand-in for android-transcoder (no registry here serves it): chooses the output formats of a
// transcode. The stand-in transcoder copies files unchanged, so it does not consult it.
package net.ypresto.androidtranscoder.format;

import android.media.MediaFormat;

public interface MediaFormatStrategy {
    MediaFormat createVideoOutputFormat(MediaFormat inputFormat);

    MediaFormat createAudioOutputFormat(MediaFormat inputFormat);
}
