/*
 * Handles each request on a cached thread pool and always answers HTTP 200. Image routes skip the
 * token check and return the file's bytes, while API routes report 0, 403 or 404 in the JSON code
 * field. A listed album takes its first image's path, width and height as its own, plus the list
 * of images.
 */
package com.telmevel.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Replacement of the app's HTTP API server, which can't be had here. Under /welfare/ it answers
 * user/uuid, user/heartBeat and album/list from stubs/server/data.json, and image/{name} with
 * the files in stubs/server/images. An API request whose token is not md5(2 × timestamp + 10086)
 * is refused with code 403. start() runs it once per JVM on a free loopback port and points the
 * app at it through the system property beauty.baseUrl, which RetrofitRequest reads.
 */
public class ApiServer {

    private static final File HOME = new File("stubs/server");

    /**
     * The User-Agent of the last API request.
     */
    public static volatile String lastUserAgent;

    private final JSONObject data;

    private final String baseUrl;

    private ApiServer(String baseUrl) throws IOException {
        this.baseUrl = baseUrl;
        this.data = JSON.parseObject(new String(Files.readAllBytes(new File(HOME, "data.json").toPath()),
                StandardCharsets.UTF_8));
    }

    public static synchronized String start() throws IOException {
        String baseUrl = System.getProperty("beauty.baseUrl");
        if (baseUrl == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/welfare/";
            server.createContext("/welfare/", new ApiServer(baseUrl)::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            System.setProperty("beauty.baseUrl", baseUrl);
        }
        return baseUrl;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestURI().getPath().substring("/welfare/".length());
        byte[] body;
        if (route.startsWith("image/")) {
            body = Files.readAllBytes(image(route.substring("image/".length())).toPath());
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            body = JSON.toJSONBytes(answer(route, exchange));
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JSONObject answer(String route, HttpExchange exchange) throws IOException {
        Headers headers = exchange.getRequestHeaders();
        lastUserAgent = headers.getFirst("User-Agent");
        String timestamp = headers.getFirst("timestamp");
        if (timestamp == null || !md5(String.valueOf(2 * Long.parseLong(timestamp) + 10086))
                .equals(headers.getFirst("token"))) {
            return reply(403, "bad token", null);
        }
        switch (route) {
            case "user/uuid":
                return reply(0, "ok", new JSONObject().fluentPut("uuid", UUID.randomUUID().toString()));
            case "user/heartBeat":
                return reply(0, "ok", data.getJSONObject("heartBeat").fluentPut("timestamp", System.currentTimeMillis()));
            case "album/list":
                return reply(0, "ok", albums(query(exchange.getRequestURI().getRawQuery())));
            default:
                return reply(404, "no route " + route, null);
        }
    }

    /**
     * One page of the albums of the asked category, or of all when none is asked.
     */
    private List<JSONObject> albums(Map<String, String> query) throws IOException {
        String category = query.get("category");
        List<JSONObject> albums = new ArrayList<>();
        for (Object item : data.getJSONArray("albums")) {
            JSONObject album = (JSONObject) item;
            if (category == null || category.equals(album.getString("category"))) {
                albums.add(album);
            }
        }
        int size = data.getIntValue("pageSize");
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        List<JSONObject> answer = new ArrayList<>();
        for (JSONObject album : albums.subList(Math.min((page - 1) * size, albums.size()),
                Math.min(page * size, albums.size()))) {
            JSONArray images = new JSONArray();
            for (Object name : album.getJSONArray("images")) {
                BufferedImage image = ImageIO.read(image((String) name));
                images.add(new JSONObject().fluentPut("path", baseUrl + "image/" + name)
                        .fluentPut("width", image.getWidth()).fluentPut("height", image.getHeight()));
            }
            answer.add(((JSONObject) images.getJSONObject(0).clone()).fluentPut("images", images));
        }
        return answer;
    }

    private static File image(String name) {
        return new File(HOME, "images/" + name);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static JSONObject reply(int code, String message, Object data) {
        return new JSONObject().fluentPut("code", code).fluentPut("message", message).fluentPut("data", data);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
