package com.brivolor.library.code.feedback;

/**
 * What one feedback post carries: the message, the contact address, the picked picture (Base64
 * JPEG and its file name), and the device and product it comes from.
 */
public class UserInfo {
    public String uid;
    public String content;
    public String email;
    public String phoneModel;
    public String androidVersion;
    public String country;
    public String operator;
    public String image;
    public String screenshot;
    public String productName;
    public String productVersion;
    public String productVersionCode;
}
