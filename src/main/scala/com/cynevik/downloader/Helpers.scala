package com.cynevik.downloader

trait Helpers {

  def isPreso(href: String) = {
    val extensions = Seq("pdf","ppt","pptx")
    // The dotted extension counts, in any case: "a.PDF" passes, "notpdf" fails.
    extensions.exists(ext => href.toLowerCase.endsWith("." + ext))
  }

}
