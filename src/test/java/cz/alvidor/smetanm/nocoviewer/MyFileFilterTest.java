/*
 * Checks MyFileFilter.addExtension: a dot and the extension are appended unless the last extension
 * already matches, ignoring case, so song.png with txt becomes song.png.txt.
 */
package cz.alvidor.smetanm.nocoviewer;

import static org.junit.Assert.*;

import org.junit.Test;

public class MyFileFilterTest {
    @Test
    public void addExtensionOnlyWhenTheLastOneDiffers() {
        assertEquals("song.png", MyFileFilter.addExtension("song", "png"));
        assertEquals("song.PNG", MyFileFilter.addExtension("song.PNG", "png"));
        assertEquals("a.b.png", MyFileFilter.addExtension("a.b.png", "png"));
        assertEquals("song.png.txt", MyFileFilter.addExtension("song.png", "txt"));
        assertEquals("song..xml", MyFileFilter.addExtension("song.", "xml"));
    }
}
