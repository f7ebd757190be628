/*
 * Runs two PDF downloaders end to end against a local Python HTTP server, which is started once
 * before all tests and destroyed after them. Each end-to-end test clears its output directory,
 * runs the program's main, then compares file names and bytes with the served slides directory. A
 * third test sends each Akka actor an unreachable link directly and expects Finished back.
 */
package com.cynevik.downloader

import akka.actor.{ActorSystem, Props}
import akka.pattern.ask
import akka.util.Timeout
import java.io.File
import java.net.Socket
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.{AfterClass, BeforeClass, Test}

import scala.concurrent.Await
import scala.concurrent.duration._
import scala.util.Try

object DownloaderTest {
  var site: Process = _

  // The stand-in site, served as the README says; the JVM's hosts file points the programs at it.
  @BeforeClass def startSite(): Unit = {
    site = new ProcessBuilder("python3", "-m", "http.server", "80", "--bind", "127.0.0.1", "--directory", "stubs/site")
      .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
    val deadline = System.currentTimeMillis + 10000
    // Polls every 100 ms until a connection succeeds, giving up after 10 seconds; the tests still
    // run after a timeout.
    while (Try(new Socket("127.0.0.1", 80).close()).isFailure && System.currentTimeMillis < deadline) Thread.sleep(100)
  }

  @AfterClass def stopSite(): Unit = site.destroy()

  def delete(dir: String): Unit = {
    // Option covers listFiles returning null for a missing directory; only one level of files is
    // removed.
    Option(new File(dir).listFiles).foreach(_.foreach(_.delete()))
    new File(dir).delete()
  }

  /**
   * Bytes become a Seq so that map equality compares contents, since arrays compare by reference.
   */
  def files(dir: String) = new File(dir).listFiles.map(f => f.getName -> Files.readAllBytes(f.toPath).toSeq).toMap
}

class DownloaderTest {
  import DownloaderTest._

  @Test def fetchAllPdfSavesEveryPresentation(): Unit = {
    delete("/tmp/oreilly-java")
    FetchAllPdf.main(Array())
    assertEquals(files("stubs/site/slides"), files("/tmp/oreilly-java"))
  }

  @Test def akkaFetchAllPdfSavesEveryPresentationAndShutsDown(): Unit = {
    delete("/tmp/oreilly-akka")
    AkkaFetchAllPdf.main(Array())
    // Waiting for termination, up to 60 seconds, lets every file be written before comparing.
    Await.ready(AkkaFetchAllPdf.system.whenTerminated, 60.seconds)
    assertEquals(files("stubs/site/slides"), files("/tmp/oreilly-akka"))
  }

  // A conference page or presentation that fails still reports Finished, or the Master would wait for ever.
  @Test def akkaConferenceAndDownloaderReportFinishedWhenTheirLinkFails(): Unit = {
    val system = ActorSystem("failing")
    implicit val timeout = Timeout(10.seconds)
    try Seq(Props[Conference] -> "http://www.oreilly.com/conferences/gone.html",
            Props[Downloader] -> Messages.GetLink("http://www.oreilly.com/slides/gone.pdf")).foreach { case (props, message) =>
      assertEquals(Messages.Finished, Await.result(system.actorOf(props) ? message, 10.seconds))
    } finally system.terminate()
  }
}
