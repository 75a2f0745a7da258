package com.drabefen.configcenter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 替身：配置中心服务器（Stand-in for the config-center server that the app asks for its server
 * addresses; the real one can't be had here).
 * A small local HTTP server (the JDK's com.sun.net.httpserver) on 127.0.0.1. It answers
 * POST {@value #PATH} whose body is the app's ServerAddressRequestDto JSON (it must name its
 * terminal) with the content of a plain data file, read anew on every request, so a test or the
 * start may rewrite the file. The data file is JSON shaped as ServerAddressResultDto expects;
 * {@link #DEFAULT_DATA_FILE} is the one the start uses.
 * The app reaches it through the engine setting engine.customServerUrl (default
 * http://127.0.0.1:18090/configCenter/serverAddress).
 */
public class ConfigCenterServer {

    public static final String PATH = "/configCenter/serverAddress";
    /**
     * 默认数据文件，相对项目目录
     */
    public static final String DEFAULT_DATA_FILE = "stubs/com/drabefen/configcenter/server-address.json";

    private final HttpServer server;
    private final File dataFile;

    private ConfigCenterServer(HttpServer server, File dataFile) {
        this.server = server;
        this.dataFile = dataFile;
    }

    /**
     * @param port 0 取一个空闲端口
     */
    public static ConfigCenterServer start(int port, File dataFile) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ConfigCenterServer configCenter = new ConfigCenterServer(httpServer, dataFile);
        httpServer.createContext(PATH, configCenter::handle);
        httpServer.start();
        return configCenter;
    }

    /**
     * 服务器地址请求的 URL，即 engine.customServerUrl 的第一段
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "{\"error\":\"POST only\"}");
            } else if (!namesTerminal(exchange)) {
                reply(exchange, 400, "{\"error\":\"the request names no terminal\"}");
            } else if (!dataFile.isFile()) {
                reply(exchange, 500, "{\"error\":\"no data file " + dataFile.getName() + "\"}");
            } else {
                reply(exchange, 200, new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private static boolean namesTerminal(HttpExchange exchange) {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject request = JsonParser.parseReader(reader).getAsJsonObject();
            return request.has("terminal") && !request.get("terminal").getAsString().isEmpty();
        } catch (RuntimeException | IOException e) {
            return false;
        }
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // 空文件也是一个应答：长度 0 时用 -1 表示没有 body
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
