package java.io;

import com.fenreren.tools.ArrayTools;
import com.fenreren.vm.support.err.EDCErrorMessages;
import com.fenreren.vm.support.util.EncodingConversion;

import ej.error.Message;

/**
 * Decodes bytes from the stream through the encoding conversion. Bytes that do not yet form a
 * character stay in a fixed 4096-byte buffer between calls. Every change to that buffer state
 * happens under lock.
 */
public class InputStreamReader extends Reader 
{
	private InputStream in;

    /* 
     * The pending bytes which need to be reused for the next decoding operation 
     * are stored in this array in the range [offsetPendingByte, offsetPendingByte + nbPendingBytes)
     * If offsetPendingByte + nbPendingBytes == workingBuffer.length,
     * then the content of workingBuffer[offsetPendingByte, offsetPendingByte + nbPendingBytes)
     * is copied to workingBuffer[0, nbPendingBytes)
     */
    private final byte[] workingBuffer;
    /**
     * Start of the pending range in workingBuffer. With nbPendingBytes it marks bytes read from
     * the stream but not yet decoded.
     */
    private int offsetPendingByte;
    /**
     * Count of pending bytes. It must satisfy offsetPendingByte + nbPendingBytes <=
     * workingBuffer.length.
     */
    private int nbPendingBytes;
    /**
     * Copy of the bytes pending at the last mark. They were read from the stream before its mark,
     * so reset puts them back as the pending bytes.
     */
    private byte[] markedBytes = new byte[0];
    /** The low surrogate that the conversion kept at the mark, or 0; reset puts it back. */
    private char markedLowSurrogate;
    private final EncodingConversion encodingConversion;

    /**
	 * Create an InputStreamReader that uses the default character encoding.
	 * @param in the input
	 * @throws NullPointerException if in is null.
	 */
	public InputStreamReader(InputStream in) 
	{
		this(in, EncodingConversion.DefaultEncoding);
	}

	/**
	 * Create an InputStreamReader that uses the given character encoding.
	 * @param in the input
	 * @param enc the character encoding
	 * @throws NullPointerException if in is null.
	 * @throws UnsupportedEncodingException if enc is not currently supported.
	 */
	public InputStreamReader(InputStream in, String enc) throws UnsupportedEncodingException
	{
	    this(in, EncodingConversion.getEncoding(enc));
	}

    /**
     * Create an InputStreamReader that uses the given character encoding.
     * @param in the input
     * @param enc the character encoding
     * @throws NullPointerException if in is null.
     */
    private InputStreamReader(InputStream in, EncodingConversion enc)
    {
        // The stream is checked here because both public constructors delegate to this one. The
        // encoding is not checked.
        if (in == null) {
            throw new NullPointerException();
        }
        this.in = in;
        this.encodingConversion = enc;

        // Working buffer dynamically allocated
        this.workingBuffer = new byte[4096];
    }

	/**
     * Close the underlying InputStream for this reader.  Any further attempt
     * to use this reader will result in an IOException, unless this method
     * is called again, in which case it will have no effect.
     * 
     * @throws IOException if an error occurs on the underlying InputStream.
	 */
	public void close() throws IOException 
	{
		// Setting in to null is the only closed marker. Later read, mark, reset and ready see null
		// and throw IOException, and a second close does nothing.
		synchronized (lock)
		{
			if (in != null) {
				in.close();
				in = null;
			}
		}
	}

    /**
     * Return the character encoding used by this reader.
     * 
     * @return the character encoding, or {@code null} if the stream has been closed.
     */
    public String getEncoding() {
        // After close this returns null even though encodingConversion is still set.
        return in != null ? encodingConversion.getEncoding() : null;
    }

