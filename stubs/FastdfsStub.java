/*
 * Stand-in for a FastDFS tracker and storage server on one TCP port, for tests and local runs
 * (FastDFS can't be had here). The tracker's "query store" names this same port as the storage
 * server; the storage's "upload file" keeps the bytes and answers with the group and a new remote
 * file name that keeps the file's extension.
 * Run alone: java stubs/FastdfsStub.java PORT
 */
package stubs;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FastdfsStub {

    private static final String GROUP = "group1";
    private static final byte CMD_RESP = 100;
    private static final byte CMD_QUERY_STORE = 101;
    private static final byte CMD_UPLOAD_FILE = 11;

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final ServerSocket server;

    public FastdfsStub(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /**
     * The bytes stored under "group/remote file name", or null.
     */
    public byte[] file(String path) {
        return files.get(path);
    }

    private void serve(Socket socket) {
        try (socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            while (true) {
                long length = in.readLong();
                byte cmd = in.readByte();
                in.readByte();
                if (cmd == CMD_QUERY_STORE) {
                    ByteBuffer body = ByteBuffer.allocate(40);
                    body.put(fixed(GROUP, 16)).put(fixed("127.0.0.1", 15)).putLong(port()).put((byte) 0);
                    reply(out, body.array());
                } else if (cmd == CMD_UPLOAD_FILE) {
                    in.readByte();
                    byte[] content = new byte[(int) in.readLong()];
                    byte[] ext = new byte[6];
                    in.readFully(ext);
                    in.readFully(content);
                    String suffix = new String(ext, StandardCharsets.UTF_8).trim();
                    String name = "M00/00/00/" + UUID.randomUUID().toString().replace("-", "") + (suffix.isEmpty() ? "" : "." + suffix);
                    files.put(GROUP + "/" + name, content);
                    reply(out, ByteBuffer.allocate(16 + name.length()).put(fixed(GROUP, 16)).put(name.getBytes(StandardCharsets.UTF_8)).array());
                } else {
                    // Any other command, such as download or delete, closes the connection without
                    // a reply. A real FastDFS server answers those commands.
                    in.skipNBytes(length);
                    return;
                }
            }
        } catch (EOFException e) {
            // the client closed the connection
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static byte[] fixed(String value, int size) {
        byte[] field = new byte[size];
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, size));
        return field;
    }

    private static void reply(OutputStream out, byte[] body) throws IOException {
        out.write(ByteBuffer.allocate(10 + body.length).putLong(body.length).put(CMD_RESP).put((byte) 0).put(body).array());
        out.flush();
    }

    public static void main(String[] args) throws Exception {
        System.out.println("FastDFS stand-in on port " + new FastdfsStub(Integer.parseInt(args[0])).port());
        Thread.currentThread().join();
    }
}
