/*
 * Converts the bytes of a one-page PDF into PNG bytes with Android's PdfRenderer, and reports
 * failures through a stored error code instead of exceptions. convertPdfToPng writes the input to
 * a temp file in the activity's cache directory, renders page 0 at its own size, compresses the
 * result to PNG and deletes the temp file in its finally block. After a null result, the caller
 * reads the reason once with getLastError. show posts this object to the UI thread, where run
 * loads the native library.
 */
package org.syderia.pdftopng;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class MainApp implements Runnable
{

    public MainApp(Activity activity, long v8Obj)
    {
        m_Activity = activity;
        m_V8Object = v8Obj;
    }

    public void run()
    { 
        System.loadLibrary("pdf_to_png_component");
    }
    
    public void show()
    {
        // run executes later on the UI thread, so the library may not be loaded yet when show
        // returns.
        m_Activity.runOnUiThread(this);
    }

    public byte[] convertPdfToPng(byte[] pdfBytes)
    {
        if (pdfBytes == null || pdfBytes.length == 0)
        {
            setLastError("empty_pdf");
            return null;
        }

        // Declared outside the try so that finally can delete it; it stays null if createTempFile
        // threw.
        File tempFile = null;
        try {
            // PdfRenderer works only with file descriptors, so we need to create a temp file
            tempFile = File.createTempFile("ml_pdf_", ".pdf", m_Activity.getCacheDir());
            try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                fos.write(pdfBytes);
            }

            try (ParcelFileDescriptor pfd = ParcelFileDescriptor.open(tempFile, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(pfd)) {

                // We expect only one page in PDF, so let's take the first page
                if (renderer.getPageCount() != 1)
                {
                    // Documents with zero pages and documents with several pages are both rejected
                    // here.
                    setLastError("pdf_page_count_not_one");
                    return null;
                }
 
                PdfRenderer.Page page = renderer.openPage(0);
                Bitmap bitmap;
                try {
                    int width = page.getWidth();
                    // Page size is in points and is used as pixels one to one, so a 595x842 page
                    // gives a 595x842 bitmap.
                    int height = page.getHeight();

                    // We can scale resolution if needed, for now let's use 1:1
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                }
                finally {
                    // The page is closed here, also when rendering throws, before
                    // try-with-resources closes the renderer.
                    page.close();
                }
 
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                // Recycling before checking ok frees the bitmap's pixels on both outcomes.
                bitmap.recycle();
                if (!ok)
                {
                    setLastError("png_compress_failed");
                    return null;
                }
                return baos.toByteArray();
            }
        }
        catch (Exception e)
        {
            // I/O errors and PdfRenderer failures on a malformed PDF all end up in this one code;
            // the details go only to the log.
            setLastError("failed_to_load_pdf");
            Log.w(TAG, "convertPdfToPng() failed", e);
            return null;
        }
        finally {
            if (tempFile != null)
            {
                //noinspection ResultOfMethodCallIgnored
                tempFile.delete();
            }
        }
    }

    // Returns last error text and clears it (pull semantics)
    public String getLastError()
    {
        // Reading clears the code, so a second call returns null until a new failure is set.
        if (lastError == null || lastError.isEmpty()) return null;
        String err = lastError;
        clearLastError();
        return err;
    }

    private void setLastError(String err)
    {
        // A null or empty code becomes a generic one, so getLastError never hands back an empty
        // string.
        if (err == null || err.isEmpty())
        {
            lastError = "SomethingWentWrong";
        } else { 
            lastError = err; 
        }
    }

    private void clearLastError()
    {
        lastError = null;
    }

    private Activity m_Activity;    

    private long m_V8Object;    
    /**
     * Holds one code only; a new failure overwrites one that was not read.
     */
    private String lastError;

    private static final String TAG = "1CComponent";     
}