    /**
     * Mark the InputStream so that it can be come back to it later after one can read some chars. 
     *  @see java.io.Reader#mark(int)
	 */
	public void mark(int readAheadLimit) throws IOException 
	{
		try {
			synchronized (lock)
			{
				// The pending bytes were read from the stream before its mark: they are kept, and
				// a copy of them, with the low surrogate the conversion keeps, is put back by reset.
				in.mark(readAheadLimit);
                markedBytes = new byte[nbPendingBytes];
                System.arraycopy(workingBuffer, offsetPendingByte, markedBytes, 0, nbPendingBytes);
                markedLowSurrogate = encodingConversion.getLowSurrogate();
			}
		}
		catch (NullPointerException e) {
			// On a closed reader in is null. The resulting NullPointerException becomes the
			// closed-stream IOException.
			throw new IOException(Message.at(new EDCErrorMessages(), 1));
		}
	}

    /**
     * Return true if the underlying InputStream support the mark.
     * @see java.io.Reader#markSupported()
	 */
	public boolean markSupported() {
		try {
			// A closed reader reports false instead of throwing.
			return in.markSupported();
		}
		catch (NullPointerException e) {
			// the reader is closed
		}
		return false;
	}

    /**
     * Read characters from the underlying InputStream.
     * 
     * @throws java.lang.NullPointerException is cbuf is null.
     * @throws java.lang.ArrayIndexOutOfBoundsException if one of the following conditions is met : 
     *      off &lt; 0
     *      off+len &gt; cbuf.length
     *      len &lt; 0
     * @see java.io.Reader#read(char[], int, int)
     */
	public int read(char[] cbuf, int off, int len) throws IOException 
	{
	    // Bounds are checked before the len == 0 shortcut, so bad arguments throw even when len is
	    // 0. A null cbuf throws NullPointerException here.
	    ArrayTools.checkBounds(cbuf.length, off, len);
		if (len == 0) {
			return 0;
		}

		/**
		 *  Synchronisation on the current object
		 */
		synchronized (lock)
		{
            // Local copies are read inside the lock, so a concurrent close cannot change them
            // during this call.
            InputStream in = this.in;
            EncodingConversion encodingConversion = this.encodingConversion;

            if (in != null) {

                /*
                 * If there are bytes available in the buffer, try to decode
                 * If the decoder decode something return the number
                 * If the decoder is not able to decode something and there is still workingBuffer free, continue
                 * If the decoder is not able to decode something and the workingBuffer is full, reorganize it
                 */

                // 1. Decode of the bytes remaining in the buffer.
                if (nbPendingBytes > 0) {

                    /*
                     * Decode nbPendingBytes from offsetPendingByte in 'buf' to '[off, off + len)' of cbuf.
                     * The number of characters which have been read are returned.
                     * The number of characters which have not been read is updated in 'offsetPendingByte'.
                     *
                     * If the range of bytes is a Byte Order Mark, decodeXXX reads ALL the BOM.
                     *
                     * nbPendingBytes cannot be 0 at entry.
                     */

                    int[] offsetPendingByteRef = {offsetPendingByte};
                    // decode moves offsetPendingByteRef[0] past the bytes it consumed. For
                    // example, offset 10 with 5 pending and 3 consumed gives new offset 13 and 2
                    // pending.
                    int nbDecoded = encodingConversion.decode(workingBuffer, offsetPendingByteRef, nbPendingBytes, cbuf, off, len);

                    if (nbDecoded > 0)
                    {
                        // Place again the index to the index to the next byte to be read
                        int newOffset = offsetPendingByteRef[0];
                        // This must run before offsetPendingByte is overwritten, because the
                        // consumed count is the difference between the two offsets.
                        nbPendingBytes -= newOffset - offsetPendingByte;
                        offsetPendingByte = newOffset;
                        return nbDecoded;
                    }

                    /*
                     * The bytes remaining in the buffer are not enough and it has not been possible to read something before.
                     * It will be probably need some bytes from the input stream to continue
                     * Reorganize if necessary the buffer to start from the first byte
                     */
                    if (offsetPendingByte > 0) {
                        // Nothing decoded, so the incomplete sequence moves to the front. For
                        // example, 2 bytes at 4094 move to 0 and 1, leaving 4094 bytes free for
                        // the next stream read.
                        System.arraycopy(workingBuffer, offsetPendingByte, workingBuffer, 0, nbPendingBytes);
                        offsetPendingByte = 0;
                    }
                }


                /*
                 * 2. Since the buffer was nonempty, but any bytes could be decoded, try to fill in the buffer and
                 * try to decode the result.
                 * First read the bytes from the inputstream which has been supplied to this object.
                 * If enough character are decoded, the buffer is updated and the result returned.
                 * If enough characters are not available from  the bytes remaining in the buffer, continue.
                 * Repeat the process : read bytes in the inputStream and try to decode it.
                 */

                for (;;)
                {
                    // prepare the indexes to read to append the new buffer
                    int offStart = offsetPendingByte + nbPendingBytes;

                    // The pending bytes reach the end of the buffer, so they move to the front to
                    // make room for the read.
                    if (offStart == workingBuffer.length)
                    {
                        System.arraycopy(workingBuffer, offsetPendingByte, workingBuffer, 0, nbPendingBytes);
                        offsetPendingByte = 0;
                        offStart = nbPendingBytes;
                    }

                    // Read some bytes from the inputStream
                    int nbRead = in.read(workingBuffer, offStart, workingBuffer.length - offStart);


                    // End of stream returns -1 at once. Any pending bytes that were not decoded
                    // stay in the buffer.
                    if (nbRead == -1) {
                        // End of the underlying stream
                        return -1;
                    }

                    // There is more bytes to read in the buffer
                    nbPendingBytes += nbRead;


                    // Decode again the avalaible bytes from offsetPendingByte in buf to [off, off+len) of cbuf.
                    int[] offsetPendingByteRef = {offsetPendingByte};
                    // Decoding always starts at offsetPendingByte and covers old and new pending
                    // bytes together, so a sequence split across reads is decoded as a whole.
                    int nbDecoded = encodingConversion.decode(workingBuffer, offsetPendingByteRef, nbPendingBytes, cbuf, off, len);


                    // Reorganize the context of the reader
                    if (nbDecoded > 0) {

                        // Place again the index to the index to the next byte to be read
                        int newOffset = offsetPendingByteRef[0];
                        nbPendingBytes -= newOffset - offsetPendingByte;
                        offsetPendingByte = newOffset;

                        return nbDecoded;
                    }
                }
            }
            else {
                // A closed reader throws the same IOException as mark, ready and reset.
                throw new IOException(Message.at(new EDCErrorMessages(), 1));
            }
		}
	}

