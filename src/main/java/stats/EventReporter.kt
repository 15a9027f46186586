/*
 * Logs each event's parts comma-joined under the tag EventReporter; reportSub prepends "sub".
 */
package stats

import logging.core.Logger

/** Records the app's statistics events in the log. */
object EventReporter {
    fun report(vararg event: String) = Logger.tag("EventReporter").d(event.joinToString(","))

    fun reportSub(subEvent: String) = report("sub", subEvent)
}
