package com.androidsocialnetworks.lib;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for one social network's client of the social sign-in library, which can't be had
 * here: signing in succeeds on the device and gives a token of its own, and friends added are
 * remembered, so that the app's code around it runs.
 */
public class d_2 {

    private final int id;
    private final String name;
    private final Set<String> friends = new HashSet<>();
    private String token;

    public d_2(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Whether the user is signed in on this network. */
    public boolean j() {
        return token != null;
    }

    /** Signs in, and gives the token the app's server is told. */
    public String login() {
        if (token == null) {
            token = name + "-" + UUID.randomUUID();
        }
        return token;
    }

    public void addFriend(String userId) {
        friends.add(userId);
    }

    public boolean isFriend(String userId) {
        return friends.contains(userId);
    }

    @Override
    public String toString() {
        return name;
    }
}
