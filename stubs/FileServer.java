/*
 * Stand-in for the app's file server: GET /files answers the files of stubs/catalogue.tsv as JSON,
 * filtered by ?category=N (0: all) or ?filetype=T, sorted by ?sort=column,desc|asc.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;

public class FileServer {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        server.createContext("/files", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
            byte[] body = list(query).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("file server on http://127.0.0.1:8089/files");
    }

    static String list(Map<String, String> query) throws java.io.IOException {
        List<String> lines = Files.readAllLines(Paths.get("stubs/catalogue.tsv"));
        List<String> columns = Arrays.asList(lines.get(0).split("\t"));
        String category = query.getOrDefault("category", "0"), filetype = query.get("filetype");
        List<String[]> files = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] file = line.split("\t");
            if ((category.equals("0") || category.equals(file[columns.indexOf("category")]))
                    && (filetype == null || filetype.equals(file[columns.indexOf("filetype")]))) {
                files.add(file);
            }
        }
        String[] sort = query.getOrDefault("sort", "time,desc").split(",");
        int key = columns.indexOf(sort[0]);
        // numbers and dates compare as written: the shorter first, then by character
        Comparator<String[]> order = Comparator.comparing((String[] file) -> file[key].length()).thenComparing(file -> file[key]);
        files.sort(sort[1].equals("desc") ? order.reversed() : order);
        StringJoiner json = new StringJoiner(",", "[", "]");
        for (String[] file : files) {
            StringJoiner object = new StringJoiner(",", "{", "}");
            for (int i = 0; i < file.length; i++) {
                object.add('"' + columns.get(i) + "\":\"" + file[i].replace("\"", "\\\"") + '"');
            }
            json.add(object.toString());
        }
        return json.toString();
    }
}
