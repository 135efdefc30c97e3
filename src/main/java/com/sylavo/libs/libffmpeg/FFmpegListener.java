package com.sylavo.libs.libffmpeg;

/**
 * Told of a transcoding's errors and progress by FFmpegController.
 */
public interface FFmpegListener {

  void onError(String errorMsg);

  void onEncodingProgressChanged(int size);
}
