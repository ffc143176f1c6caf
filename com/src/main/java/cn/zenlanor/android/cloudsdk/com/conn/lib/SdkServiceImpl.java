/*
 * Runs one TCP connection to the MC server: connServer installs a new socket, run connects, logs
 * in and reads frames until the socket fails, and dispatch routes each frame. sendData records a
 * Pending under a fresh seq, and the sender thread writes the frame once a logged-in socket
 * exists. The socket and logined fields, guarded by this, name the current connection; a thread
 * whose socket is no longer current stops reporting, so only the newest connection is heard.
 */
package cn.zenlanor.android.cloudsdk.com.conn.lib;

import cn.zenlanor.android.cloudsdk.com.AuthInfo;
import cn.zenlanor.android.cloudsdk.com.IResponseCallback;
import cn.zenlanor.android.cloudsdk.com.ResponseCode;
import cn.zenlanor.android.cloudsdk.com.aidl.Cmd;
import cn.zenlanor.android.cloudsdk.com.conn.constant.ConnStatusEnum;
import cn.zenlanor.android.cloudsdk.com.handle.XRequestHandle;
import cn.zenlanor.android.cloudsdk.com.pb.nano.ConnectResult;
import cn.zenlanor.android.cloudsdk.com.util.PBDataConverter;
import cn.zenlanor.android.cloudsdk.com.util.SdkLog;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The TCP client of the MC server. A frame is a 4-byte big-endian length of the rest, a 2-byte
 * serviceId, a 2-byte cmdId, a 4-byte seq and the protobuf body. A reply carries its request's
 * seq; a frame with seq 0 is a push.
 */
public class SdkServiceImpl {
    /**
     * The MC server's host: this machine, where the stub MC server runs.
     */
    public static final String HOST_MC = "localhost";

    /**
     * Milliseconds allowed for the TCP connect; a host that never answers ends in ERROR after 10
     * seconds.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    /**
     * Largest length field accepted, 16 * 1024 * 1024 = 16,777,216 bytes, which bounds the body
     * array readFrame allocates.
     */
    private static final int MAX_FRAME = 16 * 1024 * 1024;
    /**
     * The login request run sends, and the reply command it must receive before the connection
     * counts as logged in.
     */
    private static final Cmd LOGIN = new Cmd(1, 1);
    private static final Cmd LOGIN_RESP = new Cmd(1, 2);

    private final SdkLog log = SdkLog.getLogger(SdkServiceImpl.class);
    /**
     * One daemon thread writes every request frame, so frames leave in the order send was called
     * and callers never block on the socket.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "mc-sender");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Starts at 0, so the first seq is 1; 0 stays reserved for pushes.
     */
    private final AtomicInteger lastSeq = new AtomicInteger();
    /**
     * Outstanding requests by seq; an entry is removed at most once, by dispatch or by fail, so
     * each callback fires at most once.
     */
    private final Map<Integer, Pending<?>> pending = new ConcurrentHashMap<>();
    /**
     * Read once into a local before each use, so a concurrent setListener cannot leave a null
     * between the check and the call.
     */
    private volatile IServiceWrapper.IServiceListener listener;
    /** The current connection, and the same socket once its login succeeded. */
    private Socket socket;
    private Socket logined;

    public void setListener(IServiceWrapper.IServiceListener listener) {
        this.listener = listener;
    }

    /**
     * Drops any earlier connection, then connects and logs in on a thread of its own.
     */
    public void connServer(boolean findServer, final String host, final int port, final AuthInfo authInfo) {
        final Socket connection = new Socket();
        Socket previous;
        // The new socket is installed before the old one is closed, so the old thread's release
        // and report calls find it superseded and stay silent.
        synchronized (this) {
            previous = socket;
            socket = connection;
            logined = null;
        }
        if (previous != null) {
            closeQuietly(previous);
            // Requests waiting on the old connection fail here; closing the old socket also makes
            // its read loop throw and end.
            failPending(ResponseCode.DISCONNECTED);
        }
        Thread thread = new Thread(() -> run(connection, host, port, authInfo), "mc-connection");
        thread.setDaemon(true);
        thread.start();
    }

    public void logout() {
        synchronized (this) {
            // Closing ends the run thread's read loop; with socket now null its release returns
            // false, so only this method reports, with LOGOUT.
            closeQuietly(socket);
            socket = null;
            logined = null;
        }
        failPending(ResponseCode.DISCONNECTED);
        report(ConnStatusEnum.LOGOUT);
    }

    public <T extends MessageNano> XRequestHandle<T> sendData(final Cmd cmd, final MessageNano body, final Cmd relatedResp, final Class<T> respClass) {
        // Each request call makes a new Pending and so a new seq and frame; building the handle
        // sends nothing.
        return new XRequestHandle<T>() {
            @Override
            protected void start(IResponseCallback<T> callback) {
                send(cmd, body, new Pending<>(relatedResp, respClass, callback));
            }
        };
    }

