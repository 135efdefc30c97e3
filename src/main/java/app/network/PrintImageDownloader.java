/*
 * Downloads a URL into a file through an RxJava Observable that emits the file once and then
 * completes. The blocking OkHttp call runs at subscription, on whatever scheduler the caller
 * chooses, and goes through the Firebase Performance wrapper. Any error deletes the target file,
 * so a partial download is not left on disk.
 */
package app.network;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PrintImageDownloader {

    private static final Bitmap placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);

    /**
     * Nothing runs until subscription. Because doOnError comes after flatMap, it sees both HTTP
     * and write failures and then passes the error on.
     */
    public static Observable<File> downloadToFile(final String url, final @NonNull File toFile) {
        return Observable.just(url)
                .flatMap(v -> createDownloadObservable(toFile, v))
                .doOnError(throwable -> deletePartialFile(toFile, throwable));
    }

    /**
     * Copies in 1 KB chunks and overwrites any existing dest. try-with-resources closes both
     * streams, including the given one, even when a read or write fails.
     */
    private static void copyStreamToFile(InputStream is, File dest) throws IOException {
        try (InputStream in = is; OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[1024];
            int bytesRead = 0;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            out.flush();
        }
    }

    /**
     * Every failure goes to emitter.onError instead of being thrown. For example, a 404 closes the
     * response and reports IOException("Unexpected HTTP status 404").
     */
    private static void downloadInto(String url, File dest, ObservableEmitter<File> emitter) throws Throwable {
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            OkHttpClient client = new OkHttpClient();
            Response response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected HTTP status " + response.code());
            }
            ResponseBody responseBody = response.body();
            copyStreamToFile(responseBody.byteStream(), dest);
            emitter.onNext(dest);
            emitter.onComplete();
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    private static Observable<File> createDownloadObservable(
            final File pathToDownload, final String url) throws Throwable {
        return Observable.create(emitter ->
                downloadInto(url, pathToDownload, emitter));
    }

    /**
     * Deletes whatever was written without checking the result; the error then continues
     * downstream unchanged.
     */
    private static void deletePartialFile(@NonNull File filePath, Throwable throwable) throws Throwable {
        if (filePath.exists()) {
            filePath.delete();
        }
    }

}
