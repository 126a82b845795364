/*
 * Stand-in for the vendor's licence server: a small HTTP server on this machine that reads each
 * request and refuses it. It never grants a licence.
 */
import com.sun.net.httpserver.HttpServer

class LicenseServer {
    static HttpServer start(int port) {
        def server = HttpServer.create(new InetSocketAddress(InetAddress.loopbackAddress, port), 0)
        server.createContext('/') { exchange ->
            exchange.requestBody.text
            def refusal = "Licence refused (${exchange.requestURI.path})".getBytes('UTF-8')
            exchange.sendResponseHeaders(403, refusal.length)
            exchange.responseBody.withStream { it << refusal }
        }
        server.start()
        server
    }
}
