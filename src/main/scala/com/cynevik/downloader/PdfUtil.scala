/*
 * Lists a page's anchors through one shared HtmlUnit client with CSS and JavaScript switched off,
 * and streams a file from a URL into a local directory.
 */
package com.cynevik.downloader

import java.net.URI
import java.nio.file._
import com.gargoylesoftware.htmlunit.WebClient
import com.gargoylesoftware.htmlunit.html.{HtmlAnchor, HtmlPage}

object PdfUtil {

  lazy val client = new WebClient()
  lazy val opts = client.getOptions
  opts.setCssEnabled(false)
  opts.setJavaScriptEnabled(false)

  // The WebClient is not thread-safe, so callers use it one at a time.
  def getLinks(url: String): Array[HtmlAnchor] = client.synchronized {
    val page: HtmlPage = client.getPage(url)
    page.getByXPath("//a").toArray.map(_.asInstanceOf[HtmlAnchor])
  }

  def download(href: String, outDir: String = "/tmp") = {
    val url = href.replace("http://","").split("/")
    val uri = new URI("http", url(0), "/" + url.slice(1, url.length).mkString("/"), null)
    Files.createDirectories(Paths.get(outDir))
    // The file is opened directly, without the client or its lock, so several downloads can run in
    // parallel.
    val in = uri.toURL.openStream()
    try Files.copy(in, Paths.get(s"$outDir/${url.last}"), StandardCopyOption.REPLACE_EXISTING) finally in.close()
  }

}
