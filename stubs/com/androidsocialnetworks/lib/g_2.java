package com.androidsocialnetworks.lib;

/**
 * Stand-in for the social sign-in library's manager, which holds one client per network (see
 * d_2 for what the stand-in does).
 */
public class g_2 {

    private final d_2 twitter = new d_2(1, "twitter");
    private final d_2 linkedin = new d_2(2, "linkedin");
    private final d_2 google = new d_2(3, "google");
    private final d_2 facebook = new d_2(4, "facebook");

    /** The Twitter client. */
    public d_2 b() {
        return twitter;
    }

    /** The LinkedIn client. */
    public d_2 c() {
        return linkedin;
    }

    /** The client of the network with the given name. */
    public d_2 client(String network) {
        for (d_2 client : new d_2[] {twitter, linkedin, google, facebook}) {
            if (client.getName().equals(network)) {
                return client;
            }
        }
        return null;
    }
}
