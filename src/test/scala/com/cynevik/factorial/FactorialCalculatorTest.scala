/*
 * Checks that the factorial actor answers a number with the pair of that number and its factorial.
 */
package com.cynevik.factorial

import akka.actor.{ActorSystem, Props}
import akka.pattern.ask
import akka.util.Timeout
import org.junit.Assert.assertEquals
import org.junit.Test

import scala.concurrent.Await
import scala.concurrent.duration._

class FactorialCalculatorTest {

  @Test def answersTheNumberWithItsFactorial(): Unit = {
    val system = ActorSystem("test")
    implicit val timeout = Timeout(10.seconds)
    try {
      val calculator = system.actorOf(Props[FactorialCalculator])
      // Covers zero, whose factorial is 1, and 5, whose factorial is 120.
      for ((num, fac) <- Seq(0 -> BigInt(1), 5 -> BigInt(120)))
        assertEquals((num, fac), Await.result(calculator ? num, timeout.duration))
    } finally system.terminate()
  }
}
