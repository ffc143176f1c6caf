// Stand-in for the MC server (stubs/mc-server): a plain JVM program that speaks the SDK's wire
// protocol on loopback, keeps each user's system messages in memory and sends the server's pushes
// from console lines on stdin, or from the same methods in tests.
package cn.zenlanor.android.cloudsdk.stub.mcserver;

import cn.zenlanor.android.cloudsdk.com.pb.nano.ConnectResult;
import cn.zenlanor.android.cloudsdk.com.security.Security;
import cn.zenlanor.android.cloudsdk.mc.message.CapacityMessages;
import cn.zenlanor.android.cloudsdk.mc.message.ConnectMessages;
import cn.zenlanor.android.cloudsdk.mc.message.ConnectProto;
import cn.zenlanor.android.cloudsdk.mc.message.ErrorCodes;
import cn.zenlanor.android.cloudsdk.mc.message.ListMessages;
import cn.zenlanor.android.cloudsdk.mc.message.Messages;
import cn.zenlanor.android.cloudsdk.mc.message.RecordMessages;
import cn.zenlanor.android.cloudsdk.mc.message.SessionMessages;
import cn.zenlanor.android.cloudsdk.mc.message.SettingsMessages;
import cn.zenlanor.android.cloudsdk.mc.message.StatusMessages;
import cn.zenlanor.android.cloudsdk.mc.message.TagProto;
import cn.zenlanor.android.cloudsdk.mc.message.Telemetry;
import cn.zenlanor.android.cloudsdk.mc.sdk.sysmsg.constant.CapacityIdEnum;

