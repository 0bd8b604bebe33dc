/*
 * Shared by the cloud stand-ins (LocalDropbox, LocalBox, LocalLive): the folder each keeps its
 * state in, random hex for ids and tokens, and the properties files in that folder.
 */
package com.mivavan.stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Properties;

public final class LocalState
{
    private static final SecureRandom RANDOM = new SecureRandom();

    private LocalState()
    {
    }

    /** The folder named by the system property, by default name under java.io.tmpdir. */
    public static File folder(String property, String name)
    {
        return new File(System.getProperty(property,
                new File(System.getProperty("java.io.tmpdir"), name).getPath()));
    }

    /** A random non-negative long, in hex. */
    public static String randomHex()
    {
        return Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
    }

    /** A random int from 0 up to bound (exclusive). */
    public static int randomInt(int bound)
    {
        return RANDOM.nextInt(bound);
    }

    /** The state.properties in root; empty when there is none yet. */
    public static Properties load(File root)
    {
        return load(root, "state.properties");
    }

    public static void store(File root, Properties props)
    {
        store(root, "state.properties", props);
    }

    /** The named properties file in root; empty when there is none yet. */
    public static Properties load(File root, String name)
    {
        Properties props = new Properties();
        File file = new File(root, name);
        if (file.isFile())
        {
            try (InputStream in = new FileInputStream(file))
            {
                props.load(in);
            }
            catch (IOException e)
            {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        return props;
    }

    public static void store(File root, String name, Properties props)
    {
        File file = new File(root, name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file))
        {
            props.store(out, null);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