    private void send(final Cmd cmd, final MessageNano body, Pending<?> request) {
        final int seq = nextSeq();
        // Stored before the frame is queued, so even a fast reply finds its Pending.
        pending.put(seq, request);
        sender.execute(() -> {
            Socket connection;
            synchronized (SdkServiceImpl.this) {
                // Read at write time on the sender thread, so a request made during login fails
                // with NOT_CONNECTED instead of waiting.
                connection = logined;
            }
            if (connection == null) {
                fail(seq, ResponseCode.NOT_CONNECTED);
                return;
            }
            try {
                // A request already failed by logout, reconnect or disconnect is gone from pending
                // and is not written.
                if (pending.containsKey(seq)) {
                    writeFrame(connection, cmd, seq, MessageNano.toByteArray(body));
                }
            } catch (IOException e) {
                fail(seq, ResponseCode.DISCONNECTED);
            }
        });
    }

    private int nextSeq() {
        // Past Integer.MAX_VALUE the increment wraps to Integer.MIN_VALUE, which is reset to 1, so
        // 0 and negatives are never returned.
        int seq = lastSeq.incrementAndGet();
        if (seq <= 0) {
            lastSeq.set(1);
            seq = 1;
        }
        return seq;
    }

    private void run(Socket connection, String host, int port, AuthInfo authInfo) {
        // Each status here is reported only while this socket is still the current one.
        report(connection, ConnStatusEnum.CONNECTING_TCP);
        try {
            connection.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
        } catch (IOException e) {
            log.e("connect %s:%d failed: %s", host, port, e);
            // A failed connect reports ERROR only if no later connServer or logout has replaced
            // this socket.
            if (release(connection)) {
                report(ConnStatusEnum.ERROR);
            }
            return;
        }
        report(connection, ConnStatusEnum.CONNECTED_TCP);
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
            report(connection, ConnStatusEnum.LOGINING);
            // The login reply is read synchronously before the dispatch loop, so it must be the
            // first frame the server sends.
            int loginSeq = nextSeq();
            writeFrame(connection, LOGIN, loginSeq, loginBody(authInfo));
            Frame reply = readFrame(in);
            // The reply needs the login seq, command (1, 2) and result 0, else ERROR_TOKEN; a body
            // without field 1 yields 0 and passes, and a body that fails to parse throws and ends
            // as DISCONNECTED.
            if (reply.seq != loginSeq || !sameCmd(reply.cmd, LOGIN_RESP) || loginResult(reply.body) != 0) {
                if (release(connection)) {
                    closeQuietly(connection);
                    report(ConnStatusEnum.ERROR_TOKEN);
                }
                return;
            }
            // Checked under the lock because logout or connServer may have replaced the socket
            // during login; a superseded socket must not become logined.
            synchronized (this) {
                if (socket != connection) {
                    return;
                }
                logined = connection;
            }
            report(ConnStatusEnum.LOGINED);
            // Only an IOException, from a closed socket or a bad frame, leaves this loop.
            while (true) {
                dispatch(readFrame(in));
            }
        } catch (IOException e) {
            log.d("connection ended: %s", e);
        }
        // Only the thread whose socket is still current cleans up; otherwise the replacing call
        // has already closed it and failed the pending requests.
        if (release(connection)) {
            closeQuietly(connection);
            failPending(ResponseCode.DISCONNECTED);
            report(ConnStatusEnum.DISCONNECTED);
        }
    }

    private void dispatch(Frame frame) {
        try {
            // Runs on the connection thread, so reply callbacks and pushes run there too; seq 0
            // marks a push.
            if (frame.seq == 0) {
                IServiceWrapper.IServiceListener current = listener;
                if (current != null) {
                    current.onPackageReceive(frame.cmd, frame.body);
                }
                return;
            }
            // A late reply for a request that has already failed finds nothing here and is
            // dropped.
            Pending<?> request = pending.remove(frame.seq);
            if (request != null) {
                request.complete(frame.cmd, frame.body);
            }
        } catch (RuntimeException e) {
            log.e("frame %d/%d not handled: %s", frame.cmd.getServiceId(), frame.cmd.getCmdId(), e);
        }
    }

    /**
     * Forgets connection if it is still the current one; true when it was.
     */
    private synchronized boolean release(Socket connection) {
        if (socket != connection) {
            return false;
        }
        socket = null;
        logined = null;
        return true;
    }

    private void fail(int seq, ResponseCode code) {
        // Removing first means a reply racing this failure either completes the request or fails
        // it, never both.
        Pending<?> request = pending.remove(seq);
        if (request != null) {
            request.callback.onFailed(code);
        }
    }

    private void failPending(ResponseCode code) {
        // Works on a snapshot of the current keys; requests added meanwhile are untouched.
        for (Integer seq : new ArrayList<>(pending.keySet())) {
            fail(seq, code);
        }
    }

    private void report(Socket connection, ConnStatusEnum status) {
        synchronized (this) {
            // The lock covers only the check; the listener is called outside it.
            if (socket != connection) {
                return;
            }
        }
        report(status);
    }

    private void report(ConnStatusEnum status) {
        IServiceWrapper.IServiceListener current = listener;
        if (current != null) {
            current.onConnStatusChange(status.getValue());
        }
    }

    private static void writeFrame(Socket connection, Cmd cmd, int seq, byte[] body) throws IOException {
        OutputStream out = connection.getOutputStream();
        // Example: a 5-byte body gives a 17-byte array whose length field is 13, counting
        // serviceId, cmdId, seq and body but not itself; each id keeps only its low 16 bits.
        byte[] frame = new byte[12 + body.length];
        ByteBuffer.wrap(frame).putInt(8 + body.length).putShort((short) cmd.getServiceId())
                .putShort((short) cmd.getCmdId()).putInt(seq).put(body);
        out.write(frame);
        out.flush();
    }

    private static Frame readFrame(DataInputStream in) throws IOException {
        int length = in.readInt();
        // Below 8 cannot hold the header that follows the length, and above MAX_FRAME is rejected
        // before allocating; with length 13 the body is 5 bytes.
        if (length < 8 || length > MAX_FRAME) {
            throw new IOException("bad frame length " + length);
        }
        Cmd cmd = new Cmd(in.readUnsignedShort(), in.readUnsignedShort());
        int seq = in.readInt();
        byte[] body = new byte[length - 8];
        in.readFully(body);
        return new Frame(cmd, seq, body);
    }

    private static boolean sameCmd(Cmd a, Cmd b) {
        return a.getServiceId() == b.getServiceId() && a.getCmdId() == b.getCmdId();
    }

    /**
     * The wire form of ConnectProto.Credentials{name = userId, value = token}.
     */
    private static byte[] loginBody(AuthInfo authInfo) throws IOException {
        // Each size counts tag, length prefix and UTF-8 bytes, so the two writes fill the array
        // exactly.
        int size = CodedOutputByteBufferNano.computeStringSize(1, authInfo.getUserId())
                + CodedOutputByteBufferNano.computeStringSize(2, authInfo.getToken());
        byte[] body = new byte[size];
        CodedOutputByteBufferNano output = CodedOutputByteBufferNano.newInstance(body);
        output.writeString(1, authInfo.getUserId());
        output.writeString(2, authInfo.getToken());
        return body;
    }

    /**
     * The resultCode of ConnectProto.ConnectReply, whose field 1 is the CommonResult.
     */
    private static int loginResult(byte[] body) throws IOException {
        CodedInputByteBufferNano input = CodedInputByteBufferNano.newInstance(body);
        ConnectResult.CommonResult result = new ConnectResult.CommonResult();
        int tag;
        while ((tag = input.readTag()) != 0) {
            // Tag 10 is field 1 with wire type 2, (1 << 3) | 2, the length-delimited form of an
            // embedded message; skipField returns false at an end-group tag, which stops the scan.
            if (tag == 10) {
                input.readMessage(result);
            } else if (!input.skipField(tag)) {
                break;
            }
        }
        // Without field 1 this stays the cleared value 0.
        return result.resultCode;
    }

    private static void closeQuietly(Socket connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * One decoded frame; body excludes the 12-byte header.
     */
    private static class Frame {
        final Cmd cmd;
        final int seq;
        final byte[] body;

        Frame(Cmd cmd, int seq, byte[] body) {
            this.cmd = cmd;
            this.seq = seq;
            this.body = body;
        }
    }

    /**
     * What a request waits for: the reply command expected, the class to parse into and the
     * caller's callback.
     */
    private static class Pending<T extends MessageNano> {
        final Cmd relatedResp;
        final Class<T> respClass;
        final IResponseCallback<T> callback;

        Pending(Cmd relatedResp, Class<T> respClass, IResponseCallback<T> callback) {
            this.relatedResp = relatedResp;
            this.respClass = respClass;
            this.callback = callback;
        }

        void complete(Cmd cmd, byte[] body) {
            // A reply with a different command, or a null from convertMessage, fails with
            // BAD_RESPONSE instead of passing null to onSuccess.
            T response = sameCmd(cmd, relatedResp) ? PBDataConverter.convertMessage(respClass, body) : null;
            if (response == null) {
                callback.onFailed(ResponseCode.BAD_RESPONSE);
            } else {
                callback.onSuccess(response);
            }
        }
    }
}
