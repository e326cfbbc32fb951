package com.brivolor.library.code.p187e.p191d.p194c.p195a;

import android.util.Pair;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads a packed resource file: the data file (name.mres) holds the resource files one after the
 * other, and the index file beside it (name.mres.idx) has one line per resource, "fileName offset
 * length", with offset and length in bytes. Lines that do not parse are skipped.
 */
public class MResFileReaderBase {
    static final String DATA_SUFFIX = ".mres";
    static final String INDEX_SUFFIX = ".mres.idx";

    final String indexPath;
    final String dataPath;
    /**
     * File name to (offset, length) in buffer, in index order.
     */
    protected Map<String, Pair<Integer, Integer>> entries = new LinkedHashMap<>();
    /**
     * The whole data file; empty until buildIndex() ran or when it could not be read.
     */
    protected ByteBuffer buffer = ByteBuffer.allocate(0);

    public MResFileReaderBase(String indexPath, String dataPath) {
        this.indexPath = indexPath;
        this.dataPath = dataPath;
    }

    /**
     * The (index, data) file names of the packed resources in dir, or null when it holds none. With
     * several, the first by name is taken.
     */
    public static Pair<String, String> getResFileNames(String dir) {
        String[] names = new File(dir).list();
        if (names == null) {
            return null;
        }
        Arrays.sort(names);
        for (String name : names) {
            if (name.endsWith(DATA_SUFFIX) && new File(dir, name + ".idx").isFile()) {
                return new Pair<>(name + ".idx", name);
            }
        }
        return null;
    }

    /**
     * Loads the data file and reads the index. Entries that reach past the data are dropped.
     */
    public void buildIndex() {
        entries.clear();
        byte[] data;
        try {
            data = readFile(new File(dataPath));
        } catch (IOException e) {
            buffer = ByteBuffer.allocate(0);
            return;
        }
        buffer = ByteBuffer.wrap(data);
        try (BufferedReader reader = new BufferedReader(new FileReader(indexPath))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length != 3) {
                    continue;
                }
                try {
                    int offset = Integer.parseInt(fields[1]);
                    int length = Integer.parseInt(fields[2]);
                    if (offset >= 0 && length >= 0 && (long) offset + length <= data.length) {
                        entries.put(fields[0], new Pair<>(offset, length));
                    }
                } catch (NumberFormatException e) {
                }
            }
        } catch (IOException e) {
        }
    }

    private static byte[] readFile(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return read == data.length ? data : Arrays.copyOf(data, read);
        }
    }
}
