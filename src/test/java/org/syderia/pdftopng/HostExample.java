package org.syderia.pdftopng;

import android.app.Activity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Does the platform's part: creates MainApp over an activity, calls show(), then turns the PDF at
// the path in -Dpdf into a PNG at the path in -Dpng. Left out of the default test run by its name.
@RunWith(RobolectricTestRunner.class)
public class HostExample
{
    @Test
    public void run() throws Exception
    {
        MainApp app = new MainApp(Robolectric.buildActivity(Activity.class).setup().get(), 0);
        app.show();
        byte[] png = app.convertPdfToPng(Files.readAllBytes(Paths.get(System.getProperty("pdf"))));
        if (png == null)
        {
            System.out.println("error: " + app.getLastError());
            return;
        }
        Files.write(Paths.get(System.getProperty("png")), png);
        System.out.println("wrote " + png.length + " bytes to " + System.getProperty("png"));
    }
}
