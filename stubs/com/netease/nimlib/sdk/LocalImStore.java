// Stand-in for the NetEase NIM SDK (not served here): the one in-process IM store shared by all accounts; it answers every NIM service.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.misc.MiscService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * All IM data of the process: messages, each account's conversations and unread counts, receipts,
 * profiles and black lists. The "current account" is the one logged in through AuthService.login;
 * every service call acts for it, and the observers (called on the main thread) hear what concerns
 * it: a message another account sends to it, its conversations, receipts for its messages.
 * <p>
 * Entry points for a test to act as another account: {@link #sendAs}, {@link #readAs},
 * {@link #putUserInfo}, {@link #setStatus}, {@link #addOtherClient}; or simply login as the other
 * account, call the services, and login back. {@link #history} and {@link #recentOf} read any
 * account's data; {@link #reset} empties everything.
 */
public final class LocalImStore implements AuthService, AuthServiceObserver, MsgService, MsgServiceObserve,
        UserService, FriendService, MiscService {
    public static final String RECEIVE = "receive", RECEIPT = "receipt", RECENT = "recent", RECENT_DELETED = "recentDeleted",
            MSG_STATUS = "msgStatus", ONLINE = "online", CLIENTS = "clients",
            BROADCAST = "broadcast";

    private static LocalImStore instance;

    String account;
    StatusCode status = StatusCode.UNLOGIN;
    private String chatting = MSG_CHATTING_ACCOUNT_NONE;
    private final List<Msg> messages = new ArrayList<>();
    private final Map<String, Map<String, Recent>> recents = new HashMap<>();
    private final Map<String, Set<String>> hidden = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Set<String>> blackLists = new HashMap<>();
    private final List<OnlineClient> otherClients = new ArrayList<>();
    private final Map<String, List<Observer<?>>> observers = new HashMap<>();

    public static synchronized LocalImStore get() {
        if (instance == null) instance = new LocalImStore();
        return instance;
    }

    // ---------------------------------------------------------------- stand-in entry points

    /** The logged-in account, or null. */
    public synchronized String account() {
        return account;
    }

    /** Forgets all accounts, messages, observers and the call state. */
    public void reset() {
        synchronized (this) {
            account = null;
            status = StatusCode.UNLOGIN;
            chatting = MSG_CHATTING_ACCOUNT_NONE;
            messages.clear();
            recents.clear();
            hidden.clear();
            users.clear();
            blackLists.clear();
            otherClients.clear();
            observers.clear();
        }
        AVChatManager.getInstance().reset();
    }

    /**
     * Sends message (built by MessageBuilder with the recipient as sessionId) as fromAccount. The
     * recipient's conversation gets unread+1; if the recipient is the current account the receive
     * and recent-contact observers fire. Returns ResponseCode.RES_SUCCESS, or RES_IN_BLACK_LIST
     * when the recipient has blacklisted the sender (the message then stays "fail").
     */
    public synchronized int sendAs(String fromAccount, IMMessage message) {
        Msg m = (Msg) message;
        messages.remove(m);
        m.from = fromAccount;
        m.time = System.currentTimeMillis();
        boolean blocked = black(m.to).contains(fromAccount);
        m.status = blocked ? MsgStatusEnum.fail : MsgStatusEnum.success;
        add(m, !blocked, true);
        if (fromAccount.equals(account)) fire(MSG_STATUS, m);
        return blocked ? ResponseCode.RES_IN_BLACK_LIST : ResponseCode.RES_SUCCESS;
    }

    /**
     * reader has read sender's messages up to time (Long.MAX_VALUE: all): they become isRemoteRead,
     * and if sender is the current account the receipt observers get MessageReceipt(reader, time).
     */
    public synchronized void readAs(String reader, String sender, long time) {
        long last = 0;
        for (Msg m : messages) {
            if (sender.equals(m.from) && reader.equals(m.to) && m.time <= time) {
                m.remoteRead = true;
                last = Math.max(last, m.time);
            }
        }
        if (sender.equals(account)) fire(RECEIPT, list(new MessageReceipt(reader, time == Long.MAX_VALUE ? last : time)));
    }

    /** Sets an account's profile; ext values are kept as given (e.g. "isRobot" -> Integer 1). */
    public synchronized void putUserInfo(String account, String name, String avatar, Map<String, Object> ext) {
        User u = user(account);
        u.name = name;
        u.avatar = avatar;
        u.ext = ext == null ? null : new HashMap<>(ext);
    }

    /** Changes the connection state and tells the online-status observers (e.g. KICKOUT logs out). */
    public synchronized void setStatus(StatusCode code) {
        status = code;
        if (code.wontAutoLogin()) account = null;
        fire(ONLINE, code);
    }

    /** Another device of the current account comes online; the other-clients observers fire. */
    public synchronized void addOtherClient(OnlineClient client) {
        otherClients.add(client);
        fire(CLIENTS, new ArrayList<>(otherClients));
    }

    /** Every message between a and b, oldest first (whatever either side deleted). */
    public synchronized List<IMMessage> history(String a, String b) {
        List<IMMessage> out = new ArrayList<>();
        for (Msg m : messages) if (a.equals(m.from) && b.equals(m.to) || b.equals(m.from) && a.equals(m.to)) out.add(m);
        return out;
    }

    /** owner's conversation with contact, or null. */
    public synchronized RecentContact recentOf(String owner, String contact) {
        return recents(owner).get(contact);
    }

    /** Stores the record message of a finished call from caller to callee (used by AVChatManager). */
    public synchronized void saveCallRecord(String caller, String callee, AVChatAttachment attachment) {
        Msg m = new Msg(callee, SessionTypeEnum.P2P, MsgTypeEnum.avchat, null, attachment, System.currentTimeMillis());
        m.from = caller;
        m.status = MsgStatusEnum.success;
        add(m, true, true);
    }

    /**
     * The app's server sends a site-wide notice: the broadcast observers of the logged-in account hear it (with nobody
     * online, e.g. a server run on its own, nothing is delivered).
     */
    public void broadcast(String content) {
        synchronized (this) {
            if (account == null || !observers.containsKey(BROADCAST) || observers.get(BROADCAST).isEmpty()) return;
        }
        fire(BROADCAST, new BroadcastMessage(content));
    }

    /** Registers or removes an observer for one event kind. */
    public synchronized void observe(String key, Observer<?> observer, boolean register) {
        List<Observer<?>> list = observers.get(key);
        if (list == null) observers.put(key, list = new ArrayList<>());
        if (!register) list.remove(observer);
        else if (observer != null && !list.contains(observer)) list.add(observer);
    }

    /** Calls the observers of key with event on the main thread. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void fire(final String key, final Object event) {
        post(new Runnable() {
            @Override
            public void run() {
                List<Observer<?>> list;
                synchronized (LocalImStore.this) {
                    list = observers.containsKey(key) ? new ArrayList<>(observers.get(key)) : new ArrayList<Observer<?>>();
                }
                for (Observer o : list) o.onEvent(event);
            }
        });
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static <T> InvocationFuture<T> done(T value) {
        return result(ResponseCode.RES_SUCCESS, value);
    }

    public static <T> InvocationFuture<T> failed(int code) {
        return result(code, null);
    }

    private static <T> InvocationFuture<T> result(final int code, final T value) {
        return new InvocationFuture<T>() {
            @Override
            public void setCallback(final RequestCallback<T> callback) {
                if (callback == null) return;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == ResponseCode.RES_SUCCESS) callback.onSuccess(value);
                        else callback.onFailed(code);
                    }
                });
            }
        };
    }

    // ---------------------------------------------------------------- store internals

    private static <T> List<T> list(T item) {
        List<T> l = new ArrayList<>();
        l.add(item);
        return l;
    }

    private Map<String, Recent> recents(String owner) {
        if (owner == null) return new HashMap<>();
        Map<String, Recent> map = recents.get(owner);
        if (map == null) recents.put(owner, map = new HashMap<>());
        return map;
    }

    private Set<String> hidden(String owner) {
        Set<String> set = hidden.get(owner);
        if (set == null) hidden.put(owner, set = new HashSet<>());
        return set;
    }

    private Set<String> black(String owner) {
        Set<String> set = blackLists.get(owner);
        if (set == null) blackLists.put(owner, set = new HashSet<>());
        return set;
    }

    private User user(String acc) {
        User u = users.get(acc);
        if (u == null && acc != null) users.put(acc, u = new User(acc));
        return u;
    }

    /** Inserts m by time, updates both sides' conversations and tells the current account's observers. */
    private void add(Msg m, boolean deliver, boolean countUnread) {
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).time > m.time) i--;
        messages.add(i, m);
        user(m.to);
        User sender = user(m.from);
        m.fromNick = sender == null ? null : sender.name;
        m.sync();
        touch(m.from, m.to, m, false);
        if (deliver) touch(m.to, m.from, m, countUnread && !(m.to.equals(account) && m.from.equals(chatting)));
        else hidden(m.to).add(m.uuid);
        if (account == null) return;
        if (deliver && account.equals(m.to) && !account.equals(m.from)) {
            fire(RECEIVE, list((IMMessage) m));
            fire(RECENT, list((RecentContact) recents(account).get(m.from)));
        } else if (account.equals(m.from)) {
            fire(RECENT, list((RecentContact) recents(account).get(m.to)));
        }
    }

    private void touch(String owner, String contact, Msg m, boolean unread) {
        if (owner == null || contact == null) return;
        Recent r = recents(owner).get(contact);
        if (r == null) recents(owner).put(contact, r = new Recent(contact, m.sessionType));
        if (m.time >= r.time) {
            r.fromAccount = m.from;
            r.fromNick = m.fromNick;
            r.messageId = m.uuid;
            r.type = m.type;
            r.msgStatus = m.status;
            r.content = digest(m);
            r.time = m.time;
            r.attachment = m.attachment;
        }
        if (unread) r.unread++;
    }

    private static String digest(Msg m) {
        if (m.content != null && m.content.length() > 0) return m.content;
        switch (m.type) {
            case image: return "[图片]";
            case audio: return "[语音]";
            case video: return "[视频]";
            case avchat: return "[音视频通话]";
            case custom: return "[自定义消息]";
            default: return "";
        }
    }

    private List<Msg> session(String owner, String peer) {
        List<Msg> out = new ArrayList<>();
        if (owner == null || peer == null) return out;
        Set<String> h = hidden(owner);
        for (Msg m : messages) {
            if (!h.contains(m.uuid) && (owner.equals(m.from) && peer.equals(m.to) || peer.equals(m.from) && owner.equals(m.to))) out.add(m);
        }
        return out;
    }

    // ---------------------------------------------------------------- AuthService / AuthServiceObserver

    @Override
    public synchronized InvocationFuture<LoginInfo> login(LoginInfo info) {
        // Any non-empty account logs in here, with no token check, unlike the NIM SDK, whose
        // server checks the account and token and fails the login when they don't match.
        if (info == null || info.getAccount() == null || info.getAccount().isEmpty()) return failed(ResponseCode.RES_EUIDPASS);
        account = info.getAccount();
        user(account);
        chatting = MSG_CHATTING_ACCOUNT_NONE;
        setStatus(StatusCode.LOGINED);
        return done(info);
    }

    @Override
    public synchronized void logout() {
        account = null;
        otherClients.clear();
        setStatus(StatusCode.UNLOGIN);
    }

    @Override
    public synchronized InvocationFuture<Void> kickOtherClient(OnlineClient client) {
        if (!otherClients.remove(client)) return failed(ResponseCode.RES_ENONEXIST);
        fire(CLIENTS, new ArrayList<>(otherClients));
        return done(null);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        observe(ONLINE, observer, register);
    }

    @Override
    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        observe(CLIENTS, observer, register);
    }

    // ---------------------------------------------------------------- MsgService / MsgServiceObserve

    @Override
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        if (account == null) {
            message.setStatus(MsgStatusEnum.fail);
            return failed(ResponseCode.RES_EUNLOGIN);
        }
        int code = sendAs(account, message);
        return code == ResponseCode.RES_SUCCESS ? LocalImStore.<Void>done(null) : LocalImStore.<Void>failed(code);
    }

    @Override
    public synchronized InvocationFuture<Void> saveMessageToLocal(IMMessage message, boolean notify) {
        Msg m = (Msg) message;
        messages.remove(m);
        if (m.from == null) m.from = account;
        m.status = MsgStatusEnum.success;
        add(m, false, false);
        if (notify) fire(RECEIVE, list(message));
        return done(null);
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<Msg> s = session(account, anchor.getSessionId());
        int split = s.indexOf(anchor);
        boolean inList = split >= 0;
        if (!inList) {
            split = 0;
            while (split < s.size() && s.get(split).time <= anchor.getTime()) split++;
        }
        int n = Math.max(limit, 0);
        List<IMMessage> out;
        if (direction == QueryDirectionEnum.QUERY_OLD) {
            out = new ArrayList<IMMessage>(s.subList(Math.max(0, split - n), split));
        } else {
            int start = inList ? split + 1 : split;
            out = new ArrayList<IMMessage>(s.subList(start, Math.min(s.size(), start + n)));
        }
        if (!asc) Collections.reverse(out);
        return done(out);
    }

    @Override
    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> out = new ArrayList<>();
        Set<String> h = hidden(account);
        for (Msg m : messages) if (uuids.contains(m.uuid) && !h.contains(m.uuid)) out.add(m);
        return out;
    }

    @Override
    public synchronized void updateIMMessage(IMMessage message) {
        ((Msg) message).sync();
    }

    @Override
    public synchronized void updateIMMessageStatus(IMMessage message) {
        ((Msg) message).sync();
        for (Map<String, Recent> map : recents.values()) {
            for (Recent r : map.values()) if (message.getUuid().equals(r.messageId)) r.msgStatus = message.getStatus();
        }
        if (account != null && account.equals(message.getFromAccount())) fire(MSG_STATUS, message);
    }

    @Override
    public synchronized void deleteChattingHistory(IMMessage message) {
        if (account != null) hidden(account).add(message.getUuid());
    }

    @Override
    public synchronized void clearChattingHistory(String peer, SessionTypeEnum sessionType) {
        for (Msg m : session(account, peer)) hidden(account).add(m.uuid);
    }

    @Override
    public synchronized InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        if (account == null) return failed(ResponseCode.RES_EUNLOGIN);
        readAs(account, sessionId, message.getTime());
        return done(null);
    }

    @Override
    public synchronized void setChattingAccount(String peer, SessionTypeEnum sessionType) {
        chatting = peer;
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return done(queryRecentContactsBlock());
    }

    @Override
    public synchronized List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> out = new ArrayList<RecentContact>(recents(account).values());
        Collections.sort(out, new Comparator<RecentContact>() {
            @Override
            public int compare(RecentContact a, RecentContact b) {
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        return out;
    }

    @Override
    public synchronized void updateRecent(RecentContact recent) {
        if (account != null) recents(account).put(recent.getContactId(), (Recent) recent);
    }

    @Override
    public synchronized void deleteRecentContact(RecentContact recent) {
        if (recent != null && recents(account).remove(recent.getContactId()) != null) fire(RECENT_DELETED, recent);
    }

    @Override
    public synchronized void clearUnreadCount(String peer, SessionTypeEnum sessionType) {
        Recent r = recents(account).get(peer);
        if (r == null || r.unread == 0) return;
        r.unread = 0;
        fire(RECENT, list((RecentContact) r));
    }

    @Override
    public synchronized void clearAllUnreadCount() {
        List<RecentContact> changed = new ArrayList<>();
        for (Recent r : recents(account).values()) {
            if (r.unread > 0) {
                r.unread = 0;
                changed.add(r);
            }
        }
        if (!changed.isEmpty()) fire(RECENT, changed);
    }

    @Override
    public synchronized int getTotalUnreadCount() {
        int sum = 0;
        for (Recent r : recents(account).values()) sum += r.unread;
        return sum;
    }

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        observe(RECEIVE, observer, register);
    }

    @Override
    public void observeMessageReceipt(Observer<List<MessageReceipt>> observer, boolean register) {
        observe(RECEIPT, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        observe(RECENT, observer, register);
    }

    @Override
    public void observeRecentContactDeleted(Observer<RecentContact> observer, boolean register) {
        observe(RECENT_DELETED, observer, register);
    }

    @Override
    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        observe(MSG_STATUS, observer, register);
    }

    @Override
    public void observeBroadcastMessage(Observer<BroadcastMessage> observer, boolean register) {
        observe(BROADCAST, observer, register);
    }

    // ---------------------------------------------------------------- UserService

    @Override
    public synchronized InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> out = new ArrayList<>();
        // An account never seen before gets a new empty profile in this stub, where the NIM SDK
        // fetches profiles from its server.
        for (String acc : accounts) if (acc != null) out.add(user(acc));
        return done(out);
    }

    @Override
    public synchronized NimUserInfo getUserInfo(String acc) {
        return users.get(acc);
    }

    @Override
    public synchronized List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> out = new ArrayList<>();
        for (String acc : accounts) if (users.containsKey(acc)) out.add(users.get(acc));
        return out;
    }

    @Override
    public synchronized InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        if (account == null) return failed(ResponseCode.RES_EUNLOGIN);
        User u = user(account);
        for (Map.Entry<UserInfoFieldEnum, Object> e : fields.entrySet()) {
            Object v = e.getValue();
            switch (e.getKey()) {
                case Name: u.name = v == null ? null : v.toString(); break;
                case AVATAR: u.avatar = v == null ? null : v.toString(); break;
                case SIGNATURE: u.signature = v == null ? null : v.toString(); break;
                case EXTEND: u.setExtension(v); break;
                // Gender, birthday, email, mobile and other fields are ignored in this stub, while
                // the NIM SDK saves them to the profile.
                default: break;
            }
        }
        return done(null);
    }

    // ---------------------------------------------------------------- FriendService / MiscService

    @Override
    public synchronized InvocationFuture<Void> addToBlackList(String acc) {
        if (account == null) return failed(ResponseCode.RES_EUNLOGIN);
        black(account).add(acc);
        return done(null);
    }

    @Override
    public synchronized InvocationFuture<Void> removeFromBlackList(String acc) {
        if (account == null) return failed(ResponseCode.RES_EUNLOGIN);
        black(account).remove(acc);
        return done(null);
    }

    @Override
    public synchronized boolean isInBlackList(String acc) {
        return account != null && black(account).contains(acc);
    }

    @Override
    public synchronized List<String> getBlackList() {
        return account == null ? new ArrayList<String>() : new ArrayList<>(black(account));
    }

    @Override
    public InvocationFuture<String> zipLogs() {
        // Always fails in this stub, unlike the NIM SDK, which packs its log files and passes back
        // their path.
        return failed(ResponseCode.RES_ENONEXIST);
    }

    // ---------------------------------------------------------------- models

    /**
     * A message. Gson sees only uuid, from, to, content, time and the two JSON strings q (remote
     * extension) and n (attachment), which is what IMDataParseUtils reads back through IMmessageInfo.
     */
    public static final class Msg implements IMMessage {
        String uuid;
        String from;
        String to;
        String content;
        long time;
        String q;
        String n;
        transient String fromNick;
        transient SessionTypeEnum sessionType;
        transient MsgTypeEnum type;
        transient MsgStatusEnum status = MsgStatusEnum.sending;
        transient MsgAttachment attachment;
        transient Map<String, Object> remote;
        transient Map<String, Object> local;
        transient boolean remoteRead;

        /** A message from the current account to sessionId. */
        public Msg(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type, String content, MsgAttachment attachment, long time) {
            this.uuid = UUID.randomUUID().toString().replace("-", "");
            this.from = get().account();
            this.to = sessionId;
            this.sessionType = sessionType;
            this.type = type;
            this.content = content;
            this.attachment = attachment;
            this.time = time;
            sync();
        }

        void sync() {
            try {
                q = remote == null ? null : new JSONObject(remote).toString();
            } catch (RuntimeException e) {
                q = null;
            }
            n = getAttachStr();
        }

        @Override
        public String getUuid() {
            return uuid;
        }

        @Override
        public boolean isTheSame(IMMessage other) {
            return other != null && uuid.equals(other.getUuid());
        }

        /** The peer as seen from the current account. */
        @Override
        public String getSessionId() {
            String me = get().account();
            return me != null && me.equals(to) && from != null ? from : to;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getFromAccount() {
            return from;
        }

        @Override
        public String getFromNick() {
            return fromNick;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return type;
        }

        @Override
        public MsgDirectionEnum getDirect() {
            return from != null && from.equals(get().account()) ? MsgDirectionEnum.Out : MsgDirectionEnum.In;
        }

        @Override
        public MsgStatusEnum getStatus() {
            return status;
        }

        @Override
        public void setStatus(MsgStatusEnum status) {
            this.status = status;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public void setAttachment(MsgAttachment attachment) {
            this.attachment = attachment;
            sync();
        }

        @Override
        public String getAttachStr() {
            return attachment == null ? null : attachment.toJson(false);
        }

        @Override
        public Map<String, Object> getRemoteExtension() {
            return remote;
        }

        @Override
        public void setRemoteExtension(Map<String, Object> remoteExtension) {
            remote = remoteExtension;
            sync();
        }

        @Override
        public Map<String, Object> getLocalExtension() {
            return local;
        }

        @Override
        public void setLocalExtension(Map<String, Object> localExtension) {
            local = localExtension;
        }

        @Override
        public boolean isRemoteRead() {
            return remoteRead;
        }
    }

    static final class Recent implements RecentContact {
        final String contactId;
        final SessionTypeEnum sessionType;
        String fromAccount, fromNick, messageId, content;
        MsgTypeEnum type;
        MsgStatusEnum msgStatus;
        long time, tag;
        int unread;
        MsgAttachment attachment;
        Map<String, Object> extension;

        Recent(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType == null ? SessionTypeEnum.P2P : sessionType;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public String getFromAccount() {
            return fromAccount;
        }

        @Override
        public String getFromNick() {
            return fromNick;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getRecentMessageId() {
            return messageId;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return type;
        }

        @Override
        public MsgStatusEnum getMsgStatus() {
            return msgStatus;
        }

        @Override
        public int getUnreadCount() {
            return unread;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public Map<String, Object> getExtension() {
            return extension;
        }

        @Override
        public void setExtension(Map<String, Object> extension) {
            this.extension = extension;
        }

        @Override
        public long getTag() {
            return tag;
        }

        @Override
        public void setTag(long tag) {
            this.tag = tag;
        }
    }

    static final class User implements NimUserInfo {
        final String account;
        String name, avatar, signature;
        Map<String, Object> ext;

        User(String account) {
            this.account = account;
        }

        /** A JSON string (whole numbers become Integer) or a Map. */
        @SuppressWarnings("unchecked")
        void setExtension(Object v) {
            if (v == null) {
                ext = null;
            } else if (v instanceof Map) {
                ext = new HashMap<>((Map<String, Object>) v);
            } else {
                try {
                    JSONObject o = new JSONObject(v.toString());
                    ext = new HashMap<>();
                    for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                        String k = it.next();
                        ext.put(k, o.get(k));
                    }
                } catch (JSONException e) {
                    ext = null;
                }
            }
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getAvatar() {
            return avatar;
        }

        @Override
        public String getSignature() {
            return signature;
        }

        @Override
        public String getExtension() {
            return ext == null ? null : new JSONObject(ext).toString();
        }

        @Override
        public Map<String, Object> getExtensionMap() {
            return ext;
        }
    }
}
