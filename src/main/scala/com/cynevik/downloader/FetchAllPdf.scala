/*
 * Collects the conference pages titled "Speaker Slides & Video", then every pdf, ppt or pptx link
 * on them, and downloads each link on a thread pool before printing the total time. All pages are
 * scanned on the main thread before any download starts.
 */
package com.cynevik.downloader

import com.cynevik.downloader.PdfUtil._
import java.util.concurrent.{Executors, TimeUnit}

object FetchAllPdf extends App with Helpers {
  val start = System.currentTimeMillis()
  val conferences = getLinks("http://www.oreilly.com/conferences/archive.html").filter(_.asText() == "Speaker Slides & Video")

  val pdfs = conferences.flatMap(conf => {
    println(conf.getHrefAttribute)
    getLinks(conf.getHrefAttribute).filter(a => isPreso(a.getHrefAttribute)).map(a => {
      new Runnable {
        def run(): Unit = {
          println(Thread.currentThread())
          download(a.getHrefAttribute, "/tmp/oreilly-java")
        }
      }
    })
  })

  /**
   * At most 18 downloads run at once, and the rest wait in the queue.
   */
  val pool = Executors.newFixedThreadPool(18)
  pdfs.foreach(pool.execute)
  // Wait for the downloads, so the duration covers them too.
  pool.shutdown()
  pool.awaitTermination(Long.MaxValue, TimeUnit.MILLISECONDS)

  val duration = System.currentTimeMillis() - start
  println(s"Duration is $duration ms")
}
