// Stand-in for android-transcoder (net.ypresto.androidtranscoder, which no registry here serves).
// The MediaCodec transcoding engine is not rebuilt: transcodeVideo copies the input file to the
// output path unchanged, on a background thread, and then tells the listener progress 1.0 and
// completion (or the failure) on the looper of the thread that called it, as the library does.
package net.ypresto.androidtranscoder;

import android.os.Handler;
import android.os.Looper;

import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MediaTranscoder {
    private static final MediaTranscoder INSTANCE = new MediaTranscoder();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "MediaTranscoder");
        thread.setDaemon(true);
        return thread;
    });

    public static MediaTranscoder getInstance() {
        return INSTANCE;
    }

    public Future<Void> transcodeVideo(String inPath, String outPath,
                                       MediaFormatStrategy outFormatStrategy, Listener listener)
            throws IOException {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        Handler handler = new Handler(looper);
        return executor.submit(() -> {
            try {
                Files.copy(new File(inPath).toPath(), new File(outPath).toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException | RuntimeException e) {
                handler.post(() -> listener.onTranscodeFailed(e));
                return null;
            }
            handler.post(() -> {
                listener.onTranscodeProgress(1.0);
                listener.onTranscodeCompleted();
            });
            return null;
        });
    }

    public interface Listener {
        void onTranscodeProgress(double progress);

        void onTranscodeCompleted();

        void onTranscodeCanceled();

        void onTranscodeFailed(Exception exception);
    }
}
