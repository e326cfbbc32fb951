/*
 * Tests ResourceDownloadHelper.download against a local HTTP server that serves zip files from a
 * temporary folder. A good zip unpacks into its target folder, and a missing file fails. A zip
 * with an entry that climbs out of the target folder fails, writes nothing outside it, and leaves
 * nothing that hasFiles counts. After each download the test waits until two callbacks have been
 * heard: start, then success or failure. Last, the once-missing zip is served and fetched again
 * under the same name, to show that a failed download doesn't block a retry.
 */
package com.brinelin.imageeditlibrary.editimage.resource.download;

import static com.brinelin.imageeditlibrary.editimage.fragment.AssetTools.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.brinelin.imageeditlibrary.editimage.fragment.AssetTools;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pack downloads every asset tool starts: fetched, unpacked, and nothing left behind when they fail. */
@RunWith(RobolectricTestRunner.class)
public class ResourceDownloadHelperTest {
    /**
     * JUnit creates a fresh temporary folder for each test and deletes it afterwards, so zips and
     * unpacked packs never carry over.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private File served;

    @Before
    public void setUp() throws Exception {
        served = folder.newFolder("served");
        // good.zip holds one entry, a.png, with three bytes.
        zip(new File(served, "good.zip"), "a.png");
        // an entry that would land beside the target folder
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(served, "evil.zip")))) {
            out.putNextEntry(new ZipEntry("fine.png"));
            out.closeEntry();
            // Unpacked into the unsafe folder, this path resolves to the temporary root, where the
            // test later checks that no evil.png appears.
            out.putNextEntry(new ZipEntry("../evil.png"));
            out.closeEntry();
        }
        // The server serves the files of the served folder by name.
        server = AssetTools.startServer(served);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void zip(File file, String entry) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(new byte[]{1, 2, 3});
            out.closeEntry();
        }
    }

    /** Downloads name into dir and returns the callbacks heard, in order. */
    private static List<String> download(String name, File dir) throws Exception {
        final List<String> heard = new ArrayList<>();
        // The URL ends with the file name on the app's local port; the name is also passed as the
        // two string arguments after the target path.
        ResourceDownloadHelper.download(RuntimeEnvironment.getApplication(), "http://localhost:" + LocalServer.PORT + "/" + name,
                dir.getPath(), name, name, new IResourceDownloadCallback() {
                    @Override
                    public void onStart() {
                        heard.add("start");
                    }

                    @Override
                    public void onSuccess() {
                        heard.add("success");
                    }

                    @Override
                    public void onFailure() {
                        heard.add("failure");
                    }
                });
        // The callbacks may arrive after download returns, so the list is polled until it holds
        // two entries.
        waitFor(name + " ends", () -> heard.size() == 2);
        return heard;
    }

    @Test
    public void aPackIsUnpackedAndAMissingOrUnsafeOneFailsLeavingNothing() throws Exception {
        File good = folder.newFolder("good");
        // List equality also checks order, so start must come before success.
        assertEquals(List.of("start", "success"), download("good.zip", good));
        // The target folder holds exactly the unpacked a.png and nothing else, such as the zip
        // itself.
        assertArrayEquals(new String[]{"a.png"}, good.list());

        // This folder is only named, not created, unlike the others made by newFolder.
        File missing = new File(folder.getRoot(), "missing");
        assertEquals(List.of("start", "failure"), download("missing.zip", missing));
        assertFalse(ResourceDownloadHelper.hasFiles(missing));

        File unsafe = folder.newFolder("unsafe");
        // The zip downloads, but its escaping entry makes the unpack fail.
        assertEquals(List.of("start", "failure"), download("evil.zip", unsafe));
        assertFalse(new File(folder.getRoot(), "evil.png").exists());
        // nothing of it is taken for a downloaded pack
        assertFalse(ResourceDownloadHelper.hasFiles(unsafe));

        // a failed download does not hold its name: the same pack can be fetched again
        server.stop(0);
        zip(new File(served, "missing.zip"), "b.png");
        server = AssetTools.startServer(served);
        // The same name and target folder as the failed attempt above now succeed.
        assertEquals(List.of("start", "success"), download("missing.zip", missing));
        assertTrue(new File(missing, "b.png").isFile());
    }
}
