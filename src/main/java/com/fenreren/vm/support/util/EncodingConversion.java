package com.fenreren.vm.support.util;

import java.io.UnsupportedEncodingException;

/**
 * Decodes bytes to characters in one of the encodings of the class library: ISO-8859-1, the
 * default, and UTF-8.
 */
public class EncodingConversion {

    /**
     * The default encoding: ISO-8859-1.
     */
    public static final EncodingConversion DefaultEncoding = new EncodingConversion("ISO-8859-1", false);

    /** The replacement for a byte that is not part of a valid UTF-8 sequence. */
    private static final char REPLACEMENT_CHAR = '\uFFFD';

    private final String name;
    private final boolean utf8;

    /**
     * The low surrogate of a pair whose high surrogate filled the last free char, or 0. It is
     * written first at the next call.
     */
    private char lowSurrogate;

    /**
     * Only DefaultEncoding and getEncoding create conversions.
     */
    private EncodingConversion(String name, boolean utf8) {
        this.name = name;
        this.utf8 = utf8;
    }

    /**
     * Returns the conversion of the named encoding, the name matched ignoring case. Each call for
     * UTF-8 gives a new conversion, since it keeps the state of one reader.
     * @param enc the name of the encoding: "ISO-8859-1" or "UTF-8"
     * @return the conversion of that encoding
     * @throws UnsupportedEncodingException if the encoding is neither of them.
     */
    public static EncodingConversion getEncoding(String enc) throws UnsupportedEncodingException {
        // decode keeps no state for ISO-8859-1, so every reader shares this one.
        if (enc.equalsIgnoreCase(DefaultEncoding.name)) {
            return DefaultEncoding;
        }
        if (enc.equalsIgnoreCase("UTF-8")) {
            return new EncodingConversion("UTF-8", true);
        }
        throw new UnsupportedEncodingException(enc);
    }

    /**
     * @return the name of this encoding: "ISO-8859-1" or "UTF-8".
     */
    public String getEncoding() {
        return name;
    }

    /**
     * @return the low surrogate kept for the next call to decode, or 0 when there is none.
     */
    public char getLowSurrogate() {
        return lowSurrogate;
    }

    /**
     * Sets the low surrogate kept for the next call to decode, as a reader does on reset.
     * @param lowSurrogate the low surrogate, or 0 for none
     */
    public void setLowSurrogate(char lowSurrogate) {
        this.lowSurrogate = lowSurrogate;
    }

    /**
     * Decodes at most <b>len</b> chars into <b>cbuf</b> from <b>off</b>, out of the <b>length</b>
     * bytes that start at <code>buffer[offsetRef[0]]</code>. Decoding stops before a sequence that
     * those bytes do not complete. A UTF-8 byte order mark is consumed and gives no char. When one
     * char is free for a surrogate pair, the high surrogate is written and the low one first at the
     * next call, the sequence's last byte staying unconsumed until then.
     * @param buffer the bytes
     * @param offsetRef holds the offset of the first byte; it is moved past the bytes consumed
     * @param length the number of bytes available from that offset
     * @param cbuf the destination of the chars
     * @param off the first position written in cbuf
     * @param len the number of chars that may be written
     * @return the number of chars written, 0 when none.
     */
    public int decode(byte[] buffer, int[] offsetRef, int length, char[] cbuf, int off, int len) {
        int offset = offsetRef[0];
        int end = offset + length;
        int pos = off;
        int posEnd = off + len;

        // The low surrogate kept last time goes out first, and consumes the byte left then, the
        // last of its four-byte sequence, so offsets stay in step with chars.
        if (lowSurrogate != 0 && offset < end && pos < posEnd) {
            cbuf[pos++] = lowSurrogate;
            lowSurrogate = 0;
            offset++;
        }

        while (offset < end && pos < posEnd) {
            int b = buffer[offset] & 0xFF;
            // In ISO-8859-1 each byte is the char of the same value, 0xFF giving U+00FF.
            if (!utf8 || b < 0x80) {
                cbuf[pos++] = (char) b;
                offset++;
                continue;
            }

            // The lead byte gives the number of continuation bytes and the smallest code point
            // that the sequence may encode, which rejects overlong forms.
            int nbContinuation;
            int min;
            int codePoint;
            // 0xC0 and 0xC1 pass here but always fall below min: 0xC1 0x81 would give 0x41, and is
            // replaced.
            if (b >= 0xC0 && b < 0xE0) {
                nbContinuation = 1;
                min = 0x80;
                codePoint = b & 0x1F;
            } else if (b >= 0xE0 && b < 0xF0) {
                nbContinuation = 2;
                min = 0x800;
                codePoint = b & 0x0F;
            } else if (b >= 0xF0 && b < 0xF8) {
                // 0xF5 to 0xF7 start values above 0x10FFFF, which are replaced below.
                nbContinuation = 3;
                min = 0x10000;
                codePoint = b & 0x07;
            } else {
                // A continuation byte without its lead byte, or a byte that starts no sequence.
                cbuf[pos++] = REPLACEMENT_CHAR;
                offset++;
                continue;
            }

            int i = 1;
            for (; i <= nbContinuation && offset + i < end; i++) {
                int c = buffer[offset + i] & 0xFF;
                if ((c & 0xC0) != 0x80) {
                    break;
                }
                codePoint = (codePoint << 6) | (c & 0x3F);
            }
            // Only a sequence cut by the end of the bytes waits; one cut by a wrong byte is
            // replaced below. Nothing of it is consumed, so 0 may be returned.
            if (i <= nbContinuation && offset + i == end) {
                // The sequence may be completed by the bytes still to come.
                break;
            }
            if (i <= nbContinuation || codePoint < min || codePoint > 0x10FFFF
                    || (codePoint >= 0xD800 && codePoint <= 0xDFFF)) {
                // A broken sequence: its lead byte alone is replaced, and what follows is decoded
                // on its own.
                cbuf[pos++] = REPLACEMENT_CHAR;
                offset++;
                continue;
            }

            // The mark is dropped wherever it appears, not only at the start.
            if (codePoint == 0xFEFF) {
                // The byte order mark gives no char.
            } else if (codePoint < 0x10000) {
                cbuf[pos++] = (char) codePoint;
            } else {
                // U+1F600 gives 0xF600, so the high surrogate 0xD83D and the low one 0xDE00.
                codePoint -= 0x10000;
                cbuf[pos++] = (char) (0xD800 + (codePoint >> 10));
                char low = (char) (0xDC00 + (codePoint & 0x3FF));
                if (pos == posEnd) {
                    // No char is left for the low surrogate: it is kept for the next call, and so
                    // is the last byte, so that the reader calls again before the stream ends.
                    lowSurrogate = low;
                    offset += nbContinuation;
                    break;
                }
                cbuf[pos++] = low;
            }
            // The lead byte and its continuation bytes are consumed together.
            offset += nbContinuation + 1;
        }

        offsetRef[0] = offset;
        return pos - off;
    }
}
