package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the event's servers (configuration, social and briefcases), which can't be had
 * here. It serves one event from the JSON files in its data folder and keeps what the app sends
 * (sign-ins and sessions, posts and votes, briefcases, demo requests) in memory, so that a later
 * read returns it. Every reply is computed from that data and the request.
 *
 * Run: java server.EventServer PORT [DATA_DIR]; it listens on 127.0.0.1 only.
 */
public class EventServer {

    private final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer http;

    private final Map<String, JsonNode> data = new HashMap<>();
    /** Session id to {profileId, deviceId}. */
    private final Map<String, ObjectNode> sessions = new LinkedHashMap<>();
    /** "eventId/deviceId" to the briefcases by id. */
    private final Map<String, Map<String, JsonNode>> briefcases = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final ArrayNode demoRequests;
    private final String host;

    /** A request the server refuses, with its HTTP status. */
    static final class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public EventServer(int port, Path dataDir) throws IOException {
        for (String name : new String[] {"config", "features", "hub", "attendees", "profiles",
                "leaderboard", "badge_tags", "timeline"}) {
            data.put(name, mapper.readTree(dataDir.resolve(name + ".json").toFile()));
        }
        demoRequests = mapper.createArrayNode();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path dir = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs", "server", "data");
        EventServer server = new EventServer(port, dir);
        server.start();
        System.out.println("Event server on " + server.host + ", data from " + dir.toAbsolutePath());
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** What the app sent as demo requests, as the server keeps them. */
    public synchronized ArrayNode getDemoRequests() {
        return demoRequests.deepCopy();
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] reply;
        int status = 200;
        String type = "application/json";
        try {
            String method = exchange.getRequestMethod();
            String[] path = exchange.getRequestURI().getPath().replaceAll("^/|/$", "").split("/");
            JsonNode body = "POST".equals(method) ? readBody(exchange.getRequestBody()) : null;
            Object result;
            synchronized (this) {
                if (path.length == 2 && path[0].equals("photos")) {
                    byte[] photo = photos.get(path[1]);
                    if (photo == null) {
                        throw new Refused(404, "No photo " + path[1]);
                    }
                    result = photo;
                    type = "image/jpeg";
                } else {
                    result = route(method, path, body, exchange.getRequestHeaders().getFirst("X-Device-Id"));
                    status = "POST".equals(method) && path[0].equals("demo-requests") ? 201 : 200;
                }
            }
            reply = result instanceof byte[] ? (byte[]) result : mapper.writeValueAsBytes(result);
        } catch (Refused e) {
            status = e.status;
            reply = mapper.writeValueAsBytes(mapper.createObjectNode().put("error", e.getMessage()));
        } catch (RuntimeException e) {
            status = 400;
            reply = mapper.writeValueAsBytes(mapper.createObjectNode().put("error", String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    private JsonNode readBody(InputStream in) throws IOException {
        byte[] bytes = in.readAllBytes();
        return bytes.length == 0 ? mapper.createObjectNode() : mapper.readTree(bytes);
    }

    private Object route(String method, String[] path, JsonNode body, String deviceId) {
        String route = method + " " + path[0] + (path.length > 1 ? "/" + path.length : "");
        switch (route) {
            case "GET apps/5":
                return path[4].equals("config") ? stageReply(stage(path[1], path[3]))
                        : features(path[1], path[3]);
            case "GET codes/2":
                return stageReply(stageByCode(path[1]));
            case "GET events/3":
                return eventCard(path[1]);
            case "POST events/3":
                return syncBriefcases(path[1], deviceId, body);
            case "POST demo-requests":
                return keepDemoRequest(body);
            case "GET demo-requests":
                return demoRequests;
            case "POST social/2":
                return social(path[1], body);
            default:
                throw new Refused(404, "No route " + route);
        }
    }

    // Configuration

    private JsonNode stage(String appId, String eventId) {
        for (JsonNode stage : data.get("config").get("stages")) {
            if (stage.get("appId").asText().equals(appId) && stage.get("eventId").asText().equals(eventId)) {
                return stage;
            }
        }
        throw new Refused(404, "No stage " + appId + "/" + eventId);
    }

    private JsonNode stageByCode(String code) {
        for (JsonNode stage : data.get("config").get("stages")) {
            for (JsonNode accessCode : stage.path("accessCodes")) {
                if (accessCode.asText().equalsIgnoreCase(code)) {
                    return stage;
                }
            }
        }
        throw new Refused(404, "Unknown access code");
    }

    /** A stage as the app sees it: without its access codes. */
    private JsonNode stageReply(JsonNode stage) {
        ObjectNode reply = stage.deepCopy();
        reply.remove("accessCodes");
        return reply;
    }

    private JsonNode features(String appId, String eventId) {
        stage(appId, eventId);
        return data.get("features").path(eventId);
    }

    private JsonNode eventCard(String eventId) {
        for (JsonNode stage : data.get("config").get("stages")) {
            if (stage.get("eventId").asText().equals(eventId) && stage.path("data").has("card")) {
                return stage.get("data").get("card");
            }
        }
        throw new Refused(404, "No card for " + eventId);
    }

    private JsonNode keepDemoRequest(JsonNode request) {
        if (request.path("email").asText().isEmpty() || request.path("name").asText().isEmpty()) {
            throw new Refused(400, "A demo request needs a name and an email");
        }
        ObjectNode kept = request.deepCopy();
        kept.put("id", String.valueOf(demoRequests.size() + 1));
        demoRequests.add(kept);
        return kept;
    }

    // Briefcases

    private JsonNode syncBriefcases(String eventId, String deviceId, JsonNode changed) {
        if (deviceId == null) {
            throw new Refused(400, "No device");
        }
        Map<String, JsonNode> store = briefcases.computeIfAbsent(eventId + "/" + deviceId, key -> new LinkedHashMap<>());
        for (JsonNode briefcase : changed) {
            JsonNode kept = store.get(briefcase.get("id").asText());
            if (kept == null || briefcase.path("timestamp").asLong() >= kept.path("timestamp").asLong()) {
                store.put(briefcase.get("id").asText(), briefcase);
            }
        }
        ArrayNode all = mapper.createArrayNode();
        store.values().forEach(all::add);
        return all;
    }

    // Social

    private Object social(String call, JsonNode body) {
        switch (call) {
            case "devices":
                return registerDevice(body.get("deviceId").asText());
            case "login":
                return login(body);
            case "logout":
                return endSession(session(body.path("session").asText(null)).get("id").asText());
            case "logout-all":
                return endProfileSessions(session(body.path("session").asText(null)).get("profileId").asText());
            case "rpc":
                return rpc(body);
            default:
                throw new Refused(404, "No call " + call);
        }
    }

    private JsonNode registerDevice(String deviceId) {
        ObjectNode reply = mapper.createObjectNode().put("deviceId", deviceId);
        ArrayNode open = reply.putArray("sessionIds");
        for (ObjectNode session : sessions.values()) {
            if (session.get("deviceId").asText().equals(deviceId)) {
                open.add(session.get("id").asText());
            }
        }
        return reply;
    }

    private ObjectNode session(String sessionId) {
        ObjectNode session = sessionId == null ? null : sessions.get(sessionId);
        if (session == null) {
            throw new Refused(401, "Not signed in");
        }
        return session;
    }

    /**
     * Signs in with a network's token or with an email. An email already known signs in as its
     * profile; anyone else gets a new profile, and an attendee of every event.
     */
    private JsonNode login(JsonNode request) {
        String network = request.path("network").asText(null);
        String email = request.path("email").asText("");
        String name = request.path("name").asText("");
        String token = request.path("token").asText("");
        if (network == null ? email.isEmpty() : token.isEmpty()) {
            throw new Refused(400, network == null ? "An email is needed" : "A token is needed");
        }
        ObjectNode profile = null;
        for (JsonNode known : data.get("profiles")) {
            String knownEmail = known.path("badge").path("attrs").path("email").asText("");
            boolean sameNetworkUser = network != null && token.equals(known.path("tokens").path(network).asText());
            if (sameNetworkUser || (!email.isEmpty() && knownEmail.equalsIgnoreCase(email))) {
                profile = (ObjectNode) known;
            }
        }
        if (profile == null) {
            profile = newProfile(name, email);
        }
        if (network != null) {
            profile.with("tokens").put(network, token);
        }
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, mapper.createObjectNode().put("id", sessionId)
                .put("profileId", profile.get("id").asText()).put("deviceId", request.path("deviceId").asText()));
        ObjectNode reply = mapper.createObjectNode().put("sessionId", sessionId);
        reply.set("profile", publicProfile(profile));
        return reply;
    }

    private ObjectNode newProfile(String name, String email) {
        ArrayNode profiles = (ArrayNode) data.get("profiles");
        ObjectNode profile = profiles.addObject().put("id", "p" + (profiles.size() + 1)).put("isVerified", true);
        profile.putObject("badge").putObject("attrs").put("name", name).put("email", email);
        profile.putObject("social");
        profile.putObject("settings");
        Iterator<Map.Entry<String, JsonNode>> events = data.get("attendees").fields();
        while (events.hasNext()) {
            ((ArrayNode) events.next().getValue()).addObject()
                    .put("id", "a-" + profile.get("id").asText()).put("profileId", profile.get("id").asText());
        }
        return profile;
    }

    private JsonNode publicProfile(JsonNode profile) {
        ObjectNode copy = profile.deepCopy();
        copy.remove("tokens");
        return copy;
    }

    private String endSession(String sessionId) {
        sessions.remove(sessionId);
        return sessionId;
    }

    private String endProfileSessions(String profileId) {
        sessions.values().removeIf(session -> session.get("profileId").asText().equals(profileId));
        return profileId;
    }

    private Object rpc(JsonNode call) {
        String method = call.path("method").asText();
        List<String> params = new ArrayList<>();
        for (JsonNode param : call.path("params")) {
            params.add(param.isNull() ? null : param.asText());
        }
        String sessionId = call.path("session").asText(null);
        String eventId = params.isEmpty() ? null : params.get(0);
        switch (method) {
            case "hub.settings":
                return eventData("hub", eventId);
            case "event.attendees":
                return attendees(eventId);
            case "event.leaderboard":
                return leaderboard(eventId);
            case "event.badgeTags":
                return eventData("badge_tags", eventId);
            case "timeline.list":
                return timeline(eventId, params.get(1), params.get(2));
            case "timeline.details":
                return details(eventId, params.get(1));
            case "timeline.post":
                return post(eventId, session(sessionId), params.get(1), params.get(2));
            case "poll.vote":
                return vote(eventId, params.get(1), params.get(2));
            case "profile.get":
                return publicProfile(profile(session(sessionId).get("profileId").asText()));
            case "profile.attendee":
                return myAttendee(eventId, session(sessionId));
            case "profile.endSession":
                return endOwnSession(session(sessionId), params.get(0));
            default:
                throw new Refused(404, "No method " + method);
        }
    }

    private JsonNode eventData(String name, String eventId) {
        JsonNode node = data.get(name).get(eventId);
        if (node == null) {
            throw new Refused(404, "No " + name + " for " + eventId);
        }
        return node;
    }

    private JsonNode profile(String profileId) {
        for (JsonNode profile : data.get("profiles")) {
            if (profile.get("id").asText().equals(profileId)) {
                return profile;
            }
        }
        throw new Refused(404, "No profile " + profileId);
    }

    /** An attendee with its profile, badge and points put in. */
    private ObjectNode attendee(String eventId, JsonNode entry) {
        JsonNode profile = publicProfile(profile(entry.get("profileId").asText()));
        ObjectNode attendee = entry.deepCopy();
        attendee.remove("profileId");
        attendee.set("profile", profile);
        ObjectNode badge = attendee.putObject("badge");
        badge.set("attrs", profile.path("badge").path("attrs").deepCopy());
        badge.set("tags", entry.path("tags").isMissingNode() ? mapper.createArrayNode() : entry.get("tags"));
        attendee.put("rating", data.get("leaderboard").path(eventId).path(entry.get("id").asText()).asInt(0));
        return attendee;
    }

    private JsonNode attendees(String eventId) {
        ArrayNode all = mapper.createArrayNode();
        for (JsonNode entry : eventData("attendees", eventId)) {
            all.add(attendee(eventId, entry));
        }
        return all;
    }

    private JsonNode leaderboard(String eventId) {
        ArrayNode board = mapper.createArrayNode();
        for (JsonNode entry : eventData("attendees", eventId)) {
            board.addObject().put("id", entry.get("id").asText())
                    .put("rating", data.get("leaderboard").path(eventId).path(entry.get("id").asText()).asInt(0));
        }
        return board;
    }

    private JsonNode attendeeById(String eventId, String attendeeId) {
        for (JsonNode entry : eventData("attendees", eventId)) {
            if (entry.get("id").asText().equals(attendeeId)) {
                return attendee(eventId, entry);
            }
        }
        return null;
    }

    private JsonNode myAttendee(String eventId, JsonNode session) {
        for (JsonNode entry : eventData("attendees", eventId)) {
            if (entry.get("profileId").asText().equals(session.get("profileId").asText())) {
                return attendee(eventId, entry);
            }
        }
        throw new Refused(404, "Not an attendee of " + eventId);
    }

    /** Timeline entries with sinceId < id <= maxId, newest first, with their authors' names. */
    private JsonNode timeline(String eventId, String sinceId, String maxId) {
        List<JsonNode> items = new ArrayList<>();
        for (JsonNode item : eventData("timeline", eventId)) {
            long id = item.get("id").asLong();
            if ((sinceId == null || id > Long.parseLong(sinceId)) && (maxId == null || id <= Long.parseLong(maxId))) {
                items.add(withAuthor(eventId, item));
            }
        }
        items.sort(Comparator.comparingLong((JsonNode item) -> item.get("id").asLong()).reversed());
        ArrayNode reply = mapper.createArrayNode();
        items.forEach(reply::add);
        return reply;
    }

    private JsonNode withAuthor(String eventId, JsonNode item) {
        if (!item.has("authorId")) {
            return item;
        }
        ObjectNode copy = item.deepCopy();
        JsonNode author = attendeeById(eventId, item.get("authorId").asText());
        copy.put("authorName", author == null ? null : author.path("badge").path("attrs").path("name").asText(null));
        copy.put("authorIcon", author == null ? null : author.path("badge").path("attrs").path("icon").asText(null));
        return copy;
    }

    private JsonNode timelineItem(String eventId, String itemId) {
        for (JsonNode item : eventData("timeline", eventId)) {
            if (item.get("id").asText().equals(itemId)) {
                return item;
            }
        }
        throw new Refused(404, "No timeline entry " + itemId);
    }

    private JsonNode details(String eventId, String postId) {
        JsonNode item = timelineItem(eventId, postId);
        if (!"post".equals(item.path("type").asText())) {
            throw new Refused(404, "Not a post: " + postId);
        }
        ObjectNode reply = mapper.createObjectNode();
        reply.set("item", withAuthor(eventId, item));
        reply.set("author", attendeeById(eventId, item.get("authorId").asText()));
        return reply;
    }

    private JsonNode post(String eventId, JsonNode session, String text, String photo) {
        ArrayNode timeline = (ArrayNode) eventData("timeline", eventId);
        long id = 0;
        for (JsonNode item : timeline) {
            id = Math.max(id, item.get("id").asLong());
        }
        ObjectNode post = timeline.addObject().put("type", "post").put("id", String.valueOf(id + 1))
                .put("timestamp", System.currentTimeMillis()).put("text", text)
                .put("authorId", myAttendee(eventId, session).get("id").asText());
        if (photo != null) {
            String photoId = UUID.randomUUID().toString();
            photos.put(photoId, Base64.getDecoder().decode(photo));
            post.put("photo", host + "/photos/" + photoId);
        }
        return withAuthor(eventId, post);
    }

    private JsonNode vote(String eventId, String pollId, String option) {
        JsonNode poll = timelineItem(eventId, pollId);
        boolean known = false;
        for (JsonNode candidate : poll.path("options")) {
            known |= candidate.asText().equals(option);
        }
        if (!known) {
            throw new Refused(400, "No option " + option);
        }
        ObjectNode votes = ((ObjectNode) poll).with("votes");
        votes.put(option, votes.path(option).asInt(0) + 1);
        return poll;
    }

    /** Ends one session of the caller's profile; gives the profile's sessions left open. */
    private JsonNode endOwnSession(JsonNode caller, String sessionId) {
        String profileId = caller.get("profileId").asText();
        ObjectNode ended = sessions.get(sessionId);
        if (ended == null || !ended.get("profileId").asText().equals(profileId)) {
            throw new Refused(404, "No session " + sessionId + " of the profile");
        }
        sessions.remove(sessionId);
        ObjectNode reply = mapper.createObjectNode();
        ArrayNode left = reply.putArray("sessionIds");
        for (ObjectNode session : sessions.values()) {
            if (session.get("profileId").asText().equals(profileId)) {
                left.add(session.get("id").asText());
            }
        }
        return reply;
    }
}
