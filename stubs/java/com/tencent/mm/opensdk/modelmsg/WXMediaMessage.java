/*
 * Stand-in for WeChat's open SDK message (WXMediaMessage): its content object and description.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    public IMediaObject mediaObject;
    public String description;

    public interface IMediaObject {
    }
}
