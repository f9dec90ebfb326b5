/*
 * Checks MainApp under Robolectric: each test builds a small PDF in memory, converts it, then
 * decodes the PNG or reads the error code, which getLastError returns once and then gives null.
 */
package org.syderia.pdftopng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class MainAppTest
{
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final MainApp app = new MainApp(activity, 1);

    // A PDF with the given number of 60x40 point pages, each drawing a red rectangle at x 10..30,
    // y 10..20 (from the bottom).
    private static byte[] pdf(int pages)
    {
        String kids = "";
        String objects = "";
        // Page objects are numbered from 3 and all share content object 9, so the numbers stay
        // distinct only while pages is at most 6.
        for (int i = 0; i < pages; i++)
        {
            kids += (3 + i) + " 0 R ";
            objects += (3 + i) + " 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 60 40]/Contents 9 0 R>>endobj\n";
        }
        // Sets a red fill, then fills a 20 by 10 rectangle at (10,10); /Length is taken from this
        // string, so it always matches the stream.
        String content = "1 0 0 rg 10 10 20 10 re f";
        return ("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n"
                + "2 0 obj<</Type/Pages/Kids[" + kids + "]/Count " + pages + ">>endobj\n" + objects
                + "9 0 obj<</Length " + content.length() + ">>stream\n" + content + "\nendstream endobj\n"
                + "trailer<</Root 1 0 R>>\n%%EOF").getBytes();
    }

    @Test
    public void showLoadsNativeLibrary()
    {
        app.show();
    }

    @Test
    public void convertsOnePagePdf()
    {
        byte[] png = app.convertPdfToPng(pdf(1));
        assertNull(app.getLastError());
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(60, bitmap.getWidth());
        assertEquals(40, bitmap.getHeight());
        // PDF y counts up from the bottom of the 40-high page, so y 10..20 becomes bitmap rows
        // 20..30: (20,25) is inside the rectangle, and (5,5) is outside it, where the background
        // stays transparent.
        assertEquals(Color.RED, bitmap.getPixel(20, 25));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(5, 5));
        // The cache directory must hold no files after a conversion.
        assertArrayEquals(new String[0], activity.getCacheDir().list());
    }

    @Test
    public void reportsEachErrorOnce()
    {
        assertNull(app.convertPdfToPng(new byte[0]));
        assertEquals("empty_pdf", app.getLastError());
        assertNull(app.getLastError());
        assertNull(app.convertPdfToPng(pdf(2)));
        assertEquals("pdf_page_count_not_one", app.getLastError());
        assertNull(app.convertPdfToPng("not a pdf".getBytes()));
        assertEquals("failed_to_load_pdf", app.getLastError());
        // A page of zero width can't be rendered; the page must still be closed.
        int open = ShadowCloseGuard.getErrors().size();
        // Changing the MediaBox to [0 0 0 40] keeps the file loadable but gives a page of zero
        // width.
        assertNull(app.convertPdfToPng(new String(pdf(1)).replace("[0 0 60", "[0 0 0").getBytes()));
        assertEquals("failed_to_load_pdf", app.getLastError());
        // An unchanged count means CloseGuard reported nothing left unclosed.
        assertEquals(open, ShadowCloseGuard.getErrors().size());
    }
}
