// Stand-in for the dashboard server, JDK only: `java stubs/Dashboard.java <port> <token>`.
// GET /health on 127.0.0.1 answers 200 for "Authorization: Bearer <token>", 401 otherwise.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

public class Dashboard {
  public static void main(String[] args) throws Exception {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
    server.createContext("/health", exchange -> {
      String auth = exchange.getRequestHeaders().getFirst("Authorization");
      exchange.sendResponseHeaders(("Bearer " + args[1]).equals(auth) ? 200 : 401, -1);
      exchange.close();
    });
    server.start();
    System.out.println("listening on " + args[0]);
  }
}
