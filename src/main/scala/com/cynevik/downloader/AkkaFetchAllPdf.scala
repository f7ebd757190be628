package com.cynevik.downloader

import akka.actor._

import com.cynevik.downloader.PdfUtil._

object AkkaFetchAllPdf extends App {
  val system = ActorSystem()
  val master = system.actorOf(Props[Master], "master")

  master ! Messages.Start
}

class Master extends Actor with ActorLogging {
  import Messages._

  var count = 0
  var start = 0L

  def receive = {
    case Start =>
      start = System.currentTimeMillis

      // Only anchors whose text is exactly this string count as conferences.
      val conferences = getLinks("http://www.oreilly.com/conferences/archive.html").filter(_.asText == "Speaker Slides & Video")

      count = conferences.length
      conferences.foreach { conf =>
        context.actorOf(Props[Conference]) ! conf.getHrefAttribute
      }

    case Increment =>
      count = count + 1

    case Finished =>
      count = count - 1
      // Shuts down once every conference and every Increment has been matched by a Finished; if the
      // archive lists no conference, the count stays 0 and shutdown never happens.
      if(count == 0) {
        val duration = System.currentTimeMillis - start
        println(s"Duration is $duration ms")
        context.system.shutdown
      }
  }
}

class Conference extends Actor with ActorLogging with Helpers {
  import Messages._

  def receive = {
    case conf: String => try {
      val links = getLinks(conf)
        .filter { a => isPreso(a.getHrefAttribute) }
        .map(_.getHrefAttribute)

      links.foreach { link =>
        // Here sender is the Master, which sent the conference URL.
        sender ! Increment
        // forward keeps the Master as sender, so the Downloader reports back to it
        context.actorOf(Props[Downloader]).forward(GetLink(link))
      }
    } finally {
      // All links are handed out, or the page failed: the Master stops holding this conference.
      sender ! Finished
    }
  }
}


class Downloader extends Actor with ActorLogging {
  import Messages._

  def receive = {
    case GetLink(href) =>
      println(Thread.currentThread + " " + href)
      try download(href, "/tmp/oreilly-akka")
      // Because the GetLink was forwarded, sender is the Master, not the Conference; a failed download counts too.
      finally sender ! Finished
  }
}

object Messages {
  case object Start
  case object Increment // one per started download, so the Master knows how many to wait for
  case class GetLink(url: String)
  case object Finished
}
