/*
 * Turns a bit array into text by reading variable-width character codes in three modes held by a
 * shared cursor. decode calls decodeSegment until the position stops advancing. Each call clears
 * the shared buffer, seeds it with any value carried from the previous segment, and lets
 * decodeSegments dispatch on the cursor's mode. Each mode loop tests with a canDecode check before
 * decoding a symbol. After the loop it looks for padding, latch or terminator bits that move the
 * cursor or change the mode.
 */
package qr.decoder;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import common.BitArray;

final class BitStreamParser {

  /**
   * Read only, through get and readBits.
   */
  private final BitArray bits;

  /**
   * Shared by all segment decoders; decodeSegment clears it before each segment, so it holds only
   * the current segment's text.
   */
  private final StringBuilder result;

  /**
   * Cursor and current mode, advanced by every segment decoder.
   */
  private final BitSource bitSource;

  BitStreamParser(BitArray bits) {
    this.bitSource = new BitSource();
    this.result = new StringBuilder();
    this.bits = bits;
  }

  /**
   * Five bits first: 15 gives '$', and 5 to 14 give codes 48 to 57, so 5 gives '0'. Otherwise the
   * same start is reread as six bits: 32 to 57 give codes 65 to 90 and 58 to 62 give punctuation;
   * anything else throws. canDecodeAlphanumeric accepts exactly these ranges.
   */
  private DecodedChar decodeAlphanumericChar(int startIndex) {
    int value = this.readBits(startIndex, 5);
    if (value == 15) {
      return new DecodedChar(startIndex + 5, '$');
    }
    if (value >= 5 && value < 15) {
      return new DecodedChar(startIndex + 5, (char) (43 + value));
    }
    value = this.readBits(startIndex, 6);
    if (value >= 32 && value < 58 ) {
      return new DecodedChar(startIndex + 6, (char) (33 + value));
    }
    char c;
    switch (value) {
      case 58:
        c = '*';
        break;
      case 59:
        c = ',';
        break;
      case 60:
        c = '-';
        break;
      case 61:
        c = '.';
        break;
      case 62:
        c = '/';
        break;
      default:
        throw new IllegalStateException("Decoding invalid alphanumeric value: " + value);
    }
    return new DecodedChar(startIndex + 6, c);
  }

  /**
   * Uses the same five-bit table, then seven bits, where 64 to 89 give codes 65 to 90 and 90 to
   * 115 give 97 to 122. Then eight bits, where 232 to 252 give punctuation and space; other values
   * throw FormatException.
   */
  private DecodedChar decodeAnsiChar(int startIndex) throws FormatException {
    int value = this.readBits(startIndex, 5);
    if (value == 15) {
      return new DecodedChar(startIndex + 5, '$');
    } else if (value >= 5 && value < 15) {
      return new DecodedChar(startIndex + 5, (char) (43 + value));
    }
    value = this.readBits(startIndex, 7);
    if (value >= 64 && value < 90) {
      return new DecodedChar(startIndex + 7, (char) (1 + value));
    } else if (value >= 90 && value < 116) {
      return new DecodedChar(startIndex + 7, (char) (7 + value));
    }
    value = this.readBits(startIndex, 8);
    char c = 0;
    switch (value) {
      case 232:
        c = 33;
        break;
      case 233:
        c = 34;
        break;
      case 234:
        c = 37;
        break;
      case 235:
        c = 38;
        break;
      case 236:
        c = 39;
        break;
      case 237:
        c = 40;
        break;
      case 238:
        c = 41;
        break;
      case 239:
        c = 42;
        break;
      case 240:
        c = 43;
        break;
      case 241:
        c = 44;
        break;
      case 242:
        c = 45;
        break;
      case 243:
        c = 46;
        break;
      case 244:
        c = 47;
        break;
      case 245:
        c = 58;
        break;
      case 246:
        c = 59;
        break;
      case 247:
        c = 60;
        break;
      case 248:
        c = 61;
        break;
      case 249:
        c = 62;
        break;
      case 250:
        c = 63;
        break;
      case 251:
        c = 95;
        break;
      case 252:
        c = 32;
        break;
      default:
        throw FormatException.a();
    }
    return new DecodedChar(startIndex + 8, c);
  }

