/*
 * Checks the nano protobuf report classes and the page-name lookup: a CommunicationLog written and
 * parsed back keeps every field, unknown values are dropped while parsing, and page ids map to
 * their names.
 */
package com.wellatro.news.report.protoc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.nano.MessageNano;

import org.junit.Test;

public class ReportProtocolTest {

    @Test
    public void communicationLogWritesAndParsesBack() throws Exception {
        CommunicationLog log = new CommunicationLog();
        log.isErrorLog = true;
        log.reqType = CommunicationLog.ReqType.IMAGE;
        log.url = "http://127.0.0.1/a.png";
        log.latency = 120;
        log.httpMethod = CommunicationLog.HttpMethod.POST;
        log.httpResCode = 404;
        byte[] bytes = MessageNano.toByteArray(log);

        CommunicationLog read = CommunicationLog.parseFrom(bytes);
        assertTrue(read.isErrorLog);
        assertEquals(CommunicationLog.ReqType.IMAGE, read.reqType);
        assertEquals("http://127.0.0.1/a.png", read.url);
        assertEquals(120, read.latency);
        assertEquals(CommunicationLog.HttpMethod.POST, read.httpMethod);
        assertEquals(404, read.httpResCode);
        // Writing the parsed copy gives the same bytes, so nothing was lost or reordered on the
        // way.
        assertArrayEquals(bytes, MessageNano.toByteArray(read));
    }

    @Test
    public void unknownEnumNumbersAndFieldsAreSkipped() throws Exception {
        // reqType 99 (field 2), then an unknown varint field 6, then latency 7 (field 5).
        CommunicationLog read = CommunicationLog.parseFrom(new byte[] {16, 99, 48, 1, 40, 7});
        // An enum number the class does not know leaves the field at 0, and the unknown field is
        // skipped without ending the parse, since latency still arrives.
        assertEquals(0, read.reqType);
        assertEquals(7, read.latency);
    }

    @Test
    public void pageNamesComeFromPageIds() {
        assertEquals("PageWelcome", EnumNames.fromPage(Page.PageWelcome));
        assertEquals("PageGuideSlideView", EnumNames.fromPage(21));
        assertEquals("pageUnknown", EnumNames.fromPage(0));
        // An id with no page gives null, unlike 0, which has its own unknown-page name.
        assertNull(EnumNames.fromPage(26));
    }
}