    /**
     * Return true if the internal buffer is ready or the underlying stream is ready.
     * @see java.io.Reader#ready()
	 */
	public boolean ready() throws IOException 
	{
		try
		{
			synchronized (lock)
			{
				// Pending bytes count as ready even if they do not yet form a complete character.
				// On a closed reader, in.available throws NullPointerException, which becomes the
				// IOException below.
				return nbPendingBytes > 0 || in.available() > 0;
			}
		}
		catch (NullPointerException e) {
			throw new IOException(Message.at(new EDCErrorMessages(), 1));
		}
	}

    /**
     * Reset the strem to its marked position.
     * @see java.io.Reader#reset()
	 */
	public void reset() throws IOException 
	{
		/*
		 *  Synchronisation on the current object
		 */
		synchronized (lock)
		{
			try
			{
				// in.reset runs first, so if it throws IOException the pending bytes are kept.
				// They and the low surrogate are replaced by those at the mark only after the stream
				// is back at its mark.
				in.reset();
                offsetPendingByte = 0;
                nbPendingBytes = markedBytes.length;
                System.arraycopy(markedBytes, 0, workingBuffer, 0, nbPendingBytes);
                encodingConversion.setLowSurrogate(markedLowSurrogate);
			}
			catch (NullPointerException e)
			{
				throw new IOException(Message.at(new EDCErrorMessages(), 1));
			}
		}
	}
}
