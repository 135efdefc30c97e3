package d1;

import R0.x_2;

import androidx.media3.decoder.DecoderInputBuffer;

import h1.b_2;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Holds sample data in a linked list of allocation nodes obtained from an allocator.
 */
class H_2 {

  /** Length of the sample size prefix. */
  private static final int BUFFER_LENGTH = 4;
  private final x_2 scratch;
  private final b_2 allocator;
  /**
   * readHead, readNode and writeHead point into one chain in stream order, and each node spans
   * allocationLength bytes.
   */
  private final int allocationLength;  private AllocationNode readHead;
  private AllocationNode readNode;
  private AllocationNode writeHead;
  /**
   * Absolute stream position of the next appended byte; only advanceRead raises it.
   */
  private long totalBytesRead;



  /**
   * Creates a new instance.
   *
   * @param allocator The allocator from which allocations for sample data should be obtained.
   */
  public H_2(b_2 allocator) {
    this.allocator = allocator;
    allocationLength = allocator.e();
    scratch = new x_2(32);
    // No allocation yet; getWritableLength attaches one on the first write.
    readHead = new AllocationNode(/* startPosition= */ 0, allocationLength);
    readNode = readHead;
    writeHead = readHead;
  }

  /** Clears all sample data. */
  public void m() {
    // releaseNode clears readHead's allocation and link, so the node can be reused at position 0.
    releaseNode(readHead);
    readHead.initialize(/* startPosition= */ 0, allocationLength);
    readNode = readHead;
    writeHead = readHead;
    totalBytesRead = 0;
    allocator.c();
  }

  /** Resets the read position to the first available sample. */
  public void n() {
    readNode = readHead;
  }

  public void b(long absolutePosition) {
    if (absolutePosition == -1L) {
      return;
    }
    // Advance the read head.
    while (absolutePosition >= readHead.endPosition) {
      // Frees every node that ends at or before absolutePosition, e.g. with allocationLength 100,
      // position 250 frees [0,100) and [100,200) and leaves readHead at [200,300).
      allocator.d(readHead.allocation);
      readHead = readHead.clearAndGetNext();
    }
    // readNode may now sit in a freed node, so it moves up to readHead.
    if (readNode.startPosition < readHead.startPosition) {
      readNode = readHead;
    }
  }

  /** Returns the total number of bytes written. */
  public long d() {
    return totalBytesRead;
  }


  /** Reads the next sample into a {@link DecoderInputBuffer} without advancing the read position. */
  public void e(
      DecoderInputBuffer buffer,      J_2.b_2 extrasHolder) {
    // The returned node is dropped, so readNode stays put, but the offset and size in extrasHolder
    // still advance.
    readSampleData(
        readNode, buffer, extrasHolder, scratch);
  }

  /** Reads the next sample from the queue into a {@link DecoderInputBuffer}. */
  public void l(
      DecoderInputBuffer buffer,
      J_2.b_2 extrasHolder) {
    readNode =
        readSampleData(
            readNode, buffer, extrasHolder, scratch);
  }

  /**
   * Reads data from the current read position.
   *
   * @param node The node from which to start reading.
   * @param target The {@link DecoderInputBuffer} into which the data should be written.
   * @param extrasHolder The extras holder, into which sample extras should be read.
   * @param scratch Scratch space.
   */
  private static AllocationNode readSampleData(
      AllocationNode node,
      DecoderInputBuffer target,
      J_2.b_2 extrasHolder,
      x_2 scratch) {
    // Read encryption data if the sample is encrypted.
    if (target.A()) {
      // extrasHolder.b is the absolute read position and extrasHolder.a the bytes left in the
      // sample; every read raises b and lowers a by the same count.
      node = readEncryptionData(node, target, extrasHolder, scratch);
    }

    // Write the sample data.
    if (target.l()) {
      // Read the sample size prefix.
      scratch.S(4);
      node = readIntoArray(node, extrasHolder.b, scratch.e(), BUFFER_LENGTH);
      int sampleSize = scratch.L();
      extrasHolder.b += BUFFER_LENGTH;
      extrasHolder.a -= BUFFER_LENGTH;

      // Write the sample data into the target buffer, allocating or resizing if necessary.
      target.x(sampleSize);
      node = readIntoBuffer(node, extrasHolder.b, target.g, sampleSize);
      extrasHolder.b += sampleSize;
      extrasHolder.a -= sampleSize;

      // The rest after the sized part goes to the second buffer: a 110-byte sample whose prefix
      // says 100 leaves 110 - 4 - 100 = 6 bytes.
      target.D(extrasHolder.a);
      node = readIntoBuffer(node, extrasHolder.b, target.j, extrasHolder.a);
    } else {
      // Without the prefix, the whole remaining sample goes into one buffer.
      target.x(extrasHolder.a);
      node = readIntoBuffer(node, extrasHolder.b, target.g, extrasHolder.a);
    }
    return node;
  }


