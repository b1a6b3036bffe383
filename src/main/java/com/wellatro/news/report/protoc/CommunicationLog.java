/*
 * Holds one record of a network request as a protocol buffer nano message: its kind, url, alias,
 * latency, response length, HTTP method and two result codes. The constructor calls clear() to put
 * every field at its default. writeTo() and computeSerializedSize() both skip fields that hold
 * defaults and must agree field for field, because the reported size decides the buffer that
 * writeTo() fills. mergeFrom() reads tags until the input ends, and both parseFrom() methods run
 * it on a fresh instance.
 */
package com.wellatro.news.report.protoc;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class CommunicationLog extends MessageNano {

    /**
     * Volatile so that a thread that sees the non-null reference also sees the finished array
     * written under the lock.
     */
    private static volatile CommunicationLog[] _emptyArray;

    /**
     * Returns one shared zero-length array and creates it at most once. The second null check
     * inside the lock stops two threads that both saw null from each making their own array.
     */
    public static CommunicationLog[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CommunicationLog[0];
                }
            }
        }
        return _emptyArray;
    }

    // 是否为异常记录
    public boolean isErrorLog;
    /**
     * When parsing, only ReqType values 0 to 2 are accepted; see mergeFrom.
     */
    public int reqType;
    public String url;
    public String alias;
    // 请求时长
    public int latency;
    // 返回数据长度
    public int resLength;
    /**
     * Holds HttpMethod codes. GET is 0, so a GET is never written to the wire and reads back as
     * the default.
     */
    public int httpMethod;
    public int apiResCode;
    public int httpResCode;

    public CommunicationLog() {
        clear();
    }

    public CommunicationLog clear() {
        isErrorLog = false;
        reqType = 0;
        url = "";
        alias = "";
        latency = 0;
        resLength = 0;
        httpMethod = 0;
        apiResCode = 0;
        httpResCode = 0;
        // -1 marks the size cached by MessageNano as stale, so the next size request recomputes it
        // from the reset fields.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields at their default are left out, so a record with all defaults writes nothing and
        // reads back equal. Field numbers 6 and 9 are unused.
        if (isErrorLog) {
            output.writeBool(1, isErrorLog);
        }
        if (reqType != 0) {
            output.writeInt32(2, reqType);
        }
        // Both empty and null strings are left out.
        if (!"".equals(url) && url != null) {
            output.writeString(3, url);
        }
        if (!"".equals(alias) && alias != null) {
            output.writeString(4, alias);
        }
        if (latency != 0) {
            // A negative int32 is written as a ten-byte varint, so a negative latency costs far
            // more bytes than a positive one.
            output.writeInt32(5, latency);
        }
        if (resLength != 0) {
            output.writeInt32(7, resLength);
        }
        if (httpMethod != 0) {
            output.writeInt32(8, httpMethod);
        }
        if (apiResCode != 0) {
            output.writeInt32(10, apiResCode);
        }
        if (httpResCode != 0) {
            output.writeInt32(11, httpResCode);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Each condition below must match its twin in writeTo; if one side counted a field that
        // the other skipped, the size would not match the bytes written. Example: latency 250
        // costs one byte for tag 40 plus two varint bytes, since 250 is above 127, for 3 bytes in
        // all.
        int size = super.computeSerializedSize();
        if (isErrorLog) {
            size += CodedOutputByteBufferNano.computeBoolSize(1, isErrorLog);
        }
        if (reqType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, reqType);
        }
        if (!"".equals(url) && url != null) {
            size += CodedOutputByteBufferNano.computeStringSize(3, url);
        }
        if (!"".equals(alias) && alias != null) {
            size += CodedOutputByteBufferNano.computeStringSize(4, alias);
        }
        if (latency != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, latency);
        }
        if (resLength != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, resLength);
        }
        if (httpMethod != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, httpMethod);
        }
        if (apiResCode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(10, apiResCode);
        }
        if (httpResCode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(11, httpResCode);
        }
        return size;
    }

    @Override
    public CommunicationLog mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is the field number shifted left by three plus the wire type: 8 is field 1 as
            // a varint, 26 is field 3 length-delimited, and 88 is field 11 as a varint.
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 means the input has no more fields.
                case 0:
                    return this;
                case 8:
                    isErrorLog = input.readBool();
                    break;
                case 16: {
                    int value = input.readInt32();
                    // An unrecognised value such as 5 is read and dropped, so reqType keeps
                    // whatever it held before instead of storing an unknown code.
                    switch (value) {
                        case ReqType.API:
                        case ReqType.IMAGE:
                        case ReqType.OTHER:
                            reqType = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 26:
                    url = input.readString();
                    break;
                case 34:
                    alias = input.readString();
                    break;
                case 40:
                    latency = input.readInt32();
                    break;
                case 56:
                    resLength = input.readInt32();
                    break;
                case 64: {
                    int value = input.readInt32();
                    switch (value) {
                        case HttpMethod.GET:
                        case HttpMethod.POST:
                            httpMethod = value;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 80:
                    apiResCode = input.readInt32();
                    break;
                case 88:
                    httpResCode = input.readInt32();
                    break;
                default:
                    // Unknown fields are skipped. parseUnknownField returns false on an end-group
                    // tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Starts from a fresh instance so that no earlier values carry over. Calling mergeFrom on an
     * existing object keeps every field the input does not mention.
     */
    public static CommunicationLog parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CommunicationLog(), data);
    }

    public static CommunicationLog parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CommunicationLog().mergeFrom(input);
    }

    /**
     * The names exist only in source; the numbers are what mergeFrom compares against.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReqType {
        int API = 0;
        int IMAGE = 1;
        int OTHER = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface HttpMethod {
        int GET = 0;
        int POST = 1;
    }
}
