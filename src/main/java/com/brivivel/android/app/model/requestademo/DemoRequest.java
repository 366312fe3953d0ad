/*
 * Form data for a demo request; HoustonProvider.requestADemo overwrites appId and eventId before
 * sending it.
 */
package com.brivivel.android.app.model.requestademo;

/**
 * A request for a demo of the product, sent to the organizers' server.
 */
public class DemoRequest {

    public String appId;
    public String eventId;
    public String name;
    public String email;
    public String company;
    public String phone;
}
