// Stand-in for Minecraft's PacketByteBuf (class_2540): only what this mod calls.
package net.minecraft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** A plain growable byte buffer (big-endian) with separate reader and writer indexes. */
public class class_2540 {
    private static final int MAX_STRING_LENGTH = 32767;

    private byte[] data;
    private int readerIndex;
    private int writerIndex;

    public class_2540() {
        this.data = new byte[64];
    }

    /** Host constructor: a buffer holding the given bytes, ready to read. */
    public class_2540(byte[] bytes) {
        this.data = bytes.clone();
        this.writerIndex = bytes.length;
    }

    /** Host hook: the written bytes (from index 0 to the writer index). */
    public byte[] hostToByteArray() {
        return Arrays.copyOf(data, writerIndex);
    }

    public int readableBytes() { return writerIndex - readerIndex; }

    private void hostEnsure(int n) {
        if (writerIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n));
    }

    private void hostCheck(int n) {
        if (readerIndex + n > writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + n
                    + ") exceeds writerIndex(" + writerIndex + ")");
        }
    }

    // ---- plain (netty-named) primitives ----

    public class_2540 writeByte(int v) {
        hostEnsure(1);
        data[writerIndex++] = (byte) v;
        return this;
    }

    public byte readByte() {
        hostCheck(1);
        return data[readerIndex++];
    }

    public short readUnsignedByte() {
        return (short) (readByte() & 0xFF);
    }

    public class_2540 writeBytes(byte[] src) {
        hostEnsure(src.length);
        System.arraycopy(src, 0, data, writerIndex, src.length);
        writerIndex += src.length;
        return this;
    }

    public class_2540 readBytes(byte[] dst) {
        hostCheck(dst.length);
        System.arraycopy(data, readerIndex, dst, 0, dst.length);
        readerIndex += dst.length;
        return this;
    }

    public class_2540 writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }

    public class_2540 writeInt(int v) {
        writeByte(v >>> 24);
        writeByte(v >>> 16);
        writeByte(v >>> 8);
        return writeByte(v);
    }

    public int readInt() {
        return (readUnsignedByte() << 24) | (readUnsignedByte() << 16) | (readUnsignedByte() << 8) | readUnsignedByte();
    }

    public class_2540 writeLong(long v) {
        writeInt((int) (v >>> 32));
        return writeInt((int) v);
    }

    public long readLong() {
        return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL);
    }

    public class_2540 writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }
    public class_2540 writeDouble(double v) { return writeLong(Double.doubleToLongBits(v)); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }

    // ---- Minecraft-named members ----

    /** writeBoolean. */
    public class_2540 method_52964(boolean v) { return writeBoolean(v); }

    /** writeInt. */
    public class_2540 method_53002(int v) { return writeInt(v); }

    /** writeVarInt. */
    public class_2540 method_10804(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        return writeByte(v);
    }

    /** readVarInt. */
    public int method_10816() {
        int result = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            result |= (b & 0x7F) << shift;
            shift += 7;
            // Minecraft stops at this same sixth byte but throws a plain RuntimeException.
            if (shift > 35) throw new IllegalStateException("VarInt too big");
        } while ((b & 0x80) != 0);
        return result;
    }

    /** writeByteArray (var-int length + bytes). */
    public class_2540 method_10813(byte[] bytes) {
        method_10804(bytes.length);
        return writeBytes(bytes);
    }

    /** readByteArray. */
    public byte[] method_10795() {
        int n = method_10816();
        // Minecraft throws Netty's DecoderException here instead.
        if (n < 0 || n > readableBytes()) throw new IllegalStateException("ByteArray with size " + n + " is bigger than the buffer");
        byte[] b = new byte[n];
        readBytes(b);
        return b;
    }

    /** writeString (UTF-8, var-int byte length first; at most 32767 chars). */
    public class_2540 method_10814(String s) {
        if (s.length() > MAX_STRING_LENGTH) {
            // Minecraft throws Netty's EncoderException here instead.
            throw new IllegalStateException("String too big (was " + s.length() + " characters, max " + MAX_STRING_LENGTH + ")");
        }
        return method_10813(s.getBytes(StandardCharsets.UTF_8));
    }

    /** readString. */
    public String method_19772() {
        return method_10800(MAX_STRING_LENGTH);
    }

    /** readString(maxLength). */
    public String method_10800(int maxLength) {
        String s = new String(method_10795(), StandardCharsets.UTF_8);
        // Minecraft checks the encoded byte length before decoding and throws DecoderException;
        // this stub decodes the whole array first.
        if (s.length() > maxLength) {
            throw new IllegalStateException("The received string is longer than the maximum allowed (" + s.length() + " > " + maxLength + ")");
        }
        return s;
    }

    /** writeNbt: binary NBT (type byte 10 + payload), or a single 0 byte for null. */
    public class_2540 method_10794(class_2487 nbt) {
        if (nbt == null) return writeByte(0);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(10);
            nbt.hostWrite(out);
            out.flush();
            return writeBytes(bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException("Failed to write NBT", e);
        }
    }

    /** readNbt: the compound, or null when a 0 byte was written. */
    public class_2487 method_10798() {
        byte type = readByte();
        if (type == 0) return null;
        // Minecraft throws DecoderException for a non-compound root and caps each read at 2 MiB
        // with a size tracker; this stub has no byte cap.
        if (type != 10) throw new IllegalStateException("Root tag must be a compound, was type " + type);
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(data, readerIndex, writerIndex - readerIndex);
            int before = in.available();
            class_2487 c = (class_2487) class_2520.hostRead((byte) 10, new DataInputStream(in), 0);
            readerIndex += before - in.available();
            return c;
        } catch (IOException e) {
            throw new IllegalStateException("Failed to read NBT", e);
        }
    }
}