  /**
   * Reads encryption data for the current sample.
   *
   * <p>The encryption data is written into {@link DecoderInputBuffer#f}.
   *
   * @param node The node from which to read.
   * @param sampleHolder The holder into which the encryption data should be written.
   * @param extrasHolder The extras holder with the position and size of the sample.
   * @param scratch Scratch space.
   */
  private static AllocationNode readEncryptionData(
      AllocationNode node,
      DecoderInputBuffer sampleHolder, J_2.b_2 extrasHolder, x_2 scratch) {
    long offset = extrasHolder.b;

    // Read the signal byte.
    scratch.S(1);
    node = readIntoArray(node, offset, scratch.e(), /* length= */ 1);
    offset += 1;
    byte signalByte = scratch.e()[0];
    // The high bit flags subsample encryption and the low 7 bits give the IV size, so 0x88 means
    // subsamples with an 8-byte IV.
    boolean subsampleEncryption = (signalByte & 0x80) != 0;
    int ivSize = signalByte & 0x7F;

    U0.c_2 cryptoInfo = sampleHolder.f;
    if (cryptoInfo.a == null) {
      cryptoInfo.a = new byte[16];
    } else {
      // Zero the IV so that unused bytes are cleared if ivSize < 16.
      Arrays.fill(cryptoInfo.a, /* val= */ (byte) 0);
    }
    node = readIntoArray(node, offset, cryptoInfo.a, ivSize);
    offset += ivSize;

    // Read the subsample count.
    int subsampleCount;
    if (subsampleEncryption) {
      scratch.S(2);
      node = readIntoArray(node, offset, scratch.e(), /* length= */ 2);
      offset += 2;
      subsampleCount = scratch.P();
    } else {
      // Without subsample encryption, the whole sample counts as one subsample.
      subsampleCount = 1;
    }

    // Write the clear and encrypted subsample sizes.
    int[] clearDataSizes = cryptoInfo.d;
    // Arrays are reused when long enough, otherwise replaced; either way they are passed to
    // cryptoInfo.c below.
    if (clearDataSizes == null || clearDataSizes.length < subsampleCount) {
      clearDataSizes = new int[subsampleCount];
    }
    int[] encryptedDataSizes = cryptoInfo.e;
    if (encryptedDataSizes == null || encryptedDataSizes.length < subsampleCount) {
      encryptedDataSizes = new int[subsampleCount];
    }
    if (subsampleEncryption) {
      // Each entry takes 6 bytes, read as a clear size then an encrypted size; 3 subsamples read
      // 18 bytes.
      int subsampleDataLength = 6 * subsampleCount;
      scratch.S(subsampleDataLength);
      node = readIntoArray(node, offset, scratch.e(), subsampleDataLength);
      offset += subsampleDataLength;
      // Parsing restarts at the first entry byte.
      scratch.W(0);
      for (int i = 0; i < subsampleCount; i++) {
        clearDataSizes[i] = scratch.P();
        encryptedDataSizes[i] = scratch.L();
      }
    } else {
      clearDataSizes[0] = 0;
      // Everything after the signal byte and the IV is encrypted: a = 100 with an 8-byte IV gives
      // 100 - 9 = 91.
      encryptedDataSizes[0] = extrasHolder.a - (int) (offset - extrasHolder.b);
    }

    // Populate the cryptoInfo.
    l1.O_2.a_2 cryptoData = R0.J_2.i(extrasHolder.c);
    cryptoInfo.c(
        subsampleCount,
        clearDataSizes,
        encryptedDataSizes,
        cryptoData.b,
        cryptoInfo.a,
        cryptoData.a,
        cryptoData.c,
        cryptoData.d);

    // Adjust the offset and size to take into account the bytes read.
    int bytesRead = (int) (offset - extrasHolder.b);
    // Afterwards extrasHolder covers only the bytes that follow the encryption data.
    extrasHolder.b += bytesRead;
    extrasHolder.a -= bytesRead;
    return node;
  }

  /**
   * Copies data out of the queue into a {@link ByteBuffer}.
   *
   * @param start The node from which to start searching.
   * @param offset The position from which to copy.
   * @param buffer The {@link ByteBuffer} into which the copied data should be written.
   * @param length The length of the data being copied.
   * @return The node containing the position after copying.
   */
  private static AllocationNode readIntoBuffer(
      AllocationNode start, long offset, ByteBuffer buffer, int length) {
    // Copies may span nodes: with allocationLength 100, offset 90 and length 30, 10 bytes come
    // from one node and 20 from the next.
    AllocationNode node = getNodeAt(start, offset);
    int remaining = length;
    while (remaining > 0) {
      int bytesRead = Math.min(remaining, (int) (node.endPosition - offset));
      buffer.put(node.allocation.a, node.translateOffset(offset), bytesRead);
      remaining -= bytesRead;
      offset += bytesRead;
      if (offset == node.endPosition) {
        node = node.next;
      }
    }
    return node;
  }

