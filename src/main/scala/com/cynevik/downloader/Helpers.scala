package com.cynevik.downloader

trait Helpers {

  def isPreso(href: String) = {
    val extensions = Seq("pdf","ppt","pptx")
    // This is a case-sensitive suffix test with no dot: "a.PDF" fails, "notpdf" passes.
    extensions.exists(ext => href.endsWith(ext))
  }

}
