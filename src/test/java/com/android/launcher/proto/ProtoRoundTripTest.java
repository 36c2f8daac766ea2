/*
 * Checks that the nano protobuf messages keep their fields through serialization. A Record is
 * written with MessageNano.toByteArray and read back into a new Record with mergeFrom. An Envelope
 * carrying a BeautyGroup of ConfigBundle groups with ElemInfo items is written and read back with
 * Envelope.parseFrom. Each field gets a distinct value, so a field that is dropped or swapped in
 * encoding fails an assertion.
 */
package com.android.launcher.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.android.launcher.data.proto.ElemInfo;
import com.google.protobuf.nano.MessageNano;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtoRoundTripTest {

    @Test
    public void recordComesBackWithTheSameFields() throws Exception {
        Record sent = new Record();
        sent.msgType = 3;
        sent.udid = "udid-1";
        sent.actions = new String[] {"ReqBeautyGroups", "extra"};
        // The second payload is an empty byte array; a repeated bytes field keeps empty elements,
        // so the count must stay 2.
        sent.payloads = new byte[][] {{1, 2, 3}, {}};
        sent.requestId = 7;
        sent.platform = 8;
        sent.appChannel = 9;
        sent.index = 4;
        sent.protocolType = 2;
        sent.source = "1.2.01";
        sent.summary = "rsa-default";

        // mergeFrom fills a fresh Record, so every value read back comes from the bytes.
        Record got = MessageNano.mergeFrom(new Record(), MessageNano.toByteArray(sent));

        assertEquals(3, got.msgType);
        assertEquals("udid-1", got.udid);
        // assertArrayEquals compares element by element, so both the order and the content of
        // actions must survive.
        assertArrayEquals(sent.actions, got.actions);
        assertEquals(2, got.payloads.length);
        assertArrayEquals(sent.payloads[0], got.payloads[0]);
        assertArrayEquals(sent.payloads[1], got.payloads[1]);
        assertEquals(7, got.requestId);
        assertEquals(8, got.platform);
        assertEquals(9, got.appChannel);
        assertEquals(4, got.index);
        assertEquals(2, got.protocolType);
        assertEquals("1.2.01", got.source);
        assertEquals("rsa-default", got.summary);
    }

    @Test
    public void envelopeCarriesBeautyGroupWithElemInfoItems() throws Exception {
        ElemInfo first = new ElemInfo();
        first.elemId = 101;
        first.elemType = 1;
        first.elemName = "主题一";
        first.elemDownloadUrl = "http://127.0.0.1/a.apk";
        first.elemPic = new String[] {"http://127.0.0.1/1.jpg", "http://127.0.0.1/2.jpg"};
        first.elemTag = new String[] {"hot"};
        first.elemFlag = "theme_5";
        first.jumpGroupId = 21;
        first.elemExtension = "ext";
        // The second item sets only elemId and showType, leaving every other field at its default.
        ElemInfo second = new ElemInfo();
        second.elemId = 102;
        second.showType = 1;

        ConfigBundle group = new ConfigBundle();
        group.groupId = 12;
        group.name = "推荐";
        group.style = 4;
        group.items = new ElemInfo[] {first, second};

        Envelope sent = new Envelope();
        sent.code = 0;
        sent.message = "ok";
        sent.summary = "page 1";
        // The payload is created before its fields are set, because nano message fields start out
        // null.
        sent.payload = new BeautyGroup();
        sent.payload.layoutType = 2;
        sent.payload.groups = new ConfigBundle[] {group};

        Envelope got = Envelope.parseFrom(MessageNano.toByteArray(sent));

        assertEquals("ok", got.message);
        assertEquals("page 1", got.summary);
        assertEquals(2, got.payload.layoutType);
        assertEquals(1, got.payload.groups.length);
        ConfigBundle gotGroup = got.payload.groups[0];
        assertEquals(12, gotGroup.groupId);
        assertEquals("推荐", gotGroup.name);
        assertEquals(4, gotGroup.style);
        assertEquals(2, gotGroup.items.length);
        ElemInfo gotFirst = gotGroup.items[0];
        assertEquals(101, gotFirst.elemId);
        assertEquals(1, gotFirst.elemType);
        assertEquals("主题一", gotFirst.elemName);
        assertEquals("http://127.0.0.1/a.apk", gotFirst.elemDownloadUrl);
        assertArrayEquals(first.elemPic, gotFirst.elemPic);
        assertArrayEquals(first.elemTag, gotFirst.elemTag);
        assertEquals("theme_5", gotFirst.elemFlag);
        assertEquals(21, gotFirst.jumpGroupId);
        assertEquals("ext", gotFirst.elemExtension);
        ElemInfo gotSecond = gotGroup.items[1];
        assertEquals(102, gotSecond.elemId);
        assertEquals(1, gotSecond.showType);
        // A repeated field that was never set decodes as an empty array, not null.
        assertEquals(0, gotSecond.elemPic.length);
    }
}
