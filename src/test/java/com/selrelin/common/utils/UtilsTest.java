/*
 * Checks the ZipUtils, StringUtils, GraphUtils and FileUtils helpers: zip entry lookup, key-bound
 * encryption, colour text round trips, URL name parsing and recursive delete. Files are made in a
 * TemporaryFolder, and native graphics mode makes Bitmap encode real PNGs.
 */
package com.selrelin.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.GeneralSecurityException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a 20 by 20 PNG of one colour. The name may hold a subfolder, which must already
     * exist.
     */
    private File png(String name, int color) throws Exception {
        File file = tmp.newFile(name);
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void unzipTextFindsTheNamedEntryOrNull() throws Exception {
        byte[] zip = ZipUtils.zipText("{\"a\":1}", "lockbot.json");
        assertEquals("{\"a\":1}", ZipUtils.unzipText(new ByteArrayInputStream(zip), "lockbot.json"));
        // Asking for an entry name the zip lacks gives null rather than an exception.
        assertNull(ZipUtils.unzipText(new ByteArrayInputStream(zip), "json.txt"));
    }

    @Test
    public void decryptNeedsTheKeyItWasEncryptedWith() throws Exception {
        String cipher = StringUtils.encrypt("356938035643809", "{\"ThemeName\":\"x\"}");
        assertEquals("{\"ThemeName\":\"x\"}", StringUtils.decrypt("356938035643809", cipher));
        try {
            // Decrypting with a different key must throw GeneralSecurityException; fail is reached
            // only if decrypt returns.
            StringUtils.decrypt("012345678901234", cipher);
            fail();
        } catch (GeneralSecurityException expected) {
        }
    }

    @Test
    public void themeColoursRoundTrip() {
        // Alpha 0x80 survives the toColor/parseColor round trip. Six hex digits with no alpha
        // parse as opaque, and null parses as white.
        assertEquals(0x80123456, GraphUtils.parseColor(GraphUtils.toColor(0x80123456)));
        assertEquals(0xFF999999, GraphUtils.parseColor("999999"));
        assertEquals(Color.WHITE, GraphUtils.parseColor(null));
    }

    @Test
    public void fileNamesAndRecursiveDelete() throws Exception {
        // The dot in folder b.c is ignored: the extension and the name come from the last path
        // segment only.
        assertEquals("jpg", FileUtils.getExtension("http://albums.example/a/b.c/pic.jpg"));
        assertEquals("pic.jpg", FileUtils.getName("http://albums.example/a/b.c/pic.jpg"));
        File folder = tmp.newFolder("theme");
        png("theme/bg.png", Color.BLACK);
        new File(folder, "style").mkdir();
        png("theme/style/slider.png", Color.BLACK);
        // Deletes a folder holding a file and a nonempty subfolder, and returns true. A null
        // argument must not throw.
        assertTrue(FileUtils.deleteQuietly(folder));
        assertFalse(folder.exists());
        FileUtils.deleteQuietly(null);
    }
}
