package server;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Part of the backend replacement for tests and the start command: a stand-in for the real
 * backend, which cannot be had here. The in-memory state: the JSON tree of the class-path resource
 * server/seed.json (objects are maps, arrays lists, whole numbers Long), plus the issued SMS codes
 * and tokens. Each top-level key of the seed is a collection the area classes read and change
 * through {@link #list} or {@link #object}; a list that the seed lacks starts empty.
 * <p>
 * The server handles one request at a time while holding this object's lock; code outside a
 * request (tests, the start command) may read and change the state through the same methods.
 */
public class Store {

    private static final String SEED = "server/seed.json";

    private final Random random = new Random();
    private Map<String, Object> data;
    /** mobile + "/" + msgType -> the code not yet used */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** mobile -> the last code sent, used or not */
    private final Map<String, String> lastSmsCodes = new HashMap<>();
    /** token -> user id */
    private final Map<String, String> tokens = new HashMap<>();

    Store() {
        reset();
    }

    /**
     * Reloads the seed and forgets every SMS code and token.
     */
    public synchronized void reset() {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED)) {
            data = BackendServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, Object>>() {
                    }.getType());
        } catch (Exception e) {
            throw new IllegalStateException("cannot load " + SEED, e);
        }
        smsCodes.clear();
        lastSmsCodes.clear();
        tokens.clear();
    }

    /**
     * The live list of a collection (created empty when the seed has none).
     */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> list(String name) {
        Object list = data.get(name);
        if (list == null) {
            list = new ArrayList<Map<String, Object>>();
            data.put(name, list);
        }
        return (List<Map<String, Object>>) list;
    }

    /**
     * The live object of a single-object entry (e.g. "mallSettings", "version"), or null.
     */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> object(String name) {
        return (Map<String, Object>) data.get(name);
    }

    /**
     * The first entry of the list whose field has the value, compared as text (so 3, 3L and "3"
     * match), or null.
     */
    public synchronized Map<String, Object> find(String listName, String field, Object value) {
        List<Map<String, Object>> all = findAll(listName, field, value);
        return all.isEmpty() ? null : all.get(0);
    }

    public synchronized List<Map<String, Object>> findAll(String listName, String field, Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> entry : list(listName)) {
            Object v = entry.get(field);
            if (v != null && value != null && String.valueOf(v).equals(String.valueOf(value))) {
                found.add(entry);
            }
        }
        return found;
    }

    /**
     * As {@link #find}, among the entries whose owner field holds the owner's id (the "userId" or
     * "memberId" of a user's entries).
     */
    public synchronized Map<String, Object> findOwn(String listName, String field, Object value,
                                                    String ownerField, Map<String, Object> owner) {
        for (Map<String, Object> entry : findAll(listName, field, value)) {
            if (String.valueOf(owner.get("id")).equals(String.valueOf(entry.get(ownerField)))) {
                return entry;
            }
        }
        return null;
    }

    /**
     * One more than the largest numeric "id" in the list (1 for an empty list).
     */
    public synchronized long nextId(String listName) {
        long max = 0;
        for (Map<String, Object> entry : list(listName)) {
            max = Math.max(max, BackendServer.longNumber(entry.get("id")));
        }
        return max + 1;
    }

    /**
     * Stores a new six-digit code for the mobile and message type (1 register, 2 log-in,
     * 4 forgotten password, 6 phone / pay password change) and returns it.
     */
    public synchronized String issueSmsCode(String mobile, String msgType) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile + "/" + msgType, code);
        lastSmsCodes.put(mobile, code);
        return code;
    }

    /**
     * Uses up the code stored for the mobile and type; refuses when it is not that code.
     */
    public synchronized void takeSmsCode(String mobile, String msgType, String code) {
        String key = mobile + "/" + msgType;
        if (code == null || !code.equals(smsCodes.get(key))) {
            throw BackendServer.refusal("验证码错误或已失效");
        }
        smsCodes.remove(key);
    }

    /**
     * The last code sent to the mobile (used or not), or null.
     */
    public synchronized String lastSmsCode(String mobile) {
        return lastSmsCodes.get(mobile);
    }

    /**
     * A new token for the user (a "users" entry), as log-in hands out.
     */
    public synchronized String issueToken(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, String.valueOf(user.get("id")));
        return token;
    }

    /**
     * The "users" entry the token belongs to, or null for a missing or unknown token.
     */
    public synchronized Map<String, Object> userOf(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    public synchronized void dropToken(String token) {
        tokens.remove(token);
    }
}
