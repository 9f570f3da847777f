package EvriLor;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A <b>CacheOutputStream</b> implement a stream duplicator: when a client
 * writes to the stream, it goes both to the output stream an to a cache.
 */
class CacheOutputStream extends OutputStream {
    /**
     * Used only to reach the logger when a swallowed cache write fails, so it must be non-null
     * whenever swallowErrors is true and the cache can fail.
     */
    private CacheContext context = null;
    private OutputStream output = null;
    private CacheSink cache = null;

    /**
     * Creates a new CacheOutputStream.
     * <p>
     * Either stream may be null; writes then go only to the other one.
     *
     * @param output The output stream
     * @param cache  The cache stream
     */
    public CacheOutputStream(OutputStream output, CacheSink cache,
                             CacheContext context) throws IOException {
        super();

        this.output = output;
        this.cache = cache;
        this.context = context;
    }


    /**
     * Closes this output stream and releases any system resources associated
     * with this stream.
     */
    @Override
    public void close() throws IOException {
        if (this.output != null)
        {
            this.output.close();
            // Nulling after close makes a second close a no-op, and later writes and flushes skip
            // this stream.
            this.output = null;
        }
        if (this.cache != null)
        {
            this.cache.close();
            this.cache = null;
        }
    }

    /**
     * Close the cache related streams but keep the output stream open.
     */
    public void closeCache() throws IOException {
        // After this, writes, flushes and close reach only the output stream.
        if (this.cache != null)
        {
            this.cache.close();
            this.cache = null;
        }
    }

    /**
     * @return The cache.
     */
    public CacheSink getCache() {
        return cache;
    }

    /**
     * Flushes this output stream and forces any buffered output bytes
     * to be written out.
     */
    @Override
    public void flush() throws IOException {
        if (this.output != null)
            this.output.flush();
        if (this.cache != null)
            this.cache.flush();
    }

    /**
     * Writes the specified byte array to the output streams.
     *
     * @param b The data.
     */
    @Override
    public void write(byte[] b) throws IOException {
        // The output is written first; if it throws, the cache never sees these bytes.
        if (this.output != null)
            this.output.write(b);

        if (this.cache != null)
        {
            // When errors are swallowed, a failed cache write is logged and the output keeps
            // going, so the cache can end up missing bytes the output received.
            if (!this.swallowErrors)
            {
                // throw
                this.cache.write(b);
            }
            else
            {
                // swallow
                try
                {
                    this.cache.write(b);
                }
                catch (Exception e)
                {
                    this.context.logger.error("Could not write to cache stream.", e);
                }
            }
        }
    }

    /**
     * Writes the specified byte to this output streams.
     *
     * @param b The data.
     */
    @Override
    public void write(int b) throws IOException {
        if (this.output != null)
            this.output.write(b);

        if (this.cache != null)
        {
            if (!this.swallowErrors)
            {
                // throw
                this.cache.write(b);
            }
            else
            {
                // swallow
                try
                {
                    this.cache.write(b);
                }
                catch (Exception e)
                {
                    this.context.logger.error("Could not write to cache stream.", e);
                }
            }
        }
    }

    /**
     * Specifies how to handle errors that occur while writing to the
     * cache stream. The following are possible values:
     * <ul>
     *  <li/> true       (cache write errors are swallowed)
     *  <li/> false      (errors are thrown from <code>write</code> methods)
     * </ul>
     */
    public boolean swallowErrors = true;

}
