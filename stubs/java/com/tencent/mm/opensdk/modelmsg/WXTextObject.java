/*
 * Stand-in for WeChat's open SDK text content (WXTextObject).
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