  /**
   * Copies data out of the queue into a {@code target} array.
   *
   * @param start The node from which to start searching.
   * @param offset The position from which to copy.
   * @param target The array into which the copied data should be written.
   * @param length The length of the data being copied.
   * @return The node containing the position after copying.
   */
  private static AllocationNode readIntoArray(
      AllocationNode start, long offset, byte[] target, int length) {
    AllocationNode node = getNodeAt(start, offset);
    int remaining = length;
    while (remaining > 0) {
      int bytesRead = Math.min(remaining, (int) (node.endPosition - offset));
      // length - remaining is where the next chunk lands, so target fills from index 0.
      System.arraycopy(
          node.allocation.a, node.translateOffset(offset), target, length - remaining, bytesRead);
      remaining -= bytesRead;
      offset += bytesRead;
      if (offset == node.endPosition) {
        node = node.next;
      }
    }
    return node;
  }

  /** Returns the node whose range contains {@code position}. */
  private static AllocationNode getNodeAt(AllocationNode node, long position) {
    // Walks forward only; a position before node.startPosition returns node unchanged and gives an
    // offset outside its range.
    while (position >= node.endPosition) {
      node = node.next;
    }
    return node;
  }

  // Private methods.

  private void advanceRead(int bytesRead) {
    totalBytesRead += bytesRead;
    // Filling writeHead exactly moves writing to the node linked after it, which has no allocation
    // until the next write.
    if (totalBytesRead == writeHead.endPosition) {
      writeHead = writeHead.next;
    }
  }

  private int getWritableLength(int length) {
    if (writeHead.allocation == null) {
      // On the first write into a node, takes an allocation and links a new node for the following
      // allocationLength bytes.
      writeHead.attach(allocator.b(), new AllocationNode(writeHead.endPosition, allocationLength));
    }
    // Caps the write to the space left in writeHead: allocationLength 100, position 250 and length
    // 80 give 50.
    return Math.min(length, (int) (writeHead.endPosition - totalBytesRead));
  }

  private void releaseNode(AllocationNode node) {
    if (node.allocation == null) {
      return;
    }
    // next() ends the chain at the first node without an allocation, so only allocated nodes are
    // reachable through node.
    allocator.a(node);
    node.clearAndGetNext();
  }

  // Writing

  /** Appends data read from {@code input}; returns -1 at the end of the input if allowed. */
  public int o(O0.j_2 input, int length, boolean allowEndOfInput)
      throws IOException {
    // One call writes into a single node only, so it can return fewer bytes than asked.
    length = getWritableLength(length);
    int bytesRead = input.c(writeHead.allocation.a, writeHead.translateOffset(totalBytesRead), length);
    // -1 is returned only when allowEndOfInput is set; otherwise end of input throws EOFException.
    if (bytesRead == -1) {
      if (allowEndOfInput) {
        return -1;
      }
      throw new EOFException();
    }
    advanceRead(bytesRead);
    return bytesRead;
  }

  /**
   * @see #o
   */
  public void p(x_2 buffer, int length) {
    // Unlike o, this keeps going across nodes until all length bytes are appended.
    while (length > 0) {
      int thisAppendLength = getWritableLength(length);
      buffer.l(
          writeHead.allocation.a, writeHead.translateOffset(totalBytesRead), thisAppendLength);
      length -= thisAppendLength;
      advanceRead(thisAppendLength);
    }
  }



  private static final class AllocationNode implements b_2.a_2 {

    /** The start position of the allocation in the stream. */
    public long startPosition;
    /** The end position of the allocation in the stream. */
    public long endPosition;
    /** The allocation, or null if this node is not initialized or has been recycled. */
    public h1.a_2 allocation;
    /** The next {@link AllocationNode} in the linked list, or null if this node is the last. */
    public AllocationNode next;

    /**
     * @param startPosition See {@link #startPosition}.
     * @param allocationLength The length of the allocation with which this node will be
     *     initialized.
     */
    public AllocationNode(long startPosition, int allocationLength) {
      initialize(startPosition, allocationLength);
    }

    public void initialize(long startPosition, int allocationLength) {
      R0.a_2.f(allocation == null);
      this.startPosition = startPosition;
      this.endPosition = startPosition + allocationLength;
    }

    public int translateOffset(long absolutePosition) {
      // allocation.b is added to the offset within the node: startPosition 200, position 230 and b
      // 64 give index 94.
      return (int) (absolutePosition - startPosition) + allocation.b;
    }

    /** Returns the next node in the linked list if it has been initialized, or null otherwise. */
    @Override
    public b_2.a_2 next() {
      return (next == null || next.allocation == null) ? null : next;
    }

    @Override
    public h1.a_2 a() {
      return R0.a_2.e(allocation);
    }

    /** Clears {@link #allocation} and {@link #next}, returning the {@link #next} value. */
    public AllocationNode clearAndGetNext() {
      allocation = null;
      AllocationNode temp = next;
      next = null;
      return temp;
    }

    public void attach(h1.a_2 allocation, AllocationNode next) {
      this.allocation = allocation;
      this.next = next;
    }
  }

}