import com.google.protobuf.nano.MessageNano;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubMcServer {
    public static final int DEFAULT_PORT = 8200;
    static final String ALL_CAPACITIES = CapacityIdEnum.ALL.getValue();
    static final int SERVICE_MC = 10;

    /** One stored system message. */
    public static class Message {
        public String msgId;
        public String fromUserId;
        public String toUserId;
        public String capacity;
        public byte[] payload;
        public long createTime;
        public long updateTime;
        public boolean read;
        public int extStatus;

        public Messages.Record toRecord() {
            Messages.Record record = new Messages.Record();
            record.title = msgId;
            record.subtitle = fromUserId;
            record.summary = toUserId;
            record.description = capacity;
            record.payload = payload;
            record.createTime = createTime;
            record.updateTime = updateTime;
            record.type = read ? 1 : 0;
            record.level = extStatus;
            return record;
        }
    }

    /** What a user's push registration (SEND_TOKEN) told the server. */
    public static class PushRegistration {
        public String token;
        public String userId;
        public String platform;
        public int type;
    }

    private final int port;
    private final Map<String, String> tokens;
    private final Map<String, List<Message>> store = new HashMap<>();
    private final Map<String, PushRegistration> pushRegistrations = new HashMap<>();
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;
    private Thread acceptor;
    private long lastMsgId = 10000;
    private long lastTime;

    /**
     * tokens maps each user to the token it logs in with; when empty, any non-empty token is
     * accepted.
     */
    public StubMcServer(int port, Map<String, String> tokens) {
        this.port = port;
        this.tokens = tokens;
    }

    public static void main(String[] args) throws IOException {
        int port = DEFAULT_PORT;
        Map<String, String> tokens = new LinkedHashMap<>();
        for (String arg : args) {
            int colon = arg.indexOf(':');
            if (colon > 0) {
                tokens.put(arg.substring(0, colon), arg.substring(colon + 1));
            } else {
                port = Integer.parseInt(arg);
            }
        }
        StubMcServer server = new StubMcServer(port, tokens);
        server.start();
        System.out.println("stub MC server on port " + port + (tokens.isEmpty() ? ", any token" : ", users " + tokens.keySet()));
        System.out.println("commands: post USER CAPACITY TEXT | cmd USER LABEL VALUE | read USER ID... | readall USER CAPNAME"
                + " | del USER ID... | delall USER CAPNAME | ext USER ID CODE | list USER | quit");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = console.readLine()) != null && !line.trim().equals("quit")) {
            try {
                System.out.println(server.command(line));
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
        server.stop();
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        acceptor = new Thread(() -> {
            try {
                while (true) {
                    Session session = new Session(serverSocket.accept());
                    sessions.add(session);
                    Thread reader = new Thread(session::run, "mc-stub-session");
                    reader.setDaemon(true);
                    reader.start();
                }
            } catch (IOException e) {
                // closed by stop
            }
        }, "mc-stub-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * Closes the port and every session; returns once the acceptor has let go of the port, so
     * later connects are refused.
     */
    public void stop() throws IOException {
        serverSocket.close();
        try {
            acceptor.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (Session session : sessions) {
            session.close();
        }
    }

    /**
     * Runs one console line and says what it did.
     */
    public String command(String line) {
        String[] words = line.trim().split("\\s+");
        String[] rest = Arrays.copyOfRange(words, Math.min(2, words.length), words.length);
        switch (words[0]) {
            case "post":
                return "posted " + post(words[1], words[2], String.join(" ", Arrays.copyOfRange(words, 3, words.length))).msgId;
            case "cmd":
                cmd(words[1], words[2], String.join(" ", Arrays.copyOfRange(words, 3, words.length)));
                return "sent";
            case "read":
                read(words[1], rest);
                return "sent";
            case "readall":
                readAll(words[1], words[2]);
                return "sent";
            case "del":
                delete(words[1], rest);
                return "sent";
            case "delall":
                deleteAll(words[1], words[2]);
                return "sent";
            case "ext":
                ext(words[1], words[2], Integer.parseInt(words[3]));
                return "sent";
            case "list":
                StringBuilder out = new StringBuilder();
                for (Message message : messages(words[1])) {
                    out.append(String.format("%s %s read=%s ext=%d %s%n", message.msgId, message.capacity, message.read,
                            message.extStatus, Security.getInstance().decryptStr(new String(message.payload))));
                }
                return out.toString().trim();
            default:
                return "unknown command: " + words[0];
        }
    }

    /*------------------------------ pushes, each also applied to the store ------------------------------*/

    public Message post(String userId, String capacity, String text) {
        Message message;
        synchronized (this) {
            message = newMessage(userId, "system", capacity, Security.getInstance().encryptMsg(text));
        }
        Messages.Envelope envelope = new Messages.Envelope();
        envelope.record = message.toRecord();
        push(userId, SERVICE_MC, ErrorCodes.NOTIFY_RECEIVE_MSG, envelope);
        return message;
    }

    public void cmd(String userId, String label, String value) {
        SettingsMessages.FlagMessage flag = new SettingsMessages.FlagMessage();
        flag.label = label;
        flag.value = value;
        push(userId, SERVICE_MC, ErrorCodes.NOTIFY_COMMAND, flag);
    }

    public void read(String userId, String... msgIds) {
        markRead(userId, msgIds);
        ListMessages.ListRequest list = new ListMessages.ListRequest();
        list.values = msgIds;
        push(userId, SERVICE_MC, ErrorCodes.NOTIFY_SYS_MSG_RECEIPT, list);
    }

    public void readAll(String userId, String capacityName) {
        markCapacityRead(userId, CapacityIdEnum.valueOf(capacityName).getValue());
        ConnectProto.Ticket ticket = new ConnectProto.Ticket();
        ticket.name = capacityName;
        push(userId, SERVICE_MC, ErrorCodes.NOTIFY_ALL_SYS_MSG_RECEIPT, ticket);
    }

    public void delete(String userId, String... msgIds) {
        deleteMessages(userId, msgIds);
        TagProto.NameList names = new TagProto.NameList();
        names.names = msgIds;
        push(userId, SERVICE_MC, ErrorCodes.NOTIFY_DEL_SYS_MSG, names);
    }

    public void deleteAll(String userId, String capacityName) {
        deleteCapacity(userId, CapacityIdEnum.valueOf(capacityName).getValue());
        ConnectProto.Ticket ticket = new ConnectProto.Ticket();
        ticket.name = capacityName;
        push(userId, SERVICE_MC, ErrorCodes.NOTIFY_DEL_ALL_SYS_MSG, ticket);
    }

    public void ext(String userId, String msgId, int code) {
        RecordMessages.CountMessage count = new RecordMessages.CountMessage();
        count.name = msgId;
        count.count = code;
        count.size = setExtStatus(userId, msgId, code);
        push(userId, SERVICE_MC, ErrorCodes.NOTIFY_MSG_EXT_STATUS, count);
    }

    /**
     * Sends body as a push (seq 0) to every connection where userId is logged in.
     */
    public void push(String userId, int serviceId, int cmdId, MessageNano body) {
        push(userId, serviceId, cmdId, MessageNano.toByteArray(body));
    }

    public void push(String userId, int serviceId, int cmdId, byte[] body) {
        for (Session session : sessions) {
            if (userId.equals(session.userId)) {
                session.send(serviceId, cmdId, 0, body);
            }
        }
    }

    /*------------------------------ the store ------------------------------*/

    /**
     * A copy of the user's messages, oldest first.
     */
    public synchronized List<Message> messages(String userId) {
        return new ArrayList<>(userMessages(userId));
    }

    public synchronized PushRegistration pushRegistration(String userId) {
        return pushRegistrations.get(userId);
    }

    private List<Message> userMessages(String userId) {
        return store.computeIfAbsent(userId, user -> new ArrayList<>());
    }

    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private Message newMessage(String userId, String fromUserId, String capacity, byte[] payload) {
        Message message = new Message();
        message.msgId = String.valueOf(++lastMsgId);
        message.fromUserId = fromUserId;
        message.toUserId = userId;
        message.capacity = capacity;
        message.payload = payload;
        message.createTime = now();
        message.updateTime = message.createTime;
        userMessages(userId).add(message);
        return message;
    }

    private List<Message> find(String userId, String[] msgIds) {
        List<String> ids = Arrays.asList(msgIds);
        List<Message> found = new ArrayList<>();
        for (Message message : userMessages(userId)) {
            if (ids.contains(message.msgId)) {
                found.add(message);
            }
        }
        return found;
    }

    private synchronized void markRead(String userId, String[] msgIds) {
        for (Message message : find(userId, msgIds)) {
            message.read = true;
        }
    }

    private synchronized void deleteMessages(String userId, String[] msgIds) {
        userMessages(userId).removeAll(find(userId, msgIds));
    }

    private synchronized void markCapacityRead(String userId, String capacity) {
        for (Message message : userMessages(userId)) {
            if (message.capacity.equals(capacity)) {
                message.read = true;
            }
        }
    }

    private synchronized void deleteCapacity(String userId, String capacity) {
        userMessages(userId).removeIf(message -> message.capacity.equals(capacity));
    }

    /**
     * Returns the update time, or 0 when the user has no such message.
     */
    private synchronized long setExtStatus(String userId, String msgId, int code) {
        for (Message message : find(userId, new String[]{msgId})) {
            message.extStatus = code;
            message.updateTime = now();
            return message.updateTime;
        }
        return 0;
    }

    /*------------------------------ requests ------------------------------*/

    private static ConnectResult.CommonResult ok() {
        return new ConnectResult.CommonResult();
    }

    private static <T extends MessageNano> T parse(T message, byte[] body) throws IOException {
        return MessageNano.mergeFrom(message, body);
    }

    /**
     * The reply to a logged-in user's request of cmdId, or null for a command the server does not
     * know.
     */
    private MessageNano handle(String userId, int cmdId, byte[] body) throws IOException {
        switch (cmdId) {
            case ErrorCodes.SEND_TOKEN: {
                SessionMessages.Payload request = parse(new SessionMessages.Payload(), body);
                PushRegistration registration = new PushRegistration();
                registration.token = request.url;
                registration.userId = request.title;
                registration.platform = request.host;
                registration.type = request.port;
                synchronized (this) {
                    pushRegistrations.put(userId, registration);
                }
                SessionMessages.ResultMessage reply = new SessionMessages.ResultMessage();
                reply.result = ok();
                return reply;
            }
            case ErrorCodes.SEND_MESSAGE: {
                Messages.Packet request = parse(new Messages.Packet(), body);
                Messages.Response reply = new Messages.Response();
                reply.result = ok();
                synchronized (this) {
                    reply.record = newMessage(userId, userId, request.record.description, request.record.payload).toRecord();
                }
                return reply;
            }
            case ErrorCodes.QUERY_HISTORY: {
                Telemetry.Sample request = parse(new Telemetry.Sample(), body);
                Telemetry.SampleBatch reply = new Telemetry.SampleBatch();
                reply.result = ok();
                reply.records = history(userId, request);
                return reply;
            }
            case ErrorCodes.LIST_CAPACITIES: {
                CapacityMessages.Response reply = new CapacityMessages.Response();
                reply.entries = unreadEntries(userId);
                return reply;
            }
            case ErrorCodes.LIST_CAPACITY_MESSAGES: {
                StatusMessages.Record request = parse(new StatusMessages.Record(), body);
                StatusMessages.Report reply = new StatusMessages.Report();
                reply.details = newestUnread(userId, request.description, request.priority);
                return reply;
            }
            case ErrorCodes.DELETE_MESSAGES: {
                ListMessages.ListRequest request = parse(new ListMessages.ListRequest(), body);
                deleteMessages(userId, request.values);
                ListMessages.ListResponse reply = new ListMessages.ListResponse();
                reply.result = ok();
                return reply;
            }
            case ErrorCodes.MARK_MESSAGES_READ: {
                TagProto.TaggedRecord request = parse(new TagProto.TaggedRecord(), body);
                markRead(userId, request.tags);
                TagProto.TaggedReply reply = new TagProto.TaggedReply();
                reply.result = ok();
                return reply;
            }
            case ErrorCodes.MARK_CAPACITY_READ: {
                ConnectMessages.Request request = parse(new ConnectMessages.Request(), body);
                markCapacityRead(userId, request.value);
                ConnectMessages.Response reply = new ConnectMessages.Response();
                reply.result = ok();
                return reply;
            }
            case ErrorCodes.CLEAR_CAPACITY_MESSAGES: {
                ConnectProto.Credentials request = parse(new ConnectProto.Credentials(), body);
                deleteCapacity(userId, request.value);
                ConnectProto.ConnectReply reply = new ConnectProto.ConnectReply();
                reply.result = ok();
                return reply;
            }
            case ErrorCodes.CHANGE_EXT_STATUS: {
                RecordMessages.RecordMessage request = parse(new RecordMessages.RecordMessage(), body);
                RecordMessages.StatusMessage reply = new RecordMessages.StatusMessage();
                reply.result = ok();
                reply.value = request.value;
                reply.code = request.count;
                reply.time = setExtStatus(userId, request.value, request.count);
                return reply;
            }
            default:
                return null;
        }
    }

    /**
     * QUERY_OLD (0): before the time, newest first; QUERY_NEW (1): after it, oldest first.
     * maxValue 1 takes the time itself too.
     */
    private synchronized Messages.Record[] history(String userId, Telemetry.Sample query) {
        boolean newer = query.minValue == 1;
        boolean inclusive = query.maxValue == 1;
        List<Message> found = new ArrayList<>();
        for (Message message : userMessages(userId)) {
            boolean capacityMatches = ALL_CAPACITIES.equals(query.tag) || message.capacity.equals(query.tag);
            long diff = message.createTime - query.timestamp;
            boolean timeMatches = newer ? diff > 0 : diff < 0;
            if (capacityMatches && (timeMatches || (inclusive && diff == 0))) {
                found.add(message);
            }
        }
        Comparator<Message> byTime = Comparator.comparingLong(message -> message.createTime);
        found.sort(newer ? byTime : byTime.reversed());
        return toRecords(found.subList(0, Math.min(Math.max(query.count, 0), found.size())));
    }

    private synchronized ConnectMessages.Entry[] unreadEntries(String userId) {
        Map<String, ConnectMessages.Entry> entries = new LinkedHashMap<>();
        for (Message message : userMessages(userId)) {
            if (!message.read) {
                ConnectMessages.Entry entry = entries.computeIfAbsent(message.capacity, capacity -> new ConnectMessages.Entry());
                entry.key = message.capacity;
                entry.count++;
                entry.timestamp = Math.max(entry.timestamp, message.createTime);
            }
        }
        return entries.values().toArray(new ConnectMessages.Entry[0]);
    }

    private synchronized Messages.Record[] newestUnread(String userId, String capacity, int limit) {
        List<Message> found = new ArrayList<>();
        for (Message message : userMessages(userId)) {
            if (!message.read && message.capacity.equals(capacity)) {
                found.add(0, message);
            }
        }
        return toRecords(found.subList(0, Math.min(Math.max(limit, 0), found.size())));
    }

    private static Messages.Record[] toRecords(List<Message> messages) {
        Messages.Record[] records = new Messages.Record[messages.size()];
        for (int i = 0; i < records.length; i++) {
            records[i] = messages.get(i).toRecord();
        }
        return records;
    }

    /*------------------------------ connections ------------------------------*/

    private class Session {
        private final Socket socket;
        private DataOutputStream out;
        private volatile String userId;

        Session(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                out = new DataOutputStream(socket.getOutputStream());
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int length = in.readInt();
                    if (length < 8) {
                        break;
                    }
                    int serviceId = in.readUnsignedShort();
                    int cmdId = in.readUnsignedShort();
                    int seq = in.readInt();
                    byte[] body = new byte[length - 8];
                    in.readFully(body);
                    if (serviceId == 1 && cmdId == 1) {
                        login(seq, body);
                    } else if (userId != null && serviceId == SERVICE_MC) {
                        MessageNano reply = handle(userId, cmdId, body);
                        if (reply != null) {
                            send(serviceId, cmdId + 1, seq, MessageNano.toByteArray(reply));
                        }
                    }
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                close();
            }
        }

        private void login(int seq, byte[] body) throws IOException {
            ConnectProto.Credentials credentials = parse(new ConnectProto.Credentials(), body);
            String expected = tokens.isEmpty() ? credentials.value : tokens.get(credentials.name);
            boolean accepted = !credentials.value.isEmpty() && credentials.value.equals(expected);
            ConnectProto.ConnectReply reply = new ConnectProto.ConnectReply();
            reply.result = ok();
            reply.result.resultCode = accepted ? 0 : 1;
            if (accepted) {
                userId = credentials.name;
            }
            System.out.println("login " + credentials.name + (accepted ? " accepted" : " refused"));
            send(1, 2, seq, MessageNano.toByteArray(reply));
        }

        synchronized void send(int serviceId, int cmdId, int seq, byte[] body) {
            byte[] frame = new byte[12 + body.length];
            ByteBuffer.wrap(frame).putInt(8 + body.length).putShort((short) serviceId).putShort((short) cmdId)
                    .putInt(seq).put(body);
            try {
                out.write(frame);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            sessions.remove(this);
            userId = null;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
