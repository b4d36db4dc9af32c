package com.zalralor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * STAND-IN for the app's feed server and radio stream server, which can't be had here. It serves
 * the files of one folder on localhost. An .mp3 asked with "Icy-MetaData: 1" comes as an
 * audio/mpeg stream with icy-metaint: after every META_INT bytes of audio, a metadata block whose
 * StreamTitle is the file's name without ".mp3".
 * Run: java stubs/server/com/zalralor/stubs/StubServer.java [port, 8765] [folder, stubs/feeds]
 */
public class StubServer {
	public static final int META_INT = 8192;

	public static HttpServer start(int port, final File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(folder, exchange.getRequestURI().getPath());
				if (!file.isFile()) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				byte[] body = Files.readAllBytes(file.toPath());
				String name = file.getName();
				if (name.endsWith(".mp3")) {
					exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
					if ("1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"))) {
						exchange.getResponseHeaders().set("icy-metaint", String.valueOf(META_INT));
						body = withMetadata(body, name.substring(0, name.length() - 4));
					}
				}
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	static byte[] withMetadata(byte[] audio, String title) {
		byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
		int blocks = (text.length + 15) / 16;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i + META_INT <= audio.length; i += META_INT) {
			out.write(audio, i, META_INT);
			out.write(blocks);
			out.write(Arrays.copyOf(text, blocks * 16), 0, blocks * 16);
		}
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		File folder = new File(args.length > 1 ? args[1] : "stubs/feeds");
		start(port, folder);
		System.out.println("Serving " + folder + " on http://localhost:" + port + "/");
	}
}
