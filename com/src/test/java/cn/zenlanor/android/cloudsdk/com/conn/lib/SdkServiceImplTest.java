/*
 * Drives SdkServiceImpl against a loopback ServerSocket that plays the server, reading and writing
 * frames by hand. Each test first calls login, which answers the client's credentials frame with a
 * reply the test chooses. Status changes and pushes come through the listener set in setUp, and
 * request outcomes through recorder callbacks. All of them land in one events queue, so their
 * relative order can be asserted. next waits up to five seconds, so a missing event shows up as a
 * null mismatch rather than a hang.
 */
package cn.zenlanor.android.cloudsdk.com.conn.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.os.IBinder;

import cn.zenlanor.android.cloudsdk.com.AuthInfo;
import cn.zenlanor.android.cloudsdk.com.IResponseCallback;
import cn.zenlanor.android.cloudsdk.com.ResponseCode;
import cn.zenlanor.android.cloudsdk.com.aidl.Cmd;
import cn.zenlanor.android.cloudsdk.com.conn.constant.ConnStatusEnum;
import cn.zenlanor.android.cloudsdk.com.pb.nano.ConnectResult;

import com.google.protobuf.nano.CodedInputByteBufferNano;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The client's framing against a peer played by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkServiceImplTest {
    /**
     * A blocking queue lets next() wait while the listener and callbacks add events from whatever
     * thread the client calls back on.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private ServerSocket peer;
    private SdkServiceImpl client;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, which is read back with getLocalPort; the
        // backlog is 5, and binding to loopback keeps the peer local.
        peer = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        // accept throws after five seconds instead of blocking the test forever when the client
        // never connects.
        peer.setSoTimeout(5000);
        client = new SdkServiceImpl();
        client.setListener(new IServiceWrapper.IServiceListener() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onPackageReceive(Cmd cmd, byte[] body) {
                // Push events record service, command and body text, for example push 10/2561
                // pushed.
                events.add("push " + cmd.getServiceId() + "/" + cmd.getCmdId() + " " + new String(body));
            }

            @Override
            public void onConnStatusChange(int status) {
                events.add("status " + ConnStatusEnum.valueOf(status));
            }
        });
    }

    @After
    public void tearDown() throws IOException {
        peer.close();
    }

    /**
     * One frame as read: the header fields after the length prefix, plus the body.
     */
    private static class Frame {
        int serviceId;
        int cmdId;
        int seq;
        byte[] body;
    }

    private static Frame read(DataInputStream in) throws IOException {
        Frame frame = new Frame();
        // The length prefix counts the 8 header bytes after it (two unsigned shorts and the int
        // seq) plus the body, so a prefix of 10 means a 2-byte body.
        byte[] body = new byte[in.readInt() - 8];
        frame.serviceId = in.readUnsignedShort();
        frame.cmdId = in.readUnsignedShort();
        frame.seq = in.readInt();
        in.readFully(body);
        frame.body = body;
        return frame;
    }

    /**
     * Writes one frame in the layout read expects; ByteBuffer is big-endian by default, as
     * DataInputStream reads, and a 2-byte body gives a 14-byte buffer whose first int is 10.
     */
    private static void write(DataOutputStream out, int serviceId, int cmdId, int seq, byte[] body) throws IOException {
        out.write(ByteBuffer.allocate(12 + body.length).putInt(8 + body.length).putShort((short) serviceId)
                .putShort((short) cmdId).putInt(seq).put(body).array());
        out.flush();
    }

    /** Accepts the client's login, answering resultCode. */
    private Socket login(int resultCode) throws Exception {
        // The client dials localhost at the peer's port, and the connection is accepted just
        // below.
        client.connServer(false, "localhost", peer.getLocalPort(), new AuthInfo("u1", "t1"));
        Socket socket = peer.accept();
        socket.setSoTimeout(5000);
        DataInputStream in = new DataInputStream(socket.getInputStream());
        // The first frame must be the login, service 1 command 1, with the credentials as its
        // body.
        Frame login = read(in);
        assertEquals(1, login.serviceId);
        assertEquals(1, login.cmdId);
        // the wire form of ConnectProto.Credentials{name, value}
        CodedInputByteBufferNano credentials = CodedInputByteBufferNano.newInstance(login.body);
        assertEquals(10, credentials.readTag());
        assertEquals("u1", credentials.readString());
        assertEquals(18, credentials.readTag());
        assertEquals("t1", credentials.readString());

        // the wire form of ConnectProto.ConnectReply{result{resultCode}}
        byte[] reply = resultCode == 0 ? new byte[]{10, 0} : new byte[]{10, 2, 8, (byte) resultCode};
        // The reply goes out as service 1 command 2 and echoes the login's seq, so it answers that
        // login request.
        write(new DataOutputStream(socket.getOutputStream()), 1, 2, login.seq, reply);
        return socket;
    }

    private String next() throws InterruptedException {
        return events.poll(5, TimeUnit.SECONDS);
    }

    /** Skips events up to expected. */
    private void skipTo(String expected) throws InterruptedException {
        // Discards events until expected turns up; five seconds with no event gives null, which
        // ends the loop and fails the assertion.
        String event;
        do {
            event = next();
        } while (event != null && !event.equals(expected));
        assertEquals(expected, event);
    }

    private IResponseCallback<ConnectResult.CommonResult> recorder(final String name) {
        return new IResponseCallback<ConnectResult.CommonResult>() {
            @Override
            public void onSuccess(ConnectResult.CommonResult result) {
                // Each event carries the callback's name so interleaved results can be told apart,
                // for example first ok 1.
                events.add(name + " ok " + result.resultCode);
            }

            @Override
            public void onFailed(ResponseCode code) {
                events.add(name + " failed " + code);
            }
        };
    }

    @Test
    public void repliesReachTheirOwnRequestsAndPushesTheListener() throws Exception {
        Socket socket = login(0);
        // For an accepted login the four statuses arrive in exactly this order.
        assertEquals("status CONNECTING_TCP", next());
        assertEquals("status CONNECTED_TCP", next());
        assertEquals("status LOGINING", next());
        assertEquals("status LOGINED", next());

        Cmd cmd = new Cmd(10, 2577);
        Cmd resp = new Cmd(10, 2578);
        // Two identical requests go out back to back, so only their seq numbers can tell their
        // replies apart.
        client.sendData(cmd, new ConnectResult.CommonResult(), resp, ConnectResult.CommonResult.class).request(recorder("first"));
        client.sendData(cmd, new ConnectResult.CommonResult(), resp, ConnectResult.CommonResult.class).request(recorder("second"));
        DataInputStream in = new DataInputStream(socket.getInputStream());
        Frame first = read(in);
        Frame second = read(in);
        assertEquals(2577, first.cmdId);
        // The client must number requests distinctly and never use 0, the seq the push below
        // carries.
        assertTrue(first.seq != second.seq && first.seq != 0 && second.seq != 0);

        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        // Replies go out in reverse order with a push between them; the expected events show
        // second's callback getting resultCode 2 and first's getting 1, and the seq-0 frame
        // reaching onPackageReceive in arrival order.
        write(out, 10, 2578, second.seq, new byte[]{8, 2});
        write(out, 10, 2561, 0, "pushed".getBytes());
        write(out, 10, 2578, first.seq, new byte[]{8, 1});
        assertEquals("second ok 2", next());
        assertEquals("push 10/2561 pushed", next());
        assertEquals("first ok 1", next());
    }

    @Test
    public void pendingRequestsFailWhenTheConnectionDrops() throws Exception {
        Socket socket = login(0);
        skipTo("status LOGINED");
        client.sendData(new Cmd(10, 2577), new ConnectResult.CommonResult(), new Cmd(10, 2578), ConnectResult.CommonResult.class)
                .request(recorder("pending"));
        // Reading the request frame shows the request was sent before the socket closes.
        read(new DataInputStream(socket.getInputStream()));
        socket.close();
        // The pending callback fails with DISCONNECTED before the DISCONNECTED status reaches the
        // listener.
        assertEquals("pending failed DISCONNECTED", next());
        assertEquals("status DISCONNECTED", next());

        client.sendData(new Cmd(10, 2577), new ConnectResult.CommonResult(), new Cmd(10, 2578), ConnectResult.CommonResult.class)
                .request(recorder("offline"));
        // Once disconnected, a new request fails with NOT_CONNECTED.
        assertEquals("offline failed NOT_CONNECTED", next());
    }

    @Test
    public void refusedLoginAndNoServer() throws Exception {
        // A non-zero resultCode refuses the login.
        login(1);
        skipTo("status LOGINING");
        assertEquals("status ERROR_TOKEN", next());
        // Nothing more arrives within 200 ms after ERROR_TOKEN; the client does not try again on
        // its own.
        assertEquals(null, events.poll(200, TimeUnit.MILLISECONDS));

        int port = peer.getLocalPort();
        // With the peer closed, nothing listens on that port, so the connect is refused and the
        // client reports ERROR right after CONNECTING_TCP.
        peer.close();
        client.connServer(false, "localhost", port, new AuthInfo("u1", "t1"));
        assertEquals("status CONNECTING_TCP", next());
        assertEquals("status ERROR", next());
    }
}
