/*
 * Tests the project's reader through reflection: load fetches its class once with VmClass.load and
 * keeps its two constructors, reader builds an instance over a byte array, and readAll drains it
 * in chunks of a chosen size. The tests cover UTF-8 read in small chunks with and without a byte
 * order mark, replacement of bad bytes, ISO-8859-1 as the default, rejection of an unknown
 * encoding, mark, reset and ready (including beside a surrogate pair), bounds checks, and the
 * reader after close.
 */
package com.fenreren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The project's java.io.InputStreamReader, loaded under another name.
 */
public class InputStreamReaderTest {

    /**
     * Both are set by load before any test runs; reader uses withEncoding only when an encoding
     * name is given.
     */
    private static Constructor<?> withDefault;
    private static Constructor<?> withEncoding;

    @BeforeClass
    public static void load() throws Exception {
        Class<?> reader = VmClass.load("java.io.InputStreamReader");
        withDefault = reader.getConstructor(InputStream.class);
        withEncoding = reader.getConstructor(InputStream.class, String.class);
    }

    private static Reader reader(byte[] bytes, String encoding) throws Exception {
        InputStream in = new ByteArrayInputStream(bytes);
        try {
            return (Reader) (encoding == null ? withDefault.newInstance(in) : withEncoding.newInstance(in, encoding));
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
    }

    private static String readAll(Reader reader, int chunk) throws IOException {
        StringBuilder text = new StringBuilder();
        // One extra char is allocated and every read starts at index 1, so each read runs with a
        // nonzero offset.
        char[] buffer = new char[chunk + 1];
        int n;
        // Reading stops only at -1, so a reader that kept returning 0 would loop; the timeout on
        // readsUtf8InSmallChunks bounds that case.
        while ((n = reader.read(buffer, 1, chunk)) != -1) {
            text.append(buffer, 1, n);
        }
        return text.toString();
    }

    @Test(timeout = 10000)
    public void readsUtf8InSmallChunks() throws Exception {
        StringBuilder sample = new StringBuilder();
        // Each repetition is 6 chars in 11 bytes (1+1+2+3+4), so 1000 repetitions give 6000 chars
        // in 11000 bytes, which the next assertion checks is more than 4096.
        while (sample.length() < 6000) {
            sample.append("az\u00e9\u20ac\uD83D\uDE00");
        }
        String text = sample.toString();
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        assertTrue(bytes.length > 4096);
        // With chunks of 3, the two halves of the pair often fall in different reads.
        assertEquals(text, readAll(reader(bytes, "UTF-8"), 3));
        // With one char free, a character beyond U+FFFF was never written and the reader hung.
        assertEquals(text, readAll(reader(bytes, "UTF-8"), 1));

        // The three bytes EF BB BF encode U+FEFF, which must give no char; the lower-case name
        // checks that encodings are matched ignoring case.
        byte[] withBom = new byte[bytes.length + 3];
        withBom[0] = (byte) 0xEF;
        withBom[1] = (byte) 0xBB;
        withBom[2] = (byte) 0xBF;
        System.arraycopy(bytes, 0, withBom, 3, bytes.length);
        assertEquals(text, readAll(reader(withBom, "utf-8"), 7));
    }

    @Test
    public void replacesBytesOutsideUtf8Sequences() throws Exception {
        // A lone continuation byte, a byte that starts nothing, and a lead byte cut short.
        byte[] bytes = { 'A', (byte) 0x80, (byte) 0xFF, (byte) 0xE2, 'B', (byte) 0xC3, (byte) 0xA9 };
        // Traced: 'A', then 80 and FF each give U+FFFD, E2 followed by 'B' gives U+FFFD and 'B' is
        // decoded on its own, and C3 A9 gives U+00E9.
        assertEquals("A\uFFFD\uFFFD\uFFFDB\u00e9", readAll(reader(bytes, "UTF-8"), 10));
    }

    @Test
    public void defaultEncodingIsIso88591() throws Exception {
        // Every byte value from 0 to 255 must come back as the char with the same code.
        byte[] bytes = new byte[256];
        char[] expected = new char[256];
        for (int i = 0; i < 256; i++) {
            bytes[i] = (byte) i;
            expected[i] = (char) i;
        }
        assertEquals(new String(expected), readAll(reader(bytes, null), 100));
        assertEquals("\u00ff", readAll(reader(new byte[] { (byte) 0xFF }, "iso-8859-1"), 1));
    }

    @Test(expected = UnsupportedEncodingException.class)
    public void unknownEncoding() throws Exception {
        reader(new byte[0], "UTF-16");
    }

    @Test
    public void markResetAndReady() throws Exception {
        // The text is 5 chars in 6 bytes, and the mark is taken before any read.
        Reader reader = reader("h\u00e9llo".getBytes(StandardCharsets.UTF_8), "UTF-8");
        assertTrue(reader.markSupported());
        assertTrue(reader.ready());
        reader.mark(100);
        assertEquals("h\u00e9llo", readAll(reader, 2));
        assertFalse(reader.ready());
        reader.reset();
        assertTrue(reader.ready());
        assertEquals("h\u00e9llo", readAll(reader, 1));

        // A mark after a read keeps the bytes that the read took from the stream.
        reader = reader("abcdef".getBytes(), null);
        // The first read takes "ab", so the mark sits before 'c'.
        char[] two = new char[2];
        assertEquals(2, reader.read(two, 0, 2));
        reader.mark(10);
        assertEquals(2, reader.read(two, 0, 2));
        assertEquals("cd", new String(two));
        reader.reset();
        assertEquals("cdef", readAll(reader, 4));
    }

    @Test
    public void resetsToAMarkBesideASurrogatePair() throws Exception {
        // The chars are x, high surrogate, low surrogate, y, z. With before = 2, the first read
        // ends on the high surrogate, so the mark falls between the halves and the single read
        // after it gives the low one.
        byte[] bytes = "x\uD83D\uDE00yz".getBytes(StandardCharsets.UTF_8);
        char[] cbuf = new char[10];
        // The mark is before the pair, then between its halves: reset must give back the low
        // surrogate that the conversion kept at the mark, and only that.
        for (int before = 1; before <= 2; before++) {
            Reader reader = reader(bytes, "UTF-8");
            assertEquals(before, reader.read(cbuf, 0, before));
            reader.mark(10);
            assertEquals(1, reader.read(cbuf, 0, 1));
            reader.reset();
            assertEquals("x\uD83D\uDE00yz".substring(before), readAll(reader, 10));
        }
    }

    @Test
    public void badBoundsAndClosedReader() throws Exception {
        Reader reader = reader(new byte[] { 'a' }, null);
        // Against an array of 3: a negative offset, a negative length, a range ending at 4, and a
        // range whose end overflows an int.
        int[][] bounds = { { -1, 1 }, { 0, -1 }, { 2, 2 }, { 1, Integer.MAX_VALUE } };
        for (int[] b : bounds) {
            try {
                reader.read(new char[3], b[0], b[1]);
                fail();
            } catch (ArrayIndexOutOfBoundsException e) {
                // expected
            }
        }
        // An empty range starting at the array's length is in bounds and reads nothing.
        assertEquals(0, reader.read(new char[3], 3, 0));

        // A second close must not throw.
        reader.close();
        reader.close();
        assertFalse(reader.markSupported());
        try {
            reader.read(new char[1], 0, 1);
            fail();
        } catch (IOException e) {
            // EDCErrorMessages gives category "EDC" and message 1 as its number alone.
            assertEquals("EDC: 1", e.getMessage());
        }
        try {
            reader.ready();
            fail();
        } catch (IOException e) {
            assertEquals("EDC: 1", e.getMessage());
        }
    }
}
