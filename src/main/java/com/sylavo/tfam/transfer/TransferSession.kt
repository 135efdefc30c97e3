package com.sylavo.tfam.transfer

import java.io.File
import java.util.UUID

/**
 * Ids and files shared by the items of one upload: every photo or video sent together carries
 * the same session id, and each transcoded video gets its own output file.
 */
object TransferSession {

    @JvmStatic
    fun createSessionId(): String = UUID.randomUUID().toString()

    /** A new, empty mp4 file in [dir] for the transcoder to write. */
    @JvmStatic
    fun createOutputFile(dir: File): File = File.createTempFile("upload_", ".mp4", dir)
}