  /**
   * With seven bits left, the value minus 8 splits into value / 11 and value % 11: bits 0100000
   * are 32, and 24 gives 2 and 2. canDecodeNumeric keeps the value at least 8. Otherwise four bits
   * are read and the cursor jumps to the end: 0 gives 10, 10, and any other v gives v - 1, 10.
   */
  private DecodeStep decodeTwoIndexSymbol(int startIndex) throws FormatException {
    if (startIndex + 7 > this.bits.size()) {
      int lastValue = this.readBits(startIndex, 4);
      if (lastValue == 0) {
        return new DecodeStep(this.bits.size(), 10, 10);
      } else {
        return new DecodeStep(this.bits.size(), lastValue - 1, 10);
      }
    }
    int value = this.readBits(startIndex, 7) - 8;
    return new DecodeStep(startIndex + 7, value / 11, value % 11);
  }

  /**
   * Big-endian read, first bit most significant: bits 1, 0, 1 give 5.
   */
  static int readBitsStatic(BitArray bits, int startIndex, int length) {
    int result = 0;
    for (int i = 0; i < length; i++) {
      if (bits.get(startIndex + i)) {
        result |= 1 << (length - i - 1);
      }
    }
    return result;
  }

  /**
   * Reports no padding when fewer than three bits remain.
   */
  private boolean isPaddingAhead(int startIndex) {
    if (startIndex + 3 > bits.size()) {
      return false;
    }
    for (int p = startIndex; p < startIndex + 3; p++) {
      if (bits.get(p)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Matches 0, 0, 1, 0, 0, cut short at the array end, so one or two trailing zeros also count.
   * Padding needs the third bit clear, so the two never both match.
   */
  private boolean isLatchAhead(int startIndex) {
    if (startIndex + 1 > bits.size()) {
      return false;
    }
    for (int p = 0; p < 5; p++) {
      if (p + startIndex < bits.size()) {
        if (p == 2) {
          if (!bits.get(startIndex + 2)) {
            return false;
          }
        } else if (bits.get(p + startIndex)) {
          return false;
        }
      } else {
        break;
      }
    }
    return true;
  }

  private boolean isTerminatorAhead(int startIndex) {
    if (startIndex + 1 > bits.size()) {
      return false;
    }
    for (int p = 0; p < 4; p++) {
      if (p + startIndex < bits.size()) {
        if (bits.get(p + startIndex)) {
          return false;
        }
      } else {
        break;
      }
    }
    return true;
  }

  /**
   * Six-bit values 16 to 31 are already caught by the five-bit test.
   */
  private boolean canDecodeAlphanumeric(int startIndex) {
    if (startIndex + 5 > bits.size()) {
      return false;
    }
    int five = readBits(startIndex, 5);
    if (five >= 5 && five < 16) {
      return true;
    }
    if (startIndex + 6 > bits.size()) {
      return false;
    }
    int six = readBits(startIndex, 6);
    return six >= 16 && six < 63;
  }

  private boolean canDecodeAnsi(int startIndex) {
    if (startIndex + 5 > bits.size()) {
      return false;
    }
    int five = readBits(startIndex, 5);
    if (five >= 5 && five < 16) {
      return true;
    }
    if (startIndex + 7 > bits.size()) {
      return false;
    }
    int seven = readBits(startIndex, 7);
    if (seven >= 64 && seven < 116) {
      return true;
    }
    if (startIndex + 8 > bits.size()) {
      return false;
    }
    int eight = readBits(startIndex, 8);
    return eight >= 232 && eight < 253;
  }

  /**
   * With fewer than seven bits left, it accepts a four-bit tail. Otherwise one of the first four
   * bits must be set, so the seven-bit value is at least 8.
   */
  private boolean canDecodeNumeric(int startIndex) {
    if (startIndex + 7 > this.bits.size()) {
      return startIndex + 4 <= this.bits.size();
    }
    for (int p = startIndex; p < startIndex + 3; p++) {
      if (bits.get(p)) {
        return true;
      }
    }
    return bits.get(startIndex + 3);
  }

  private DecodeResult decodeAlphanumericSegment() {
    while (canDecodeAlphanumeric(bitSource.position())) {
      DecodedChar decodedChar = decodeAlphanumericChar(bitSource.position());
      bitSource.setPosition(decodedChar.getNewPosition());
      if (decodedChar.isEnd()) {
        DecodedSegment segment = new DecodedSegment(bitSource.position(), result.toString());
        return new DecodeResult(segment, true);
      }
      result.append(decodedChar.getValue());
    }
    // Padding skips three bits into ANSI mode. A latch skips five bits, or goes to the end, and
    // switches to numeric.
    if (isPaddingAhead(bitSource.position())) {
      bitSource.skip(3);
      bitSource.switchToAnsi();
    } else if (isLatchAhead(bitSource.position())) {
      if (bitSource.position() + 5 < bits.size()) {
        bitSource.skip(5);
      } else {
        bitSource.setPosition(bits.size());
      }
      bitSource.switchToNumeric();
    }
    return new DecodeResult(false);
  }

  /**
   * A mode switch takes effect on the next pass.
   */
  private DecodedSegment decodeSegments() throws FormatException {
    boolean endReached = false;
    DecodeResult result = null;
    while (true) {
      final int start = bitSource.position();
      if (bitSource.isAlphanumericMode()) {
        result = decodeAlphanumericSegment();
        endReached = result.isFinished();
      } else if (bitSource.isAnsiMode()) {
        result = decodeAnsiSegment();
        endReached = result.isFinished();
      } else {
        result = decodeNumericSegment();
        endReached = result.isFinished();
      }
      // No bits consumed and not finished: another pass would repeat the same position forever.
      if (start == bitSource.position() && !endReached) {
        break;
      }
      if (endReached) {
        break;
      }
    }
    return result.getSegment();
  }

  /**
   * Like the alphanumeric loop, but a latch aligns the cursor with alignToByte instead of
   * switching mode.
   */
  private DecodeResult decodeAnsiSegment() throws FormatException {
    while (canDecodeAnsi(bitSource.position())) {
      DecodedChar decodedChar = decodeAnsiChar(bitSource.position());
      bitSource.setPosition(decodedChar.getNewPosition());
      if (decodedChar.isEnd()) {
        DecodedSegment segment = new DecodedSegment(bitSource.position(), result.toString());
        return new DecodeResult(segment, true);
      }
      result.append(decodedChar.getValue());
    }
    if (isPaddingAhead(bitSource.position())) {
      bitSource.skip(3);
      bitSource.switchToAnsi();
    } else if (isLatchAhead(bitSource.position())) {
      if (bitSource.position() + 5 < bits.size()) {
        bitSource.skip(5);
      } else {
        bitSource.setPosition(bits.size());
      }
      bitSource.alignToByte();
    }
    return new DecodeResult(false);
  }

  /**
   * Appends two values per step. A finishing step keeps its second value apart so decode can carry
   * it into the next segment.
   */
  private DecodeResult decodeNumericSegment() throws FormatException {
    while (canDecodeNumeric(bitSource.position())) {
      DecodeStep step = decodeTwoIndexSymbol(bitSource.position());
      bitSource.setPosition(step.getNewPosition());
      if (step.isEnd()) {
        DecodedSegment segment;
        if (step.isSecondEmpty()) {
          segment = new DecodedSegment(bitSource.position(), result.toString());
        } else {
          segment = new DecodedSegment(bitSource.position(), result.toString(), step.getSecond());
        }
        return new DecodeResult(segment, true);
      }
      result.append(step.getFirst());
      if (step.isSecondEmpty()) {
        DecodedSegment segment = new DecodedSegment(bitSource.position(), result.toString());
        return new DecodeResult(segment, true);
      } else {
        result.append(step.getSecond());
      }
    }
    // Zero bits after the digits: align, then skip four bits.
    if (isTerminatorAhead(bitSource.position())) {
      bitSource.alignToByte();
      bitSource.skip(4);
    }
    return new DecodeResult(false);
  }

  /**
   * Appends each segment's converted text to map, skipping null. It stops when a segment leaves
   * the position unchanged, after appending that segment's text.
   */
  String decode(StringBuilder map, final int _start)
      throws NotFoundException, FormatException {
    int start = _start;
    String prevSecondResult = null;

    while (true) {
      DecodedSegment segment = decodeSegment(start, prevSecondResult);

      String str = StringConverter.convert(segment.getText());
      if (str != null) {
        map.append(str);
      }

      // The carried value leads the next segment's buffer.
      if (segment.hasSecond()) {
        prevSecondResult = String.valueOf(segment.getSecond());
      } else {
        prevSecondResult = null;
      }
      if (start == segment.getNewPosition()) {
        break;
      }
      start = segment.getNewPosition();
    }

    return map.toString();
  }

  /**
   * Clearing the shared buffer before writing the carried value keeps an earlier segment's text
   * out of this one.
   */
  DecodedSegment decodeSegment(final int start, String prevSecondResult)
    throws FormatException {

    result.setLength(0);
    if (prevSecondResult != null) {
      result.append(prevSecondResult);
    }

    this.bitSource.setPosition(start);

    DecodedSegment segment = decodeSegments();

    if (segment != null && segment.hasSecond()) {
      return new DecodedSegment(bitSource.position(), this.result.toString(), segment.getSecond());
    } else {
      return new DecodedSegment(bitSource.position(), this.result.toString());
    }
  }

  int readBits(int startBit, int len) {
    return readBitsStatic(bits, startBit, len);
  }
}
