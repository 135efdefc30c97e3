/*
 * Wraps a native transcoder: loading the class loads the FFmpeg libraries and the bridge library.
 * startTransCoding runs the native encode and returns its int result, and stopTranscoding asks the
 * native side to halt. Errors and progress reach the optional listener through onError and
 * onProgress.
 */
package com.sylavo.libs.libffmpeg;

public class FFmpegController {

  static {
    // Runs once, when the class is first initialized; if any library is missing, loadLibrary
    // throws UnsatisfiedLinkError and the class cannot be used.
    System.loadLibrary("avutil-55");
    System.loadLibrary("avresample-3");
    System.loadLibrary("swresample-2");
    System.loadLibrary("swscale-4");
    System.loadLibrary("avcodec-57");
    System.loadLibrary("avformat-57");
    System.loadLibrary("avfilter-6");
    System.loadLibrary("ffmpegcontroller");
  }

  private FFmpegListener listener;

  public void setListener(FFmpegListener listener) {
    this.listener = listener;
  }

  public int startTransCoding(String inputPath, String outputPath, int width, int height, int fps, int bitrate) {
    // Fixed codec ids are passed, and the caller's bitrate goes to the audioBitrate parameter.
    return encodeVideo(inputPath, outputPath, width, height, fps, 13, 86018, bitrate);
  }

  public void stopTranscoding() {
    stopEncodingVideo();
  }

  /**
   * With no listener set, the message is dropped.
   */
  public void onError(String errorMsg) {
    if (listener != null) {
      listener.onError(errorMsg);
    }
  }

  public void onProgress(int size) {
    if (listener != null) {
      listener.onEncodingProgressChanged(size);
    }
  }

  public native int encodeVideo(String source, String output, int width, int height, int fps, int videoCodecId, int audioCodecId, int audioBitrate);

  private native int checkVideoCodec(String fileName);

  private native int checkAudioCodec(String fileName);

  private native void stopEncodingVideo();
}
