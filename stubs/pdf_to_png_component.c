/* Stand-in for the add-in's native library pdf_to_png_component, which the platform ships with
   the add-in on a device. MainApp declares no native methods, so it exports nothing: loading it
   is all that show() needs. */
