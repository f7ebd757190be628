/*
 * Computes factorials of eight fixed numbers concurrently: the master starts one calculator actor
 * per number, collects each reply, and shuts the system down once replies equal inputs.
 */
package com.cynevik.factorial

import akka.actor._

import scala.annotation.tailrec
import scala.collection.mutable.ListBuffer

object FactorialApp extends App {

  val system = ActorSystem("factorial")

  val master = system.actorOf(Props[Master])

}

class Master extends Actor with ActorLogging {

  val inputs = List(200000, 180000, 320000, 280000, 220000, 420000, 550000, 480000)
  /**
   * Results are kept in reply order, which need not match input order.
   */
  var outputs = ListBuffer.empty[BigInt]

  inputs.foreach { input =>
    context.actorOf(Props[FactorialCalculator]) ! input
  }

  def receive = {
    case (num: Int, fac: BigInt) =>
      outputs += fac

      // stop once every input has produced a result
      if( outputs.size == inputs.size) {
        context.system.shutdown()
      }
  }
}

class FactorialCalculator extends Actor {

  def receive = {
    case num: Int =>
      println(Thread.currentThread())
      sender ! (num, factor(num))
  }

  private def factor(num: Int): BigInt = {
    factorTail(num, 1)
  }

  @tailrec
  private def factorTail(num: Int, acc: BigInt): BigInt = {
    num match {
      case 0 => acc
      // Example: factorTail(3, 1) steps to (2, 3), (1, 6), (0, 6), returning 6.
      case _ => factorTail(num - 1, num * acc)
    }
  }
}
