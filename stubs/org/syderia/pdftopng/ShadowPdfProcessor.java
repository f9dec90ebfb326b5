/*
 * Loads the whole PDF with PDFBox and sizes pages from their crop box; pages are drawn into an AWT
 * image whose pixels are copied into the bitmap.
 */
package org.syderia.pdftopng;

// Stand-in for the device's PDF renderer (pdfium): a Robolectric shadow of
// android.graphics.pdf.PdfProcessor, the class under PdfRenderer on SDK 35, that hands the work
// on to Apache PDFBox. Registered in robolectric.properties.

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = PdfProcessor.class, isInAndroidSdk = false)
public class ShadowPdfProcessor
{
    private PDDocument document;

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException
    {
        // The stream is left open: the descriptor belongs to the caller.
        document = Loader.loadPDF(new FileInputStream(input.getFileDescriptor()).readAllBytes());
    }

    @Implementation
    protected int getNumPages()
    {
        return document.getNumberOfPages();
    }

    @Implementation
    protected int getPageWidth(int pageNum)
    {
        return (int) cropBox(pageNum).getWidth();
    }

    @Implementation
    protected int getPageHeight(int pageNum)
    {
        return (int) cropBox(pageNum).getHeight();
    }

    @Implementation
    protected void retainPage(int pageNum)
    {
    }

    @Implementation
    protected void releasePage(int pageNum)
    {
    }

    /**
     * This stub ignores clip, transform, params and renderFormFields and stretches the whole crop
     * box over the bitmap, unlike the device renderer, which applies the given clip and transform.
     */
    @Implementation
    protected void renderPage(int pageNum, Bitmap bitmap, Rect clip, Matrix transform,
            RenderParams params, boolean renderFormFields) throws IOException
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setBackground(new Color(0, 0, 0, 0));
        PDRectangle box = cropBox(pageNum);
        new PDFRenderer(document).renderPageToGraphics(pageNum, graphics,
                width / box.getWidth(), height / box.getHeight());
        graphics.dispose();
        bitmap.setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height);
    }

    @Implementation
    protected void ensurePdfDestroyed() throws IOException
    {
        if (document != null)
        {
            document.close();
            document = null;
        }
    }

    private PDRectangle cropBox(int pageNum)
    {
        return document.getPage(pageNum).getCropBox();
    }
}
